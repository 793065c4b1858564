package com.soltevik.tmc.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes over a screen: the screen's visible part shrinks by
 * more than a quarter of the root view's height while it is open.
 */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final List<OnSoftKeyboardStateListener> listeners = new ArrayList<>();
    private boolean open;

    /** Told when the keyboard opens (with its height) and closes. */
    public interface OnSoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    public SoftKeyboardHelper(View rootView, Activity activity) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(OnSoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootView.getRootView().getHeight() - visible.bottom;
        boolean nowOpen = hidden > rootView.getRootView().getHeight() / 4;
        if (nowOpen != open) {
            open = nowOpen;
            for (OnSoftKeyboardStateListener listener : listeners) {
                if (open) {
                    listener.onSoftKeyboardOpened(hidden);
                } else {
                    listener.onSoftKeyboardClosed();
                }
            }
        }
    }
}
