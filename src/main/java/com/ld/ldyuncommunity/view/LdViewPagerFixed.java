package com.ld.ldyuncommunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager over zoomable PhotoViews: a multi-touch gesture can make ViewPager throw
 * IllegalArgumentException (pointerIndex out of range), which is swallowed here.
 */
public class LdViewPagerFixed extends ViewPager {

    public LdViewPagerFixed(Context context) {
        super(context);
    }

    public LdViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
