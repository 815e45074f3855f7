/*
 * Checks the level map reached from the menu's play widget. openMap writes play settings straight
 * into the "Storage" preferences before the activity starts, as an earlier run would leave them.
 * Presses wait for a given screen count through GameHost.loaded. The last test calls PlayScreen's
 * time and bonus rules directly, and these explain the Time and Bonus lines the descriptions show.
 */
package unnamed;

import static unnamed.GameHost.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.g2m.game.towers.screen.Menu;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J6: the level map from menu event 1, its level states, description, New game, Resume and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class LevelSelectTest {
    private GameHost host;

    @After
    public void close() {
        if (host != null) {
            host.close();
        }
    }

    /** Starts with the given play settings (as an earlier run left them) and opens the map from the menu. */
    private GameScene openMap(String... play) throws Exception {
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("Storage", 0).edit();
        for (int i = 0; i < play.length; i += 2) {
            // Each key is prefixed with its section, "play", and every value is stored as a
            // string.
            e.putString("play" + play[i], play[i + 1]);
        }
        e.commit();
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        // Two screens are expected after the tap: the menu and the map above it.
        press(top().findComponent("play"), 2);
        assertTrue(top() instanceof LevelSelectScreen);
        return top();
    }

    /** Taps the middle of a widget, then waits until the screen count is as given and the events are done. */
    private void press(Widget w, int screens) {
        Point3D c = w.getCenter();
        host.tap(c.x, c.y);
        host.loaded(screens);
    }

    private static String description(GameScene map) {
        return ((LocalizedLabel) map.findComponent("desc")).text;
    }

    @Test
    public void mapOpensLevelsUpToOnePastTheMaxlevelAndNewGamePlaysTheSelectedOne() throws Exception {
        GameScene map = openMap("maxlevel", "2");
        for (int i = 1; i <= 16; i++) {
            // With maxlevel 2, levels 1 to 3 are enabled and 4 to 16 are not.
            assertEquals("l" + i, i <= 3, ((SelectableItem) map.findComponent("l" + i)).isEnabled());
        }
        assertEquals("Level 1\nTime: 120 s\nBonus: 80000", description(map));

        press(map.findComponent("l3"), 2);
        // 106 s is timeLimit(3) = 106600 ms with the fraction of a second dropped.
        assertEquals("Level 3\nTime: 106 s\nBonus: 80000", description(map));
        assertTrue(map.findComponent("start").isShown());
        assertFalse(map.findComponent("resume").isShown());

        press(map.findComponent("start"), 1);
        assertTrue(top() instanceof PlayScreen);
        assertEquals(3, Settings.getInt("play", "level", 0));
        // -1 as the default makes a missing score fail the check; New game stores 0.
        assertEquals(0, Settings.getInt("play", "score", -1));
    }

    @Test
    public void resumeIsOfferedOnlyOnTheSavedLevelAndBackReturnsToTheMenu() throws Exception {
        GameScene map = openMap("maxlevel", "2", "level", "2", "saved", "true", "score", "1234");
        // 113 s comes from timeLimit(2) = 113300 ms.
        assertEquals("Level 2\nTime: 113 s\nBonus: 80000", description(map));
        assertTrue(map.findComponent("resume").isShown());
        assertFalse(map.findComponent("start").isShown());

        press(map.findComponent("l1"), 2);
        assertTrue(map.findComponent("start").isShown());
        assertFalse(map.findComponent("resume").isShown());

        // The right key moves the selection from l1 to l2, the saved level, and Resume comes back
        // with it.
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Level 2\nTime: 113 s\nBonus: 80000", description(map));
        assertTrue(map.findComponent("resume").isShown());

        press(map.findComponent("back"), 1);
        assertTrue(top() instanceof Menu);
        // Backing out leaves the save and its score untouched.
        assertEquals(1234, Settings.getInt("play", "score", 0));
        assertTrue(Settings.getBoolean("play", "saved", false));
    }

    @Test
    public void timeLimitShrinksByLevelDownToTwentySecondsAndBonusGrowsEveryFourLevels() {
        // Each level takes 6700 ms off: level 15 gets 120000 - 14 * 6700 = 26200. Level 16 would
        // be 19500, so it is raised to the 20000 floor.
        assertEquals(120000L, PlayScreen.timeLimit(1));
        assertEquals(106600L, PlayScreen.timeLimit(3));
        assertEquals(26200L, PlayScreen.timeLimit(15));
        assertEquals(20000L, PlayScreen.timeLimit(16));
        // The bonus rises by 10000 every four levels: 1 to 4 give 80000, 5 to 8 give 90000, and 13
        // to 16 give 110000.
        assertEquals(80000, PlayScreen.bonusForLevel(4));
        assertEquals(90000, PlayScreen.bonusForLevel(5));
        assertEquals(110000, PlayScreen.bonusForLevel(16));
    }
}
