/*
 * Drives the game activity through a test host under Robolectric and checks what the player meets
 * on start. It covers the menu's pixels, the music's volume and lifecycle, initialization under
 * lifecycle churn, keyboard focus and a touch press. Each test builds its own GameHost, and the
 * After method closes it. Static helpers read the newest MediaPlayer out of AudioPlayer's track
 * list by reflection and compare screenshot pixels channel by channel. ShadowMediaPlayer's create
 * listener collects players made mid-test, so the checks also reach sounds started after the test
 * began.
 */
package unnamed;

import static unnamed.GameHost.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.g2m.game.towers.screen.Menu;

import java.io.File;
import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartTest {
    private GameHost host;

    @After
    public void close() {
        // A test that fails before assigning the host leaves it null, so closing is skipped rather
        // than throwing over the real failure.
        if (host != null) {
            host.close();
        }
    }

    /** The MediaPlayer of the newest track with the flag (1 effect, 2 music), or null. */
    private static MediaPlayer player(int flag) throws Exception {
        // The field is looked up on MusicTrack, and each SoundTrack found in the list is read
        // through it.
        Field f = MusicTrack.class.getDeclaredField("player");
        f.setAccessible(true);
        // The walk runs from the end of allTracks, so the most recently added track with the flag
        // wins and an earlier track is not returned.
        for (int i = AudioPlayer.allTracks.size() - 1; i >= 0; i--) {
            SoundTrack t = (SoundTrack) AudioPlayer.allTracks.get(i);
            if (t.hasFlag(flag)) {
                return (MediaPlayer) f.get(t);
            }
        }
        return null;
    }

    private static void assertColor(int rgb, int pixel) {
        // Only the three low bytes are compared (shifts 0, 8, 16), so alpha never matters. Each
        // channel may differ by up to 8: 0xF0A030 against pixel 0xFFF2A22E passes with differences
        // of 2, 2 and 2.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(Integer.toHexString(pixel), (rgb >> shift) & 255, (pixel >> shift) & 255, 8);
        }
    }

    /** Pixels darker than the button colours in a box: the label's text. */
    private static int textPixels(Bitmap shot, int x, int y, int w, int h) {
        int n = 0;
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                // Only the low byte (blue) is tested. The unfocused button colour 0xA8C8E8 has
                // blue 0xE8 and is never counted, while darker glyph pixels below 0x80 are.
                n += (shot.getPixel(i, j) & 0xFF) < 0x80 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void startReachesTheMenuWithItsMusicAndBackFinishes() throws Exception {
        // The volume is written before the host exists so that start-up reads 0.4 from storage.
        RuntimeEnvironment.getApplication().getSharedPreferences("Storage", 0).edit().putString("Mediavolume", "0.4").commit();
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        assertTrue(top() instanceof Menu);
        // the loading screen was made and put away again
        assertNotNull(GameActivity.progressScreen);
        assertFalse(GameActivity.progressScreen.isInputEnabled());
        Bitmap shot = host.capture();
        assertColor(0x1E5A32, shot.getPixel(20, 20));
        // The same point turns back to 0xA8C8E8 once the focus moves down in the dpad test, so
        // this orange marks the focused first button.
        assertColor(0xF0A030, shot.getPixel(185, 52));
        for (int y : new int[] {109, 167, 224}) {
            assertColor(0xA8C8E8, shot.getPixel(185, y));
            assertTrue(textPixels(shot, 200, y - 10, 80, 20) > 20);
        }

        // bg.ogg plays at the saved volume, follows the music mute and the activity
        assertTrue(player(2).isPlaying());
        assertEquals(0.4f, shadowOf(player(2)).getLeftVolume(), 0.001f);
        // Muting effects must leave the music at its volume; only the track mute drops it to zero.
        AudioPlayer.setSoundMuted(true);
        assertEquals(0.4f, shadowOf(player(2)).getLeftVolume(), 0.001f);
        AudioPlayer.setTrackMuted(true);
        assertEquals(0f, shadowOf(player(2)).getLeftVolume(), 0.001f);
        AudioPlayer.setTrackMuted(false);
        AudioPlayer.setVolume(0.7f);
        assertEquals(0.7f, shadowOf(player(2)).getLeftVolume(), 0.001f);
        // paused and resumed (not stopped): the music pauses, then plays on and the game runs on
        Thread loop = host.activity.gameLoopThread;
        host.controller.pause();
        assertEquals(State.PAUSED, shadowOf(player(2)).getState());
        // the game loop has ended: it draws no more into a buffer that destroy recycles
        assertFalse(loop.isAlive());
        host.waitFor(100);
        host.controller.resume();
        assertEquals(State.STARTED, shadowOf(player(2)).getState());

        // back closes the menu, which stops its music, and with no screen left the activity finishes
        List<MediaPlayer> players = new Vector<>(List.of(player(2)));
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
        host.key(KeyEvent.KEYCODE_BACK);
        host.until(host::finishing);
        // The activity finishes only once the screen stack is empty.
        assertEquals(0, ScreenManager.getInstance().getScreenCount());
        for (MediaPlayer p : players) {
            assertFalse(p.isPlaying());
        }
    }

    @Test
    public void stoppedAndStartedAgainWhileInitializingInitializesOnce() throws Exception {
        host = new GameHost(GameActivity.class, false);
        // The whole lifecycle is churned before the view is shown, while the first initialization
        // may still be running. Exactly one InitThread must exist afterwards, and exactly one menu
        // must be on the stack.
        host.controller.pause().stop().start().resume();
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof InitThread).count());
        host.show();
        host.waitForStart();
        assertTrue(top() instanceof Menu);
        assertEquals(1, ScreenManager.getInstance().getScreenCount());
    }

    @Test
    public void dpadMovesTheFocusAndEnterPresses() throws Exception {
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        GameScene menu = top();
        SelectableItem play = (SelectableItem) menu.findComponent("play");
        SelectableItem options = (SelectableItem) menu.findComponent("options");
        // Play starts focused (state 3); moving down leaves it at 1 and gives options the 3.
        assertEquals(3, play.getState());
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, play.getState());
        assertEquals(3, options.getState());
        assertColor(0xF0A030, host.capture().getPixel(185, 109));
        assertColor(0xA8C8E8, host.capture().getPixel(185, 52));
        // The second up at the top keeps the focus on play rather than wrapping.
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(3, play.getState());
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_ENTER);
        // From play, two downs focus the third button, and enter opens the PaymentScreen.
        host.loaded(2);
        assertSame(PaymentScreen.class, top().getClass());
    }

    @Test
    public void aTouchPressReachesTheButtonsHandlerWithTheSelectSound() throws Exception {
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        // Only effects are muted, so the select sound must be silent while the music keeps its
        // default full volume of 1.
        AudioPlayer.setSoundMuted(true);
        List<MediaPlayer> created = new Vector<>();
        ShadowMediaPlayer.setCreateListener((p, shadow) -> created.add(p));
        // The point (240, 224) lies in the fourth button's row, which leads to the Hall of Fame.
        host.tap(240, 224);
        host.loaded(2);
        assertTrue(top() instanceof HallOfFameScreen);
        // select.wav was started (and ended, released, if its time is up), silent with the effects muted
        DataSource select = DataSource.toDataSource(new File(host.activity.getCacheDir(), "sounds_select.wav").getPath());
        MediaPlayer effect = created.stream().filter(p -> select.equals(shadowOf(p).getDataSource())).findFirst().get();
        assertTrue(EnumSet.of(State.STARTED, State.END).contains(shadowOf(effect).getState()));
        assertEquals(0f, shadowOf(effect).getLeftVolume(), 0.001f);
        assertEquals(1f, shadowOf(player(2)).getLeftVolume(), 0.001f);
    }
}
