/*
 * ViewPager that treats an IllegalArgumentException thrown by the superclass's intercept step as
 * "don't intercept", so touch handling carries on instead of crashing.
 */
package com.framework.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的ViewPager：多点缩放时ViewPager可能抛出IllegalArgumentException，这里吞掉它
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// A pointer index that went stale during a pinch; the event is simply not intercepted.
			return false;
		}
	}
}
