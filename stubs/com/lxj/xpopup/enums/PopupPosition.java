package com.lxj.xpopup.enums;

/** Stand-in for XPopup (not served by Maven Central): where a pop-up opens beside its view. */
public enum PopupPosition {
    Top, Bottom
}
