package unnamed;

/**
 * Marks messages that an item passes up to its EventFilter parent (game events, license states).
 */
public interface PickEvent {
}
