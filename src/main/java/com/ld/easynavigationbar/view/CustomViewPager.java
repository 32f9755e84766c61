/*
 * A ViewPager whose swiping can be switched off: while canScroll is false it neither intercepts
 * touches from its children nor handles its own, so a swipe does not change the page.
 */
package com.ld.easynavigationbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    // 是否可以进行滑动
    private boolean canScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This short-circuits, so when scrolling is off the superclass never sees the event and
        // builds no drag state; returning false leaves the touch to the children.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    /**
     * 设置是否可以进行滑动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
