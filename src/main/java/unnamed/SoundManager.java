/*
 * Call setContext, then init, which registers a factory instance; createPlayer gives each scene an
 * instance bound to its ResourcePath. createTrack resolves a name on that path, copies the file to
 * the cache and wraps a prepared MediaPlayer as a MusicTrack. addTrack starts the track, and
 * onChange drops it when it reports back. The static pause, resume, stopTracks and release act on
 * allTracks across all players.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Android audio: every track is a MediaPlayer (MusicTrack). Sound files are found on the player's
 * search path and copied once into the cache directory, which MediaPlayer reads them from.
 */
public final class SoundManager extends AudioPlayer {
    /**
     * Shared by all instances. createTrack needs it for the cache directory, and release clears
     * it.
     */
    private static Context context = null;

    private SoundManager(ResourcePath resources) {
        this.resources = resources;
    }

    public static void setContext(Context c) {
        context = c;
    }

    /**
     * Registers the factory player that AudioPlayer.getPlayer asks for each scene's player, and
     * applies the saved volume and mute settings.
     */
    public static void init() {
        // This instance has null resources, so createTrack fails on it; tracks come from the
        // players that createPlayer makes.
        setInstance(new SoundManager(null));
        loadSettings();
    }

    @Override
    public final AudioPlayer createPlayer(ResourcePath resourcepath) {
        return new SoundManager(resourcepath);
    }

    @Override
    public final SoundTrack createTrack(String name) {
        Resource res = resources.getFile(name);
        if (res == null) {
            return null;
        }
        try {
            // The cache name flattens the path; for example, "sfx/hit.ogg" becomes "sfx_hit.ogg".
            // An existing file is reused without its contents being compared.
            File file = new File(context.getCacheDir(), res.name.replace('/', '_'));
            if (!file.exists()) {
                InputStream in = res.stream;
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the copy.
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
                out.close();
            }
            // The resource stream is closed whether or not a copy was needed.
            res.stream.close();
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(file.getPath());
            // prepare() blocks until the file is ready to play.
            player.prepare();
            return new MusicTrack(player, this);
        } catch (IOException e) {
            // Any read, write or prepare failure yields no track.
            Log.logException(this, e);
            return null;
        }
    }

    /**
     * A track starts playing once it is added with its volume, mute and loop settings.
     */
    @Override
    public final boolean addTrack(SoundTrack soundtrack, int loops) {
        if (!super.addTrack(soundtrack, loops)) {
            return false;
        }
        soundtrack.play();
        return true;
    }

    /**
     * Sounds a beep of the given length at the current volume: the feedback of a volume change.
     */
    @Override
    public final void beep(int millis) {
        if (!isSoundMuted()) {
            // getVolume() is scaled by 100 to fit ToneGenerator's volume range.
            new ToneGenerator(AudioManager.STREAM_MUSIC, (int) (getVolume() * 100)).startTone(ToneGenerator.TONE_PROP_BEEP, millis);
        }
    }

    /**
     * A finished track leaves the lists; a finished queued track moves the queue on.
     */
    @Override
    public final synchronized void onChange(SoundTrack sound, int status) {
        // status is not used; any report removes the track.
        activeTracks.remove(sound);
        allTracks.remove(sound);
        if (sound.hasFlag(2)) {
            playNext();
        }
    }

    public static void pause() {
        for (int i = 0; i < allTracks.size(); i++) {
            ((SoundTrack) allTracks.get(i)).pause();
        }
    }

    /**
     * Only the tracks that pause() paused play on.
     */
    public static void resume() {
        for (int i = 0; i < allTracks.size(); i++) {
            SoundTrack track = (SoundTrack) allTracks.get(i);
            if (track.paused) {
                track.resume();
            }
        }
    }

    /**
     * Named apart from AudioPlayer's stop(), which stops one player's queue.
     */
    public static void stopTracks() {
        for (int i = 0; i < allTracks.size(); i++) {
            ((SoundTrack) allTracks.get(i)).stop();
        }
    }

    public static void release() {
        allTracks.clear();
        // setContext must be called again before any track is created after this.
        context = null;
        AudioPlayer.release();
    }
}
