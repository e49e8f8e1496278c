/*
 * Horizontal scroll view whose onTouchEvent returns false without calling super, so its own touch
 * handling never drags the content. Scrolling still works through the inherited scroll methods.
 */
package com.lorvalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class LTNOSlipHorizonScrollView extends HorizontalScrollView {

    public LTNOSlipHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LTNOSlipHorizonScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
