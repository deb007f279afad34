/*
 * ListView with a pull-down-to-refresh header. The header is inflated and measured once, hidden by
 * a negative top padding equal to its height, and added as a non-selectable list header. Once
 * setRefreshListener enables pulling, onTouchEvent tracks a drag that starts at the top through
 * pull, release and reset states, moves the header by a third of the finger travel, and calls
 * updateHeaderView to switch arrow, progress and text. Lifting the finger in the release state
 * enters refreshing and calls the listener; the caller ends it with onRefreshFinished. onScroll
 * records visible positions for the touch logic and for scrollToBottom.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvavo.ituobei.R;

public class RTPullListView extends ListView implements
        AbsListView.OnScrollListener {

    private static final String TAG = "RTPullListView";

    /**
     * STATE_RESET shares the value 3 with STATE_DONE, so both take the same branch of
     * updateHeaderView and collapse the header.
     */
    private static final int STATE_RELEASE = 0;
    private static final int STATE_PULL = 1;

    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;
    private static final int STATE_LOADING = 4;
    private static final int STATE_RESET = 3;

    private LayoutInflater inflater;
    private LinearLayout headerView;

    private TextView tipsText;
    private ImageView arrowImage;
    private ProgressBar headerProgress;

    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;

    /**
     * True while a drag that began with the first row visible is being tracked; cleared on
     * ACTION_UP.
     */
    private boolean isPulling;

    /**
     * Measured header height in pixels; header top padding runs from -headerHeight (hidden) up
     * through 0 as the pull grows.
     */
    private int headerHeight;
    /**
     * Y where the current pull began; every pull offset is (moveY - startY) / 3.
     */
    private int startY;
    private int firstVisibleItem;
    private int state;
    /**
     * Set on entering the release state so the next pull state plays the arrow's reverse flip.
     */
    private boolean isFlipped;

    private ListRefreshListener refreshListener;
    private boolean pullEnabled;
    /**
     * Cleared when a pull is pushed back above its start; onScroll then re-selects position 0
     * whenever position 1 becomes first visible.
     */
    private boolean scrollToTopEnabled;
    private int lastVisibleItem;
    private int visibleItemCount;

    public RTPullListView(Context context) {
        super(context);
        init(context);
    }

    public RTPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"NewApi", "InflateParams"})
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.common_pulllist_head, null);

        arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);

        measureHeader(headerView);
        headerHeight = headerView.getMeasuredHeight();
        // Negative top padding equal to the header's height keeps it above the first row until a
        // pull reveals it.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        // Passing false makes the header unselectable, so it takes no item clicks.
        addHeaderView(headerView, null, false);
        setOnScrollListener(this);
        setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);


        // Arrow flips up over 250 ms when release-to-refresh is reached; fillAfter holds the
        // flipped angle.
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);

        // Reverse flip over 200 ms, played when the pull drops back below the threshold.
        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(200);
        rotateDown.setFillAfter(true);

        state = STATE_DONE;
        // Pull handling stays off until setRefreshListener is called.
        pullEnabled = false;
        scrollToTopEnabled = true;

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Last visible position including the header; first 4 with 6 visible gives 9.
        this.lastVisibleItem = firstVisibleItem + visibleCount - 1;
        this.visibleItemCount = visibleCount;
        if (this.firstVisibleItem == 1 && scrollToTopEnabled == false) {
            setSelection(0);
        }

    }

    public void scrollToBottom() {
        // Works out to the first visible position onScroll last recorded: with last 9 and 6
        // visible it selects 9 - 6 + 1 = 4.
        this.setSelection(lastVisibleItem - visibleItemCount + 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With pulling off the list behaves as a plain ListView.
        if (!pullEnabled) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 如果首行可见 且没有按下
                if (firstVisibleItem == 0 && !isPulling) {
                    // 标志位，设置ListView接受下拉事件
                    isPulling = true;
                    scrollToTopEnabled = true;
                    // 保存当前Y轴下拉位置
                    startY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger changes nothing while refreshing or loading; a pull short of
                // the threshold resets, one past it starts the refresh and notifies the listener.
                if (state != STATE_REFRESHING && state != STATE_LOADING) {
                    if (state == STATE_PULL) {
                        state = STATE_RESET;
                        updateHeaderView();
                    }
                    if (state == STATE_RELEASE) {
                        state = STATE_REFRESHING;
                        updateHeaderView();
                        notifyRefreshListener();
                    }
                }
                isPulling = false;
                isFlipped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getY();

                // A drag that reaches the top mid-gesture starts the pull at the current finger
                // position, so the header does not jump.
                if (!isPulling && firstVisibleItem == 0) {
                    isPulling = true;
                    startY = moveY;
                }

                if (state != STATE_REFRESHING && isPulling && state != STATE_LOADING) {
                    // 头部偏移量为：上次滑动Y轴位置-按下时Y轴位置，如果偏移量大于当前头部高度
                    if (state == STATE_RELEASE) {
                        setSelection(0);
                        // With a 60 px header, a 150 px drag gives 50, under 60 and positive, so
                        // release falls back to pull; dragging to or above the start resets.
                        if ((((moveY - startY) / 3) < headerHeight) && (moveY - startY) > 0) {
                            state = STATE_PULL;
                            updateHeaderView();

                            // 否则不够距离
                        } else if (moveY - startY <= 0) {
                            state = STATE_RESET;
                            updateHeaderView();
                        }
                    }

                    if (state == STATE_PULL) {
                        setSelection(0);
                        // The threshold is three header heights of finger travel, 180 px for a 60
                        // px header.
                        if ((moveY - startY) / 3 >= headerHeight) {
                            state = STATE_RELEASE;
                            isFlipped = true;
                            updateHeaderView();
                            // 否则不够距离
                        } else if (moveY - startY <= 0) {
                            state = STATE_RESET;
                            updateHeaderView();
                            // Pushing back above the start disables scroll-to-top, so onScroll
                            // re-selects position 0 when position 1 becomes first visible.
                            scrollToTopEnabled = false;
                        }
                    }
                    // The reset state lets a downward drag within the same gesture restart the
                    // pull.
                    if (state == STATE_RESET) {
                        // 判断手指是否从新下拉
                        if (moveY - startY > 0) {
                            state = STATE_PULL;
                            updateHeaderView();
                        }
                    }
                    // Padding rises from -headerHeight toward 0 as the header comes in; 90 px of
                    // travel with a 60 px header gives -60 + 30 = -30.
                    if (state == STATE_PULL) {
                        // 实现下拉时头部变化
                        headerView.setPadding(0, -1 * headerHeight + ((moveY - startY) / 3), 0, 0);
                    }

                    if (state == STATE_RELEASE) {
                        // Past the threshold the padding turns positive and pushes the header
                        // further down; 240 px of travel gives 80 - 60 = 20.
                        headerView.setPadding(0, ((moveY - startY) / 3) - headerHeight, 0, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    // 更新头部文字
    private void updateHeaderView() {
        // Sets the header visuals for the current state; STATE_DONE and STATE_RESET land in the
        // same branch.
        switch (state) {

            // 释放刷新
            case STATE_RELEASE:
                arrowImage.setVisibility(View.VISIBLE);
                headerProgress.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                // 清除动画
                arrowImage.clearAnimation();

                // Clearing first makes the flip start from its beginning.
                arrowImage.startAnimation(rotateUp);
                tipsText.setText(getResources().getString(R.string.release_to_refresh));
                break;

            // 下拉刷新
            case STATE_PULL:
                headerProgress.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // 如果上一状态为 释放刷新 ，则翻转动画
                if (isFlipped) {
                    isFlipped = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDown);
                    tipsText.setText(getResources().getString(R.string.pull_to_refresh));
                } else {
                    tipsText.setText(getResources().getString(R.string.pull_to_refresh));
                }
                break;

            // 刷新中
            case STATE_REFRESHING:
                // Zero padding shows the whole header while the refresh runs.
                headerView.setPadding(0, 0, 0, 0);
                headerProgress.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setText(getResources().getString(R.string.refreshing));
                break;

            // 初始状态
            case STATE_RESET:
                headerView.setPadding(0, headerHeight * -1, 0, 0);
                headerProgress.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                // Puts the arrow image back for the next pull.
                arrowImage.setImageResource(R.drawable.progress2);
                tipsText.setText(getResources().getString(R.string.pull_to_refresh));
                break;
            default:
                break;
        }
    }

    public void setRefreshListener(ListRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        // The only place pull handling is switched on.
        pullEnabled = true;
    }

    public void onRefreshFinished() {
        // Because STATE_DONE equals STATE_RESET, this runs the reset branch and hides the header.
        state = STATE_DONE;
        updateHeaderView();
        invalidateViews();
        setSelection(0);
    }

    // 通知刷新
    private void notifyRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    // 通过程序开始刷新
    public void startRefreshing() {
        // Shows the refreshing header without calling the listener.
        state = STATE_REFRESHING;
        updateHeaderView();
    }

    /**
     * Measures a view that is not yet attached, so its height is known before the first layout
     * pass.
     */
    private void measureHeader(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Width spec comes from the layout width with a zero parent size; height is exact when the
        // params give a positive height, otherwise unspecified so the view takes its natural
        // height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public interface ListRefreshListener {
        public void onRefresh();
    }


    public void setPullAdapter(BaseAdapter adapter) {
        // Passes straight through to setAdapter.
        super.setAdapter(adapter);
    }


}
