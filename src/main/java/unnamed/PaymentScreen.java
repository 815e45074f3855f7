/*
 * Handles back keys, an event of type -2 that switches to a new PayScreen, and focus type 1, on
 * which the 'payment' panel is shown or hidden; everything else goes to DemoScreen.
 */
package unnamed;

/**
 * Screen with a "payment" panel whose visibility follows isFullVersion(); the back keys leave the
 * screen through reset().
 */
public class PaymentScreen extends DemoScreen implements MessageFilter {
    
    private Widget paymentPanel = null;
    
    public PaymentScreen() {
    }
    
    public PaymentScreen(String name) {
        super(name);
    }
    
    @Override
    public final boolean accept(Message msg) {
        if (msg instanceof KeyInputEvent) {
            KeyInputEvent key = (KeyInputEvent)msg;
            // 401: key down
            if (key.getType() == 401) {
                switch(key.keyCode) {
                    // Codes 8 and 27 on key down reset and are consumed; 27 is what
                    // GameActivity.mapKeyCode produces for KEYCODE_BACK.
                    case 8:
                    case 27: reset(); return true;
                }
            }
        }
        return super.accept(msg);
    }
    
    @Override
    public boolean handleEvent(BaseGameEvent event) {
        boolean consumed = true;
        switch (event.getType()) {
            case -2:
                GameScene.switchScene(new PayScreen(), false, true);
                break;
            default: consumed = super.handleEvent(event);
        }
        return consumed;
    }
    
    @Override
    public boolean accept(FocusEvent message) {
        switch (message.getType()) {
            case 1:
                // Looked up on the first focus event and cached; while no component named
                // 'payment' exists, the lookup repeats on each focus event.
                if (paymentPanel == null) {
                    paymentPanel = findComponent("payment");
                }
                if (paymentPanel != null) {
                    if (isFullVersion()) {
                        if (!paymentPanel.isShown()) {
                            paymentPanel.show();
                        }
                    } else {
                        if (paymentPanel.isShown()) {
                            paymentPanel.hide();
                        }
                    }
                }
                break;
        }
        // Always returns false, even after changing the panel.
        return false;
    }
    
}
