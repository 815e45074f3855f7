/*
 * Drives a GameActivity under Robolectric for the tests and the script launcher. The constructor
 * resets the widget id counter, gives every media source fixed media info, and takes the activity
 * from create to resume, with show making its window visible. Each input helper dispatches
 * straight into the activity and then runs the main looper for a fixed stretch of wall time
 * through waitFor. The waiting helpers poll static GameActivity and ScreenManager state in such
 * steps. close finishes and destroys the activity at the end of each test.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's part under Robolectric: starts an activity, lets its threads and the main looper
 * run, delivers touches and keys as Android does, and saves what the GameView shows.
 */
final class GameHost {
    final ActivityController<? extends GameActivity> controller;
    final GameActivity activity;

    GameHost(Class<? extends GameActivity> type) {
        this(type, true);
    }

    /** Without show the activity is started and resumed, its window not shown yet: call show() then. */
    GameHost(Class<? extends GameActivity> type, boolean show) {
        newProcess();
        // Any data source reports a 1000 ms duration and no preparation delay, so the game's
        // MediaPlayer calls always find media info.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // postCreate gets no saved state, so the activity always starts as on a fresh launch.
        controller = Robolectric.buildActivity(type).create().start().postCreate(null).resume();
        activity = controller.get();
        if (show) {
            show();
        }
    }

