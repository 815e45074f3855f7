package unnamed;

/**
 * Marks messages that go to the single topmost screen and, inside it, to the child that takes them
 * (input events).
 */
public interface DirtyEvent {
}
