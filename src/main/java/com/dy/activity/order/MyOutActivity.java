/*
 * Shows five fragment pages in a swipeable ViewPager under five text tabs, starting on the index
 * given by the string extra "page". onCreate sets the title and back button and stores that index
 * in initialPage and currentPosition. It then runs initTabs before initPager, since initPager uses
 * the labels and indicator image that initTabs finds. Taps and swipes both reach
 * PageChangeListener.onPageSelected, which greys all tabs, colors the new one, and slides a
 * one-tab-wide indicator from currentPosition to the new index before recording it.
 */
package com.dy.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.adapter.TabPagerAdapter;
import com.framework.base.IApp;
import com.framework.utils.AppUtils;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;

public class MyOutActivity extends FragmentActivity {
    private ViewPager pager;
    private ArrayList<Fragment> fragments;
    private TextView tabView1, tabView2, tabView3, tabView4, tabView5;
    private ImageView promptImage;
    /**
     * The 0 initializer is replaced in onCreate by the "page" value before any listener can read
     * it.
     */
    private int currentPosition = 0;//current tab position
    /**
     * The screen width is split by this into tabWidth, matching the five tabs; a 720 px screen
     * gives 144 px per tab.
     */
    private float widthDivisor = 5;// 图片分割宽度
    /**
     * Starting page index, used only in initPager to select the first page and color its tab.
     */
    private int initialPage;

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is removed before setContentView, because window features cannot be
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.my_out_activity);

        IApp.getInstance().addActivity(this);

        TextView title = (TextView) this.findViewById(R.id.currentmenu);
        title.setText(R.string.my_release);

        LinearLayout back = (LinearLayout) this.findViewById(R.id.top_bar_back_lay);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent i = this.getIntent();
        // The "page" extra has to parse as a decimal integer; if it is null or not numeric,
        // Integer.valueOf throws NumberFormatException. A value outside 0 to 4 leaves every tab
        // uncolored. Copying it into currentPosition makes the first slide start at the right
        // offset.
        initialPage = Integer.valueOf(i.getStringExtra("page"));
        currentPosition = initialPage;

        // Sends "indexTab.action" with mTabTag 2 on opening; finish sends the same action with 3.
        Intent intent = new Intent("indexTab.action");
        intent.putExtra("mTabTag", 2);
        sendBroadcast(intent);

        initTabs();

        initPager();
    }


    /**
     * The listeners bind fixed indexes 0 to 4 in lookup order, so each label must stay paired with
     * the page at that index.
     */
    private void initTabs() {
        tabView1 = (TextView) this.findViewById(R.id.otab1);
        tabView2 = (TextView) this.findViewById(R.id.otab2);
        tabView3 = (TextView) this.findViewById(R.id.otab3);
        tabView4 = (TextView) this.findViewById(R.id.otab4);
        tabView5 = (TextView) this.findViewById(R.id.otab5);

        tabView1.setOnClickListener(new TabClickListener(0));
        tabView2.setOnClickListener(new TabClickListener(1));
        tabView3.setOnClickListener(new TabClickListener(2));
        tabView4.setOnClickListener(new TabClickListener(3));
        tabView5.setOnClickListener(new TabClickListener(4));

        promptImage = (ImageView) this.findViewById(R.id.Prompt_img);
    }

    /**
     * 初始化PAGER
     */
    private void initPager() {
        pager = (ViewPager) this.findViewById(R.id.outPager);
        // List order is page order: position 0 is the first tab, 4 the fifth. The first fragment
        // alone receives this activity in its constructor.
        fragments = new ArrayList<Fragment>();

        MyEntrustFragment f1 = new MyEntrustFragment(this);
        MyOutJoinRefundFragment f2 = new MyOutJoinRefundFragment();
        MyOutJoinFragment3 f3 = new MyOutJoinFragment3();
        MyOutJoinFragment2 f4 = new MyOutJoinFragment2();
        MyOutOrderFragment f5 = new MyOutOrderFragment();
        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        fragments.add(f4);
        fragments.add(f5);

        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // No listener is attached yet, so setting the starting page fires no onPageSelected. The
        // tab is colored here and the indicator stays still.
        pager.setCurrentItem(initialPage);
        highlightTab(initialPage);
        // A limit of 5 covers all four other pages, so every fragment stays loaded while the user
        // moves between tabs.
        pager.setOffscreenPageLimit(5);
        pager.setOnPageChangeListener(new PageChangeListener());

        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // One fifth of the screen width in pixels, e.g. 720 / 5 = 144.0. The indicator is set to
        // that width and a height of 1 dp.
        tabWidth = dpMetrics.widthPixels / widthDivisor;
        ViewGroup.LayoutParams para;
        para = promptImage.getLayoutParams();
        para.height = AppUtils.dipToPx(this, 1.0F);
        para.width = (int) tabWidth;
        promptImage.setLayoutParams(para);
        // The indicator is hidden until onPageSelected shows it on the first page change.
        promptImage.setVisibility(View.GONE);
    }

    /**
     * Computed once in initPager; onPageSelected multiplies it by page indexes to get pixel
     * offsets.
     */
    private float tabWidth;//width of tab

    /**
     * TAB点击事件监听器
     */
    public class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // When index differs from the current page, this also fires onPageSelected, which does
            // the recoloring and the slide.
            pager.setCurrentItem(index);
        }
    }

    /**
     * Page切换监听器
     *
     * @ClassName: PageChangeListener
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Kept between selections; a selection that differs from currentPosition builds a fresh
         * slide here.
         */
        Animation animation = null;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every label is greyed first, so afterwards only the selected tab carries the
            // highlight color.
            resetTabColors();
            // Each case slides the indicator along x from currentPosition * tabWidth to position *
            // tabWidth. For example, going from page 4 to page 0 with tabWidth 144 moves it from
            // 576 to 0 px.
            switch (position) {
                case 0:
                    if (currentPosition == 1) {
                        animation = new TranslateAnimation(tabWidth, 0, 0, 0);
                    } else if (currentPosition == 2) {
                        animation = new TranslateAnimation(2 * tabWidth, 0, 0, 0);
                    } else if (currentPosition == 3) {
                        animation = new TranslateAnimation(3 * tabWidth, 0, 0, 0);
                    } else if (currentPosition == 4) {
                        animation = new TranslateAnimation(4 * tabWidth, 0, 0, 0);
                    }
                    tabView1.setTextColor(getResources().getColor(R.color.applacation));
                    break;
                case 1:
                    if (currentPosition == 0) {
                        animation = new TranslateAnimation(0, tabWidth, 0, 0);
                    } else if (currentPosition == 2) {
                        animation = new TranslateAnimation(2 * tabWidth, tabWidth, 0, 0);
                    } else if (currentPosition == 3) {
                        animation = new TranslateAnimation(3 * tabWidth, tabWidth, 0, 0);
                    } else if (currentPosition == 4) {
                        animation = new TranslateAnimation(4 * tabWidth, tabWidth, 0, 0);
                    }
                    tabView2.setTextColor(getResources().getColor(R.color.applacation));
                    break;
                case 2:
                    if (currentPosition == 0) {
                        animation = new TranslateAnimation(0, 2 * tabWidth, 0, 0);
                    } else if (currentPosition == 1) {
                        animation = new TranslateAnimation(tabWidth, 2 * tabWidth, 0, 0);
                    } else if (currentPosition == 3) {
                        animation = new TranslateAnimation(3 * tabWidth, 2 * tabWidth, 0, 0);
                    } else if (currentPosition == 4) {
                        animation = new TranslateAnimation(4 * tabWidth, 2 * tabWidth, 0, 0);
                    }
                    tabView3.setTextColor(getResources().getColor(R.color.applacation));
                    break;
                case 3:
                    if (currentPosition == 0) {
                        animation = new TranslateAnimation(0, 3 * tabWidth, 0, 0);
                    } else if (currentPosition == 1) {
                        animation = new TranslateAnimation(tabWidth, 3 * tabWidth, 0, 0);
                    } else if (currentPosition == 2) {
                        animation = new TranslateAnimation(2 * tabWidth, 3 * tabWidth, 0, 0);
                    } else if (currentPosition == 4) {
                        animation = new TranslateAnimation(4 * tabWidth, 3 * tabWidth, 0, 0);
                    }
                    tabView4.setTextColor(getResources().getColor(R.color.applacation));
                    break;
                case 4:
                    if (currentPosition == 0) {
                        animation = new TranslateAnimation(0, 4 * tabWidth, 0, 0);
                    } else if (currentPosition == 1) {
                        animation = new TranslateAnimation(tabWidth, 4 * tabWidth, 0, 0);
                    } else if (currentPosition == 2) {
                        animation = new TranslateAnimation(2 * tabWidth, 4 * tabWidth, 0, 0);
                    } else if (currentPosition == 3) {
                        animation = new TranslateAnimation(3 * tabWidth, 4 * tabWidth, 0, 0);
                    }
                    tabView5.setTextColor(getResources().getColor(R.color.applacation));
                    break;
                default:
                    break;
            }
            // This assignment must follow the switch, because each branch uses currentPosition as
            // the page being left.
            currentPosition = position;
            // Fill-after holds the indicator at its end offset after the 300 ms slide, so the next
            // slide begins where it stopped.
            animation.setFillAfter(true);
            animation.setDuration(300);
            promptImage.setVisibility(View.VISIBLE);
            promptImage.startAnimation(animation);
        }
    }

    /**
     * Removes any highlight by setting all five labels to font_grey_0.
     */
    private void resetTabColors() {
        int black = getResources().getColor(R.color.font_grey_0);
        tabView1.setTextColor(black);
        tabView2.setTextColor(black);
        tabView3.setTextColor(black);
        tabView4.setTextColor(black);
        tabView5.setTextColor(black);
    }


    /**
     * Colors just the label at index i, leaving the others as they were; indexes outside 0 to 4 do
     * nothing. initPager uses it for the starting page.
     */
    public void highlightTab(int i) {
        switch (i) {
            case 0:
                tabView1.setTextColor(getResources().getColor(R.color.applacation));
                break;
            case 1:
                tabView2.setTextColor(getResources().getColor(R.color.applacation));
                break;
            case 2:
                tabView3.setTextColor(getResources().getColor(R.color.applacation));
                break;
            case 3:
                tabView4.setTextColor(getResources().getColor(R.color.applacation));
                break;
            case 4:
                tabView5.setTextColor(getResources().getColor(R.color.applacation));
                break;
        }
    }

    /**
     * Whether closed by the back button or any other finish call, the activity broadcasts mTabTag
     * 3 on "indexTab.action" first.
     */
    @Override
    public void finish() {
        Intent intent = new Intent("indexTab.action");
        intent.putExtra("mTabTag", 3);
        sendBroadcast(intent);
        super.finish();
    }

}
