/*
 * Plays one MediaPlayer as a SoundTrack with volume, mute, pause and a loop count; when playback
 * completes it either restarts from the beginning or fires event 1 and releases the player.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MusicTrack extends SoundTrack implements MediaPlayer.OnCompletionListener {
    
    /**
     * Plays left, counting the current one: after setLoops(3), completions leave 2 and 1, which
     * replay, then 0, which fires the event, giving three plays.
     */
    private int loopsLeft = 1;
    private float volume = 1.0f;
    private boolean muted = false;
    private MediaPlayer player;

    /** Creates a new instance of MusicTrack */
    public MusicTrack(MediaPlayer player, Callback listener) {
        this.player = player;
        this.setListener(listener);
        player.setOnCompletionListener(this);
    }
    
    private boolean releasePlayer() {
        player.release();
        return true;
    }

    @Override
    public final boolean play() {
        if (!player.isPlaying()) {
            player.start();
        }
        return true;
    }
    
    @Override
    public final boolean setVolume(float volume) {
        this.volume = volume;
        // Muting sends 0 to both channels but keeps the stored volume, so setMuted(false) restores
        // it.
        player.setVolume(muted ? 0 : volume, muted ? 0 : volume);
        return true;
    }
    
    @Override
    public final boolean setLoops(int loops) {
        loopsLeft = loops;
        return true;
    }

    @Override
    public final boolean setMuted(boolean muted) {
        this.muted = muted;
        return setVolume(volume);
    }

    @Override
    public final boolean stop() {
        if (player.isPlaying()) {
            player.stop();
        }
        return true;
    }

    @Override
    public final boolean pause() {
        paused = true;
        // pause, not stop: a stopped MediaPlayer cannot start again without prepare
        if (player.isPlaying()) {
            player.pause();
        }
        return true;
    }

    @Override
    public final boolean resume() {
        paused = false;
        play();
        return true;
    }

    @Override
    protected final void finalize() throws Throwable {
        releasePlayer();
        super.finalize();        
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // Completions that arrive while paused, or from another player, are ignored.
        if (player == this.player && !paused) {
            if (--loopsLeft > 0) {
                this.player.seekTo(0);
                play();
            } else {
                fireEvent(1);
                releasePlayer();
            }
        }
    }
    
}
