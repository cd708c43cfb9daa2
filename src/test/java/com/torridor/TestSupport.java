/*
 * Helpers for tests that run with a paused main looper. waitFor polls a condition while draining
 * the looper. exits runs an action under a temporary SecurityManager that turns System.exit into a
 * caught exception and always restores the previous manager.
 */
package com.torridor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.security.Permission;
import java.util.function.BooleanSupplier;

/**
 * Waiting for replies on the paused main looper, and catching the app's System.exit.
 */
public class TestSupport {

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // When the 20 s deadline passes, the loop simply ends; callers assert the condition
        // themselves afterwards.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs any tasks posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static class ExitCalled extends SecurityException {
    }

    /**
     * Runs the action and tells whether it ended in System.exit, which is stopped here.
     */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Throwing from checkExit stops the exit before the JVM ends the test run.
                throw new ExitCalled();
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            action.run();
            return false;
        } catch (ExitCalled e) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
