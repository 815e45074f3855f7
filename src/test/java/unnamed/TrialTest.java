/*
 * Checks the limits of the trial activity against the full GameActivity. These are the demo
 * countdown label, the buy button, the free-time budget, the level cap and the pay screen that
 * opens the store page. The free time lives in Payment and is persisted through Settings under
 * "Payment"/"freetime". The tests seed it with GameHost.saveFreeTime or preferences before the
 * host starts, then tap screen coordinates and poll with host.until until the wanted screen is on
 * top.
 */
package unnamed;

import static unnamed.GameHost.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.g2m.ge.android.engine.MainActivityTrial;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The trial build (MainActivityTrial): demo label, free time, demo screens, pay screen; the full build shows none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class TrialTest {
    private GameHost host;

    @After
    public void close() {
        host.close();
    }

    private static Object demoLabel(GameScene screen) throws Exception {
        // The label is private to DemoScreen, so it is read by reflection; the full build leaves
        // it null.
        java.lang.reflect.Field label = DemoScreen.class.getDeclaredField("demoLabel");
        label.setAccessible(true);
        return label.get(screen);
    }

    private boolean topIs(Class<?> type, String widget) {
        try {
            GameScene s = top();
            // Any exception from top() or findComponent counts as "not yet". This lets host.until
            // poll through screen changes instead of failing mid-transition.
            return type.isInstance(s) && s.findComponent(widget) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void trialMenuShowsDemoLabelAndBuyEvenWithAStoredDoneSetting() throws Exception {
        // A stored payment flag must not unlock the trial build: isDone stays false.
        RuntimeEnvironment.getApplication().getSharedPreferences("Storage", 0).edit().putString("Paymentdone", "true").commit();
        host = new GameHost(MainActivityTrial.class);
        host.waitForStart();
        assertFalse(Payment.isDone());
        Object label = demoLabel(top());
        assertTrue(label instanceof Countdown);
        // Twenty minutes matches the default budget of 1200000 ms checked in the last test.
        assertEquals("Trial version: 20 minutes left", ((TextLabel) label).text);
        assertTrue(top().findComponent("payment").isShown());
    }

    @Test
    public void fullVersionShowsNoDemoLabelNorBuy() throws Exception {
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        assertTrue(Payment.isDone());
        assertNull(demoLabel(top()));
        assertFalse(top().findComponent("payment").isShown());
    }

    @Test
    public void spentFreeTimeInPlayShowsTheLimitScreenOnce() throws Exception {
        java.lang.reflect.Field demoOver = TimedDemoScreen.class.getDeclaredField("demoOver");
        demoOver.setAccessible(true);
        demoOver.set(null, false); // as in a new process
        // A budget of only 500 ms runs out within the first play ticks after New game.
        GameHost.saveFreeTime(500);
        host = new GameHost(MainActivityTrial.class);
        host.waitForStart();
        assertEquals(500, Payment.getFreeTime());
        host.tap(240, 52); // Play, then New game: the free time counts down in play
        host.loaded(2);
        host.tap(330, 162);
        host.until(() -> topIs(MenuScreen.class, "quit"));
        assertTrue(topIs(MenuScreen.class, "quit"));
        assertTrue(Payment.isExpired());
        // The stored string is parsed because the last tick may overshoot zero to a negative
        // value.
        assertTrue(Long.parseLong(Settings.getRaw("Payment", "freetime")) <= 0); // saved on the tick that reaches zero
        host.tap(240, 204); // close: back to play, which stays time-limited and shows no second limit screen
        host.until(() -> !topIs(MenuScreen.class, "quit"));
        // The wait gives a second limit screen time to appear, if it ever would.
        host.waitFor(500);
        assertTrue(top() instanceof PlayScreen && ((PlayScreen) top()).isTimeLimited());
    }

    @Test
    public void spentTrialCapsTheMapAtLevelFour() throws Exception {
        GameHost.saveFreeTime(-1);
        // With the free time spent, stored progress of max level 9 and current level 7 must not
        // open levels beyond four.
        RuntimeEnvironment.getApplication().getSharedPreferences("Storage", 0).edit()
                .putString("playmaxlevel", "9").putString("playlevel", "7").commit();
        host = new GameHost(MainActivityTrial.class);
        host.waitForStart();
        host.tap(240, 52); // play
        host.loaded(2); // the map has loaded and run its initialize
        for (int i = 1; i <= 16; i++) { // the saved level 7 is not offered either
            // The level number is the assertion message, so a failure names the level whose
            // enabled state is wrong.
            assertEquals("l" + i, i <= 4, ((SelectableItem) top().findComponent("l" + i)).isEnabled());
        }
    }

    @Test
    public void buyOpensPayScreenAndPayFiresTheStorePageThenQuits() throws Exception {
        host = new GameHost(MainActivityTrial.class);
        host.waitForStart();
        host.tap(240, 274); // buy
        host.until(() -> topIs(PayScreen.class, "pay"));
        assertTrue(topIs(PayScreen.class, "pay"));
        // Closing the pay screen must return to a working menu, checked by its play widget, before
        // the pay path is tried.
        host.tap(240, 242); // close returns to the menu
        host.until(() -> topIs(com.g2m.game.towers.screen.Menu.class, "play"));
        assertTrue(topIs(com.g2m.game.towers.screen.Menu.class, "play"));
        host.tap(240, 274);
        host.until(() -> topIs(PayScreen.class, "pay"));
        host.tap(240, 185); // pay
        host.until(host::finishing);
        Intent intent = host.nextStartedIntent();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The viewed URL must be exactly the activity's "buylink" string resource.
        assertEquals(host.activity.getStringResource("buylink"), intent.getDataString());
        assertTrue(host.finishing());
    }

    @Test
    public void freeTimeIsSavedEveryTenSecondsAndWhenItRunsOutAndRestartsKeepIt() {
        host = new GameHost(MainActivityTrial.class);
        host.waitForStart();
        assertEquals(1200000L, Payment.getFreeTime());
        assertTrue(Payment.hasTimeLimit());
        // After 5 s the count drops to 1195000, but the stored value stays 1200000. The 5000 +
        // 6000 ms that follow pass ten seconds, and 1189000 is then written.
        Payment.tick(5000);
        assertEquals(1195000L, Payment.getFreeTime());
        assertEquals("1200000", Settings.getRaw("Payment", "freetime"));
        Payment.tick(6000);
        assertEquals("1189000", Settings.getRaw("Payment", "freetime"));
        assertFalse(Payment.isExpired());
        // The last tick takes the count one millisecond past zero, to -1, and that reaching of
        // zero forces a save even within ten seconds.
        Payment.tick(1189001);
        assertTrue(Payment.isExpired());
        assertEquals("-1", Settings.getRaw("Payment", "freetime"));
        UrlAction.openUrl(false, "https://example.com"); // what a new start does
        // Starting again with the full default keeps the stored -1, so a restart cannot refill
        // spent time.
        Payment.start(1200000L);
        assertEquals(-1L, Payment.getFreeTime());
        assertTrue(Payment.isExpired());
    }
}
