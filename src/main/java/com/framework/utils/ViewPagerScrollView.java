/*
 * A ScrollView that leaves mostly horizontal drags to its children, so a horizontally swiping
 * child can still take the gesture.
 */
package com.framework.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ViewPagerScrollView extends ScrollView {
	private float lastX;
	private float lastY;
	private float totalDeltaX;
	private float totalDeltaY;

	public ViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Each gesture starts with fresh distance totals.
			totalDeltaX = totalDeltaY = 0.0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final float curX = ev.getX();
			final float curY = ev.getY();
			// Absolute steps are summed, so back-and-forth motion still adds up.
			totalDeltaX += Math.abs(curX - lastX);
			totalDeltaY += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;
			// More horizontal than vertical travel so far means no interception, e.g. 10px across
			// against 4px down.
			if (totalDeltaX > totalDeltaY) {
				return false;
			}
			break;
		}
		default:
		}

		// Otherwise ScrollView's own logic decides whether to take the gesture for vertical
		// scrolling.
		return super.onInterceptTouchEvent(ev);
	}
}
