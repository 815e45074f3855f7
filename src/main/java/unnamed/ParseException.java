package unnamed;

/**
 * exception used to signal errors found while
 * parsing a stream.
 */
public final class ParseException extends Exception {
    /**
     * creates a new parse exception
     * no error pos information is specified
     */
    public ParseException() {
        super();
    }

    /**
     * creates a parse exception
     * @param message the message describing the error encountered
     * @param atPos the source stream position where
     * the parsing went wrong
     */
    public ParseException( String message, Position atPos ) {
        // Built as "message (position:N) " with a trailing space. Null parts are omitted, so both
        // null gives "".
        super(
            (message == null ? "" : message +" ")
            + (atPos == null ? "" : "(position:"+atPos.getOffset() +") ")
        );
    }
}
