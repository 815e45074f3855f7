/*
 * Robolectric tests of a level in play, run on a live GameHost whose game loop has its own thread.
 * newGame() reaches the board by tapping fixed positions for Play and New game, then caches the
 * PlayScreen and its PlayLayout in fields the helpers share. Changes made from the test go through
 * onLoop(), which runs them under the pendingEvents lock only once the loop thread is blocked, so
 * the loop never sees a half-made change. Taps go through the host, and results are polled for
 * with waitFor loops.
 */
package unnamed;

import static unnamed.GameHost.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J7, playing a level: menu Play, map New game, then the deal and the moves on the board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class PlayTest {
    private GameHost host;
    /**
     * Set by newGame(); value() falls back to top() while this is still null.
     */
    private GameScene play;
    private PlayLayout layout;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void newGameDealsEveryCardAndStartsTheTimers() throws Exception {
        newGame();
        // Every card must be in the left deck, the right deck or a stack.
        int cards = layout.getLeftDeck().getItemCount() + layout.getRightDeck().getItemCount();
        for (int i = 0; i < layout.getDecks().size(); i++) {
            SwitchGroup stack = (SwitchGroup) layout.getDecks().get(i);
            assertEquals(1, stack.getItemCount());
            cards += stack.getItemCount();
        }
        assertEquals(Card.getValueCount() * Card.getSuitCount(), cards);
        assertTrue(((Card) layout.getRightDeck().peek()).isFaceUp());
        assertFalse(((Card) layout.getLeftDeck().peek()).isFaceUp());
        assertTrue(value("qhand") < 1000);
        host.waitFor(1500);
        // timeLimit is divided by 100 to match the timer widget; after 1.5 s the timer must be
        // below the level's start.
        assertTrue(value("timer") < PlayScreen.timeLimit(1) / 100);

        // a deal into a single empty stack, the last one, lands before the stacks are refreshed
        SwitchGroup last = (SwitchGroup) layout.getDecks().get(layout.getDecks().size() - 1);
        onLoop(() -> {
            // The last stack held one card, so popTop empties it before fillEmptyDecks deals into
            // it.
            last.popTop();
            layout.fillEmptyDecks();
        });
        // Up to 5 s for the dealt card to arrive, then one more second for the stack's enabled
        // state.
        for (int i = 0; i < 50 && last.isEmpty(); i++) {
            host.waitFor(100);
        }
        host.waitFor(1000);
        assertEquals(1, last.getItemCount());
        assertTrue(last.isEnabled());
    }

    @Test
    public void movesFollowTheRanksAndPayRunAndTowerBonuses() throws Exception {
        newGame();
        List<Card> free = new ArrayList<>();
        onLoop(() -> {
            free.addAll(freeCards());
            ((Card) layout.getRightDeck().peek()).setValue(12);
            int[] values = {10, 0, 1, 2};
            for (int i = 0; i < values.length; i++) {
                free.get(i).setValue(values[i]);
            }
        });
        int right = layout.getRightDeck().getItemCount();

        // two ranks away: nothing moves, nothing scores
        tap(free.get(0));
        host.waitFor(600);
        // The card stays in its own stack, and the right deck keeps its size.
        assertNotSame(layout.getRightDeck(), free.get(0).getStack());
        assertEquals(right, layout.getRightDeck().getItemCount());
        assertEquals(0, value("score"));

        // the lowest rank lies next to the highest; a run of three pays 500, 1000 and 1500
        for (int i = 1; i <= 3; i++) {
            tap(free.get(i));
            // Each card is awaited before the next tap, so the run counts in order.
            assertSame(free.get(i), landed(free.get(i)));
        }
        assertEquals(3, value("crun"));
        // 500 + 1000 + 1500 = 3000; settled waits for the flying labels to finish counting.
        assertEquals(3000, settled("score", 3000));
        assertEquals(3000, settled("hiscore", 3000));

        // the left deck turns a card and ends the run
        host.key(KeyEvent.KEYCODE_CALL);
        for (int i = 0; i < 50 && layout.getRightDeck().getItemCount() == right + 3; i++) {
            host.waitFor(100);
        }
        assertEquals(right + 4, layout.getRightDeck().getItemCount());
        assertEquals(0, value("crun"));
        // lrun keeps the finished run's length, 3, while crun starts again at 0.
        assertEquals(3, value("lrun"));

        // with the stacks above them gone, the tower tops open; each pays 10000 times the towers
        // taken, and the third, which ends the level, is still paid when the level ends
        List<Card> roots = new ArrayList<>();
        onLoop(() -> {
            for (int i = 0; i < layout.getDecks().size(); i++) {
                SwitchGroup stack = (SwitchGroup) layout.getDecks().get(i);
                // Stacks with the id root are the tower bases; every other non-empty stack loses
                // its top card.
                if (stack.hasId("root")) {
                    roots.add((Card) stack.peek());
                } else if (!stack.isEmpty()) {
                    stack.popTop();
                }
            }
            // updateStacking is called so the roots open; the first is checked face up below.
            layout.updateStacking();
            ((Card) layout.getRightDeck().peek()).setValue(5);
            // Called for its side effect: clearing the order bonus on each free top, roots
            // included.
            freeCards();
            for (int i = 0; i < 3; i++) {
                roots.get(i).setValue(6 + i);
            }
        });
        assertTrue(roots.get(0).isFaceUp());
        tap(roots.get(0));
        landed(roots.get(0));
        tap(roots.get(1));
        // The first root pays 500 for the run plus 10000 × 1, the second 1000 plus 10000 × 2: 3000
        // + 10500 + 21000 = 34500.
        assertEquals(3000 + 500 + 10000 + 1000 + 20000, settled("score", 34500));
        tap(roots.get(2));
        // The third adds 500 plus 10000 × 3 = 30000, for 65000.
        assertEquals(34500 + 500 + 30000, settled("score", 65000));
    }

    /** Menu Play, map New game on level 1, then waits until the deal is over and play runs. */
    private void newGame() throws InterruptedException {
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        // The taps use fixed pixel positions that hold at the 480 by 320 size set in @Config.
        host.tap(240, 52);
        host.loaded(2);
        host.tap(330, 162);
        boolean[] playing = {false};
        // Up to 60 s; the check runs in onLoop so the loop is not changing screens while they are
        // read.
        for (int i = 0; i < 600 && !playing[0]; i++) {
            host.waitFor(100);
            onLoop(() -> playing[0] = top() instanceof PlayScreen && top().findComponent("qhand") != null && value("qhand") < 1000);
        }
        play = top();
        layout = (PlayLayout) play.findComponent("layout");
    }

    private int value(String name) {
        return ((Score) (play != null ? play : top()).findComponent(name)).getValue();
    }

    /** Waits up to thirty seconds for the flying labels to land and the counter to reach its value. */
    private int settled(String name, int expected) {
        for (int i = 0; i < 300 && value(name) != expected; i++) {
            host.waitFor(100);
        }
        return value(name);
    }

    /** Top cards of the free stacks, with no order bonus on them. */
    private List<Card> freeCards() {
        List<Card> free = new ArrayList<>();
        for (int i = 0; i < layout.getDecks().size(); i++) {
            SwitchGroup stack = (SwitchGroup) layout.getDecks().get(i);
            if (stack.isEnabled() && !stack.isEmpty()) {
                ((Card) stack.peek()).setOrder(-1);
                free.add((Card) stack.peek());
            }
        }
        return free;
    }

    private void tap(Card card) {
        IntRect r = card.computeBoundsBox(null);
        host.tap(r.x + r.width / 2, r.y + r.height / 2);
    }

    /** Waits up to five seconds for the card to land on the right deck; returns the deck's top. */
    private Widget landed(Card card) {
        for (int i = 0; i < 50 && layout.getRightDeck().peek() != card; i++) {
            host.waitFor(100);
        }
        // The top is returned even if the wait ran out, so callers compare it with the card.
        return layout.getRightDeck().peek();
    }

    /** Runs the change while the game loop waits for its next frame on the input queue. */
    private void onLoop(Runnable change) throws InterruptedException {
        synchronized (host.activity.pendingEvents) {
            // BLOCKED means the loop thread waits to enter a monitor, which is taken to be this
            // lock; it polls every 5 ms with no time limit.
            while (host.activity.gameLoopThread.getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
            change.run();
        }
    }
}
