/*
 * A ViewPager whose swiping can be switched off. While paging is disabled, both touch hooks return
 * false without calling the pager, so gestures pass to the children and dragging does not change
 * the page. Changing pages from code still works.
 */
package com.example.maintainsteward.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止左右滑动的ViewPager
 */
public class MyViewPager extends ViewPager {
	private boolean isPagingEnabled = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		isPagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The short-circuit skips super entirely, so the pager never tracks a gesture that starts
		// while paging is disabled.
		return isPagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isPagingEnabled && super.onInterceptTouchEvent(event);
	}
}
