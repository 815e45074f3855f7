/*
 * Builds a widget from its name, configuration attributes and resource path.
 */
package unnamed;

public interface ElementFactory {
    public Widget create(String name, ConfigTable attributes, ResourcePath resources);
}
