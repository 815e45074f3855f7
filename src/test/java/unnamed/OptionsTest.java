/*
 * Robolectric tests that drive the options, language and help screens by simulated taps and keys
 * on a live GameHost. They check both the live state in AudioPlayer and LocaleManager and what
 * Settings keeps across a restart. Each test starts the host with start(), and the @After method
 * closes it. press() turns a widget or id into a tap at its centre, then waits on host.loaded for
 * the expected screen count, so every assertion after a press sees a settled stack. Counts follow
 * the stack: 1 is the menu alone, 2 a screen over it, 3 the language list over options.
 */
package unnamed;

import static unnamed.GameHost.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J2 options, J3 language choice and J4 help, from the menu by taps and keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class OptionsTest {
    /**
     * Set only by start(); it stays null in the test that never starts a host, which is why
     * close() checks it.
     */
    private GameHost host;

    @After
    public void close() {
        if (host != null) {
            host.close();
        }
    }

    private void start() {
        // A new host is built on every call, so a test can close one and start again to see what
        // Settings restored.
        host = new GameHost(GameActivity.class);
        host.waitForStart();
    }

    /** Taps the middle of a widget, then waits until the screen count is as given and the events are done. */
    private void press(Widget w, int screens) {
        Point3D c = w.getCenter();
        host.tap(c.x, c.y);
        // loaded blocks until the stack holds this many screens, so callers pass the count
        // expected after the tap, such as 1 after back.
        host.loaded(screens);
    }

    private void press(String id, int screens) throws Exception {
        // top() is read at call time, so the id must exist on the screen that is on top now.
        press(top().findComponent(id), screens);
    }

    @Test
    public void soundCheckboxAndVolumeChangeAtOnceAndBackStoresThemForTheNextStart() throws Exception {
        start();
        press("options", 2);
        assertTrue(top() instanceof MediaMenu);
        Checkbox sound = (Checkbox) top().findComponent("sound");
        Slider slider = (Slider) top().findComponent("volume");
        assertTrue(sound.isChecked());
        // Sound toggles in place, so the count stays 2; only sounds are muted and the music track
        // is left alone.
        press("sound", 2);
        assertFalse(sound.isChecked());
        assertTrue(AudioPlayer.isSoundMuted());
        assertFalse(AudioPlayer.isTrackMuted());
        // volume: steps of 0.1 and the slider, clamped to 0..1
        press("up", 2);
        // Up from the starting volume of 1 stays at 1, the upper clamp.
        assertEquals(1f, AudioPlayer.getVolume(), 0.001f);
        // The slider's bounds are taken so the tap lands a quarter of the way along its width,
        // where the value should be about 0.25.
        IntRect r = slider.computeBoundsBox(null);
        // a quick tap: down and up both arrive before the next frame
        synchronized (host.activity.pendingEvents) {
            // Holding the pendingEvents lock while both events are queued is what keeps the loop
            // from taking the queue between them.
            host.touch(MotionEvent.ACTION_DOWN, r.x + r.width / 4, r.y + r.height / 2);
            host.touch(MotionEvent.ACTION_UP, r.x + r.width / 4, r.y + r.height / 2);
        }
        // The loop thread applies the touch, so this polls; the 0.01 margin allows for pixel
        // rounding.
        host.until(() -> Math.abs(AudioPlayer.getVolume() - 0.25f) < 0.01f);
        press("down", 2);
        // 0.25 less one step of 0.1 gives 0.15.
        assertEquals(0.15f, slider.getValue(), 0.001f);
        press("down", 2);
        // 0.15 becomes 0.05, and the next step clamps to 0 instead of going negative.
        press("down", 2);
        assertEquals(0f, AudioPlayer.getVolume(), 0f);
        press("back", 1);
        assertTrue(Settings.getBoolean("Media", "sound.mute", false));
        assertEquals(0f, Settings.getFloat("Media", "volume", 1f), 0f);

        host.close();
        // The live values are put back first, so the asserts after start() can pass only if they
        // are reloaded from Settings.
        AudioPlayer.setSoundMuted(false);
        AudioPlayer.setVolume(1f);
        start();
        assertTrue(AudioPlayer.isSoundMuted());
        assertEquals(0f, AudioPlayer.getVolume(), 0f);
        press("options", 2);
        assertFalse(((Checkbox) top().findComponent("sound")).isChecked());
    }

    @Test
    public void unmutingATrackRestoresItsVolumeAndAVolumeChangeKeepsItMuted() {
        // No host here: the track wraps a Robolectric MediaPlayer whose shadow reports the volume
        // last set on the player.
        MediaPlayer player = new MediaPlayer();
        MusicTrack track = new MusicTrack(player, null);
        track.setVolume(0.5f);
        track.setMuted(true);
        // Muting puts the player at 0 while the track still holds 0.5.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        track.setVolume(0.8f);
        // A volume change while muted is kept by the track but not passed to the player.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        track.setMuted(false);
        // Unmuting applies the latest volume, 0.8, not the one from before muting.
        assertEquals(0.8f, shadowOf(player).getLeftVolume(), 0f);
    }

    @Test
    public void choosingALocaleInTheListSwitchesAndKeepsItForTheNextStart() throws Exception {
        start();
        assertEquals("en", LocaleManager.getCurrent().localeId);
        press("options", 2);
        press("language", 3);
        assertTrue(top() instanceof LanguageSelectScreen);
        // the list holds a button per locale, ids from 1024
        ItemGroup list = (ItemGroup) top().findComponent("list");
        for (int i = 0; i < list.getItemCount(); i++) {
            // Id 1024 + 1 is the second locale's button, which the asserts below show to be de;
            // the loop does not stop after the tap.
            if (list.getAt(i).getId() == 1024 + 1) {
                press(list.getAt(i), 2);
            }
        }
        assertEquals("de", LocaleManager.getCurrent().localeId);
        assertEquals("de", Settings.getRaw("Locale", "id"));
        // The back control is a group whose second child is its label.
        LocalizedStringLabel label = (LocalizedStringLabel) ((ItemGroup) top().findComponent("back")).getAt(1);
        // The label is measured before its text is read; the assertion follows that call.
        label.getWidth();
        assertEquals("Zurück", label.text);

        host.close();
        start();
        assertEquals("de", LocaleManager.getCurrent().localeId);
    }

    @Test
    public void withTwoLocalesTheLanguageButtonSwitchesToTheNextAndCloses() throws Exception {
        start();
        synchronized (host.activity.pendingEvents) {
            LocaleTable en = LocaleManager.findLocale("en");
            LocaleTable de = LocaleManager.findLocale("de");
            // The entries are cloned before reset and put back after it, so the two tables keep
            // their strings, and only en and de are registered.
            Hashtable enEntries = (Hashtable) en.entries.clone();
            Hashtable deEntries = (Hashtable) de.entries.clone();
            LocaleManager.reset();
            en.entries = enEntries;
            de.entries = deEntries;
            LocaleManager.register(en);
            LocaleManager.register(de);
        }
        press("options", 2);
        // With two locales the button opens no list: it selects the next locale and the stack
        // drops back to the menu alone.
        press("language", 1);
        assertEquals("de", LocaleManager.getCurrent().localeId);
    }

    @Test
    public void helpShowsItsTextAndTheBackKeyCloses() throws Exception {
        start();
        press("help", 2);
        // Help is shown as a PaymentScreen over the menu.
        assertTrue(top() instanceof PaymentScreen);
        LocalizedLabel text = (LocalizedLabel) top().findComponent("text");
        text.getHeight();
        assertTrue(text.text.startsWith("Clear the towers"));
        host.key(KeyEvent.KEYCODE_BACK);
        // The pop happens on the loop thread, so the count is polled.
        host.until(() -> ScreenManager.getInstance().getScreenCount() == 1);
    }
}
