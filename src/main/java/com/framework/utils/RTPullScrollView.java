/*
 * Vertical LinearLayout holding an inflated header, one AdapterView or ScrollView child from XML,
 * and an appended footer, giving pull-down refresh and pull-up load-more. The header sits above
 * the top edge through a negative top margin, and both directions move the content by changing
 * that one margin. onInterceptTouchEvent takes a move only when checkPullDirection finds the
 * content at the matching edge and records the direction; onTouchEvent then feeds damped deltas to
 * the header or footer handlers and, on release, either starts the refresh or load or snaps the
 * margin back. The caller ends a cycle with refreshComplete, finishRefresh or loadComplete.
 */
package com.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvavo.ituobei.R;

public class RTPullScrollView extends LinearLayout {

    /**
     * headerState and footerState take these values; while either is STATE_LOADING no new pull is
     * intercepted.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_DONE = 1;
    private static final int STATE_PULL = 2;
    private static final int STATE_RELEASE = 3;
    private static final int STATE_LOADING = 4;

    private int headerHeight;
    private int footerHeight;
    private int headerState;
    private int footerState;
    /**
     * 1 for a pull-down refresh, 0 for a pull-up load, set by the last successful
     * checkPullDirection.
     */
    private int pullDirection;
    /**
     * While true, onTouchEvent consumes events without moving the header.
     */
    private boolean isTouchLocked;

    private LayoutInflater inflater;
    private View headerView;
    private View footerView;
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    private TextView headerTips;
    private TextView footerTips;

    private ScrollView scrollView;
    private AdapterView<?> adapterView;

    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;
    /**
     * Raw screen coordinates of the previous event; onTouchEvent advances lastRawY on every move,
     * so offsets there are per-event deltas.
     */
    private int lastRawY;
    private int lastRawX;
    private PullRefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;

    public RTPullScrollView(Context context) {
        super(context);
        initAnimations();
    }

    public RTPullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    private void initAnimations() {
        // Arrow flip up over 250 ms when the pull passes the refresh threshold; fillAfter holds
        // the final angle.
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);


        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(250);
        rotateDown.setFillAfter(true);

