/*
 * Hosts three order-list fragments in a ViewPager under three text tabs, opening on the page index
 * passed as the "page" extra. Tab clicks only move the pager. PageChangeListener then greys all
 * tabs, colours the selected one and slides a one-tab-wide indicator image from the old page's
 * offset to the new one. currentPage keeps the previous page so each animation knows its start.
 */
package com.dy.activity.express;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.adapter.TabPagerAdapter;
import com.framework.base.IApp;
import com.framework.utils.AppUtils;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;

/**
 * 我的订单列表
 *
 */
public class MyExpActivity extends FragmentActivity {
	// 悬浮层
	private ImageView promptImage;
	// 页面TAB栏宽度
	private float tabWidth;
	// 当前页面序号
	private int currentPage;

	// 我的订单页面TAB
	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	// 页面布局
	private ViewPager viewPager;
	// 三个选项卡fragment对象列表
	private ArrayList<Fragment> fragments;
	/**
	 * The caller must pass "page" as a decimal string from "0" to "2"; Integer.valueOf throws
	 * NumberFormatException on a null or non-numeric value.
	 */
	private int initialPage;
	
	/**
	 * Three tabs share the screen width, so each tab and the indicator are one third of it wide.
	 */
	private float tabDivisor = 3f;

	@SuppressLint("InlinedApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Translucent status and navigation bars let the layout extend behind the system bars.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.my_exp_activity);
		//把此Activity加入集合
		IApp.getInstance().addActivity(this);
		
		((TextView)findViewById(R.id.currentmenu)).setText(R.string.my_exp);
		findViewById(R.id.top_bar_back_lay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 取默认页面值
		initialPage = Integer.valueOf(getIntent().getStringExtra("page"));

		// 初始化各个页面切换方式设置
		initTabs();

		// 初始化viewpager元素
		initViewPager();
	}

	/**
	 * 总的页面切换TAB栏设置
	 * 
	 */
	private void initTabs() {

		this.tab1 = (TextView) findViewById(R.id.etab1);
		this.tab2 = (TextView) findViewById(R.id.etab2);
		this.tab3 = (TextView) findViewById(R.id.etab3);

		this.tab1.setOnClickListener(new TabClickListener(0));
		this.tab2.setOnClickListener(new TabClickListener(1));
		this.tab3.setOnClickListener(new TabClickListener(2));

		promptImage = (ImageView) findViewById(R.id.Prompt_img);
	}

	/**
	 * 初始化各个表TAB页面监听
	 */
	public class TabClickListener implements OnClickListener {

		/**
		 * Matches the page index, which follows the order the fragments are added in
		 * initViewPager.
		 */
		private int tabIndex = 0;

		public TabClickListener(int pos) {
			this.tabIndex = pos;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(tabIndex);
		}
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {

		viewPager = (ViewPager) findViewById(R.id.expPager);
		fragments = new ArrayList<Fragment>();
		// The order of the adds below fixes page indexes 0, 1 and 2, which the tab listeners and
		// onPageSelected rely on.
		MyExpressAllFragment myExpressAll = new MyExpressAllFragment(this);
		MyExpressPendingFragment expressPending = new MyExpressPendingFragment();
		MyExpressDoneFragment expressArrived = new MyExpressDoneFragment();

		fragments.add(myExpressAll);
		fragments.add(expressPending);
		fragments.add(expressArrived);

		TabPagerAdapter mPagerAdapter = new TabPagerAdapter(this
				.getSupportFragmentManager(), fragments);

		viewPager.setAdapter(mPagerAdapter);
		// The initial page is set before the change listener is attached, so no animation runs for
		// it, and the tab is highlighted by hand instead.
		viewPager.setCurrentItem(initialPage);
		highlightTab(initialPage);
		currentPage = initialPage;

		// A limit of 3 keeps all three fragments alive while paging instead of recreating them.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// For example, a 1080 px wide screen gives tabWidth 360.
		this.tabWidth = dm.widthPixels / tabDivisor;

		ViewGroup.LayoutParams para;
		para = promptImage.getLayoutParams();
		// The indicator is 1 dip tall and exactly one tab wide.
		para.height = AppUtils.dipToPx(this, 1.0F);
		para.width = (int)this.tabWidth;
		promptImage.setLayoutParams(para);

		// The indicator stays hidden until the first page change makes it visible.
		promptImage.setVisibility(View.GONE);
		
	}

	/**
	 * TAB页面切换监听
	 * 
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Each case builds a translation from currentPage's offset to the new page's offset; the
		 * field keeps the last animation built.
		 */
		Animation indicatorAnimation = null;

		@Override
		public void onPageSelected(int position) {
			resetTabColors();
			switch (position) {
			case 0:
				if (currentPage == 1) {
					// Going from page 1 to page 0 with tabWidth 360 slides the indicator from x
					// 360 to 0.
					indicatorAnimation = new TranslateAnimation(
							tabWidth, 0, 0, 0);
				} else if (currentPage == 2) {
					indicatorAnimation = new TranslateAnimation(
							tabWidth * 2, 0, 0, 0);
				}
				tab1.setTextColor(getResources().getColor(
						R.color.applacation));
				break;
			case 1:
				if (currentPage == 0) {
					indicatorAnimation = new TranslateAnimation(0,
							tabWidth, 0, 0);
				} else if (currentPage == 2) {
					indicatorAnimation = new TranslateAnimation(
							tabWidth * 2, tabWidth, 0, 0);
				}
				tab2.setTextColor(getResources().getColor(
						R.color.applacation));
				break;
			case 2:
				if (currentPage == 0) {
					indicatorAnimation = new TranslateAnimation(0,
							tabWidth * 2, 0, 0);
				} else if (currentPage == 1) {
					indicatorAnimation = new TranslateAnimation(
							tabWidth, tabWidth * 2, 0, 0);
				}
				tab3.setTextColor(getResources().getColor(
						R.color.applacation));
				break;
			}

			// currentPage is updated only after the switch, because each case reads the old page
			// as the animation start.
			currentPage = position;
			// fillAfter keeps the image at its end offset, since a TranslateAnimation does not
			// move the view's layout position.
			indicatorAnimation.setFillAfter(true);
			indicatorAnimation.setDuration(300);
			promptImage.setVisibility(View.VISIBLE);
			promptImage.startAnimation(indicatorAnimation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * All three tabs are greyed before the selected one is coloured, so only one tab is
	 * highlighted.
	 */
	private void resetTabColors() {
		tab1.setTextColor(getResources().getColor(R.color.font_grey_0));
		tab2.setTextColor(getResources().getColor(R.color.font_grey_0));
		tab3.setTextColor(getResources().getColor(R.color.font_grey_0));
	}

	/**
	 * Any index other than 0, 1 or 2 leaves every colour unchanged.
	 */
	public void highlightTab(int pos) {
		switch (pos) {
		case 0:
			tab1.setTextColor(getResources()
					.getColor(R.color.applacation));
			break;
		case 1:
			tab2.setTextColor(getResources()
					.getColor(R.color.applacation));
			break;
		case 2:
			tab3.setTextColor(getResources()
					.getColor(R.color.applacation));
			break;
		}
	}
}
