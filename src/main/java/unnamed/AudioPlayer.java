/*
 * Plays queued music tracks and one-shot sounds through SoundTrack objects that subclasses create,
 * with one volume and two mute flags shared by every player. playNext() moves through the queue by
 * playMode. loadTrack() maps the chosen name through the owning scene's properties, has
 * createTrack() build the track and registers it with addTrack(). Queued tracks carry flag 2 and
 * sounds from play() carry flag 1, so setSoundMuted and setTrackMuted reach only their own kind
 * through setMuteFor. The static getPlayer() needs setInstance() first and hands creation to that
 * instance's createPlayer().
 */
package unnamed;

import java.util.Random;

/**
 * Volume, both mute flags and allTracks are static, so they apply to every player. The queue,
 * activeTracks and currentTrack belong to each instance. Tracks end on the main thread while the
 * game loop pauses, resumes and stops them: those walks over activeTracks lock the player.
 */
public abstract class AudioPlayer implements Expirable, Callback {
  /**
   * Instance used by getPlayer(); null until setInstance() and again after release().
   */
  private static AudioPlayer instance = null;

  /**
   * Kept in 0..1 by setVolume(); addTrack() copies it to each newly added track.
   */
  private static float volume = 1.0f;

  /**
   * Holds the registered tracks of every player; static volume and mute changes walk this list.
   */
  protected static SortedList allTracks = new SortedList();

  private static boolean soundMuted = false;

  private static boolean trackMuted = false;

  protected ResourcePath resources = null;

  /**
   * While false, playNext() does nothing; stopAll() clears it and start() sets it again.
   */
  private boolean started = true;

  protected SortedList activeTracks = new SortedList();

  private SortedList queue = new SortedList();

  // 0: stop at the end of the queue, 2: wrap around, 3: random pick
  private int playMode = 2;

  /**
   * Starts at -1, so modes 2 and 0 step to index 0 on the first playNext().
   */
  private int queueIndex = -1;

  public Object owner = null;

  private boolean ready = true;

  private SoundTrack currentTrack = null;

  /**
   * Example: with 3 queued names in mode 2 and queueIndex 2, the index becomes 3 and wraps to 0.
   * In mode 0 at the end it returns after stopping the current track, leaving queueIndex past the
   * end and currentTrack on the stopped track. Any other mode reloads the name at the current
   * index.
   */
  public final void playNext() {
    if (started && queue.size() != 0) {
      stopCurrent();
      switch (playMode) {
      case 2:
        queueIndex++;
        if (queueIndex > queue.size() - 1)
          queueIndex = 0;
        break;

      case 0:
        queueIndex++;
        if (queueIndex > queue.size() - 1)
          return;
        break;

      case 3:
        // A random pick may repeat the track that just played.
        queueIndex = (new Random()).nextInt(queue.size());
        break;

      default:
        break;
      }
      // Loops 1 is not forwarded by addTrack(), and flag 2 puts the track under the track mute.
      currentTrack = loadTrack((String) queue.get(queueIndex), 1, 2);
    }
  }

  /**
   * Dropping the track from both lists keeps later volume and mute walks off it; currentTrack
   * itself keeps its value.
   */
  private void stopCurrent() {
    if (currentTrack != null) {
      currentTrack.stop();
      activeTracks.remove(currentTrack);
      allTracks.remove(currentTrack);
    }
  }

  /**
   * Synchronized with pauseAll() and resumeAll(), which walk the same list. With stopTracks false,
   * other active sounds keep playing but the current queued track still stops through
   * stopCurrent().
   */
  public final synchronized void stopAll(boolean stopTracks, boolean reserved) {
    started = false;
    if (stopTracks) {
      for (int i = 0; i < activeTracks.size(); i++) {
        ((SoundTrack) activeTracks.get(i)).stop();
      }
    }
    stopCurrent();
  }

  /**
   * Re-enables playback and advances to the next queued name at once.
   */
  public final void start() {
    started = true;
    playNext();
  }

  public final void end() {
    stopAll(false, true);
  }

  public final void stop() {
    stopAll(false, true);
  }

  public abstract AudioPlayer createPlayer(ResourcePath resourcepath);

  public final void addSoundPath(String path) {
    resources.addPath(path);
  }

  /**
   * Returns false without registering while the static active flag is off. The shared volume and
   * the mute for the track's kind are applied on entry: flag 1 selects the sound mute, anything
   * else the track mute. Only -1 or counts above 1 reach setLoops().
   */
  public boolean addTrack(SoundTrack soundtrack, int loops) {
    if (!active) {
      return false;
    }
    if (!activeTracks.contains(soundtrack)) {
      activeTracks.add(soundtrack);
    }
    if (!allTracks.contains(soundtrack)) {
      allTracks.add(soundtrack);
    }
    boolean mute = soundtrack.hasFlag(1) ? soundMuted : trackMuted;
    soundtrack.setVolume(volume);
    soundtrack.setMuted(mute);
    if (loops == -1 || loops > 1) {
      soundtrack.setLoops(loops);
    }
    return true;
  }