    /**
     * Widget ids count up from 0 per process, and a widget whose id equals a name's hash ("l1" is
     * 3397) is found under that name: tests share one process, so each starts the count afresh.
     */
    private static void newProcess() {
        try {
            // The field is private and static, hence the reflection and setInt on a null target. A
            // rename turns the lookup failure into an AssertionError that fails the test.
            java.lang.reflect.Field counter = Widget.class.getDeclaredField("instanceCounter");
            counter.setAccessible(true);
            counter.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The last part of ActivityController.setup(). */
    void show() {
        controller.visible().topActivityResumed(true);
    }

    /** Runs the main looper for about ms milliseconds of wall time while the game loop works. */
    void waitFor(long ms) {
        // This measures wall time, not Robolectric's clock. The do-while runs at least once even
        // for ms of 0, and the final idle runs anything posted during the last sleep.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the start screen is on the screen manager, at most thirty seconds. */
    void waitForStart() {
        // 300 rounds of 100 ms give the thirty seconds. Both the static initialized flag and at
        // least one screen are needed.
        for (int i = 0; i < 300 && !(GameActivity.initialized && ScreenManager.getInstance().getScreenCount() > 0); i++) {
            waitFor(100);
        }
        // This extra 300 ms runs whether or not the limit was reached: a timeout here fails
        // nothing, and the caller's asserts must catch it.
        waitFor(300);
    }

    /** Waits until the view shows the loading screen, at most ten seconds; false if the game got ready first. */
    boolean waitForLoading() {
        for (int i = 0; i < 200 && !GameActivity.initialized; i++) {
            // The loading screen counts as shown once it exists and takes input. The loop gives up
            // after 200 rounds of 50 ms, or as soon as initialized is set.
            if (GameActivity.progressScreen != null && GameActivity.progressScreen.isInputEnabled()) {
                waitFor(50); // LoadThread publishes the screen just before startLoader hands it to the view
                return true;
            }
            waitFor(50);
        }
        return false;
    }

    /**
     * Down and up are 100 ms apart, and the game then gets 200 ms to react.
     */
    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        waitFor(100);
        touch(MotionEvent.ACTION_UP, x, y);
        waitFor(200);
    }

    /** Delivers one touch as Android does: the event is recycled once dispatch returns. */
    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no meta keys held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    void key(int keyCode) {
        // Keys follow tap's timing: 100 ms between down and up, then 200 ms afterwards.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        waitFor(100);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        waitFor(200);
    }

    /** The screen on top of the screen manager's stack. */
    static GameScene top() {
        try {
            java.lang.reflect.Field f = ScreenManager.class.getDeclaredField("screens");
            f.setAccessible(true);
            // The peeked element of the sorted list is taken as the top screen. The cast fails if
            // it is not a GameScene.
            return (GameScene) ((SortedList) f.get(ScreenManager.getInstance())).peek();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the game run until done holds, thirty seconds at most, and asserts that it does. */
    void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            waitFor(100);
        }
        // done is checked again after the loop, so a timeout fails the test here instead of
        // letting it go on.
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    /** Waits until the given number of screens are up, the last push has loaded, and the input queue is drained. */
    void loaded(int screens) {
        until(() -> ScreenManager.getInstance().getScreenCount() == screens
                && (GameActivity.progressScreen == null || !GameActivity.progressScreen.isInputEnabled()));
        // The looper runs for 100 ms while this thread holds the pendingEvents monitor, so any
        // code that synchronizes on that queue waits until the run ends.
        synchronized (activity.pendingEvents) {
            waitFor(100);
        }
    }

    static int keyCode(String name) {
        // Digit key codes are consecutive, so "7" becomes KEYCODE_0 + 7. Other names such as
        // "BACK" go through keyCodeFromString, which returns KEYCODE_UNKNOWN for a name it does
        // not know.
        if (name.length() == 1 && Character.isDigit(name.charAt(0))) {
            return KeyEvent.KEYCODE_0 + name.charAt(0) - '0';
        }
        return KeyEvent.keyCodeFromString("KEYCODE_" + name);
    }

    /** Draws the GameView into a bitmap. */
    Bitmap capture() {
        GameView view = activity.gameView;
        // The size comes from ScreenManager, not the view. With no view, the result is a blank
        // bitmap.
        Bitmap bmp = Bitmap.createBitmap(ScreenManager.getWidth(), ScreenManager.getHeight(), Bitmap.Config.ARGB_8888);
        if (view != null) {
            view.draw(new Canvas(bmp));
        }
        return bmp;
    }

    void shot(String file) throws Exception {
        File f = new File(file);
        // A bare file name has no parent directory. Otherwise mkdirs creates any missing folders
        // first.
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The quality of 100 has no effect on PNG, which is lossless.
            capture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs one script step: tap X Y, key NAME, wait MS, shot FILE, score POINTS LEVEL (a hall-of-fame entry),
     *  setting SECTION KEY VALUE (a stored setting, e.g. a saved game). */
    void step(String line) throws Exception {
        // Words are split on runs of whitespace, and w[0] picks the verb. A missing argument
        // throws ArrayIndexOutOfBoundsException.
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "tap": tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
            case "key": key(keyCode(w[1])); break;
            case "wait": waitFor(Long.parseLong(w[1])); break;
            // The level goes in as the entry's only name: "score 900 6" adds 900 for level 6.
            case "score": HighScoreTable.add(Integer.parseInt(w[1]), null, new String[] {w[2]}); break;
            case "setting":
                // the trial's own state is the game's to keep: a script may not set it
                if (w[1].equals("Payment")) {
                    throw new IllegalArgumentException("the trial's settings are not the host's: " + line);
                }
                // Splitting with a limit of 4 keeps the value's inner spaces: "setting play cards
                // 0 5 -1" stores "0 5 -1" under section play, key cards.
                Settings.setString(w[1], w[2], line.trim().split("\\s+", 4)[3]);
                break;
            case "shot": shot(w[1]); System.out.println("shot " + w[1]); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** Sets the trial's saved free time (Settings Payment/freetime) before a start, as a device keeps it from an earlier run: never more than the 20 minutes a first run has. */
    static void saveFreeTime(long ms) {
        // The stored key is the section and key joined, "Paymentfreetime", and the value is kept
        // as a string. For example, 1500000 is capped to 1200000, and commit writes it
        // synchronously.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Storage", 0).edit()
                .putString("Paymentfreetime", Long.toString(Math.min(ms, 1200000L))).commit();
    }

    /** The next activity intent the app fired (startActivity), or null. */
    android.content.Intent nextStartedIntent() {
        // Each call takes one intent off the shadow's queue, so callers loop until null.
        return shadowOf(activity).getNextStartedActivity();
    }

    boolean finishing() {
        return activity.isFinishing();
    }

    /** Finishes and destroys the activity, so the next start begins from a clean process state. */
    void close() {
        // finish is called only if the activity is not already finishing. The 200 ms lets the game
        // react before pause, stop and destroy.
        if (!activity.isFinishing()) {
            activity.finish();
        }
        waitFor(200);
        controller.pause().stop().destroy();
    }
}
