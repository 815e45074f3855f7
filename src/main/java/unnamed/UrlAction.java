package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Url Action. Launches a new Activity with an ACTION_VIEW intent.
 */
public final class UrlAction extends Payment {
    private String url = null;
    
    private UrlAction(String url) {
        this.url = url;
    }
    
    /**
     * Sets the payment state and registers a new URL action.
     * 
     * @param done    The payment state to set.
     * @param url     The URL to open.
     */
    public static void openUrl(boolean done, String url) {
        // done is a static Payment field, so it applies globally.
        Payment.done = done;
        setInstance(new UrlAction(url));
    }

    @Override
    public final void display() {
        Log.info(this, "firing action : " + url);
        try {
            // Opens the URL in a viewing activity.
            ((Activity)PlatformHolder.getInstance()).startActivity(
                new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
        catch(Exception e) {
            Log.logException(this, e);
        }
        Log.info(this, "fired action : ok");
        // The app quits whether or not the launch succeeded.
        PlatformHolder.getInstance().quit();
    }
}
