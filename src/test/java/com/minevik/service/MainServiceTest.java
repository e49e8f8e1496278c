/*
 * Tests the overlay service through Robolectric's ServiceController. Each test creates a fresh
 * LTMainService and finds the views it has shown by scanning the shadow of the window manager that
 * OverlayManager hands out. The service shows the ball, and shows it again, on a timer, so waitFor
 * polls with the main looper idled until a view appears or a condition turns true. Touch events
 * are built and dispatched straight to the ball to check dragging, snapping and tapping. A tap
 * swaps the ball for the panel, whose buttons kill the target game, go home or stop the service.
 */
package com.minevik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lizimodifier.R;
import com.lorvalin.util.DimenUtils;
import com.lorvalin.util.Prefs;
import com.minevik.LTModifierApplication;
import com.minevik.overlay.FloatWindowView;
import com.minevik.overlay.MainMenuView;
import com.minevik.service.engine.OverlayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.function.Supplier;

import stubs.ApiServer;

/** The main service keeps the floating ball shown; the ball drags, snaps and opens the panel. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    private Application app;
    private ServiceController<LTMainService> service;

    @BeforeClass
    public static void startServer() {
        ApiServer.start(Integer.getInteger("api.port", 18080));
    }

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(LTMainService.class).create();
    }

    @After
    public void stop() {
        // The exit test stops the service itself, so destroy is called only while isRunning still
        // reports true.
        if (LTMainService.isRunning()) {
            service.destroy();
        }
    }

    /**
     * Returns the first added view of the given type, or null when there is none. The list comes
     * from the shadow window manager, so it reflects every add and remove that OverlayManager has
     * made.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(Class<T> type) {
        ShadowWindowManagerImpl wm = Shadow.extract(OverlayManager.getWindowManager(RuntimeEnvironment.getApplication()));
        for (View v : wm.getViews()) {
            if (type.isInstance(v)) {
                return (T) v;
            }
        }
        return null;
    }

    /**
     * Counts both null and Boolean.FALSE as not ready, so it works for view lookups and for
     * boolean conditions alike. After 200 rounds of 50 ms, about ten seconds, it fails the
     * assertion instead of returning a missing value.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T v = value.get();
        for (int i = 0; i < 200 && (v == null || Boolean.FALSE.equals(v)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            v = value.get();
        }
        assertTrue(v != null && !Boolean.FALSE.equals(v));
        return v;
    }

    private static MotionEvent touch(View ball, int action, float x, float y) {
        // Down time and event time are both set to now, with meta state 0. The event is returned
        // so callers can compare its coordinates with the window position.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        ball.dispatchTouchEvent(e);
        return e;
    }

    @Test
    public void serviceKeepsTheBallShownUntilDestroyed() throws Exception {
        waitFor(() -> shown(FloatWindowView.class));
        assertTrue(LTMainService.isRunning());
        // Removed by someone else, the ball comes back on the next timer tick.
        OverlayManager.hideBall(app);
        // hideBall removes the view at once, so the lookup is null straight away; only the service
        // timer brings the ball back.
        assertNull(shown(FloatWindowView.class));
        waitFor(() -> shown(FloatWindowView.class));
        service.destroy();
        assertNull(shown(FloatWindowView.class));
        assertFalse(LTMainService.isRunning());
    }

    @Test
    public void dragMovesTheBallAndReleaseSnapsItToTheNearerSide() throws Exception {
        FloatWindowView ball = waitFor(() -> shown(FloatWindowView.class));
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) ball.getLayoutParams();
        int width = LTModifierApplication.getScreenWidth(app);
        int statusBar = DimenUtils.getStatusBarHeight(app);
        // The drag starts near the right edge, at x = width - 10, and moves far to the left, to x
        // = 40.
        MotionEvent down = touch(ball, MotionEvent.ACTION_DOWN, width - 10, 300);
        MotionEvent move = touch(ball, MotionEvent.ACTION_MOVE, 40, 350);
        // The expected x is the raw pointer x minus where the finger first touched inside the
        // ball. The expected y also subtracts the status bar height, because window coordinates
        // start below the status bar.
        assertEquals((int) (move.getRawX() - down.getX()), p.x);
        assertEquals((int) (move.getRawY() - statusBar - down.getY()), p.y);
        touch(ball, MotionEvent.ACTION_UP, 40, 350);
        // Released at x 40, which is left of the screen's middle, so the ball snaps to x 0.
        assertEquals(0, p.x);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 350);
        touch(ball, MotionEvent.ACTION_MOVE, width - 40, 360);
        touch(ball, MotionEvent.ACTION_UP, width - 40, 360);
        // Released at width - 40, nearer the right side, so x becomes the full screen width rather
        // than the width minus the ball.
        assertEquals(width, p.x);
        // Dragging updates the same ball view instead of swapping in a new one.
        assertEquals(ball, shown(FloatWindowView.class));
    }

    @Test
    public void tapOpensThePanelWithTheTargetGame_killAndExit() throws Exception {
        // Installs a fake game in the shadow package manager and stores its package under
        // key_current_package; the panel reads the game's label and version from it.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.versionName = "2.3";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Example Game";
        shadowOf(app.getPackageManager()).installPackage(game);
        Prefs.getInstance().put("key_current_package", "com.example.game");

        FloatWindowView ball = waitFor(() -> shown(FloatWindowView.class));
        // Down and up are only 2 to 3 pixels apart, so the gesture counts as a tap, not a drag.
        // The panel is then shown and the ball is removed.
        touch(ball, MotionEvent.ACTION_DOWN, 20, 20);
        touch(ball, MotionEvent.ACTION_UP, 22, 23);
        MainMenuView panel = shown(MainMenuView.class);
        assertNull(shown(FloatWindowView.class));
        TextView name = panel.findViewById(R.id.lt_tv_appname), version = panel.findViewById(R.id.lt_tv_app_version);
        // The label is filled in asynchronously, so the test waits for it; the version text is
        // checked directly after that.
        waitFor(() -> name.getText().toString().contains("Example Game"));
        assertEquals(app.getString(R.string.version, "2.3"), version.getText().toString());

        // Close kills the game's background process and then starts the home screen.
        panel.findViewById(R.id.lt_close_red).performClick();
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        assertEquals("com.example.game", am.getBackgroundPackage());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Exit removes both the panel and the ball and stops the service.
        panel.findViewById(R.id.lz_tv_exit).performClick();
        assertNull(shown(MainMenuView.class));
        assertNull(shown(FloatWindowView.class));
        assertEquals(LTMainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
