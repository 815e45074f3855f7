/*
 * Checks the hall-of-fame screen and table through the UI and through HighScoreTable directly.
 * Scores are added after the start screen is up, the screen is opened by tapping the menu's "hof"
 * widget, and rows are read from paired labels "s" + i and "l" + i. close also resets PrefStorage,
 * so no stored scores carry into the next test.
 */
package unnamed;

import static unnamed.GameHost.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J5 hall of fame: the stored scores in the rows of screen/hof.xml, and clearing them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class HallOfFameTest {
    private GameHost host;

    @After
    public void close() {
        if (host != null) {
            host.close();
        }
        PrefStorage.reset();
    }

    private void press(String id, int screens) throws Exception {
        // The tap goes to the widget's centre on whatever screen is on top, and loaded waits until
        // that many screens are up.
        Point3D c = top().findComponent(id).getCenter();
        host.tap(c.x, c.y);
        host.loaded(screens);
    }

    private static String row(GameScene hof, int i) {
        TextLabel level = (TextLabel) hof.findComponent("l" + i);
        // getWidth is called only for its side effect before the label's text is read; its result
        // is discarded.
        level.getWidth();
        return ((TextLabel) hof.findComponent("s" + i)).text + " " + level.text;
    }

    @Test
    public void storedScoresAreListedBestFirstAndClearEmptiesTableAndRows() throws Exception {
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        HighScoreTable.add(200, null, new String[] {"2"});
        HighScoreTable.add(900, null, new String[] {"6"});
        HighScoreTable.add(500, null, new String[] {"4"});
        press("hof", 2);
        GameScene hof = top();
        assertTrue(hof instanceof HallOfFameScreen);
        // Entries were added as 200, 900, 500 but are listed highest first, each row joining the
        // score and level texts.
        assertTrue(row(hof, 1).startsWith("900 level 6, "));
        assertTrue(row(hof, 2).startsWith("500 level 4, "));
        assertTrue(row(hof, 3).startsWith("200 level 2, "));
        // Only three entries exist, so the fourth row shows the empty placeholder.
        assertEquals(".. .. ..", row(hof, 4));
        assertTrue(row(hof, 1).matches(".*, \\d+/\\d+/\\d+, .*"));

        // The screen count stays 2 because clearing happens on the same screen, which then empties
        // both the table and the rows already read.
        press("clear", 2);
        assertEquals(0, HighScoreTable.load().size());
        assertEquals(".. .. ..", row(hof, 1));
        assertEquals(".. .. ..", row(hof, 3));
    }

    @Test
    public void theTableKeepsTheFiveBestEntries() {
        // No activity runs in this test, so storage is set up directly on the application. close's
        // PrefStorage.reset undoes this.
        PrefStorage.init(RuntimeEnvironment.getApplication());
        // Six entries for a table of five: 100 drops out, 600 (the third added, so named "3")
        // leads, and 200 is the lowest kept.
        int[] scores = {300, 100, 600, 200, 500, 400};
        for (int i = 0; i < scores.length; i++) {
            HighScoreTable.add(scores[i], null, new String[] {"" + (i + 1)});
        }
        ButtonList table = HighScoreTable.load();
        assertEquals(5, table.size());
        assertEquals(600, table.getEntry(0).getScore());
        assertEquals("3", table.getEntry(0).getNames()[0]);
        assertEquals(200, table.getEntry(4).getScore());
        assertEquals(200, HighScoreTable.getLowestScore());
        assertEquals(600, HighScoreTable.getTopScore());
    }
}
