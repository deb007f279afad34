/*
 * Checks the first-run guide: each swipe moves one page, the dot of the shown page is the disabled
 * one, a tap on a dot jumps to its page, and a swipe past the last page closes the guide.
 * swipeLeft sends the touch sequence, and settle then runs the page turn and draws a frame. A
 * final launch shows that the guide is not offered again.
 */
package com.dy.activity.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dy.activity.location.LocationSwitchActivity;
import com.ixvavo.ituobei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeFlashActivityTest {

	private static Intent launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** A finger swipe to the left across the guide. */
	private static void swipeLeft(View view) {
		// All events share one down time t; the moves come every 20 ms, 24 px each, from x 280 to
		// 40, which is 240 px in 220 ms.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, 200, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 280 - i * 24, 200, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 40, 200, 0));
		settle(view);
	}

	/** Lets the page turn run out and draws a frame: the host draws none by itself, and the turn moves on drawing. */
	private static void settle(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		View root = view.getRootView();
		// The bitmap takes the root's size, so the root must already be laid out; createBitmap
		// throws on a zero width or height.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void theGuideIsSwipedThroughOnceAndLaterRunsSkipIt() {
		Intent next = launch();
		assertEquals(WelcomeFlashActivity.class.getName(), next.getComponent().getClassName());
		WelcomeFlashActivity guide = Robolectric.buildActivity(WelcomeFlashActivity.class, next).setup().get();
		View pages = guide.findViewById(R.id.switchLayoutID);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.linerLayoutID);
		// Page 0 starts shown, so its dot is the disabled one.
		assertFalse(dots.getChildAt(0).isEnabled());

		swipeLeft(pages);
		// One swipe scrolls exactly one page width.
		assertEquals(pages.getWidth(), pages.getScrollX());
		assertFalse(dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		swipeLeft(pages);
		assertFalse(dots.getChildAt(2).isEnabled());
		// A tap on a dot shows its page.
		dots.getChildAt(0).performClick();
		settle(pages);
		assertEquals(0, pages.getScrollX());
		dots.getChildAt(2).performClick();
		settle(pages);
		// Page 2 lies two widths in.
		assertEquals(2 * pages.getWidth(), pages.getScrollX());
		assertFalse(guide.isFinishing());
		// Swiping on past the last page closes the guide.
		swipeLeft(pages);
		// The first launch cleared first use and no city was ever chosen, so the launch that
		// follows goes to the city picker.
		assertTrue(guide.isFinishing());

		// The next start skips the guide and asks for the city.
		assertEquals(LocationSwitchActivity.class.getName(), launch().getComponent().getClassName());
	}
}
