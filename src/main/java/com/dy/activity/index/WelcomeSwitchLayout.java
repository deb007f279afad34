/*
 * Lays its children side by side, each the full size of the layout, and shows one at a time by
 * scrolling this view horizontally. Touch handling takes horizontal drags away from the pages and
 * moves the content with the finger. On release it picks the next, previous or same page, and a
 * Scroller animates the rest of the way through computeScroll. Every settle calls the listener
 * with the page index. A leftward drag past the last page reports getChildCount() instead of
 * moving.
 */
package com.dy.activity.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dy.callback.IntCallback;

/**
 * 引导页容器：子视图就是各个引导页，横向并排，左右滑动切换。
 * 在最后一页再向左滑时报告下标 getChildCount()，由监听方关闭引导
 */
public class WelcomeSwitchLayout extends ViewGroup {

    /**
     * Animates page turns; computeScroll reads its position on each frame.
     */
    private Scroller scroller;
    /**
     * Minimum horizontal travel in pixels before a drag is taken from a child.
     */
    private int touchSlop;
    private IntCallback pageChangeListener;
    /**
     * Index of the page shown, kept between 0 and the last child by showPage.
     */
    private int currentPage;
    /**
     * X at the press, used for the total drag distance on release.
     */
    private float downX;
    /**
     * X at the previous event, so each move scrolls by only the new distance.
     */
    private float lastX;

    public WelcomeSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageChangeListener(IntCallback listener) {
        this.pageChangeListener = listener;
    }

    /**
     * 滑到指定页并通知监听方
     */
    public void showPage(int page) {
        // Clamping keeps currentPage+1 on the last page, or -1 on the first, in range; with no
        // children the page becomes 0. The scroll runs from the current offset to page*width over
        // 300 ms. With width 1080, scrollX 1300 and page 1, it moves by -220 px.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scroller.startScroll(getScrollX(), 0, currentPage * getWidth() - getScrollX(), 0, 300);
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.accept(currentPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every page gets the whole size of this layout.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans i*width to (i+1)*width. With a 1080 px width, page 2 sits at
            // 2160..3240, so scrollX = page*width shows that page.
            getChildAt(i).layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
        }
        // A new size puts the current page back in view; a running page turn is left alone.
        if (changed && scroller.isFinished()) {
            scrollTo(currentPage * (r - l), 0);
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each draw applies its position and posts another redraw, which
        // keeps the animation going until it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A sideways drag is taken from the pages, so buttons on them still get plain taps.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            lastX = downX;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent. lastX still holds
        // the press point, so the first scrolled move includes the slop distance.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A press during a running turn stops it where it is, so the finger picks the pages up
            // mid-animation.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            downX = event.getX();
            lastX = downX;
            break;
        case MotionEvent.ACTION_MOVE:
            // The pages follow the finger.
            scrollBy((int) (lastX - event.getX()), 0);
            lastX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
        // A cancel is settled like a release, at its own X.
        case MotionEvent.ACTION_CANCEL:
            // A drag of more than a fifth of the width turns the page. For example, on a 1080 px
            // screen a drag of 300 px to the left goes to the next page.
            float dx = event.getX() - downX;
            // Integer division: 1080/5 gives 216 px. On the last page the content springs back and
            // the listener gets getChildCount(), one past the last index, instead of a page
            // number.
            if (dx < -getWidth() / 5 && currentPage == getChildCount() - 1) {
                scroller.startScroll(getScrollX(), 0, currentPage * getWidth() - getScrollX(), 0, 300);
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.accept(getChildCount());
                }
            } else if (dx < -getWidth() / 5) {
                showPage(currentPage + 1);
            } else if (dx > getWidth() / 5) {
                showPage(currentPage - 1);
            } else {
                // A short drag springs back and still calls the listener with the unchanged page.
                showPage(currentPage);
            }
            break;
        }
        // Consuming every event, including a down that no page took, keeps the moves and the
        // release coming here.
        return true;
    }
}
