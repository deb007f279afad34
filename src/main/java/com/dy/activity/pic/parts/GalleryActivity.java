/*
 * Pages through SelectedPics.items full screen, starting at the index in extra "ID", with an
 * index/count title. Deleting removes the current item from the shared list, keeps
 * SelectedPics.loadedCount within the new size and rebuilds the pager. Removing the last picture
 * closes the screen.
 */
package com.dy.activity.pic.parts;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.ixvavo.ituobei.R;

/**
 * 预览已选图片，从 extra "ID" 指定的那张开始，可以删除当前这张
 */
public class GalleryActivity extends BaseActivity {

	private ViewPager pager;
	private TextView titleView;

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.pic_parts_gallery);
		titleView = (TextView) findViewById(R.id.currentmenu);
		findViewById(R.id.top_bar_back_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pager = (ViewPager) findViewById(R.id.gallery01);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTitle();
			}
		});
		findViewById(R.id.gallery_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCurrent();
			}
		});
	}

	@Override
	public void initData() throws Exception {
		pager.setAdapter(new GalleryAdapter());
		// A missing extra starts at the first picture.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		updateTitle();
	}

	private void updateTitle() {
		// One-based, so the second of four pictures shows 2/4.
		titleView.setText((pager.getCurrentItem() + 1) + "/" + SelectedPics.items.size());
	}

	/**
	 * 删除当前图片，删完则关闭
	 */
	private void deleteCurrent() {
		int position = pager.getCurrentItem();
		SelectedPics.items.remove(position);
		// 发布页的刷新线程要求 loadedCount 不大于图片数
		if (SelectedPics.loadedCount > SelectedPics.items.size()) {
			SelectedPics.loadedCount = SelectedPics.items.size();
		}
		if (SelectedPics.items.isEmpty()) {
			finish();
			return;
		}
		// A fresh adapter makes the pager rebuild every page from the shortened list, rather than
		// keep pages showing removed bitmaps.
		pager.setAdapter(new GalleryAdapter());
		// Stays at the same index, or moves to the new last one. Deleting index 2 of 3 shows index
		// 1, titled 2/2.
		pager.setCurrentItem(Math.min(position, SelectedPics.items.size() - 1));
		updateTitle();
	}

	private class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return SelectedPics.items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its ImageView itself, so identity decides the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GalleryActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Shows the stored bitmap as is; no decoding happens here.
			imageView.setImageBitmap(SelectedPics.items.get(position).getBitmap());
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
