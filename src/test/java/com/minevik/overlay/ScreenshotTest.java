/*
 * Follows a screenshot from the panel's button to its preview and share. The first test clicks the
 * button on a MainMenuView built directly and waits for the toast carrying the saved file's path.
 * It checks that the file is a PNG in a directory named screenshot, then opens the activity that
 * the click started, waits for the bitmap to load and shares it through a chooser. The second test
 * opens the preview first with no screenshot on disk, where share sends no stream, and then with
 * two files, where the newest by modification time is shared. await polls a condition, idling the
 * main looper between checks.
 */
package com.minevik.overlay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.lizimodifier.R;
import com.minevik.LTDefaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The panel's screenshot: screencap through su, the path as a toast, the preview screen and its share. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    /**
     * Up to 300 checks 50 ms apart, about 15 s; the final call asserts, so a timeout fails with
     * the condition false.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    private static Activity openPreview(Intent intent) {
        return Robolectric.buildActivity(LTDefaultActivity.class, intent).setup().get();
    }

    private static Intent previewIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LTDefaultActivity.class);
        // key_fragment_id 4 selects the preview screen, the same value that the panel's click
        // sets.
        intent.putExtra("key_fragment_id", 4);
        return intent;
    }

    @Test
    public void panelScreenshotLeavesAPngShowsItsPathAndThePreviewSharesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainMenuView panel = new MainMenuView(app);
        panel.findViewById(R.id.lz_tv_screenshot).performClick();
        // The toast appears once the capture has finished, and its text is the path checked below.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        File shot = new File(ShadowToast.getTextOfLatestToast());
        assertTrue(shot.isFile());
        assertEquals("screenshot", shot.getParentFile().getName());
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(shot)) {
            assertEquals(8, in.read(head));
        }
        // These are the eight-byte PNG file signature, showing that a real PNG was written rather
        // than an empty file.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, head);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LTDefaultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("key_fragment_id", 0));

        Activity preview = openPreview(next);
        ImageView image = preview.findViewById(R.id.image_preview);
        // The test waits until the drawable is a bitmap taller than it is wide, since the image
        // loads asynchronously.
        await(() -> {
            Drawable d = image.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getHeight()
                    > ((BitmapDrawable) d).getBitmap().getWidth();
        });
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // the stand-in screencap paints the screen 0x4c71dc
        assertEquals(0xff4c71dc, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));

        preview.findViewById(R.id.lt_tv_open_now).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(shot), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing also finishes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewShowsTheNewestScreenshotAndWithNoneSharesNoPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity empty = openPreview(previewIntent());
        ShadowLooper.idleMainLooper();
        empty.findViewById(R.id.lt_tv_open_now).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With no screenshot, the share intent carries no EXTRA_STREAM.
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The files go under .lizi/screenshot in external storage, where the preview looks for the
        // newest one.
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), ".lizi/screenshot");
        File older = new File(dir, "b.png");
        // The names make alphabetical order and age disagree: a.png sorts first but is newer, so
        // only the modification time can pick it.
        File newer = new File(dir, "a.png");
        for (File f : Arrays.asList(older, newer)) {
            assertTrue(dir.isDirectory() || dir.mkdirs());
            assertTrue(f.createNewFile());
        }
        // Explicit times of 1,000,000 and 2,000,000 ms fix the order even though both files were
        // created at almost the same moment.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        Activity preview = openPreview(previewIntent());
        preview.findViewById(R.id.lt_tv_open_now).performClick();
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(newer), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
