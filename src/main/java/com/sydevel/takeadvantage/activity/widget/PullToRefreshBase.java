package com.sydevel.takeadvantage.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A layout holding one scrolling view. Dragging down while that view is at its top calls
 * onPullDownToRefresh, dragging up while it is at its bottom calls onPullUpToRefresh, each when
 * the mode is BOTH and the drag is at least 48dp. The view stays pulled a little until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Whether pulls refresh: none, or both down at the top and up at the bottom. */
    public enum Mode {
        DISABLED, BOTH
    }

    /** Told of a pull down at the top and of a pull up at the bottom. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final int mSlop, mThreshold;
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mListener;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (48 * getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the inner scrolling view. */
    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshableView.setTranslationY(0);
    }

    /** 1 for a pull down the mode allows at the top, -1 for a pull up at the bottom, else 0. */
    private int pullDirection(float dy) {
        if (mMode != Mode.BOTH) {
            return 0;
        }
        if (dy > mSlop && !mRefreshableView.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -mSlop && !mRefreshableView.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(ev.getY() - mDownY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = ev.getY();
            return mMode != Mode.DISABLED;
        case MotionEvent.ACTION_MOVE:
            mRefreshableView.setTranslationY(pullDirection(dy) == 0 ? 0 : dy / 2);
            return true;
        case MotionEvent.ACTION_UP:
            int direction = Math.abs(dy) >= mThreshold ? pullDirection(dy) : 0;
            mRefreshableView.setTranslationY(direction * mThreshold / 2f);
            if (direction != 0 && mListener != null) {
                if (direction > 0) {
                    mListener.onPullDownToRefresh(this);
                } else {
                    mListener.onPullUpToRefresh(this);
                }
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            mRefreshableView.setTranslationY(0);
            // fall through
        default:
            return true;
        }
    }
}
