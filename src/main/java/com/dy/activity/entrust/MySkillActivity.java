/*
 * Hosts three skill fragments in a ViewPager under three text tabs, with a one-dip indicator bar
 * that slides under the selected tab. Tapping a tab moves the pager. The pager's selection
 * callback then recolors the tabs and animates the bar from the previous page's offset to the new
 * one. currentPage holds the previous page between callbacks. A top-right button opens the publish
 * screen with flag 1.
 */
package com.dy.activity.entrust;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.adapter.TabPagerAdapter;
import com.framework.base.IApp;
import com.framework.utils.AppUtils;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;

/**
 * 我的技能页 点击发布 技能
 */
public class MySkillActivity extends FragmentActivity {

	private TextView tabText1;
	private TextView tabText2;
	private TextView tabText3;
	private ImageView indicatorImage; 
	private ViewPager skillPager;
	private ArrayList<Fragment> fragments;
	/**
	 * Three equal tabs, so each tab gets one third of the screen width.
	 */
	private float tabWidthDivisor = 3.0f;
	/**
	 * For example, a screen 1080 pixels wide gives a tab width of 360, which is also the bar's
	 * width and its step per page.
	 */
	private float tabWidth;
	/**
	 * Starts at 0 to match the pager's first item; onPageSelected uses it as the animation's
	 * starting page.
	 */
	private int currentPage;

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.my_skill_activity);

		// Registers this activity with the application object, which keeps a list of activities.
		IApp.getInstance().addActivity(MySkillActivity.this);

		// 顶部栏按钮
		((TextView) findViewById(R.id.currentmenu)).setText(R.string.my_skill);
		((Button) findViewById(R.id.function)).setBackgroundResource(R.drawable.add_server);
		// 右侧按钮
		((LinearLayout) findViewById(R.id.function_layout)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.function_layout)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(MySkillActivity.this, ReleaseEntrustSupportActivity.class);
				// Flag 1 opens the shared publish screen for a skill, while DemandListActivity
				// passes 0.
				bundle.putInt("flag", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 返回按钮
		((LinearLayout) findViewById(R.id.top_bar_back_lay)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initTabs();
		initPager();

	}
	/**
	 * 标签页初始化
	 */
	private void initTabs() {
		// 获取布局文件中的View控件
		tabText1 = (TextView) findViewById(R.id.ktab1);
		tabText2 = (TextView) findViewById(R.id.ktab2);
		tabText3 = (TextView) findViewById(R.id.ktab3);
		
		//添加点击监听事件
		tabText1.setOnClickListener(new TabClickListener(0));
		tabText2.setOnClickListener(new TabClickListener(1));
		tabText3.setOnClickListener(new TabClickListener(2));
		
		indicatorImage = (ImageView) findViewById(R.id.Prompt_img);
	}
	/**
	 * ViewPager初始化
	 */
	private void initPager() {

		// 获取布局文件中的View控件
		skillPager = (ViewPager) findViewById(R.id.skillPager);

		fragments = new ArrayList<Fragment>();

		MySkillListFragment mySkillListFragment = new MySkillListFragment(this);
		MySkillActiveFragment myActiveFragment = new MySkillActiveFragment();
		MySkillManageFragment myManageFragment = new MySkillManageFragment();

		fragments.add(mySkillListFragment);
		fragments.add(myActiveFragment);
		fragments.add(myManageFragment);

		// 设置ViewPager适配器
		skillPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));

		// 初始化显示的Item编号为0
		skillPager.setCurrentItem(0);
		// A limit of 3 covers all pages, so none of the three fragments is destroyed when swiping.
		skillPager.setOffscreenPageLimit(3);
		// 设置监听器，当条目切换时，Tab标签同步切换状态
		skillPager.setOnPageChangeListener(new PageChangeListener());

		// 计算每个标签的宽度，用于指示条动画
		DisplayMetrics dm = new DisplayMetrics();  
		MySkillActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		tabWidth = dm.widthPixels / tabWidthDivisor;

		//重设导航条布局参数
		ViewGroup.LayoutParams layoutParam = indicatorImage.getLayoutParams();
		// The bar is 1 dip tall and one tab wide.
		layoutParam.height = AppUtils.dipToPx(this, 1);
		layoutParam.width = (int) tabWidth;
		indicatorImage.setLayoutParams(layoutParam);
	}

	// 定义ViewPager的Item切换监听器
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		Animation indicatorAnimation = null;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int currentItem) {

			resetTabColors();

			switch (currentItem) {
			case 0:
				if (currentPage == 1) {
					// The X offsets are measured from the bar's layout position under tab 0: with
					// a tab width of 360, going from page 2 to page 0 slides the bar from 720 back
					// to 0.
					indicatorAnimation = new TranslateAnimation(tabWidth, 0, 0, 0);
				} else if (currentPage == 2) {
					indicatorAnimation = new TranslateAnimation(tabWidth * 2, 0, 0, 0);
				}
				tabText1.setTextColor(getResources().getColor(R.color.applacation));
				break;
			case 1:
				if (currentPage == 0) {
					indicatorAnimation = new TranslateAnimation(0, tabWidth, 0, 0);
				} else if (currentPage == 2) {
					indicatorAnimation = new TranslateAnimation(tabWidth * 2, tabWidth, 0, 0);
				}
				tabText2.setTextColor(getResources().getColor(R.color.applacation));
				break;
			case 2:
				if (currentPage == 0) {
					indicatorAnimation = new TranslateAnimation(0, tabWidth * 2, 0, 0);
				} else if (currentPage == 1) {
					indicatorAnimation = new TranslateAnimation(tabWidth, tabWidth * 2, 0, 0);
				}
				tabText3.setTextColor(getResources().getColor(R.color.applacation));
				break;
			default:
				break;
			}
			// Updated only after the animation is built, because the starting offset depends on
			// the previous page.
			currentPage = currentItem;
			indicatorAnimation.setFillAfter(true);// True:图片停在动画结束位置
			// Each slide lasts 300 milliseconds.
			indicatorAnimation.setDuration(300);
			indicatorImage.startAnimation(indicatorAnimation);
		}
	}
	// 定义Tab点击监听器
	public class TabClickListener implements View.OnClickListener {
		/**
		 * Index of the pager page this tab opens: 0, 1 or 2, in the order of the tab text views.
		 */
		private int tabIndex = 0;


		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Changing the pager's item fires onPageSelected, which does the recoloring and the
			// bar animation.
			skillPager.setCurrentItem(tabIndex);

		}

	}
	/**
	 * All tabs are reset to grey first, then onPageSelected gives only the selected tab the
	 * highlight color.
	 */
	private void resetTabColors() {

		tabText1.setTextColor(getResources().getColor(R.color.font_grey_0));
		tabText2.setTextColor(getResources().getColor(R.color.font_grey_0));
		tabText3.setTextColor(getResources().getColor(R.color.font_grey_0));

	}
}