  public final void queueTrack(String name) {
    queue.add(name);
  }

  @Override
  public final boolean isRemovable() {
    return ready;
  }

  @Override
  public final boolean isDone() {
    // True only with nothing active and nothing queued; the shown code never removes names from
    // the queue, so any queued name keeps this false.
    return ready && activeTracks.size() == 0 && queue.size() == 0;
  }

  public final synchronized void pauseAll() {
    for (int i = 0; i < activeTracks.size(); i++) {
      ((SoundTrack) activeTracks.get(i)).pause();
    }
  }

  public final synchronized void resumeAll() {
    for (int i = 0; i < activeTracks.size(); i++) {
      ((SoundTrack) activeTracks.get(i)).resume();
    }
  }

  public abstract SoundTrack createTrack(String name);

  public static void release() {
    instance = null;
  }

  public abstract void beep(int millis);

  /**
   * When the owning scene's properties hold name as a key, the value stored under it becomes the
   * file name.
   */
  private SoundTrack loadTrack(String name, int loops, int flags) {
    String filename = name;
    if (getScene() != null && getScene().getProperties().containsKey(filename)) {
      filename = getScene().getProperties().getString(filename);
    }
    SoundTrack track = createTrack(filename);
    if (track != null) {
      track.flags = flags;
      addTrack(track, loops);
    }
    return track;
  }

  public final SoundTrack play(String name) {
    // Sounds use loops 0 and flag 1; addTrack() has already applied the sound mute, and the
    // setMuted call below sets it again.
    SoundTrack track = loadTrack(name, 0, 1);
    if (track != null) {
      track.setMuted(soundMuted);
    }
    return track;
  }

  public static synchronized void setVolume(float value) {
    // Example: 1.5 becomes 1.0 and -0.2 becomes 0.0, then the value goes to every registered
    // track.
    volume = Math.min(1.0f, Math.max(0.0f, value));
    applyVolume();
  }

  public static void setInstance(AudioPlayer audioplayer) {
    instance = audioplayer;
  }

  public static void setSoundMuted(boolean soundMuted) {
    AudioPlayer.soundMuted = soundMuted;
    setMuteFor(soundMuted, 1);
  }

  public static void setTrackMuted(boolean trackMuted) {
    AudioPlayer.trackMuted = trackMuted;
    setMuteFor(trackMuted, 2);
  }

  /**
   * Logs a warning and returns null if setInstance() was never called.
   */
  public static AudioPlayer getPlayer(ResourcePath resourcepath) {
    if (instance == null) {
      Log.warn("AudioPlayer not initialized");
      return null;
    } else {
      return instance.createPlayer(resourcepath);
    }
  }

  /**
   * Each setter also pushes its value to the tracks already registered.
   */
  public static void loadSettings() {

    if (Settings.isReady()) {
      setVolume(Settings.getFloat("Media", "volume", 1.0f));
      setSoundMuted(Settings.getBoolean("Media", "sound.mute", false));
      setTrackMuted(Settings.getBoolean("Media", "tracks.mute", false));
    }
  }

  public static void saveSettings() {
    if (Settings.isReady()) {
      Settings.setFloat("Media", "volume", volume);
      Settings.setBoolean("Media", "sound.mute", soundMuted);
      Settings.setBoolean("Media", "tracks.mute", trackMuted);
    }
  }

  public static float getVolume() {
    return volume;
  }

  public static boolean isSoundMuted() {
    return soundMuted;
  }

  public static boolean isTrackMuted() {
    return trackMuted;
  }

  public static boolean isActive() {
    return active;
  }

  private GameScene getScene() {
    if (owner instanceof GameScene)
      return (GameScene) owner;
    else
      return null;
  }

  private static synchronized void applyVolume() {
    for (int i = 0; i < allTracks.size(); i++) {
      ((SoundTrack) allTracks.get(i)).setVolume(volume);
    }

  }

  /**
   * Flag 1 selects sounds and flag 2 queued tracks, matching what loadTrack() stored.
   */
  private static synchronized void setMuteFor(boolean muted, int flag) {
    for (int j = 0; j < allTracks.size(); j++) {
      SoundTrack soundtrack = (SoundTrack) allTracks.get(j);
      // Matches only tracks that have every bit of flag set.
      if (soundtrack.hasFlag(flag)) {
        soundtrack.setMuted(muted);
      }
    }

  }

  private static boolean enabled = false;
  private static boolean active = true;
}
