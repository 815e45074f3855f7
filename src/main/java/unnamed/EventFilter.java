package unnamed;

/**
 * Event handling interface.
 */
public interface EventFilter {
    /**
     * Handle the given event message.
     */
    public boolean accept( Message m );
}
