/*
 * LTViewPager subclass whose touch handling can be switched off. While disabled, both touch
 * callbacks return false without calling the superclass, so the pager neither consumes nor
 * intercepts touches. Swiping is enabled by default.
 */
package com.lorvalin.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LTNOSlipViewPager extends LTViewPager {

    private boolean slipingEnable = true;

    public LTNOSlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return slipingEnable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slipingEnable && super.onInterceptTouchEvent(ev);
    }
    
    // 已经可以实现禁止滑动
    public void setSlipingEnable(boolean enable) {
        this.slipingEnable = enable;
    }

}
