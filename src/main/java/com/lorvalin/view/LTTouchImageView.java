/*
 * Image view that cancels its click once the finger strays past a slop from where it went down. A
 * down records the start point. A move or up that goes beyond touchSlop on either axis returns
 * false without calling super, and every other event goes to ImageView as usual.
 */
package com.lorvalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lorvalin.util.DimenUtils;

public class LTTouchImageView extends ImageView {

    /**
     * Static, so it is computed once per class on first construction and shared by every instance.
     */
    protected static int touchSlop;

    protected float downX;
    protected float downY;

    public LTTouchImageView(Context context) {
        this(context, null);
    }

    public LTTouchImageView(Context context, AttributeSet attrs) {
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
        // Masking drops the pointer-index bits, so only the kind of action is compared.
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

                // Example: with touchSlop at 30 px, a down at (100, 100) and an up at (131, 110)
                // differ by 31 in x, so no click fires.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    // Returning without calling super means no click is performed on the up. The
                    // press and a pending long press are ended here instead.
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
