/*
 * Builds a focusable PopupWindow through a Builder. The constructor inflates the named layout,
 * applies the size and background, finds the hosting Activity by unwrapping the context, and lets
 * the callback fill the inflated views before the window is shown. Both show methods dim the
 * Activity window to the chosen alpha when dimming is enabled, and the dismiss listener sets the
 * alpha back to 1. When the context leads to no Activity, both the dimming and the restore do
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A pop-up window from the bottom of the screen with a layout the caller names; the caller fills
 * the layout's views in {@link ChildViewCallback#getChildView}. The screen behind can be dimmed
 * while it shows.
 */
public class BottomPopupWindow extends PopupWindow {
    private final Activity activity;
    private final boolean backgroundDarkEnable;
    private final float backgroundAlpha;

    /** Fills the views of the pop-up's layout once it is inflated. */
    public interface ChildViewCallback {
        void getChildView(PopupWindow popupWindow, View view, int layoutResId);
    }

    private BottomPopupWindow(Context context, Builder builder) {
        // Inflated with no parent, so the root's own layout params are dropped and the window size
        // comes from setSize, where both values default to 0. The final true makes the window
        // focusable.
        super(LayoutInflater.from(context).inflate(builder.layoutResId, null), builder.width, builder.height, true);
        this.activity = activityOf(context);
        this.backgroundDarkEnable = builder.backgroundDarkEnable;
        this.backgroundAlpha = builder.backgroundAlpha;
        setBackgroundDrawable(builder.backgroundDrawable);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on every dismissal, dimmed or not, so a dimmed Activity
                // returns to normal however the pop-up closes.
                setWindowAlpha(1f);
            }
        });
        if (builder.callback != null) {
            // Runs inside the constructor, so the callback already has this window and can wire
            // its views, for example to dismiss it, before it is shown.
            builder.callback.getChildView(this, getContentView(), builder.layoutResId);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Shows the pop-up at the bottom of the window the view is in. */
    public void showContent(View parent) {
        // Dims first and then shows; for example, with an alpha of 0.5 the Activity window stays
        // at half opacity while the pop-up is up.
        dim();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** Shows the pop-up just below the view. */
    public void showAsBottom(View anchor) {
        dim();
        showAsDropDown(anchor);
    }

    private void dim() {
        if (backgroundDarkEnable) {
            setWindowAlpha(backgroundAlpha);
        }
    }

    private void setWindowAlpha(float alpha) {
        if (activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;
            activity.getWindow().setAttributes(params);
        }
    }

    private static Activity activityOf(Context context) {
        // Walks down through wrapper contexts until it reaches an Activity. An application
        // context, or a chain without an Activity, gives null, and dimming is then skipped.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The pop-up's settings; {@link #build} makes it. */
    public static class Builder {
        private int layoutResId;
        private Drawable backgroundDrawable;
        private int width;
        private int height;
        private boolean backgroundDarkEnable;
        /**
         * Defaults to 1, so enabling dimming without setting an alpha leaves the window unchanged.
         */
        private float backgroundAlpha = 1f;
        private ChildViewCallback callback;

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackgroundDarkEnable(boolean backgroundDarkEnable) {
            this.backgroundDarkEnable = backgroundDarkEnable;
            return this;
        }

        public Builder setBackgroundAlpha(float backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
            return this;
        }

        /**
         * Stores the ChildViewCallback that the constructor runs on the inflated layout.
         */
        public Builder setViewOnClickListener(ChildViewCallback callback) {
            this.callback = callback;
            return this;
        }

        public BottomPopupWindow build(Context context) {
            return new BottomPopupWindow(context, this);
        }
    }
}
