package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh (not on Maven Central), written from the app's calls: a
 * scrolling view that, dragged down at its top or up at its end, shows a loading row and tells
 * its OnRefreshListener2, until the app calls onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** Which pulls the view answers. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** Told of a pull down from the top and of a pull up at the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when the last item comes into view. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final int PULL_DISTANCE = 60;
    protected final T refreshableView;
    protected final TextView loadingView;
    protected OnLastItemVisibleListener lastItemVisibleListener;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingView = new TextView(context);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setPadding(0, 24, 0, 24);
        loadingView.setText("正在加载...");
        loadingView.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.lastItemVisibleListener = listener;
    }

    /** Hides the loading row once the app has its data. */
    public void onRefreshComplete() {
        loadingView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            float dy = event.getY() - downY;
            if (dy > PULL_DISTANCE && isReadyForPullStart() && (mode == Mode.BOTH || mode == Mode.PULL_FROM_START)) {
                loadingView.setVisibility(VISIBLE);
                listener.onPullDownToRefresh(this);
            } else if (dy < -PULL_DISTANCE && isReadyForPullEnd() && (mode == Mode.BOTH || mode == Mode.PULL_FROM_END)) {
                loadingView.setVisibility(VISIBLE);
                listener.onPullUpToRefresh(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
