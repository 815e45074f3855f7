package unnamed;

/**
 * Generic interface for intercepting events in the event system.
 */
public interface MessageFilter {

    /**
     * Accept the given event message.
     * Returns true if the event was handled.
     */
    boolean accept( FocusEvent m );
}
