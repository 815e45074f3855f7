package unnamed;

/**
 * Test applied to one widget at a time. Implementations define what matches.
 */
public interface WidgetFilter {
    boolean matches(Widget widget);
}
