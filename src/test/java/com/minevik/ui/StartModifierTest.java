/*
 * Covers the main screen's start-modifier button in three setups, chosen by a root status stored
 * in AppPrefs and an overridden ro.miui.ui.version.name system property. It also covers the
 * floating-window guide screen, fragment id 3. Before each test the ModifierManager singleton, the
 * static pendingServiceStart flag and the root status are reset, and after each test the property
 * overrides are cleared, so no state leaks between tests. Results are read from the intents the
 * activities started, from the services started on the application and from static flags.
 * Asynchronous root and server answers are awaited with a looper-idling poll.
 */
package com.minevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lizimodifier.R;
import com.lorvalin.LTApplication;
import com.lorvalin.activity.base.LTBaseFragmentActivity;
import com.lorvalin.prefs.AppPrefs;
import com.lorvalin.root.RootManager;
import com.minevik.LTDefaultActivity;
import com.minevik.LTMainActivity;
import com.minevik.LTRecommandAppActivity;
import com.minevik.manager.ModifierManager;
import com.minevik.service.LTMainService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/** Start modifier from the main screen (root, no root, MIUI) and the floating-window guide. */
@RunWith(RobolectricTestRunner.class)
public class StartModifierTest {

    private Application app;

    @BeforeClass
    public static void startServer() {
        ApiServer.start(Integer.getInteger("api.port", 18080));
    }

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The manager keeps the first test's application; each test needs its own.
        Field f = ModifierManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // This static flag survives between tests, so it must start false every time.
        MainFragment.pendingServiceStart = false;
        // Status 0 serves as the no-root starting point; a test that needs root sets PERM_GRANTED
        // itself.
        setRoot(0);
    }

    @After
    public void clearMiui() {
        // Clears property overrides so the guide and MIUI behaviour of one test does not reach the
        // next.
        ShadowSystemProperties.reset();
    }

    private static void setRoot(int status) {
        AppPrefs.getInstance(LTApplication.getContext()).setPermStatus(status);
    }

    /**
     * Idles the main looper and sleeps 50 ms per round, up to 200 rounds, then asserts that the
     * condition became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 200 && !ok; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    private boolean startedMainService() {
        // Scans every started service, not just the next one, so earlier unrelated starts cannot
        // hide the main service.
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (LTMainService.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startWithRootStartsTheServiceAndFinishes() throws Exception {
        Activity activity = Robolectric.buildActivity(LTMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.lz_tv_start_modifier).performClick();
        // The machine's su answers; RootManager stores the grant and calls back on the main thread.
        waitFor(activity::isFinishing);
        assertTrue(startedMainService());
        assertTrue(RootManager.isRootEnabled());
    }

    @Test
    public void withoutRootARootAppIsRecommended() throws Exception {
        Activity activity = Robolectric.buildActivity(LTMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The fragment is read from the activity's private currentFragment field through
        // reflection.
        Field f = LTBaseFragmentActivity.class.getDeclaredField("currentFragment");
        f.setAccessible(true);
        MainFragment fragment = (MainFragment) f.get(activity);
        // What RootManager answers when su refuses.
        new RootStateListener(fragment).onDenied("su refused (exit 1)");
        // A one-element array lets the lambda store the intent it found for the assertions that
        // follow.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LTRecommandAppActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("com.example.roothelper", next[0].getStringExtra("com.lizimodifier"));
        // The body last sent for op.collection.getListByTimeRange must carry groupId 102. It is
        // compared as a double through Number, so either an integer or a floating form passes.
        assertEquals(102.0, ((Number) ApiServer.start(0).lastBody("op.collection.getListByTimeRange").get("groupId")).doubleValue(), 0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void onMiuiStartOpensTheFloatingWindowGuide() {
        // With this property set, start opens the guide, fragment id 3, instead of checking root.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
        Activity activity = Robolectric.buildActivity(LTMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.lz_tv_start_modifier).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LTDefaultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("key_fragment_id", 0));
    }

    /**
     * Opens the guide screen directly with fragment id 3.
     */
    private static Activity guide() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LTDefaultActivity.class).putExtra("key_fragment_id", 3);
        Activity a = Robolectric.buildActivity(LTDefaultActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void guideOnMiuiWithoutRoot() {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
        Activity a = guide();
        View openNow = a.findViewById(R.id.lt_tv_open_now), already = a.findViewById(R.id.lt_tv_already_open);
        assertEquals(View.GONE, already.getVisibility());
        // Open-now launches the permission editor for this package, then swaps the open-now button
        // for already-open without starting the service.
        openNow.performClick();
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());
        assertEquals(a.getPackageName(), editor.getStringExtra("extra_pkgname"));
        assertEquals(View.GONE, openNow.getVisibility());
        assertEquals(View.VISIBLE, already.getVisibility());
        assertFalse(startedMainService());
        // "Already open" without root swaps in the root prompt and stays.
        already.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lt_tv_open_root).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lt_open_float_view_layout).getVisibility());
        assertFalse(a.isFinishing());
        // Without root, already-open leaves the pending start flag false.
        assertFalse(MainFragment.pendingServiceStart);
        // The root prompt opens the root manager, starts the service and finishes the guide.
        a.findViewById(R.id.lt_tv_open_root).performClick();
        assertEquals("miui.intent.action.ROOT_MANAGER", shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(startedMainService());
        assertTrue(a.isFinishing());
    }

    @Test
    public void guideOnMiuiWithRootAlreadyOpenStartsTheModifier() {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
        setRoot(RootManager.PERM_GRANTED);
        Activity a = guide();
        // With root granted, already-open sets the pending flag, starts the service and finishes.
        a.findViewById(R.id.lt_tv_already_open).performClick();
        assertTrue(MainFragment.pendingServiceStart);
        assertTrue(startedMainService());
        assertTrue(a.isFinishing());
    }

    @Test
    public void guideElsewhereOpensAppDetailsAndStartsAtOnce_cancelCloses() {
        // Without the property, open-now goes to this app's details settings and starts the
        // service at once, but the guide stays open until cancel is pressed.
        Activity a = guide();
        a.findViewById(R.id.lt_tv_open_now).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + a.getPackageName(), details.getDataString());
        assertTrue(startedMainService());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.lt_tv_cancle).performClick();
        assertTrue(a.isFinishing());
    }
}
