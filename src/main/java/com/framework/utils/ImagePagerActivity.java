/*
 * Full-screen pager showing one fragment per image URL from the launching intent, opening at the
 * intent's index or, after recreation, at the position saved by onSaveInstanceState. The adapter
 * builds an ImageDetailFragment for each URL. A page-change listener keeps the "n of total"
 * indicator in step with the pager. A tap on the pager with little horizontal travel, or a click
 * on the pager container, finishes the activity, and onPause swaps in a custom back transition.
 */
package com.framework.utils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixvavo.ituobei.R;

public class ImagePagerActivity extends FragmentActivity {

	/**
	 * Bundle key under which the current page index survives recreation; onCreate reads it back
	 * before calling setCurrentItem.
	 */
	private static final String STATE_POSITION_KEY = "STATE_POSITION";

	public static final String EXTRA_URLS = "image_urls";
	public static final String EXTRA_INDEX = "image_index";

	private HackyViewPager pager;
	private int currentPosition;
	private TextView indicator;
	/**
	 * Touch-down coordinates kept between ACTION_DOWN and ACTION_UP by the pager's touch listener;
	 * only downX is compared on release.
	 */
	float downX = 0;
	float downY = 0;

	@SuppressLint("ClickableViewAccessibility")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);

		// Falls back to the first page when the intent carries no index.
		currentPosition = getIntent().getIntExtra(EXTRA_INDEX, 0);
		String[] imageUrls = getIntent().getStringArrayExtra(EXTRA_URLS);
		pager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(),imageUrls);
		pager.setAdapter(adapter);
		indicator=(TextView)findViewById(R.id.indicator);
		// Formatted as page 1 of the adapter's count, which is 0 when no URLs were passed; the
		// page-change listener rewrites it on each selection.
		CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
		indicator.setText(text);
		
		
		// A tap without notable horizontal movement closes the viewer
		pager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {  
                case MotionEvent.ACTION_DOWN:  
                     downX = event.getX();  
                     downY = event.getY();  
                    break;  
                case MotionEvent.ACTION_UP:  
                    float currentX = event.getX();  
                    
                    // Only horizontal travel counts. A touch down at x=100 and up at x=115 gives
                    // 15, which is under 20, so the viewer closes; a swipe ending at x=300 gives
                    // 200 and only pages. Returning false leaves the event to the pager, so
                    // swiping still works.
                    int distance = (int) Math.abs(currentX - downX);  
                    if (distance < 20) {  
                        finish();  
                    }  
                    break;  
				}  
				return false;
			}
		});
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the text shows position + 1; index 2 of 5 reads as 3
				// of 5.
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, pager.getAdapter().getCount());
				indicator.setText(text);
			}
		});

		if (savedInstanceState != null) {
			// A saved position overrides the intent's index, so recreation keeps the page the user
			// was on.
			currentPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
		}

		pager.setCurrentItem(currentPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the page actually showing, not the index the activity was opened with.
		outState.putInt(STATE_POSITION_KEY, pager.getCurrentItem());
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, so the back transition is applied whenever the activity is paused,
		// not only when it finishes.
		overridePendingTransition(R.anim.img_back_enter,R.anim.img_back_exit);

	}
	private class ImagePagerAdapter extends FragmentPagerAdapter {

		public String[] imageUrls;

		public ImagePagerAdapter(FragmentManager fm, String[] imageUrls) {
			super(fm);
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			// A missing URL array yields an empty pager instead of a null dereference in getCount.
			return imageUrls == null ? 0 : imageUrls.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for that position.
			return ImageDetailFragment.newInstance(imageUrls[position]);
		}
		
		

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each instantiation sets the same finishing click listener on the container, so a
			// click on the pager area closes the viewer.
			container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					
				}
			});
			return super.instantiateItem(container, position);
		}
	}
}
