/*
 * ScrollView that takes over a touch stream from its children only when the base class would
 * intercept and the gesture detector sees a scroll with more vertical than horizontal distance, so
 * mostly sideways drags stay with the children.
 */
package com.framework.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class NoHorizontalScrollView extends ScrollView {

	public NoHorizontalScrollView(Context context, AttributeSet attrs){
		     super(context, attrs);
		     setFadingEdgeLength(0);
		 }

	 private GestureDetector gestureDetector=new GestureDetector(new ScrollDirectionListener());
	 
	 @Override
	 public boolean onInterceptTouchEvent(MotionEvent ev) {
	  // Because && stops on false, the detector is fed only the events the base class already
	  // wants to intercept.
	  return super.onInterceptTouchEvent(ev)&&gestureDetector.onTouchEvent(ev);
   
	 }
	 class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener{
	 
	  @Override
	  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	    float distanceY) {
	   // A scroll step with distanceX 3 and distanceY 10 counts as vertical and returns true.
	   return Math.abs(distanceY)>Math.abs(distanceX);   
	  }
	  
	 }
	 View.OnTouchListener touchListener;
}
