/*
 * Decides whether a key input event is accepted.
 */
package unnamed;

public interface Predicate {
    public boolean accept(KeyInputEvent keyEvent);
}
