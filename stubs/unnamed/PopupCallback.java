package unnamed;

import com.lxj.xpopup.core.BasePopupView;

/** Stand-in for XPopup's callback (not served by Maven Central): told when a pop-up shows and goes. */
public interface PopupCallback {
    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);
}
