/*
 * Callback base for markup events and asset lookups; subclasses override only the hooks they need.
 */
package unnamed;

/**
 * Every hook is a no-op by default, and findAsset returns null unless it is overridden.
 */
public abstract class MarkupHandler {
	
	public void startDocument() {
		;
	}
	
	public void endDocument() {
		;
	}
	
	public void endElement(String tagName) {
		;
	}
	
	public void text(String text) {
		;
	}
	
	public void startElement(String tagName, ConfigTable config) {
		;
	}

	public Resource findAsset(String assetPath) {
		return null;
	}
	

}
