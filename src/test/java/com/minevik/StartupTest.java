/*
 * Checks that CrashReporter sets its crash capture as the default uncaught-exception handler on
 * enable, and that the handler is replaced once ten seconds have passed. The private crashSdk
 * field is read by reflection to get the object to compare with. The main looper's clock is then
 * advanced to 9 s, where the handler must still be that object, and to 11 s, where it must not.
 */
package com.minevik;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.minevik.crash.CrashReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void crashReportingIsSwitchedOffTenSecondsAfterStart() throws Exception {
        CrashReporter reporter = CrashReporter.getInstance();
        Field field = CrashReporter.class.getDeclaredField("crashSdk");
        // The field is private, so it must be made accessible before get.
        field.setAccessible(true);
        Object sdk = field.get(reporter);
        // The crash capture as the first launch turns it on.
        reporter.disable();
        reporter.enable();
        // Idling to 9 s runs only the tasks due by then, so a switch-off scheduled at 10 s has not
        // fired yet.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertSame(sdk, Thread.getDefaultUncaughtExceptionHandler());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotSame(sdk, Thread.getDefaultUncaughtExceptionHandler());
    }
}
