/*
 * ViewPager whose swipe paging can be switched off, with over-scroll effects disabled in both
 * constructors.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ControlViewPager extends ViewPager {

    /**
     * While this is true, which is the default, the pager neither intercepts nor handles touches,
     * so swipe paging is off. false restores normal ViewPager handling.
     */
    private boolean isCanScroll = true;

    public ControlViewPager(Context context) {
        super(context);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
    }
    public ControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 设置其是否能滑动换页
     * @param isCanScroll true 不能滑动换页， false 可以滑动换页
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves touches to the page's child views.
        if(isCanScroll){
            return false;
        }else{
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isCanScroll) {
            return false;
        }else{
            return super.onTouchEvent(event);
        }
    }
}
