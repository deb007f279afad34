/*
 * Shows five fragment pages in a swipeable ViewPager under a row of five text tabs, opening on the
 * page index passed as the string extra "page". onCreate sets up the title and back button and
 * reads that index into both initialPage and currentPosition. It then calls initTabs before
 * initPager, because initPager colors and sizes views that initTabs looks up. Tab taps and swipes
 * both end in PageChangeListener.onPageSelected, which recolors the tabs, slides a one-tab-wide
 * indicator from the old index to the new one, and keeps currentPosition as the record of the last
 * selected page.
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

public class MyJoinActivity extends FragmentActivity {
    private ViewPager pager;
    private ArrayList<Fragment> fragments;
    private TextView tabView1, tabView2, tabView3, tabView4, tabView5;
    private ImageView promptImage;
    /**
     * Screen width is divided by this to get tabWidth, so it must match the five tabs and pages,
     * e.g. 1080 px / 5 = 216 px per tab.
     */
    private float widthDivisor = 5;// 图片分割宽度
    /**
     * Page index from the "page" extra; it is used only during setup to pick the first page and
     * the first highlighted tab.
     */
    private int initialPage;

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this and the
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.my_join_activity);

        IApp.getInstance().addActivity(this);

        TextView title = (TextView) this.findViewById(R.id.currentmenu);
        title.setText(R.string.my_join);

        LinearLayout back = (LinearLayout) this.findViewById(R.id.top_bar_back_lay);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The "page" extra must be a decimal string; if it is missing or not numeric,
        // Integer.valueOf throws NumberFormatException and creation fails. A value outside 0 to 4
        // highlights no tab. Seeding currentPosition here gives the first slide the right start
        // offset.
        initialPage = Integer.valueOf(getIntent().getStringExtra("page"));
        currentPosition = initialPage;

        // Broadcasts "indexTab.action" with mTabTag 2 when this screen opens; finish sends the
        // same action with 3.
        Intent intent = new Intent("indexTab.action");
        intent.putExtra("mTabTag", 2);
        sendBroadcast(intent);

        initTabs();

        initPager();
    }

    /**
     * Each label gets a listener holding its own zero-based page index, so the order of these
     * lookups decides which page each tab opens.
     */
    private void initTabs() {
        tabView1 = (TextView) this.findViewById(R.id.jtab1);
        tabView2 = (TextView) this.findViewById(R.id.jtab2);
        tabView3 = (TextView) this.findViewById(R.id.jtab3);
        tabView4 = (TextView) this.findViewById(R.id.jtab4);
        tabView5 = (TextView) this.findViewById(R.id.jtab5);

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
        pager = (ViewPager) this.findViewById(R.id.joinPager);
        // The order of this list is the page order: index 0 belongs to the first tab and index 4
        // to the fifth. Only the first fragment is given this activity in its constructor.
        fragments = new ArrayList<Fragment>();

        MyOutJoinBidFragment f1 = new MyOutJoinBidFragment(this);
        MyOutJoinFragment f2 = new MyOutJoinFragment();
        MyOutJoinOrderFragment f3 = new MyOutJoinOrderFragment();
        OutJoinFourFragment f4 = new OutJoinFourFragment();
        OutJoinFiveFragment f5 = new OutJoinFiveFragment();
        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        fragments.add(f4);
        fragments.add(f5);

        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // The page and tab color are set before the listener is attached below, so no
        // onPageSelected fires for the starting page. The tab is colored directly and the
        // indicator does not animate.
        pager.setCurrentItem(initialPage);
        highlightTab(initialPage);
        // With five pages, a limit of 5 keeps every other page's fragment alive, so switching tabs
        // does not recreate them.
        pager.setOffscreenPageLimit(5);
        pager.setOnPageChangeListener(new PageChangeListener());

        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Each tab is taken as one fifth of the screen width in pixels, e.g. 1080 / 5 = 216.0. The
        // indicator is then sized to that width and 1 dp tall.
        tabWidth = dpMetrics.widthPixels / widthDivisor;
        ViewGroup.LayoutParams para;
        para = promptImage.getLayoutParams();
        para.height = AppUtils.dipToPx(this, 1.0F);
        para.width = (int) tabWidth;
        promptImage.setLayoutParams(para);
        // The indicator stays hidden until the first page change, when onPageSelected makes it
        // visible.
        promptImage.setVisibility(View.GONE);
    }

    /**
     * Set once in initPager; every slide distance in onPageSelected is a whole multiple of this
     * value.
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
            // Selecting a different page here also fires onPageSelected, so taps and swipes share
            // one recoloring and animation path.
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
         * Kept between calls; each selection that differs from currentPosition replaces it with a
         * new slide.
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
            // All labels go back to grey first, so only the case below leaves one label
            // highlighted.
            resetTabColors();
            // Each case slides the indicator along x from currentPosition * tabWidth to position *
            // tabWidth. For example, going from page 1 to page 3 with tabWidth 216 moves it from
            // 216 to 648 px.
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
            // Updated only after the switch, because the branches read currentPosition as the page
            // being left.
            currentPosition = position;
            // Fill-after keeps the indicator at its end offset once the 300 ms slide ends, so the
            // next slide starts from where it rests.
            animation.setFillAfter(true);
            animation.setDuration(300);
            promptImage.setVisibility(View.VISIBLE);
            promptImage.startAnimation(animation);
        }
    }

    private int currentPosition;

    /**
     * Clears any highlight by setting all five labels to font_grey_0.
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
     * Colors only the label for index i and does not clear the others; an index outside 0 to 4
     * changes nothing. initPager calls it for the starting page.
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
     * Both the back button and any other call to finish send mTabTag 3 on "indexTab.action" before
     * the activity closes.
     */
    @Override
    public void finish() {
        Intent intent = new Intent("indexTab.action");
        intent.putExtra("mTabTag", 3);
        sendBroadcast(intent);
        super.finish();
    }
}
