/*
 * Exercises the browser screen that LTWebFragmentActivity.start opens. start captures the intent
 * that call fires on the application and launches the activity from it. Tests then reach the
 * WebView and progress bar by id and drive the client callbacks by hand through Robolectric's
 * WebView shadow. They check that the URL loads, that progress steps the bar and hides it on
 * finish, and that in-page links stay in the same view. They also check that JavaScript alert and
 * confirm are answered through dialogs, that downloads go to an outside ACTION_VIEW activity, and
 * that back walks the history before closing, with destroy releasing the WebView.
 */
package com.lorvalin.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lizimodifier.R;
import com.minevik.LTWebFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The web page screen: LTWebFragmentActivity.start → BrowserFragment. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {

    private static final String URL = "http://api.updates.example/necessary.html";
    private static final String LINK = "http://api.updates.example/second.html";

    private static ActivityController<LTWebFragmentActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        LTWebFragmentActivity.start(app, URL, "Necessary");
        // start is called with the application context, so the fired intent is read from the
        // application's shadow rather than from an activity's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<LTWebFragmentActivity> controller =
                Robolectric.buildActivity(LTWebFragmentActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void startLoadsTheUrlKeepsLinksInsideAndStepsTheProgressBar() {
        Activity page = start().get();
        WebView web = page.findViewById(R.id.pp_browser_webview);
        ProgressBar bar = page.findViewById(R.id.pp_browser_progress);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // onPageStarted must reset the bar to visible with progress 0.
        client.onPageStarted(web, URL, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, bar.getProgress());
        // The looper is idled before reading the bar, so the check also holds if the fragment
        // posts the update instead of applying it at once.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        ShadowLooper.idleMainLooper();
        assertEquals(30, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Finishing the page must fill the bar to 100 and hide it with GONE.
        client.onPageFinished(web, URL);
        ShadowLooper.idleMainLooper();
        assertEquals(100, bar.getProgress());
        assertEquals(View.GONE, bar.getVisibility());

        // A true return means the WebView handles the link itself, and the shadow's last loaded
        // URL shows it was loaded into the same view.
        assertTrue(client.shouldOverrideUrlLoading(web, LINK));
        assertEquals(LINK, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void scriptDialogsAnswerThePage() {
        Activity page = start().get();
        WebView web = page.findViewById(R.id.pp_browser_webview);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // A one-slot array lets the lambdas record which result reported back, since a lambda can
        // only capture effectively final locals.
        JsResult[] answered = new JsResult[1];

        // The lambda is the result's receiver, so answered[0] holds the result once it has been
        // answered.
        JsResult alert = new JsResult(r -> answered[0] = r);
        assertTrue(chrome.onJsAlert(web, URL, "Saved", alert));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(dialog).getMessage().toString());
        assertEquals(page.getString(R.string.lt_dialog_prompt), shadowOf(dialog).getTitle().toString());
        // An alert shows only the positive button; the negative one is hidden.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Clicking the positive button must answer the alert with true.
        assertTrue(answered[0] == alert && alert.getResult());

        // Robolectric's JsResult only records cancel()
        JsResult declined = new JsResult(r -> answered[0] = r);
        chrome.onJsConfirm(web, URL, "Leave?", declined);
        // Pressing the negative button of the newest dialog answers the confirm by cancelling it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(declined).wasCancelled());

        JsResult accepted = new JsResult(r -> answered[0] = r);
        chrome.onJsConfirm(web, URL, "Leave?", accepted);
        // The positive button answers the confirm with a true result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // the page's confirm() waits until its result is answered
        assertTrue(answered[0] == accepted && accepted.getResult());
    }

    @Test
    public void downloadLinkOpensOutsideAndBackWalksTheHistoryThenCloses() {
        ActivityController<LTWebFragmentActivity> controller = start();
        Activity page = controller.get();
        WebView web = page.findViewById(R.id.pp_browser_webview);

        // The arguments are an apk URL, user agent, content disposition, mime type and a length of
        // 1024; the screen must hand the URL to an outside viewer.
        shadowOf(web).getDownloadListener().onDownloadStart("http://api.updates.example/apk/tool.apk",
                "agent", "attachment", "application/vnd.android.package-archive", 1024);
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://api.updates.example/apk/tool.apk"), view.getData());

        // Two history entries let the first back press go back a page instead of closing.
        shadowOf(web).pushEntryToHistory(URL);
        shadowOf(web).pushEntryToHistory(LINK);
        page.onBackPressed();
        assertEquals(URL, web.getUrl());
        assertFalse(page.isFinishing());
        // With one entry left there is nothing to go back to, so the second press finishes the
        // activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // Taking the controller through pause, stop and destroy, then idling five seconds, lets
        // any posted teardown run before the destroy check.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
