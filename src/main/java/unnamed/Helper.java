package unnamed;

/**
 * Marker for objects handed to loaders and payment displays as their caller.
 */
public interface Helper {
}
