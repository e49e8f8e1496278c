/*
 * Opens screens directly through Robolectric and checks what they show and where their buttons
 * lead. The tutorial and about screens are checked for exact text and for the spans that colour or
 * enlarge part of it. The recommended-app dialog is built from an intent that
 * MainFragment.openRecommendApp itself produces. The package manager is then prepared with install
 * in stages, so the same dialog is seen offering a download, handing off to a store and opening
 * the installed app.
 */
package com.minevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.lizimodifier.R;
import com.lorvalin.activity.LTDefaultFragmentActivity;
import com.lorvalin.model.AppUpdateBean;
import com.minevik.LTDefaultActivity;
import com.minevik.LTMainActivity;
import com.minevik.LTRecommandAppActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.ApiServer;

/** Tutorial, about and the recommended-app dialog's choices (RecommendAppTest opens it from the main screen). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Used as the recommended app's package and later installed, so the dialog sees it as present.
     */
    private static final String ROOT_TOOL = "com.example.roothelper";

    @BeforeClass
    public static void startServer() {
        ApiServer.start(Integer.getInteger("api.port", 18080));
    }

    /**
     * setup takes the activity through create, start and resume. Idling the looper afterwards runs
     * any work posted during those steps before the test reads views.
     */
    private static Activity open(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void tutorialShowsEightLinesWithEnlargedColouredNumbers() {
        Activity main = open(LTMainActivity.class, null);
        main.findViewById(R.id.lz_tv_tutorial).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Earlier activity starts from the main screen are skipped until the tutorial's
        // LTDefaultActivity intent is reached.
        while (!next.getComponent().getClassName().equals(LTDefaultActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        Activity tutorial = open(LTDefaultActivity.class, next);
        int[] ids = {R.id.lz_tv_tutorial_1, R.id.lz_tv_tutorial_2, R.id.lz_tv_tutorial_3, R.id.lz_tv_tutorial_4,
                R.id.lz_tv_tutorial_5, R.id.lz_tv_tutorial_6, R.id.lz_tv_tutorial_7, R.id.lz_tv_tutorial_8};
        String[] lines = tutorial.getResources().getStringArray(R.array.tutorial_text_array);
        int blue = tutorial.getResources().getColor(R.color.lt_font_blue_4a71da);
        // Each of the eight lines must match its string-array entry. The first size span must
        // enlarge by 1.6, and the first colour span must be blue over characters 0 to 2, which is
        // the leading number.
        for (int i = 0; i < ids.length; i++) {
            CharSequence text = ((TextView) tutorial.findViewById(ids[i])).getText();
            assertEquals(lines[i], text.toString());
            Spanned spanned = (Spanned) text;
            RelativeSizeSpan size = spanned.getSpans(0, text.length(), RelativeSizeSpan.class)[0];
            ForegroundColorSpan colour = spanned.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
            assertEquals(1.6f, size.getSizeChange(), 0f);
            assertEquals(blue, colour.getForegroundColor());
            assertEquals(0, spanned.getSpanStart(colour));
            assertEquals(2, spanned.getSpanEnd(colour));
            assertEquals(2, spanned.getSpanEnd(size));
        }
        // Tapping the title finishes the tutorial.
        tutorial.findViewById(R.id.lt_tv_title).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void aboutScreensShowTheirTextAndTheLibraryOneColoursItsHint() {
        // Fragment id 2 selects the about screen in LTDefaultActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LTDefaultActivity.class)
                .putExtra("key_fragment_id", 2);
        Activity about = open(LTDefaultActivity.class, intent);
        assertEquals(about.getString(R.string.lt_text_about),
                ((TextView) about.findViewById(R.id.lt_tv_title)).getText().toString());
        // The experience button finishes the about screen.
        about.findViewById(R.id.lt_tv_experience).performClick();
        assertTrue(about.isFinishing());

        // the library's own about screen (its default activity maps id 2 to it)
        Activity library = open(LTDefaultFragmentActivity.class, intent);
        TextView hint = library.findViewById(R.id.lt_tv_hint_about_2);
        Spanned text = (Spanned) hint.getText();
        ForegroundColorSpan colour = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // The green span starts right after the sub string's length and covers 19 characters; for
        // a sub string of 10 characters it runs from 10 to 29.
        int start = library.getString(R.string.lt_text_hint_about_2_sub).length();
        assertEquals(start, text.getSpanStart(colour));
        assertEquals(start + 19, text.getSpanEnd(colour));
        assertEquals(library.getResources().getColor(R.color.lt_font_green_0bca97), colour.getForegroundColor());
    }

    /**
     * versionName carries the display name and localPath the icon URL, matching what the dialog
     * shows. openRecommendApp starts the dialog on the application context, so its intent is read
     * back from the application shadow.
     */
    private static Intent recommend() {
        AppUpdateBean app = new AppUpdateBean();
        app.packageName = ROOT_TOOL;
        app.versionName = "Root Helper";
        app.localPath = "http://api.updates.example/icon/roothelper.png";
        app.downloadUrl = "http://api.updates.example/apk/roothelper.apk";
        Application context = RuntimeEnvironment.getApplication();
        MainFragment.openRecommendApp(app, context);
        return shadowOf(context).getNextStartedActivity();
    }

    /**
     * Registers the package together with a launcher activity that has a MAIN/LAUNCHER filter, so
     * a launch intent for the package can resolve. The checked exception from adding the filter is
     * rethrown as an AssertionError.
     */
    private static void install(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void recommendedAppDownloadsWhenNeitherItNorTheStoreIsInstalled() throws Exception {
        Activity dialog = open(LTRecommandAppActivity.class, recommend());
        TextView button = dialog.findViewById(R.id.lt_tv_download_high);
        // With neither the app nor the store package installed, the button offers a download.
        assertEquals(dialog.getString(R.string.lt_text_download), button.getText().toString());
        button.performClick();
        assertTrue(dialog.isFinishing());
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        // Polls without idling the looper, up to about ten seconds, until the download manager has
        // received a request.
        for (int i = 0; i < 200 && shadowOf(dm).getRequestCount() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = null;
        // The request id is not fixed by the code under test, so ids 0 through 4 are tried.
        for (long id = 0; id < 5 && request == null; id++) {
            request = shadowOf(dm).getRequest(id);
        }
        assertEquals("http://api.updates.example/apk/roothelper.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void recommendedAppOpensWhenInstalledHandsOffToTheStoreAndCancels() {
        Activity cancelled = open(LTRecommandAppActivity.class, recommend());
        // Cancel finishes the dialog without starting anything.
        cancelled.findViewById(R.id.lt_exit).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        // Once the store package is installed, the download button hands off to it with an invoke
        // action that names the recommended package.
        install("com.pp.assistant");
        Activity handOff = open(LTRecommandAppActivity.class, recommend());
        handOff.findViewById(R.id.lt_tv_download_high).performClick();
        Intent store = shadowOf(handOff).getNextStartedActivity();
        assertEquals("com.pp.intent.action.INVOKE", store.getAction());
        assertEquals(ROOT_TOOL, store.getStringExtra("key_app_name"));

        // Once the recommended app itself is installed, the button reads "open", launches that
        // package and closes the dialog.
        install(ROOT_TOOL);
        Activity installed = open(LTRecommandAppActivity.class, recommend());
        TextView button = installed.findViewById(R.id.lt_tv_download_high);
        assertEquals(installed.getString(R.string.open), button.getText().toString());
        button.performClick();
        Intent launch = shadowOf(installed).getNextStartedActivity();
        assertEquals(ROOT_TOOL, launch.getComponent().getPackageName());
        assertTrue(installed.isFinishing());
    }
}
