package unnamed;

/**
 * Every hook is a no-op by default, and findAsset returns null unless it is overridden.
 */
public abstract class Lifecycle {
	
	public void onShow() {
		;
	}
	
	public void onHide() {
		;
	}
	
	public void onMessage(String str) {
		;
	}
	
	public void onError(String str) {
		;
	}
	
	public void onLoad(String path, ConfigTable config) {
		;
	}

	public Resource findAsset(String assetPath) {
		return null;
	}
	

}
