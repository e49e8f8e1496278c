/*
 * Plain view that darkens its background while pressed and can draw a bitmap frame centered on
 * itself. Touches go first to LTTouchView. Then each down, up or cancel swaps the pending fade
 * task: a fade-in on down, optionally after the tap timeout, and a fade-out otherwise. The tasks
 * set pendingFade to null when they run, so setShowFade only removes one still waiting.
 */
package com.lorvalin.view.filterview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lorvalin.LTApplication;
import com.lorvalin.view.LTTouchView;

public class LTColorFilterView extends LTTouchView {

    protected static final PorterDuffColorFilter FADE_FILTER = new PorterDuffColorFilter(
            0x1B000000, PorterDuff.Mode.SRC_ATOP);

    private boolean fadeDelayEnabled;
    protected Runnable pendingFade;
    /**
     * The last frame given to setVideoPlay; while it is null, onDraw adds nothing.
     */
    private Bitmap videoFrame;

    public LTColorFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
    }

    public void setShowFadeDelay(boolean enabled) {
        fadeDelayEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setShowFade(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setShowFade(false);
            default:
                break;
        }
        return ret;
    }

    public void setShowFade(boolean showFade) {
        if (pendingFade != null) {
            LTApplication.removeCallbacks(pendingFade);
        }

        int delay = 0;
        if (showFade) {
            pendingFade = new ViewFadeInTask(this);
            if (fadeDelayEnabled) {
                // An up that arrives before this timeout cancels the fade-in, so quick taps show
                // no tint.
                delay = ViewConfiguration.getTapTimeout();
            }
        } else {
            pendingFade = new ViewFadeOutTask(this);
        }

        LTApplication.postDelayed(pendingFade, delay);
    }

    /**
     * Applies the filter to the background drawable only; null clears the tint and a missing
     * background is skipped.
     */
    public void setColorFilter(PorterDuffColorFilter porterDuffColorFilter) {
        Drawable bk = getBackground();
        if (bk != null) {
            bk.setColorFilter(porterDuffColorFilter);
        }
    }

    public void setVideoPlay(Bitmap bitmap) {
        videoFrame = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division centers the frame, so a 300 px view and a 200 px frame place the left
        // edge at 50. A frame wider than the view gets a negative offset and hangs over both
        // sides.
        if (videoFrame != null) {
            // 将图片居中绘制
            canvas.drawBitmap(videoFrame, (getMeasuredWidth()-videoFrame.getWidth())/2, (getMeasuredHeight()-videoFrame.getHeight())/2, null);
        }
        // The frame is drawn before super.onDraw, and View.draw paints the background before
        // onDraw, so the frame sits over the background.
        super.onDraw(canvas);
    }
}
