/*
 * Text view that turns a press into no click once the finger moves more than touchSlop from its
 * down point on either axis. The down position is stored per view and the slop is shared by the
 * whole class. Moves and ups within the slop, and every other action, go on to TextView.
 */
package com.lorvalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lorvalin.util.DimenUtils;

public class LTTouchTextView extends TextView {

    /**
     * Static and computed lazily as 10 dp in pixels; it is recomputed on each construction only
     * while it is still 0.
     */
    protected static int touchSlop;

    protected float downX;
    protected float downY;

    public LTTouchTextView(Context context) {
        this(context, null);
    }

    public LTTouchTextView(Context context, AttributeSet attrs) {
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
        // ACTION_MASK removes the pointer index, so only the action kind is tested.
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

                // Both axes are checked on their own; with a 30 px slop, a diagonal of 25 px in x
                // and 25 px in y stays within it.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    // Skipping super here keeps the drag from becoming a click; the press and a
                    // pending long press are ended here instead.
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
