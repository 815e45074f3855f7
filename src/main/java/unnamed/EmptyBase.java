package unnamed;

/**
 * a simple base class for derived instances. this class does
 * nothing and exists for easy inheritance
 */
public abstract class EmptyBase {
    /**
     * protected constructor to allow subclasses to "live"
     */
    protected EmptyBase() {
    }
}
