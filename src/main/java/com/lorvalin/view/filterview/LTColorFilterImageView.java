/*
 * Image view that tints itself while pressed. A down posts a task that sets a translucent dark
 * filter, and an up or cancel posts one that clears it. The tint goes to the image through
 * ImageView.setColorFilter or, when colorFilterOnImage is false, to the background drawable. Touch
 * handling then continues in LTTouchImageView, which cancels clicks after a drag past its slop.
 */
package com.lorvalin.view.filterview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorvalin.StyleableIds;
import com.lorvalin.view.LTTouchImageView;

public class LTColorFilterImageView extends LTTouchImageView {

    /**
     * 0x1B000000 is black with alpha 0x1B out of 0xFF; SRC_ATOP paints it only over
     * non-transparent pixels, slightly darkening them.
     */
    protected static final PorterDuffColorFilter FADE_FILTER = new PorterDuffColorFilter(
            0x1B000000, PorterDuff.Mode.SRC_ATOP);

    protected boolean showFade = true;

    /**
     * 颜色滤镜作用于image还是background
     */
    private boolean colorFilterOnImage = true;

    public LTColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleableIds.ColorFilter);
        // Defaults to true when the attribute is absent; when false, onTouchEvent posts no fade
        // tasks.
        showFade = ta.getBoolean(StyleableIds.ColorFilter_showFade, true);
        ta.recycle();

        init(context);
    }

    protected void init(Context context) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showFade) {
            // Compares the unmasked action, so pointer actions that carry index bits match no
            // case.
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
        }
        // The fade tasks are posted before super runs, so a drag that LTTouchImageView turns into
        // no click still fades out on the up.
        return super.onTouchEvent(event);
    }

    protected void setShowFade(boolean showFade) {
        if (showFade) {
            post(new ImageFadeInTask(this));
        } else {
            post(new ImageFadeOutTask(this));
        }
    }

    public void setColorFilterOnImage(boolean colorFilterOnImage) {
        this.colorFilterOnImage = colorFilterOnImage;
    }

    /**
     * Both ImageView tinting and the fade tasks pass through here; in background mode a view
     * without a background drops the filter.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        if (colorFilterOnImage) {
            super.setColorFilter(cf);
        } else {
            Drawable bk = getBackground();
            if (bk != null) {
                bk.setColorFilter(cf);
            }
        }
    }
}
