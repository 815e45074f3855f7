/*
 * Plays level endings through the real UI. Each test writes a play save into Settings after the
 * start screen is up, resumes it from the menu and map, and then waits for the PlayPanel message
 * that ends the level. The waiting helpers poll GameHost.top until the screen type and a shown
 * widget both match, because screens sit on the stack while they still load. Results are read back
 * from Settings and the hall-of-fame table.
 */
package unnamed;

import static unnamed.GameHost.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.g2m.game.towers.screen.Menu;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The end of a level (J7): a level is resumed from the save PlayScreen.saveProgress writes, with
 * little time left or one tower to go, and then ends the way a played level ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class LevelEndTest {
    private GameHost host;

    @After
    public void close() {
        host.close();
    }

    /**
     * Waits, at most thirty seconds, until the top screen is of the given type and shows the named
     * widget: a screen is on the stack while it still loads.
     */
    private GameScene waitForTop(Class<?> type, String shown) throws Exception {
        // Both the type and the widget check re-read top() on every poll, since the stack changes
        // underneath.
        host.until(() -> type.isInstance(top()) && shows(top(), shown));
        return top();
    }

    private static boolean shows(GameScene scene, String name) {
        // the audio player is the last thing init sets
        Widget widget = scene.getBoard() == null ? null : scene.findComponent(name);
        return widget != null && widget.isShown();
    }

    /** The message a PlayPanel shows once it has set it; getWidth loads it in the current language. */
    private String textOf(GameScene panel) {
        TextLabel label = (TextLabel) panel.findComponent("text");
        // Waits up to 50 rounds of 100 ms and can still return null if the text never arrives.
        for (int i = 0; i < 50 && (label.getWidth() == 0 || label.text == null); i++) {
            host.waitFor(100);
        }
        return label.text;
    }

    private void tapOn(Widget widget) {
        // computeBoundsBox(null) gives the widget's box, and the tap lands on its centre using
        // integer halves.
        IntRect box = widget.computeBoundsBox(null);
        host.tap(box.x + box.width / 2, box.y + box.height / 2);
    }

    /**
     * Writes a level-1 save: stacks empty but the first (a tower) holding a five, the given left
     * and right decks ("suit rank;..."), and the game timer elapsed by the given ms.
     */
    private void saveLevel(int score, int nextScore, int towers, int elapsed, String left, String right) {
        Settings.setInt("play", "level", 1);
        Settings.setInt("play", "score", score);
        Settings.setInt("play", "nscore", nextScore);
        Settings.setInt("play", "towers", towers);
        Settings.setInt("play", "timer", elapsed);
        Settings.setString("play", "cards", "0 5 -1");
        Settings.setString("play", "ldeck", left);
        Settings.setString("play", "rdeck", right);
        // saved and ready are both set, as the map and PlayScreen read them when resuming.
        Settings.setBoolean("play", "saved", true);
        Settings.setBoolean("play", "ready", true);
    }

    /** Menu, play, then resume on the map. */
    private PlayScreen resume() throws Exception {
        host.tap(240, 52);
        GameScene map = waitForTop(LevelSelectScreen.class, "resume");
        // the buttons fade in over two seconds
        host.waitFor(2000);
        tapOn(map.findComponent("btn.resume"));
        PlayScreen play = (PlayScreen) waitForTop(PlayScreen.class, "layout");
        // The save is cleared once the board is restored; the info label then shows, and play
        // starts when it has faded in.
        host.until(() -> !Settings.getBoolean("play", "saved", false));
        host.until(() -> play.findComponent("info").isShown());
        host.waitFor(1200);
        return play;
    }

    @Test
    public void timeOutLosesShowsTheMessageAndReturnsToTheMenu() throws Exception {
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        // Five scores from 9000 down to 5000 fill the table, leaving 5000 as the lowest kept.
        for (int score = 9000; score >= 5000; score -= 1000) {
            HallOfFameScreen.add(score, null, new String[] {"4"});
        }
        // The timer is set to timeLimit(1) - 1000, that is 120000 - 1000 = 119000 ms, so one
        // second is left when play starts.
        saveLevel(5500, 90000, 0, (int) PlayScreen.timeLimit(1) - 1000, "2 9;3 9", "1 4");
        PlayLayout layout = (PlayLayout) resume().findComponent("layout");
        // The tower is captured before the level ends so that its parent can be checked
        // afterwards.
        Widget tower = (Widget) layout.getDecks().get(0);

        GameScene panel = waitForTop(PlayPanel.class, "text");
        assertEquals("Time is up", textOf(panel));
        // the stack burnt: its particles took its place on the board
        assertEquals(null, tower.parent);
        // 5500 beat the lowest kept score, 5000, which dropped out of the five.
        assertEquals(5500, HallOfFameScreen.getLowestScore());
        // The fifth entry is now the new 5500, named "1" after the level played.
        assertEquals("1", HallOfFameScreen.load().getEntry(4).getNames()[0]);
        waitForTop(Menu.class, "play");
        // A lost level leaves maxlevel unchanged at 0.
        assertEquals(0, Settings.getInt("play", "maxlevel", 0));
    }

    @Test
    public void thirdTowerWinsTalliesAndStartsTheNextLevel() throws Exception {
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        // Two towers are already saved and no time has elapsed, so one more completed tower wins
        // the level.
        saveLevel(5000, 85000, 2, 0, "2 9;3 9", "1 4");
        PlayScreen play = resume();

        PlayLayout layout = (PlayLayout) play.findComponent("layout");
        // This taps the top card of the first deck.
        tapOn(((SwitchGroup) layout.getDecks().get(0)).peek());

        GameScene stats = waitForTop(FlyLevelScreen.class, "next");
        host.waitFor(2500);
        // The left deck's two cards count 3000 each.
        assertEquals(6000, ((Score) stats.findComponent("tdeck")).getValue());
        int total = ((Score) stats.findComponent("total")).getValue();
        assertTrue(total > 6000);
        int score = play.scoreLabel.getValue();
        // The round's score becomes both the stored hiscore and the top of the hall of fame.
        assertEquals(score, Settings.getInt("hof", "hiscore", 0));
        assertEquals(score, HallOfFameScreen.getTopScore());
        tapOn(stats.findComponent("next"));

        GameScene panel = waitForTop(PlayPanel.class, "text");
        assertEquals("Level 2", textOf(panel));
        assertEquals(2, Settings.getInt("play", "level", 0));
        assertEquals(1, Settings.getInt("play", "maxlevel", 0));
        // The next level's saved score is the round score plus the tally total.
        assertEquals(score + total, Settings.getInt("play", "score", 0));
        waitForTop(PlayScreen.class, "layout");
    }

    @Test
    public void emptyLeftDeckWithNoFitEndsWithNoMoves() throws Exception {
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        // A score of 0 and a single card left in the left deck.
        saveLevel(0, 80000, 0, 0, "2 0", "1 9");
        resume();
        // the left deck's last card, rank 0, turns over; the tower's five does not fit it
        host.key(KeyEvent.KEYCODE_CALL);

        GameScene panel = waitForTop(PlayPanel.class, "text");
        assertEquals("No more moves", textOf(panel));
        // a score of 0 is not above the lowest kept one, so the hall of fame stays empty
        assertEquals(0, HallOfFameScreen.load().size());
        waitForTop(Menu.class, "play");
    }
}
