/*
 * Hosts the game in an Android activity that renders into an off-screen bitmap shown by a
 * GameView. The dispatch overrides queue key and touch events on the UI thread. processEvents
 * drains them into the reused KeyInputEvent and TouchEvent for ScreenManager and sends refused
 * ones back to the default dispatch. Redraw follows dirty rectangles: invalidate records or merges
 * areas, draw renders the screen stack clipped to each, and validate pools them. A loop thread
 * runs from onResume to onPause, and static state outlives an instance until a finishing one is
 * destroyed.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.elmedex.game.towers.PerformanceGraph;

import java.lang.reflect.Field;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GameActivity extends Activity implements Platform, Invalidator {

    /**
     * Static, like the flags below, so it outlives one activity instance; onDestroy clears it only
     * when the activity is finishing.
     */
    static ProgressScreen progressScreen = null;
    /**
     * Set last in initialize; onStart reads it to avoid starting another InitThread, and onResume
     * reads it to decide whether sounds resume.
     */
    static boolean initialized = false;
    static Thread initThread = null;
    /**
     * Non-null while a loop thread runs; onResume starts one only when this is null, and
     * stopGameLoop nulls it before joining.
     */
    Thread gameLoopThread;
    static boolean showLog = false;
    static boolean showStats = false;
    static boolean showBounds = false;
    private Bitmap backBuffer;
    PerformanceGraph perfMonitor;
    private GraphLine drawCounter, fpsCounter, updateCounter, drawnAreaCounter, memoryCounter;
    GameView gameView = null;
    boolean debug = false;
    boolean demoMode = false;
    private long startTime = System.currentTimeMillis();
    /**
     * Stays null while Class.forName fails, so a failed lookup is retried on each call.
     */
    private Class resourceClass = null;
    /**
     * Added to on the UI thread and emptied in one batch at the end of processEvents.
     */
    Vector pendingEvents = new Vector();
    /**
     * Reused for every queued event; touchEvent also keeps the last position and type, which
     * processEvents uses to drop repeats.
     */
    KeyInputEvent keyState = new KeyInputEvent(this, 0);
    TouchEvent touchEvent = new TouchEvent(this, 0, 0L, 0, 0, 0, 0);
    private Graphics graphics = new Graphics();

    public GameActivity() {
        new Rect(0, 0, 0, 0); // allocated but never used
    }

    /**
     * Named keys map to fixed values, and digits and letters map to consecutive runs, e.g.
     * KEYCODE_5 gives 48 + 5 = 53.
     */
    private static int mapKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return 38;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 40;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 37;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 39;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return 10;
            case KeyEvent.KEYCODE_BACK:
                return 27;
            case KeyEvent.KEYCODE_CALL:
                return 30;
            case KeyEvent.KEYCODE_MENU:
                return 525;
            default:
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    return 48 + keyCode - KeyEvent.KEYCODE_0;
                } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                    return 65 + keyCode - KeyEvent.KEYCODE_A;
                } else {
                    // An unchanged code is what dispatchKeyEvent reads as a key the game does not
                    // take.
                    return keyCode;
                }
        }
    }

    /**
     * Reflective lookup in the app's R$string class: the field name gives its static int id, which
     * goes to getString. Returns null, with a log entry, when the class or field is missing.
     */
    String getStringResource(String fieldName) {
        if (resourceClass == null) {
            try { // use reflection to get global string constant
                resourceClass = Class.forName(getPackageName() + ".R$string");
            } catch (java.lang.ClassNotFoundException e) {
                Log.error(this, "R.string class not found");
                return null;
            }
        }
        String s = null;
        try {
            Field stringField = resourceClass.getDeclaredField(fieldName);
            int fieldId = stringField.getInt(null); // get the value for this static field
            s = getString(fieldId);
        } catch (Exception e) {
            Log.warn(this, "field " + fieldName + " not found : " + e.toString());
        }
        return s;
    }

    /**
     * Sets up the global services, starts the loader, loads the locales named by the 'locales'
     * string, restarts ScreenManager and, when it holds no screen, pushes the start scene;
     * initialized is set only after all of this.
     */
    static void initialize(GameActivity activity) {
        PlatformHolder.setInstance(activity);
        JarResourceLoader.setInstance(new JarResourceLoader(activity, activity.getPackageResourcePath()));
        PrefStorage.init(activity);
        DefaultFactory.setInstance(new DefaultFactory());
        FontManager.setResources(new ResourcePath("fonts"));
        SoundManager.setContext(activity);
        SoundManager.init();
        UrlAction.openUrl(!activity.demoMode, activity.demoMode ? activity.getStringResource("buylink") : null);
        activity.startLoader();
        String locales = activity.getStringResource("locales");
        if (locales != null) {
            LocaleManager.loadLocale(locales);
        }
        ScreenManager sm = ScreenManager.getInstance();
        sm.setInvalidateTarget(activity);
        sm.restart();
        if (sm.getScreenCount() == 0) {
            // start screen class is named in the string resources
            String screenClass = activity.getStringResource("screen");
            if (screenClass != null) {
                try {
                    // The class needs a public no-argument constructor and must be a GameScene;
                    // any failure is logged and leaves no screen pushed.
                    sm.push((GameScene) Class.forName(screenClass).newInstance());
                } catch (Exception e) {
                    Log.logException(activity, e);
                }
            }
        }
        initialized = true;
    }

    /**
     * Runs under the queue's lock, so dispatchTouchEvent waits for the whole batch. Each event
     * fills keyState or touchEvent for ScreenManager.accept, and refused ones are re-dispatched on
     * the UI thread.
     */
    static void processEvents(GameActivity activity) {
        synchronized (activity.pendingEvents) {
            for (int i = 0; i < activity.pendingEvents.size(); i++) {
                Object o = activity.pendingEvents.get(i);
                if (o instanceof KeyEvent) {
                    KeyEvent event = (KeyEvent) o;
                    int keyCode = event.getKeyCode();
                    // debug overlay toggles on key down
                    if (activity.debug && event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_0:
                                showStats = !showStats;
                                activity.gameView.showDebug = showStats;
                                break;
                            case KeyEvent.KEYCODE_8:
                                showLog = !showLog;
                                activity.gameView.debugLines = showLog ? activity.logLines : null;
                                break;
                            case KeyEvent.KEYCODE_9:
                                showBounds = !showBounds;
                                activity.gameView.overlay = showBounds ? activity.perfMonitor : null;
                                break;
                            default:
                                break;
                        }
                    }
                    activity.keyState.keyCode = mapKeyCode(keyCode);
                    activity.keyState.keyChar = event.getDisplayLabel();
                    activity.keyState.setConsumed(false);
                    int type;
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            type = 401;
                            break;
                        case KeyEvent.ACTION_UP:
                            type = 402;
                            break;
                        case KeyEvent.ACTION_MULTIPLE:
                            type = 400;
                            break;
                        default:
                            // continue still advances the index; the skipped event is removed by
                            // the clear at the end.
                            continue;
                    }
                    activity.keyState.setType(type);
                    if (!ScreenManager.getInstance().accept(activity.keyState)) {
                        activity.runOnUiThread(() -> activity.superDispatchKeyEvent(event));
                    }
                } else if (o instanceof MotionEvent) {
                    MotionEvent event = (MotionEvent) o;
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int type;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            type = 501;
                            break;
                        case MotionEvent.ACTION_UP:
                            type = 502;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            type = 506;
                            break;
                        default:
                            continue;
                    }
                    // skip repeated identical touch events
                    if (activity.touchEvent.x != x || activity.touchEvent.y != y || activity.touchEvent.getType() != type) {
                        activity.touchEvent.setType(type);
                        activity.touchEvent.setConsumed(false);
                        TouchEvent touch = activity.touchEvent;
                        touch.x = x;
                        touch.y = y;
                        activity.touchEvent.button = 1;
                        // With radius 10, StateButton.handleInput tests a 20 by 20 box centred on
                        // the touch.
                        activity.touchEvent.radius = 10;
                        // The view hierarchy is dispatched on the UI thread.
                        if (!ScreenManager.getInstance().accept(activity.touchEvent)) {
                            activity.runOnUiThread(() -> activity.superDispatchTouchEvent(event));
                        }
                    }
                }
            }
            activity.pendingEvents.clear();
        }
    }

    protected boolean isDemo() {
        return false;
    }

    @Override
    public synchronized boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean handled = keyCode != mapKeyCode(keyCode);
        if (handled) {
            if (!pendingEvents.contains(event)) {
                pendingEvents.add(event);
            }
        }
        return handled;
    }

    @Override
    public synchronized boolean dispatchTouchEvent(MotionEvent event) {
        synchronized (pendingEvents) {
            // A copy: the framework recycles the event once dispatch returns.
            pendingEvents.add(MotionEvent.obtain(event));
        }
        try {
            java.lang.Thread.sleep(50L);
        } catch (InterruptedException ex) {
        }
        return true;
    }

    /**
     * Ticks ScreenManager on every call but renders only when something is dirty: the full stack
     * is drawn once per dirty rectangle, clipped to it, while holding the back buffer's monitor.
     * The rectangles are then pooled, and postInvalidate, which may be called off the UI thread,
     * asks the view to redraw. Always returns true.
     */
    public boolean draw(ScreenManager sm, long millisElapsed) {
        if (debug) {
            return drawDebug(sm, millisElapsed);
        } else {
            sm.tick2(System.currentTimeMillis());
            if (invalidated()) {
                int i, n = dirtyRects.size();
                IntRect r;
                for (i = 0; i < n; i++) {
                    r = (IntRect) dirtyRects.get(i);
                    graphics.setClip(r);
                    synchronized (backBuffer) {
                        sm.render(graphics);
                    }
                }
                validate();
                gameView.postInvalidate();
            }
            return true;
        }
    }

    /**
     * Works like draw, plus timings: UPD covers the tick, DRW covers the render, and FPS covers
     * the whole frame.
     */
    public boolean drawDebug(ScreenManager sm, long millisElapsed) {
        fpsCounter.startTime = System.currentTimeMillis();
        updateCounter.startTime = System.currentTimeMillis();
        sm.tick2(System.currentTimeMillis());
        updateCounter.recordElapsed();
        drawCounter.startTime = System.currentTimeMillis();
        int i, n, drawn = 0;
        if (invalidated()) {
            n = dirtyRects.size();
            IntRect r;
            for (i = 0; i < n; i++) {
                r = (IntRect) dirtyRects.get(i);
                graphics.setClip(r);
                synchronized (backBuffer) {
                    sm.render(graphics);
                }
                if (showBounds) {
                    graphics.setColor(0xFFFF0000);
                    graphics.drawRect(r.x, r.y, r.width - 1, r.height - 1);
                }
                // Area in units of 480 pixels, e.g. a 480 by 320 rectangle adds 320.
                drawn += (r.width * r.height) / 480;
            }
            validate();
            gameView.postInvalidate();
        } else if (showStats) {
            gameView.postInvalidate();
        }
        drawCounter.recordElapsed();
        fpsCounter.recordElapsed();
        drawnAreaCounter.addSample(drawn);
        // Free heap in units of 10240 bytes, e.g. 10485760 free bytes give 1024.
        memoryCounter.addSample((int) (Runtime.getRuntime().freeMemory() / 10240L));
        return true;
    }

    /**
     * validate moves every entry to rectPool, which invalidate drains before allocating.
     */
    private Vector dirtyRects = new Vector(); // list of invalid regions
    private Stack rectPool = new Stack(); // pool of reusable rectangles

    @Override
    public void invalidate(int x, int y, int width, int height) {
        int i, n = dirtyRects.size();
        IntRect r;
        for (i = 0; i < n; i++) {
            r = (IntRect) dirtyRects.get(i);
            if (r.intersects(x, y, width, height)) {
                r.expandTo(x, y);
                r.expandTo(x + width, y + height);
                return;
            }
        }
        if (rectPool.size() > 0) {
            r = (IntRect) rectPool.pop();
        } else {
            r = new IntRect();
        }
        r.set(x, y, width, height);
        dirtyRects.add(r);
    }

    public void invalidate(IntRect r) {
        invalidate(r.x, r.y, r.width, r.height);
    }

    public boolean invalidated() {
        return dirtyRects.size() > 0;
    }

    public void validate() {
        rectPool.addAll(dirtyRects);
        dirtyRects.clear();
    }
    /**
     * log trims this from the front to the screen height divided by 16, e.g. 30 lines at 480
     * pixels.
     */
    Vector logLines = new Vector();

    @Override
    public void log(String line) {
        Logger.getLogger(GameActivity.class.getName()).log(Level.INFO, line);
        logLines.add(line);
        int maxLines = ScreenManager.getHeight() / 16;
        while (logLines.size() > maxLines) {
            logLines.remove(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // indexOf > 0 needs '.debug' after the first character, e.g. package a.b.debug; debug mode
        // also enables info and warning logs.
        debug = getPackageName().indexOf(".debug") > 0;
        demoMode = isDemo();
        Log.setErrorEnabled(true);
        Log.setInfoEnabled(debug);
        Log.setWarnEnabled(debug);
        PlatformHolder.setInstance(this);
        Log.info("created: " + (System.currentTimeMillis() - startTime) + " ms");
        startTime = System.currentTimeMillis();

        Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int w = d.getWidth();
        int h = d.getHeight();
        ScreenManager.setSize(w, h);
        invalidate(0, 0, w, h);

        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        graphics.setCanvas(new Canvas(backBuffer));
        gameView = new GameView(this, backBuffer);
        setContentView(gameView);
        if (debug) {
            perfMonitor = new PerformanceGraph(w);
            fpsCounter = perfMonitor.add("FPS", 0x55FF0000);
            drawCounter = perfMonitor.add("DRW", 0x880000FF);
            updateCounter = perfMonitor.add("UPD", 0x5500FF00);
            drawnAreaCounter = perfMonitor.add("DRT", 0x5500FFFF);
            memoryCounter = perfMonitor.add("MEM", 0x88FF00FF);
            gameView.showDebug = showStats;
            gameView.overlay = showBounds ? perfMonitor : null;
            gameView.debugLines = showLog ? logLines : null;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Log.info(this, "destroyed(" + isFinishing() + ")");

        stopGameLoop();

        gameView.background = null;
        gameView = null;
        backBuffer.recycle();
        backBuffer = null;


        if (isFinishing()) {
            Log.info(this, "uninitialize");
            LocaleManager.reset();
            DefaultFactory.reset();
            SoundManager.stopTracks();
            PrefStorage.getInstance().flush();

            ScreenManager.reset();
            ResourceFactory.reset();
            PrefStorage.reset();
            FontManager.clearCache();
            SoundManager.release();
            Payment.clearInstance();
            Log.info(this, "unitialized.");

            PlatformHolder.clearInstance();
            progressScreen = null;
            initialized = false;
        }

        super.onDestroy();
    }

    /** Clears gameLoopThread, which ends the game loop, and waits for that loop to finish. */
    private void stopGameLoop() {
        // Read once so that join targets the running thread; an interrupt during join is
        // swallowed, and the method returns early.
        Thread t = gameLoopThread;
        gameLoopThread = null;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException ex) {
            }
        }
    }

    @Override
    protected void onPause() {
        Log.info(this, "paused");
        // Stopped so the loop no longer runs, and the next onResume starts a new one.
        stopGameLoop();
        // A finishing activity skips this; onDestroy stops and releases its sounds instead.
        if (!isFinishing()) {
            SoundManager.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.info(this, "resumed");

        if (initialized) {
            SoundManager.resume();
        }
        if (gameLoopThread == null) {
            // start game loop
            gameLoopThread = new Thread(new GameLoop(this));
            gameLoopThread.setPriority(Thread.MAX_PRIORITY);
            gameLoopThread.start();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.info(this, "started");
        super.onStart();
        // Starts only when initialization is unfinished and no earlier InitThread is still alive.
        if (!initialized && (initThread == null || !initThread.isAlive())) {
            initThread = new InitThread(this);
            initThread.start();
        }
        // Set on each start so that ScreenManager invalidates this instance and not an earlier
        // one.
        ScreenManager.getInstance().setInvalidateTarget(this);
    }

    @Override
    public void quit() {
        finish();
    }

    @Override
    public void setLoadProgress(float value) {
        if (progressScreen != null) {
            progressScreen.setProgress(value);
            gameView.postInvalidate();
        }
    }

    @Override
    public void startLoader() {
        if (progressScreen == null) {
            LoadThread t = new LoadThread(this);
            t.start();
        } else {
            progressScreen.setProgress(0f);
            progressScreen.setInputEnabled(true);
            gameView.setScreen(progressScreen);
        }
    }

    @Override
    public void stopLoader() {
        if (progressScreen != null) {
            progressScreen.disableInput();
        }
        ScreenManager.getInstance().restoreScreens();
        draw(ScreenManager.getInstance(), 0L);
        gameView.setScreen(null);
    }

    /**
     * These helpers call Activity's own dispatch, bypassing the queuing overrides, so an event
     * that processEvents sends back is not queued again.
     */
    private boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    private boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
