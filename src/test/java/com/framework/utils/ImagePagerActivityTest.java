/*
 * Tests the full-screen picture viewer opened from a service's detail page: a tap on the shown
 * slide starts ImagePagerActivity with the service's image urls, a swipe moves to the next picture
 * and a tap without movement closes the screen. The touch helper builds the gesture from raw
 * motion events so the pager's own touch handling decides between a swipe and a tap.
 */
package com.framework.utils;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dy.activity.entrust.ServerDetailActivity;
import com.dy.activity.entrust.ServerDetailActivityTest;
import com.ixvavo.ituobei.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	private static void touch(View view, int x0, int x1) {
		// All events share the down time t; each move is 20 ms later than the one before and the
		// up comes at t + 250.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 200, 0));
		// Ten moves split the distance evenly, so 280 to 40 moves through 256, 232 and on to 40;
		// when x1 equals x0 there are none, which makes a tap.
		for (int i = 1; i <= 10 && x1 != x0; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, 200, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x1, 200, 0));
		// Idles the main looper so the pager's settle animation and the click posts run before the
		// test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aServicePictureOpensFullScreenSwipesAndATapCloses() throws Exception {
		// Opens service 201's detail page as a guest.
		ServerDetailActivity detail = ServerDetailActivityTest.open(null, "201");
		ViewPager slides = (ViewPager) detail.findViewById(R.id.viewPager);
		// The pager holds more than one child; the shown one is the child whose left edge is the
		// current item times the pager's width, so only that slide is clicked.
		for (int i = 0; i < slides.getChildCount(); i++) {
			if (slides.getChildAt(i).getLeft() == slides.getCurrentItem() * slides.getWidth()) {
				slides.getChildAt(i).performClick();
			}
		}
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// Service 201 has two pictures, passed as full urls built on the store's image url.
		assertArrayEquals(new String[] {Store.IMG_URL + "seed/s201_0.jpg", Store.IMG_URL + "seed/s201_1.jpg"},
				intent.getStringArrayExtra("image_urls"));
		ImagePagerActivity pictures = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		TextView indicator = (TextView) pictures.findViewById(R.id.indicator);
		assertEquals("1/2", indicator.getText().toString());

		View pager = pictures.findViewById(R.id.pager);
		// A swipe to the left from 280 to 40 moves to the second picture.
		touch(pager, 280, 40);
		assertEquals("2/2", indicator.getText().toString());
		assertFalse(pictures.isFinishing());
		// A press and release at 150 with no move in between counts as a tap and finishes the
		// screen.
		touch(pager, 150, 150);
		assertTrue(pictures.isFinishing());
	}
}
