/*
 * Fragment that builds a ViewPager around a list of image views and can turn its pages on a timer
 * driven by one Handler runnable. Both setData and onCreateView call bind, which installs an
 * adapter over the current list and selects the first real page, so whichever of them runs second
 * does the binding. In cycle mode with more than two views, positions 0 and size-1 are padding
 * copies. toRealPage, the timer and the click listeners all map those copies onto the pages they
 * copy.
 */
package com.framework.utils;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环轮播图：可自动翻页。循环时调用方在首尾各补一张图（尾图放最前、首图放最后），
 * 翻到补的图上会无动画地跳回它所代表的那一张
 */
public class CycleViewPager extends Fragment {

	private ViewPager viewPager;
	private List<ImageView> views = new ArrayList<ImageView>();
	private OnImageClickListener clickListener;
	/**
	 * bind reads this flag, so set it before setData or before the view is created, or the first
	 * page shown is the padding copy.
	 */
	private boolean cycle;
	private boolean wheel;
	private int time = 5000;
	private Handler handler = new Handler();

	// 自动翻到下一张，然后按间隔再次执行
	private Runnable wheelTask = new Runnable() {
		@Override
		public void run() {
			// Worked case: pictures A, B, C are given as [C, A, B, C, A]. From page 3 the next
			// step goes to page 4, the copy of A. When the pager settles, the idle callback jumps
			// to page 1.
			if (wheel && viewPager != null && views.size() > 1) {
				toRealPage();
				int next = viewPager.getCurrentItem() + 1;
				// Without cycling, next wraps to page 0 once it reaches size.
				viewPager.setCurrentItem(next < views.size() ? next : 0, true);
			}
			// The task is reposted on every run, even when no page turned, so the timer keeps
			// going until it is removed.
			handler.postDelayed(this, time);
		}
	};

	public interface OnImageClickListener {
		/**
		 * @param position 被点击的图在setData所给列表中的下标；循环时补的图按它代表的那一张报告
		 */
		void onImageClick(int position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewPager = new ViewPager(getActivity());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					// A drag cancels the pending turn and the idle state restarts it, so the
					// interval counts from the page the pager settled on.
					handler.removeCallbacks(wheelTask);
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					toRealPage();
					startWheel();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});
		bind();
		return viewPager;
	}

	/**
	 * 设置轮播的图片和点击监听
	 */
	public void setData(List<ImageView> views, OnImageClickListener listener) {
		// Copied, because the caller clears and refills its own list on the next load.
		this.views = new ArrayList<ImageView>(views);
		this.clickListener = listener;
		for (int i = 0; i < this.views.size(); i++) {
			final int index = i;
			this.views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = index;
					// Same example: index 0, the copy of C, reports 3, and index 4, the copy of A,
					// reports 1.
					if (cycle && CycleViewPager.this.views.size() > 2 && index == 0) {
						position = CycleViewPager.this.views.size() - 2;
					} else if (cycle && CycleViewPager.this.views.size() > 2 && index == CycleViewPager.this.views.size() - 1) {
						position = 1;
					}
					if (clickListener != null) {
						clickListener.onImageClick(position);
					}
				}
			});
		}
		bind();
	}

	// 停在补的图上时，无动画地跳到它所代表的那一张
	private void toRealPage() {
		int current = viewPager.getCurrentItem();
		if (cycle && views.size() > 2 && current == 0) {
			viewPager.setCurrentItem(views.size() - 2, false);
		} else if (cycle && views.size() > 2 && current == views.size() - 1) {
			viewPager.setCurrentItem(1, false);
		}
	}

	private void bind() {
		if (viewPager == null) {
			// Before onCreateView there is no pager yet; the later onCreateView call binds the
			// stored list.
			return;
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// In cycle mode view 0 is the padding copy of the last picture, so the first real one is 1.
		viewPager.setCurrentItem(cycle && views.size() > 2 ? 1 : 0, false);
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean isCycle() {
		return cycle;
	}

	/**
	 * 是否自动翻页
	 */
	public void setWheel(boolean wheel) {
		this.wheel = wheel;
	}

	/**
	 * 自动翻页的间隔，毫秒
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * 开始自动翻页；重复调用只保留一个计时
	 */
	public void startWheel() {
		handler.removeCallbacks(wheelTask);
		if (wheel) {
			handler.postDelayed(wheelTask, time);
		}
	}

	@Override
	public void onDestroy() {
		// Removing the runnable stops the handler from turning a pager whose fragment is gone.
		handler.removeCallbacks(wheelTask);
		super.onDestroy();
	}
}