        inflater = LayoutInflater.from(getContext());
        // Added in the constructor, so the header is child 0, ahead of the XML children.
        addHeaderView();

    }

    private void addHeaderView() {
        headerView = inflater.inflate(R.layout.common_pulllist_head, this, false);

        headerArrow = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        headerTips = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);

        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, headerHeight);
        // A negative top margin equal to its height places the header just above the visible area.
        lp.topMargin = -headerHeight;
        addView(headerView, lp);

    }

    private void addFooterView() {
        // Added after inflation, so the footer is always the last child.
        footerView = inflater.inflate(R.layout.common_list_footview, this, false);
        footerTips = (TextView) footerView.findViewById(R.id.footer_progress_notext);
        footerTips.setVisibility(View.VISIBLE);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);

        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, footerHeight);
        addView(footerView, lp);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer must be added before findChildViews, which requires at least three children
        // and skips the last one.
        addFooterView();
        findChildViews();
    }

    private void findChildViews() {
        int childCount = getChildCount();
        // Needs header, content and footer; an XML layout with no children leaves only 2 and
        // throws.
        if (childCount < 3) {
            throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }

        // Stops before the footer; a later AdapterView or ScrollView replaces an earlier one of
        // the same kind.
        for (int i = 0; i < childCount - 1; i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
        }

        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * Measures an unattached view so its height is known before the first layout; a positive
     * layout height is measured exactly, otherwise unspecified for the natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;

        int rawY = (int) ev.getRawY();
        int rawX = (int) ev.getRawX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = rawY;
                lastRawX = rawX;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = rawX - lastRawX;
                int offsetY = rawY - lastRawY;
                // A move is taken over only when sideways travel since ACTION_DOWN is at most 100
                // px and the content is at the edge for that direction; 30 px sideways and 40 px
                // down at the top intercepts as a refresh pull. lastRawY is not advanced here, so
                // offsets count from the down event.
                boolean canIntercept = Math.abs(offsetX) <= 100 && checkPullDirection(offsetY);
                if (canIntercept) {
                    intercepted = true;
                }
                break;
        }

        // ACTION_DOWN is never intercepted, so children still receive taps.
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchLocked) {
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Also runs on ACTION_CANCEL. A refresh starts once the margin has reached 0
                    // (header fully shown), a load once the margin has dropped by header plus
                    // footer height; otherwise the margin returns to -headerHeight.
                    int topMargin = getHeaderTopMargin();
                    if (pullDirection == 1) {
                        if (topMargin >= 0) {
                            startRefresh();
                        } else {
                            setHeaderTopMargin(-headerHeight);
                        }
                    } else if (pullDirection == 0) {
                        // With a 60 px header and a 50 px footer, the margin must reach -110 or
                        // lower to load.
                        if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                            startLoadMore();
                        } else {
                            setHeaderTopMargin(-headerHeight);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int offsetY = rawY - lastRawY;
                    if (pullDirection == 1) {
                        setRefreshMessageOffset(offsetY);
                    } else if (pullDirection == 0) {
                        updateFooter(offsetY);
                    }
                    // Advancing here makes each move apply only the delta since the previous
                    // event.
                    lastRawY = rawY;
                    break;
            }
            return super.onTouchEvent(event);
        }
        // While locked the event is consumed with no effect.
        return true;
    }

    // Decides whether a vertical drag should start a pull, and records its direction (1 = down, 0 = up)
    private boolean checkPullDirection(int offsetY) {
        boolean shouldIntercept = false;
        if (headerState != STATE_LOADING && footerState != STATE_LOADING) {
            if (adapterView != null) {
                if (offsetY > 0) {
                    // There is nothing to pull when the AdapterView has no child views.
                    View firstView = adapterView.getChildAt(0);
                    if (firstView == null) {
                        return false;
                    }

                    // Pull-down counts when the first item sits at the very top, or within 8 px of
                    // the list's top padding.
                    if (adapterView.getFirstVisiblePosition() == 0
                            && firstView.getTop() == 0) {
                        pullDirection = 1;
                        return true;
                    }

                    int top = firstView.getTop();
                    int pTop = adapterView.getPaddingTop();
                    if (adapterView.getFirstVisiblePosition() == 0
                            && Math.abs(top - pTop) <= 8) {
                        pullDirection = 1;
                        return true;
                    }

                } else if (offsetY < 0) {
                    View lastView = adapterView.getChildAt(adapterView
                            .getChildCount() - 1);
                    if (lastView == null) {
                        return false;
                    }

                    // Pull-up counts when the last item is shown and its bottom lies within this
                    // layout's height.
                    if (lastView.getBottom() <= getHeight()
                            && adapterView.getLastVisiblePosition() == adapterView
                            .getCount() - 1) {
                        pullDirection = 0;
                        return true;
                    }
                }
            }
            if (scrollView != null) {
                View child = scrollView.getChildAt(0);
                // Compares the scrolled child's height with what is scrolled plus visible; a 1000
                // px child, a 600 px layout and scrollY 400 means the bottom is reached.
                int childH = child.getMeasuredHeight();
                int selfH = getHeight();
                int scrollTop = scrollView.getScrollY();
                if (offsetY > 0 && scrollTop == 0) {
                    shouldIntercept = true;
                    pullDirection = 1;
                } else if (offsetY < 0 && childH <= selfH + scrollTop) {
                    shouldIntercept = true;
                    pullDirection = 0;
                }
            }
        }
        return shouldIntercept;
    }

    private void setRefreshMessageOffset(int offset) {
        // Moves the header by a damped share of the finger delta and gets back the new margin.
        int value = applyDamping(offset);
        // A margin of 0 or more means the header is fully shown; the release text and up flip
        // happen once on crossing.
        if (value >= 0 && headerState != STATE_RELEASE) {
            headerTips.setText(R.string.release_to_refresh);
            headerArrow.clearAnimation();
            headerArrow.startAnimation(rotateUp);

            headerState = STATE_RELEASE;
        } else if (value < 0 && value > -headerHeight) {
            // Coming back from the release state turns the arrow down again.
            if (headerState == STATE_RELEASE) {
                headerArrow.clearAnimation();
                headerArrow.startAnimation(rotateDown);
            }

            headerTips.setText(R.string.pull_to_refresh);

            headerState = STATE_PULL;
        }
    }


    private void updateFooter(int offset) {
        int value = applyDamping(offset);

        // The damped margin is compared with header plus footer height; the label appears once on
        // crossing and is blanked while below.
        if ((Math.abs(value)) >= (headerHeight + footerHeight) && footerState != STATE_RELEASE) {
            footerTips.setText(R.string.get_more);
            footerTips.setVisibility(View.VISIBLE);

            footerState = STATE_RELEASE;
        } else if ((Math.abs(value)) < (headerHeight + footerHeight)) {
            footerTips.setText("");

            footerState = STATE_PULL;
        }
    }

    /**
     * Adds 30% of the finger delta to the header's top margin; a margin of -60 and a 20 px move
     * give -54.
     */
    private int applyDamping(int offset) {
        LinearLayout.LayoutParams headerLP = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        float ratio = 0.3f;
        float results = headerLP.topMargin + offset * ratio;

        // A pull-up reversed downward stops changing the margin once it is back at or above
        // -headerHeight, and a pull-down reversed upward stops once it is at or below
        // -headerHeight.
        if (offset > 0 && pullDirection == 0
                && Math.abs(headerLP.topMargin) <= headerHeight) {
            results = headerLP.topMargin;
        } else if (offset < 0 && pullDirection == 1
                && headerLP.topMargin <= -headerHeight) {
            results = headerLP.topMargin;
        } else {
            // The cast truncates toward zero: -60 plus a 1 px move down gives -59.7, stored as
            // -59.
            headerLP.topMargin = (int) (results);
            headerView.setLayoutParams(headerLP);
            invalidate();
        }

        return headerLP.topMargin;
    }

    private void startRefresh() {
        // Marking STATE_LOADING first blocks new intercepts while the refresh runs; margin 0 keeps
        // the header fully visible.
        headerState = STATE_LOADING;
        setHeaderTopMargin(0);

        headerArrow.setVisibility(View.GONE);
        headerArrow.clearAnimation();
        // refreshComplete puts the arrow image back.
        headerArrow.setImageDrawable(null);
        headerProgress.setVisibility(View.VISIBLE);
        headerTips.setText(R.string.refreshing);

        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        footerState = STATE_LOADING;
        // Holds the content shifted up by header plus footer height so the footer stays in view
        // while loading.
        setHeaderTopMargin(-(headerHeight + footerHeight));

        footerProgress.setVisibility(View.VISIBLE);
        footerTips.setText("");

        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LinearLayout.LayoutParams headerLP = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        headerLP.topMargin = topMargin;
        headerView.setLayoutParams(headerLP);
        invalidate();
    }

    public void refreshComplete() {
        // Hides the header again; returning headerState to STATE_PULL lets new pulls be
        // intercepted.
        setHeaderTopMargin(-headerHeight);
        headerArrow.setVisibility(View.VISIBLE);
        headerArrow.setImageResource(R.drawable.progress2);
        headerTips.setText(R.string.pull_to_refresh);
        headerProgress.setVisibility(View.GONE);

        headerState = STATE_PULL;
    }

    public void finishRefresh(CharSequence message) {
        setRefreshMessage(message);
        refreshComplete();
    }

    public void loadComplete() {
        // Restoring the margin to -headerHeight moves the footer back out of view; leaving
        // STATE_LOADING lets new pulls be intercepted.
        setHeaderTopMargin(-headerHeight);
        footerTips.setText(R.string.get_more);
        footerTips.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);

        footerState = STATE_PULL;
    }

    public void setRefreshMessage(CharSequence message) {

    }

    /**
     * The one value that encodes both directions: 0 or above for a full refresh pull, below
     * -headerHeight for a pull-up.
     */
    private int getHeaderTopMargin() {
        LinearLayout.LayoutParams headerLP = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        return headerLP.topMargin;
    }

    /**
     * Optional; without a listener the header stays in its loading state until refreshComplete or
     * finishRefresh is called.
     */
    public void setRefreshListener(PullRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Called from touch handling once a pull-down is released past the threshold; the header stays
     * loading until refreshComplete or finishRefresh is called.
     */
    public interface PullRefreshListener {
        void onRefresh(RTPullScrollView rtPullScrollView);
    }

    /**
     * Called once a pull-up is released past the threshold; the footer stays loading until
     * loadComplete is called.
     */
    public interface LoadMoreListener {
        void onLoadMore(RTPullScrollView rtPullScrollView);
    }
}
