/*
 * Robolectric tests of pausing, and of saving a level and resuming it, run on a live GameHost
 * whose game loop has its own thread. Every step therefore waits: press() and key() act, then poll
 * with until() until a screen of the expected class is on top. waitReady() also waits for
 * PlayScreen's private ready flag and for the timer's first tick. board() turns the layout into
 * one string, so two boards compare with a single equality. Saved games live in Settings under
 * play, keyed by the names used in saveStringsRoundTrip.
 */
package unnamed;

import static unnamed.GameHost.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.g2m.game.towers.screen.Menu;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J8 pause and J9 save and resume, driven by keys and taps from the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class PauseTest {
    /**
     * Set by startLevel() or by the test itself; close() assumes every test sets it.
     */
    private GameHost host;

    @After
    public void close() {
        host.close();
    }

    /** Polls until check holds, at most thirty seconds: the game loop runs on its own thread. */
    private void until(Callable<Boolean> check) throws Exception {
        for (int i = 0; i < 300 && !holds(check); i++) {
            host.waitFor(100);
        }
        // The final call lets a NullPointerException through, so a component that is still missing
        // fails with it rather than with a bare false.
        assertTrue(check.call());
    }

    private static boolean holds(Callable<Boolean> check) throws Exception {
        try {
            return check.call();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /** Taps the control with this id on the top screen and waits for a screen of the given class. */
    private void press(String id, Class<?> next) throws Exception {
        // a screen is on the stack before its file has loaded
        until(() -> top().findComponent(id) != null);
        host.waitFor(300);
        // The centre is read after the pause, so it is where the widget is then.
        Point3D c = top().findComponent(id).getCenter();
        host.tap(c.x, c.y);
        // isInstance also matches subclasses, so a class such as Menu accepts any screen of that
        // kind.
        until(() -> next.isInstance(top()));
        host.waitFor(300);
    }

    private void key(int code, Class<?> next) throws Exception {
        host.key(code);
        until(() -> next.isInstance(top()));
    }

    /** Waits until the dealt or restored board takes taps (event 1031). */
    private PlayScreen waitReady() throws Exception {
        until(() -> top() instanceof PlayScreen);
        PlayScreen play = (PlayScreen) top();
        // ready is private, so it is read by reflection after setAccessible.
        Field ready = PlayScreen.class.getDeclaredField("ready");
        ready.setAccessible(true);
        until(() -> ready.getBoolean(play));
        // level 1 starts at 1200 tenths; the first tick of the game timer moves it
        until(() -> value(play, "timer") < 1200);
        return play;
    }

    private PlayScreen startLevel() throws Exception {
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        // Play opens the level map, and start there deals level 1.
        press("play", LevelSelectScreen.class);
        press("start", PlayScreen.class);
        return waitReady();
    }

    private static int value(GameScene scene, String id) {
        // Timer, score and the run counters are Score widgets looked up by id; another kind of
        // widget under that id fails the cast.
        return ((Score) scene.findComponent(id)).getValue();
    }

    /** Top card (suit, value, face) of every stack, both deck sizes, the right deck's top and the score. */
    private static String board(PlayScreen play) {
        PlayLayout layout = (PlayLayout) play.findComponent("layout");
        StringBuilder b = new StringBuilder();
        SortedList decks = layout.getDecks();
        for (int i = 0; i < decks.size(); i++) {
            Card card = (Card) ((SwitchGroup) decks.get(i)).peek();
            // An empty stack is written as a dash; a card reads as suit, value and O when face up
            // or X when face down, each entry ending in a semicolon.
            b.append(card == null ? "-" : card.getSuit() + " " + card.getValue() + (card.isFaceUp() ? "O" : "X")).append(';');
        }
        // The right deck must hold a card, since its top is read without a null check.
        Card right = (Card) layout.getRightDeck().peek();
        return b.append(" left ").append(layout.getLeftDeck().getItemCount())
                .append(" right ").append(layout.getRightDeck().getItemCount()).append(' ')
                .append(right.getSuit()).append(' ').append(right.getValue())
                .append(" score ").append(value(play, "score")).toString();
    }

    /** Taps a free card one rank from the right deck's top, turning new cards until there is one. */
    private void playOneCard(PlayScreen play) throws Exception {
        PlayLayout layout = (PlayLayout) play.findComponent("layout");
        // At most 20 rounds, each of which either plays a card and returns or turns one from the
        // left deck; if none plays, it returns without a move and the caller's score check fails.
        for (int turn = 0; turn < 20; turn++) {
            Card tip = (Card) layout.getRightDeck().peek();
            SortedList decks = layout.getDecks();
            for (int i = 0; i < decks.size(); i++) {
                SwitchGroup deck = (SwitchGroup) decks.get(i);
                Card card = (Card) deck.peek();
                // A delta of 1 is one rank apart, and getValueCount() − 1 is the wrap; with 13
                // values, for example, 12 and 0 give 12.
                int delta = card == null ? 0 : Math.abs(card.getValue() - tip.getValue());
                if (card != null && card.isPlayable() && (delta == 1 || delta == Card.getValueCount() - 1)) {
                    Point3D c = card.getCenter();
                    host.tap(c.x, c.y);
                    // The long pause lets the card fly and its score settle before the board is
                    // read.
                    host.waitFor(2500);
                    return;
                }
            }
            // No card fits, so the left deck is tapped to turn a new top.
            Point3D c = layout.getLeftDeck().getCenter();
            host.tap(c.x, c.y);
            host.waitFor(400);
        }
    }

    @Test
    public void pauseAndResumeKeepTheBoard() throws Exception {
        PlayScreen play = startLevel();
        String before = board(play);

        key(KeyEvent.KEYCODE_BACK, PauseScreen.class);
        // Pausing hides the board under the pause screen.
        assertFalse(play.findComponent("layout").isShown());
        int time = value(play, "timer");
        host.waitFor(1500);
        // The timer must not move during 1.5 s of pause.
        assertEquals(time, value(play, "timer"));

        key(KeyEvent.KEYCODE_BACK, PlayScreen.class);
        // Back returns the same PlayScreen instance, with an unchanged board.
        assertTrue(top() == play);
        assertTrue(play.findComponent("layout").isShown());
        assertEquals(before, board(play));
        host.waitFor(1500);
        // Once resumed, the timer counts down again.
        assertTrue(value(play, "timer") < time);

        // The menu key and the resume button are a second way in and out.
        key(KeyEvent.KEYCODE_MENU, PauseScreen.class);
        press("resume", PlayScreen.class);
        assertTrue(top() == play);
        assertEquals(before, board(play));
    }

    @Test
    public void quitMidLevelAndResumeFromTheMapRestoresTheBoard() throws Exception {
        PlayScreen play = startLevel();
        // A card is played first so the saved board has a score above zero.
        playOneCard(play);
        String before = board(play);
        int time = value(play, "timer");
        assertTrue(value(play, "score") > 0);

        key(KeyEvent.KEYCODE_MENU, PauseScreen.class);
        press("quit", Menu.class);
        // Quitting stores the saved flag by the time the menu is on top.
        assertTrue(Settings.getBoolean("play", "saved", false));

        press("play", LevelSelectScreen.class);
        // The map shows resume while a save exists.
        assertTrue(top().findComponent("resume").isShown());
        press("btn.resume", PlayScreen.class);
        play = waitReady();
        assertEquals(before, board(play));
        // The timer may differ by 20 tenths, two seconds, from the value read before quitting.
        assertTrue(Math.abs(value(play, "timer") - time) <= 20);
        // Resuming consumes the save, clearing the flag.
        assertFalse(Settings.getBoolean("play", "saved", false));
    }

    /** A board written as saveProgress writes it, with the left or the right deck empty, comes back as written. */
    @Test
    public void saveStringsRoundTrip() throws Exception {
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        StringBuilder cards = new StringBuilder();
        // Twenty-eight cards of suit, value and -1, joined by semicolons with none after the last;
        // for example, i = 10 gives 2 1 -1.
        for (int i = 0; i < 28; i++) {
            cards.append(i % 4).append(' ').append(i % 9).append(" -1").append(i < 27 ? ";" : "");
        }
        Settings.setInt("play", "level", 1);
        Settings.setInt("play", "score", 12345);
        Settings.setBoolean("play", "saved", true);
        Settings.setBoolean("play", "ready", true);
        Settings.setInt("play", "nscore", 90000);
        Settings.setInt("play", "crun", 2);
        Settings.setInt("play", "lrun", 3);
        Settings.setInt("play", "qhand", 0);
        // 30000 is stored, and the widget reads between 850 and 900 tenths shortly after the
        // restore, the range asserted below.
        Settings.setInt("play", "timer", 30000);
        Settings.setInt("play", "towers", 0);
        Settings.setString("play", "cards", cards.toString());
        // The empty left deck, stored as an empty string, is the case under test.
        Settings.setString("play", "ldeck", "");
        // The right deck holds two cards, each a suit and a value.
        Settings.setString("play", "rdeck", "1 4;2 5");

        press("play", LevelSelectScreen.class);
        press("btn.resume", PlayScreen.class);
        PlayScreen play = waitReady();
        assertEquals(12345, value(play, "score"));
        assertEquals(3, value(play, "lrun"));
        int time = value(play, "timer");
        assertTrue("timer " + time, time <= 900 && time > 850);

        // saveProgress rewrites every string from the live board, and each is then compared with
        // what was stored.
        play.saveProgress();
        assertEquals(cards.toString(), Settings.getRaw("play", "cards"));
        assertEquals("", Settings.getRaw("play", "ldeck"));
        assertEquals("1 4;2 5", Settings.getRaw("play", "rdeck"));
        // nscore, read from no widget here, is written back unchanged.
        assertEquals(90000, Settings.getInt("play", "nscore", 0));

        // and with the right deck empty
        key(KeyEvent.KEYCODE_MENU, PauseScreen.class);
        press("quit", Menu.class);
        // After quitting, the stored decks are overwritten by hand so the left deck holds the
        // cards and the right one is empty.
        Settings.setString("play", "ldeck", "1 4;2 5");
        Settings.setString("play", "rdeck", "");
        press("play", LevelSelectScreen.class);
        press("btn.resume", PlayScreen.class);
        play = waitReady();
        play.saveProgress();
        assertEquals("1 4;2 5", Settings.getRaw("play", "ldeck"));
        assertEquals("", Settings.getRaw("play", "rdeck"));
    }
}
