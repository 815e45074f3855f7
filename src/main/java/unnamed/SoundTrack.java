/*
 * Base for playable tracks: subclasses supply play, volume, loops, mute and stop. This class keeps
 * the kind flags tested by hasFlag(), pause and resume markers, and one listener told of changes
 * through fireEvent(). AudioPlayer sets flags to 1 for sounds and 2 for queued tracks.
 */
package unnamed;

public abstract class SoundTrack {
  public abstract boolean play();
  
  public abstract boolean setVolume(float volume);
  
  public abstract boolean setLoops(int repeats);
  
  public abstract boolean setMuted(boolean mute);
  
  public abstract boolean stop();
  
  private Callback listener;
  protected boolean paused = false;
  private boolean resumed = false;
  private BaseGameEvent event = null;
  
  public int flags = 0;
  
  public final void fireEvent(int type) {
    if (listener != null) {
      listener.onChange(this, type);
    }
  }
  
  /**
   * Every bit of flag must be set. Flags 3 match both 1 and 2.
   */
  public final boolean hasFlag(int flag) {
    return (flags & flag) == flag;
  }
  
  public final void setListener(Callback listener) {
    this.listener = listener;
  }
  
  public boolean pause() {
    // Only sets the marker and reports success; resume() leaves paused set, so toString() can show
    // both.
    paused = true;
    
    return true;
  }
  
  public boolean resume() {
    resumed = true;
    
    return true;
  }
  
  @Override
  public String toString() {
    return super.toString() + " [" + (hasFlag(1) ? " SOUND" : "") + (hasFlag(2) ? " TRACK" : "") + (paused ? " paused" : "") + (resumed ? " resumed" : "") + " (no event)" + (listener != null ? " listener:" + listener.toString() : " (no listener)") + "]";
  }
}
