package android.support.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The personal centre's scrolling page: a header (the zoom view behind the header view) above the
 * content view, all in one ScrollView. With parallax on, the header scrolls at half speed.
 */
public class PullToZoomScrollViewEx extends LinearLayout {
    private final FrameLayout mHeader;
    private final LinearLayout mBody;
    private boolean mParallax;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ScrollView scroll = new ScrollView(context);
        mBody = new LinearLayout(context);
        mBody.setOrientation(VERTICAL);
        mHeader = new FrameLayout(context);
        mBody.addView(mHeader);
        scroll.addView(mBody);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mHeader.setTranslationY(mParallax ? scroll.getScrollY() / 2f : 0);
            }
        });
    }

    public void setHeaderView(View view) {
        mHeader.addView(view);
    }

    /** The zoom view lies behind the header view. */
    public void setZoomView(View view) {
        mHeader.addView(view, 0);
    }

    public void setScrollContentView(View view) {
        mBody.addView(view);
    }

    public void setParallax(boolean parallax) {
        mParallax = parallax;
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        mHeader.setLayoutParams(params);
    }
}
