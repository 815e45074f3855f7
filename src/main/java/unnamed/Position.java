package unnamed;

/**
 * A place in a parsed stream.
 */
public interface Position {
    /**
     * Offset from the start of the stream.
     */
    public int getOffset();
}
