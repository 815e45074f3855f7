/*
 * Receiver of a button's state index, reporting whether it changed.
 */
package unnamed;

/**
 * Takes the state index a button passes to what it holds. Returns whether anything changed.
 */
public interface KeyTarget {
    public boolean applyState(int state);
}
