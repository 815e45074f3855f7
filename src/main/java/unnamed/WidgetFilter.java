package unnamed;

/**
 * Takes a child widget. Implementations add it and return whether it was added.
 */
public interface WidgetFilter {
    boolean addChild(Widget widget);
}
