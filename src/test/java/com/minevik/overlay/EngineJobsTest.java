/*
 * Runs the floating panel's search, narrow and one-key modify flows against a real process. build
 * compiles a small C program with gcc, and startGame launches it under the name com.example.game,
 * marks root as granted and stores that name as the current package. The program holds one int
 * starting at 73519 and talks over stdin and stdout, so gameValue can set and read it to confirm
 * what the engine found or changed. Tests open the panel through OverlayManager and find it among
 * the shadow window manager's views. They press its digit buttons and use waitFor, which idles the
 * looper between polls, to wait on background work. stopGame hides the panel and kills the
 * process.
 */
package com.minevik.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.lizimodifier.R;
import com.lorvalin.prefs.AppPrefs;
import com.lorvalin.root.RootManager;
import com.lorvalin.util.Prefs;
import com.minevik.jni.LTModifierJni;
import com.minevik.service.engine.ModifierEngine;
import com.minevik.service.engine.OverlayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/** Search, narrow and modify from the floating panel against a real process holding a number. */
@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest {

    private static final String GAME = "com.example.game";
    /**
     * Static because it is compiled once in build and reused by every test.
     */
    private static File binary;
    private Process game;
    private BufferedReader gameOut;
    private Application app;

    @BeforeClass
    public static void build() throws Exception {
        ApiServer.start(Integer.getInteger("api.port", 18080));
        File dir = new File("target/game");
        dir.mkdirs();
        File src = new File(dir, "game.c");
        // Each line read prints the value; a line holding a number first sets it.
        Files.write(src.toPath(), ("#include <stdio.h>\n#include <stdlib.h>\nvolatile int value = 73519;\n"
                + "int main(void){char l[16];while(fgets(l,sizeof l,stdin)){if(l[0]!='\\n')value=atoi(l);"
                + "printf(\"%d\\n\",value);fflush(stdout);}return 0;}\n").getBytes(StandardCharsets.UTF_8));
        binary = new File(dir, "game");
        // -O0 with a volatile global keeps the value in memory rather than in registers; inheritIO
        // shows compiler errors in the test output, and exit code 0 is required.
        Process cc = new ProcessBuilder("gcc", "-O0", "-o", binary.getPath(), src.getPath()).inheritIO().start();
        assertEquals(0, cc.waitFor());
    }

    @Before
    public void startGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // exec -a replaces bash with the binary and sets its argv[0] to GAME, so the process
        // carries the same name as the package stored below.
        game = new ProcessBuilder("bash", "-c", "exec -a " + GAME + " " + binary.getAbsolutePath()).start();
        gameOut = new BufferedReader(new InputStreamReader(game.getInputStream(), StandardCharsets.UTF_8));
        // An empty line reads the starting value without changing it, which also proves the
        // process is up before the test goes on.
        assertEquals(73519, gameValue(""));
        // The panel is given a granted root status and GAME as the current package before it
        // opens.
        AppPrefs.getInstance(app).setPermStatus(RootManager.PERM_GRANTED);
        Prefs.getInstance().put("key_current_package", GAME);
    }

    @After
    public void stopGame() throws Exception {
        OverlayManager.hidePanel(app);
        game.destroy();
        game.waitFor();
    }

    /** Sends a line to the game (a number sets its value) and returns the value it prints. */
    private int gameValue(String line) throws Exception {
        OutputStream in = game.getOutputStream();
        in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        in.flush();
        // readLine blocks until the program prints, and trim drops stray whitespace before
        // parsing.
        return Integer.parseInt(gameOut.readLine().trim());
    }

    /**
     * Polls up to 300 times with 50 ms sleeps, about 15 s, idling the main looper each round so
     * work posted from background threads is delivered; it fails if done is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 300 && !ok; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    /**
     * Returns the MainMenuView among the views added to the overlay window manager, or null once
     * it has been removed, which the modify test uses to see the panel close.
     */
    private static MainMenuView shownPanel() {
        ShadowWindowManagerImpl wm = Shadow.extract(OverlayManager.getWindowManager(RuntimeEnvironment.getApplication()));
        for (View v : wm.getViews()) {
            if (v instanceof MainMenuView) {
                return (MainMenuView) v;
            }
        }
        return null;
    }

    private static final int[] DIGITS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    /**
     * Each char must be 0 to 9, since c − '0' indexes DIGITS: '7' clicks button_7, and any other
     * char would index out of range.
     */
    private static void type(View page, String digits) {
        for (char c : digits.toCharArray()) {
            page.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T page(ViewGroup panel, Class<T> type) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (type.isInstance(panel.getChildAt(i))) {
                return (T) panel.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the panel, waits for it to attach the game, and opens its search page. */
    private SearchView openSearch() throws Exception {
        OverlayManager.showPanel(app);
        MainMenuView panel = shownPanel();
        // The app name shows GAME only once the panel has attached to the target, so later clicks
        // act on it.
        waitFor(() -> panel.appNameView.getText().toString().contains(GAME));
        assertEquals(GAME, ModifierEngine.getInstance().getTarget());
        panel.findViewById(R.id.lz_tv_search_modifier).performClick();
        return page(panel, SearchView.class);
    }

    private static void search(SearchView sv, String value) throws Exception {
        type(sv, value);
        sv.findViewById(R.id.button_search).performClick();
        waitFor(() -> sv.resultLayout.getVisibility() == View.VISIBLE);
    }

    private static int kept() {
        // The hit count of the last search or narrow for GAME, read from the engine's per-package
        // results.
        return ModifierEngine.getInstance().getResults().get(GAME).getResult().getTotal();
    }

    @Test
    public void searchFindsTheGameValueAndOffersModify() throws Exception {
        SearchView sv = openSearch();
        search(sv, "73519");
        int hits = kept();
        // The value may sit at several addresses in the process, so 1 to 30 hits are accepted,
        // keeping the count in the range where modify is offered.
        assertTrue(hits >= 1 && hits <= 30);
        assertEquals(View.VISIBLE, sv.resultText.getVisibility());
        assertEquals(View.VISIBLE, sv.modifyButton.getVisibility());
        assertTrue(sv.resultText.getText().toString().contains(String.valueOf(hits)));
    }

    @Test
    public void searchRules_emptyMoreThan30AndNoHit() throws Exception {
        SearchView sv = openSearch();
        // Searching with nothing typed is rejected with the value_illegal_tips toast.
        sv.findViewById(R.id.button_search).performClick();
        assertEquals(app.getString(R.string.value_illegal_tips), ShadowToast.getTextOfLatestToast());
        // 0 sits at many addresses, so more than 30 hits are kept; modify is hidden, but the count
        // is still shown.
        search(sv, "0");
        assertTrue(kept() > 30);
        assertEquals(View.GONE, sv.modifyButton.getVisibility());
        assertTrue(sv.resultText.getText().toString().contains(String.valueOf(kept())));
        sv.findViewById(R.id.lt_search_goback).performClick();
        assertEquals(View.VISIBLE, sv.mainView.getVisibility());
        // One delete clears the single typed 0 before the next number.
        sv.findViewById(R.id.button_delete).performClick();
        // A value that no address holds must show the no-result views instead of the result text.
        search(sv, "1592594996");
        assertEquals(View.VISIBLE, sv.noResultText.getVisibility());
        assertEquals(View.VISIBLE, sv.noResultLayout.getVisibility());
        assertEquals(View.GONE, sv.resultText.getVisibility());
    }

    @Test
    public void narrowKeepsTheHitsThatNowHoldTheNewValue() throws Exception {
        SearchView sv = openSearch();
        search(sv, "73519");
        int first = kept();
        // Changing the game's value means only addresses that held 73519 and now hold 73600
        // survive the narrowing.
        assertEquals(73600, gameValue("73600"));
        sv.findViewById(R.id.lt_search_result_continue).performClick();
        SearchAgainView again = page(sv, SearchAgainView.class);
        type(again, "73600");
        again.findViewById(R.id.button_search).performClick();
        waitFor(() -> again.resultLayout.getVisibility() == View.VISIBLE);
        int narrowed = kept();
        assertTrue(narrowed >= 1 && narrowed <= first);
        assertEquals(View.VISIBLE, again.modifyButton.getVisibility());
        // A value none of the kept hits holds shows no result and keeps the earlier hits.
        again.findViewById(R.id.lt_search_goback).performClick();
        // Five deletes clear the five digits of 73600 before 1 is typed.
        for (int i = 0; i < 5; i++) {
            again.findViewById(R.id.button_delete).performClick();
        }
        type(again, "1");
        again.findViewById(R.id.button_search).performClick();
        waitFor(() -> again.noResultText.getVisibility() == View.VISIBLE && again.loadingLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.noResultLayout.getVisibility());
        // A narrowing with no hits leaves the earlier kept count unchanged.
        assertEquals(narrowed, kept());
    }

    @Test
    public void oneKeyModifyChangesTheNumberInTheGame() throws Exception {
        SearchView sv = openSearch();
        search(sv, "73519");
        sv.findViewById(R.id.lt_search_result_modifier).performClick();
        OneKeyModifierView modify = page(sv, OneKeyModifierView.class);
        type(modify, "4242");
        modify.findViewById(R.id.button_ok).performClick();
        // The panel leaves the window manager after a modify, so the test waits until shownPanel
        // finds none.
        waitFor(() -> shownPanel() == null);
        // Reading the process back confirms that the write reached its memory.
        assertEquals(4242, gameValue(""));
    }

    @Test
    public void nativeRules_noTargetNoHitsBadIndex() throws Exception {
        // Calls the native layer directly, bypassing the panel.
        LTModifierJni jni = new LTModifierJni();
        // A package with no running process gives −1 from initWork; searches for it or for null
        // find 0, and modify returns −1.
        assertEquals(-1, jni.initWork("no.such.game"));
        assertEquals(0, jni.searchValue("no.such.game", 73519).getTotal());
        assertEquals(0, jni.searchValue(null, 73519).getTotal());
        assertEquals(-1, jni.modifyValue("no.such.game", 0, 1));
        assertTrue(jni.initWork(GAME) > 0);
        // searchValueByLast before any search on GAME finds nothing.
        assertEquals(0, jni.searchValueByLast(GAME, 73519).getTotal());
        int hits = jni.searchValue(GAME, 73519).getTotal();
        assertTrue(hits >= 1);
        assertEquals(0, jni.searchValue(GAME, 1592594996).getTotal());
        // Valid indexes run from 0 to hits − 1, so hits itself and −1 are rejected with −1, and
        // the game's value stays 73519.
        assertEquals(-1, jni.modifyValue(GAME, hits, 5));
        assertEquals(-1, jni.modifyValue(GAME, -1, 5));
        assertEquals(73519, gameValue(""));
        // The empty search kept the earlier hits.
        for (int i = 0; i < hits; i++) {
            // Writing 5 at every kept index must set the game's value, so one of the hits is its
            // address.
            assertEquals(0, jni.modifyValue(GAME, i, 5));
        }
        assertEquals(5, gameValue(""));
    }
}
