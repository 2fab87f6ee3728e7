/*
 * Makes a ViewPager page vertically. Touch coordinates are swapped before the pager's horizontal
 * logic sees them, and PagerTransformer moves each page so that horizontal paging shows as
 * vertical movement. Over-scroll effects are turned off.
 */
package com.soltevel.oldbooth.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressLint("NewApi")
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        initPager();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    private void initPager() {
        // Passing true draws the pages in reverse order, from last to first.
        setPageTransformer(true, new PagerTransformer(this));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swapping x and y makes a vertical swipe look like a horizontal one to the paging logic.
        event.setLocation(event.getY(), event.getX());
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Swaps the axes for the paging logic, then back, so the children get the event as it came.
        event.setLocation(event.getY(), event.getX());
        boolean intercepted = super.onInterceptTouchEvent(event);
        event.setLocation(event.getY(), event.getX());
        return intercepted;
    }
}
