/*
 * Plain view that drops its click when a touch wanders more than touchSlop from the down point on
 * either axis. It records the down coordinates and compares each move and up against them. In-slop
 * events and every other action go on to View. It has only the attribute-set constructor.
 */
package com.lorvalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvalin.util.DimenUtils;

public class LTTouchView extends View {

    /**
     * Shared by all instances and computed once from 10 dp on first construction.
     */
    protected static int touchSlop;

    protected float downX;
    protected float downY;

    public LTTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        if (touchSlop == 0) {
            touchSlop = DimenUtils.dpToPx(10.0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking keeps the action kind and drops the pointer-index bits.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();

                // Example: with a 30 px slop, a down at (50, 50) and a move to (50, 81) exceed it
                // vertically.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    // super is skipped, so no click fires on the up; the press and a pending long
                    // press end here instead.
                    setPressed(false);
                    cancelLongPress();
                    return false;
                }

                break;
            }
            default:
                break;
        }

        return super.onTouchEvent(event);
    }
}
