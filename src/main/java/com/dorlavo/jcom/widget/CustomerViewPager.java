/*
 * ViewPager that keeps touch gestures for itself by asking its parent not to intercept them, and
 * that swallows exceptions thrown by ViewPager's own touch handling.
 */
package com.dorlavo.jcom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止父容器拦截触摸事件，并忽略ViewPager处理触摸事件时抛出的异常
 */
class CustomerViewPager extends ViewPager {
	private static final String TAG = "CustomerViewPager";

    public CustomerViewPager(Context context) {
        super(context);
    }

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) {
		// Asked on every event, so an enclosing scrolling parent does not take over a drag; this
		// needs a parent, which an attached view has.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(arg0);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean result = false;
        try{
            // If ViewPager throws, the event is treated as not intercepted.
            result = super.onInterceptTouchEvent(motionEvent);
        }catch(Exception e){}
		return result;
	}


	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean result = true;
        try {
        	// If ViewPager throws, the event still counts as handled, so the rest of the gesture
        	// keeps coming here.
        	result = super.onTouchEvent(motionEvent);
        }catch(Exception e){}
		return result;
	}
	
}
