/*
 * Font manager whose default and fallback font methods each return a new TextMetrics built with no
 * arguments.
 */
package unnamed;

public final class DefaultFactory
        extends FontManager {
    @Override
    public final TextMetrics getDefaultFont() {
        return new TextMetrics();
    }

    @Override
    public final TextMetrics getFallbackFont() {
        return new TextMetrics();
    }
}
