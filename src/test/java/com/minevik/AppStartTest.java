/*
 * Boots the app the way a launcher would, after starting ApiServer once for the class. The launch
 * intent is resolved from the package manager, then LTMainActivity is built from it and the looper
 * is idled. Every non-empty text on the main screen is printed, and the title and five buttons are
 * checked. The decor view is then laid out at 1080×1920 and drawn into a PNG at
 * target/main-screen.png.
 */
package com.minevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lizimodifier.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.ApiServer;

/** Starts the app from the manifest's launcher activity, prints the main screen and saves a PNG of it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() {
        // The port comes from the api.port system property, or 18080 when it is unset.
        ApiServer.start(Integer.getInteger("api.port", 18080));
    }

    @Test
    public void launcherShowsMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lizimodifier");
        Activity activity = Robolectric.buildActivity(LTMainActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Main screen: " + texts);
        TextView title = root.findViewById(R.id.lt_tv_title);
        // startsWith rather than equals lets the title carry more text after the app name.
        assertTrue(title.getText().toString().startsWith(activity.getString(R.string.app_name)));
        int[] buttons = {R.id.lz_tv_start_modifier, R.id.lz_tv_setting_mofifier, R.id.lz_tv_tutorial,
                R.id.lz_tv_check_update, R.id.lz_tv_feedback};
        for (int id : buttons) {
            assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
        }
        // Exact 1080×1920 specs force that size whatever Robolectric's default display is, so the
        // PNG always has those dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory is missing; try-with-resources closes
        // the stream even when compress fails, and PNG is lossless, so the quality of 100 has no
        // effect.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth-first, adding each non-empty TextView text in child order; TextView
     * subclasses such as buttons are included.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
