package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

import unnamed.PopupCallback;

/**
 * Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): builds a pop-up shown over
 * the screen, attached to a view.
 */
public class XPopup {

    public static class Builder {
        private View atView;
        private PopupPosition position = PopupPosition.Bottom;
        private PopupCallback callback;

        public Builder(Context context) {
        }

        /** The view the pop-up opens under (or over, with {@link PopupPosition#Top}). */
        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public Builder isViewMode(boolean viewMode) {
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            this.position = position;
            return this;
        }

        public Builder autoOpenSoftInput(Boolean open) {
            return this;
        }

        public Builder setPopupCallback(PopupCallback callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setup(atView, position, callback);
            return popupView;
        }
    }
}
