/*
 * Receives a sound track and an integer status code when it changes.
 */
package unnamed;

public interface Callback {
    public void onChange(SoundTrack sound, int status);
}
