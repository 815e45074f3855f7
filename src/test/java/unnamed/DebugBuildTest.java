/*
 * Runs the same activity under the debug and release builds, as two nested classes that Enclosed
 * runs with different runners. Each test builds a GameHost, waits for the start screen and closes
 * the host in @After, so no activity outlives its test. The debug side checks the package name,
 * the debug flag, info logging and the 9 key toggling the bounds overlay. The release side checks
 * that none of these take effect.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The debug build (package com.elmedex.game.towers.debug) against the release build. */
@RunWith(Enclosed.class)
public class DebugBuildTest {

    @RunWith(DebugBuildRunner.class)
    @Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public static class Debug {
        /**
         * Assigned inside each test; close assumes every test set it before anything could fail.
         */
        private GameHost host;

        @After
        public void close() {
            host.close();
        }

        @Test
        public void debugPackageStartsWithDebugOn() {
            host = new GameHost(GameActivity.class);
            host.waitForStart();
            assertEquals("com.elmedex.game.towers.debug", host.activity.getPackageName());
            assertTrue(host.activity.debug);
            assertTrue(host.activity.logLines.contains("[I] GameActivity : started"));
            // the start screen is named in the debug package's own R$string
            assertTrue(ScreenManager.getInstance().getScreenCount() > 0);
        }

        @Test
        public void key9TurnsTheBoundsOverlayOnAndOff() {
            host = new GameHost(GameActivity.class);
            host.waitForStart();
            host.key(KeyEvent.KEYCODE_9);
            // The first 9 press installs the activity's own perfMonitor as the view's overlay, and
            // assertSame requires that very object.
            assertSame(host.activity.perfMonitor, host.activity.gameView.overlay);
            host.key(KeyEvent.KEYCODE_DPAD_DOWN); // the focus moves: the buttons are redrawn, outlined in red
            Bitmap shot = host.capture();
            int[] pixels = new int[shot.getWidth() * shot.getHeight()];
            shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
            // A single pixel exactly equal to Color.RED anywhere in the capture is enough for this
            // to pass.
            assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p == Color.RED));
            host.key(KeyEvent.KEYCODE_9);
            // The second 9 press turns off the static flag and removes the overlay, leaving the
            // view with no overlay at all.
            assertFalse(GameActivity.showBounds);
            assertNull(host.activity.gameView.overlay);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public static class Release {
        private GameHost host;

        @After
        public void close() {
            host.close();
        }

        @Test
        public void releasePackageStartsWithDebugOff() {
            host = new GameHost(GameActivity.class);
            host.waitForStart();
            assertEquals("com.elmedex.game.towers", host.activity.getPackageName());
            assertFalse(host.activity.debug);
            // Here no log line may carry the "[I]" prefix the debug test found, so info logging
            // stays off in release.
            assertFalse(host.activity.logLines.stream().anyMatch(line -> ((String) line).startsWith("[I]")));
            host.key(KeyEvent.KEYCODE_9);
            // In release the 9 key leaves the static showBounds flag unset.
            assertFalse(GameActivity.showBounds);
        }
    }
}
