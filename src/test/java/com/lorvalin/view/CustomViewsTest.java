/*
 * Checks the custom views in a bare activity. LTIconTextView sizes its compound icons from its
 * icon size attributes, the color filter views tint while pressed, and the touch views drop the
 * press of a drag. Views are attached to a LinearLayout root at 100 by 100 pixels and touched with
 * synthetic events. The main looper is idled after each event so delayed press callbacks run
 * before the asserts.
 */
package com.lorvalin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lizimodifier.R;
import com.lorvalin.view.filterview.LTColorFilterImageView;
import com.lorvalin.view.filterview.LTColorFilterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void iconTextViewSizesIconsFromXml() {
        // Inflates the main layout, whose tutorial view sets its icon sizes in XML. The 32 dp is
        // converted with the display density, so at density 1 the expected bounds are 32 by 32
        // pixels.
        View main = LayoutInflater.from(activity).inflate(R.layout.lt_main_layout, null);
        LTIconTextView tutorial = main.findViewById(R.id.lz_tv_tutorial);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                activity.getResources().getDisplayMetrics());
        // Index 1 of getCompoundDrawables is the top drawable.
        assertEquals(new Rect(0, 0, size, size), tutorial.getCompoundDrawables()[1].getBounds());

        // With only one of the two sizes the icon keeps its own size.
        LTIconTextView widthOnly = new LTIconTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.drawableTop, "@drawable/ic_launcher")
                .addAttribute(R.attr.iconWidth, "20px").build());
        // The bounds match the icon's intrinsic size, not the 20 px width given.
        Drawable icon = widthOnly.getCompoundDrawables()[1];
        assertEquals(new Rect(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight()), icon.getBounds());
    }

    @Test
    public void colorFilterImageViewTintsWhilePressed() {
        // A null attribute set leaves showFade at its default, which tints; the second view
        // switches it off.
        LTColorFilterImageView fading = new LTColorFilterImageView(activity, null);
        LTColorFilterImageView plain = new LTColorFilterImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.showFade, "false").build());
        attach(fading, plain);

        touch(fading, MotionEvent.ACTION_DOWN);
        touch(plain, MotionEvent.ACTION_DOWN);
        assertNotNull(fading.getColorFilter());
        // Pressed with showFade false, the plain view gets no filter.
        assertNull(plain.getColorFilter());
        touch(fading, MotionEvent.ACTION_UP);
        assertNull(fading.getColorFilter());
    }

    @Test
    public void colorFilterViewTintsBackgroundWhilePressed() {
        LTColorFilterView view = new LTColorFilterView(activity, null);
        // An opaque white ColorDrawable gives the filter a background to tint.
        view.setBackground(new ColorDrawable(0xFFFFFFFF));
        attach(view);
        touch(view, MotionEvent.ACTION_DOWN);
        assertNotNull(view.getBackground().getColorFilter());
        touch(view, MotionEvent.ACTION_UP);
        assertNull(view.getBackground().getColorFilter());

        // With the delay on, a tap shorter than the tap timeout never tints.
        view.setShowFadeDelay(true);
        // Down and up share one timestamp, so the tap is shorter than any tap timeout. Idling a
        // second afterwards would let a delayed tint fire, and none must.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(view.getBackground().getColorFilter());
    }

    /** A press dragged past the slop and lifted leaves no pressed state and fires no long click. */
    @Test
    public void touchViewsEndThePressOfADragWithoutALongClick() {
        // All three touch views get the same drag: down at x 10, a move 80 px along x, and up
        // there.
        View[] views = {new LTTouchView(activity, null), new LTTouchImageView(activity), new LTTouchTextView(activity)};
        attach(views);
        List<View> longClicked = new ArrayList<>();
        for (View view : views) {
            // longClicked::add fits OnLongClickListener because List.add returns a boolean, so any
            // long click shows up as its view in the list.
            view.setOnLongClickListener(longClicked::add);
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 90, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 10, 0));
            // Idling a second passes the long-press timeout, so a pending long click would fire
            // here.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(view.isPressed());
        }
        assertEquals(List.of(), longClicked);
    }

    /**
     * Each call replaces the activity's content with a new root, so views attached earlier are
     * dropped from the screen.
     */
    private void attach(View... views) {
        LinearLayout root = new LinearLayout(activity);
        for (View v : views) {
            root.addView(v, new LinearLayout.LayoutParams(100, 100));
        }
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends one event at (10, 10), inside the 100 px view, then advances the looper a second so
     * callbacks posted with a delay run.
     */
    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
