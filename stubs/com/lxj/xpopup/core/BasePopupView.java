/*
 * XPopup animates showing and dismissing and calls onShow and onDismiss after the animations; this
 * stub adds and removes the view at once and calls them right away.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

import unnamed.PopupCallback;

/**
 * Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): a pop-up laid over the
 * activity's window. Its layout ({@link #getImplLayoutId}) is inflated on the first show, then
 * {@link #onCreate} runs; a tap beside it closes it.
 */
public class BasePopupView extends FrameLayout {
    protected View atView;
    protected PopupPosition position = PopupPosition.Bottom;
    private PopupCallback callback;
    private View content;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * XPopup takes these through XPopup.Builder (atView, popupPosition, setPopupCallback); this
     * stub takes them in one call.
     */
    public void setup(View atView, PopupPosition position, PopupCallback callback) {
        this.atView = atView;
        this.position = position;
        this.callback = callback;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        if (content == null) {
            content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            content.setClickable(true);
            addView(content);
            onCreate();
        }
        ViewGroup window = (ViewGroup) activity(getContext()).getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (atView != null) {
            // The shade starts at the view's edge, so the view stays visible beside the pop-up.
            int[] location = new int[2];
            atView.getLocationInWindow(location);
            if (position == PopupPosition.Top) {
                params.height = location[1];
                ((LayoutParams) content.getLayoutParams()).gravity = Gravity.BOTTOM;
            } else {
                params.topMargin = location[1] + atView.getHeight();
            }
        }
        window.addView(this, params);
        if (callback != null) {
            callback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (callback != null) {
                callback.onDismiss(this);
            }
        }
    }

    public boolean isShow() {
        return getParent() != null;
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
