/*
 * A pause overlay scene loaded from screen/pause.xml. It forwards game events to the scene that
 * owns it and maps its buttons and the escape key to resume, quit to the menu, or options. The
 * owner must be a GameScene, and event types 2 and 3 also cast it to PlayScreen.
 */
package unnamed;

import com.g2m.game.towers.screen.Menu;

/**
 * Pause screen
 */
public final class PauseScreen extends GameScene {

    public PauseScreen() {
        super();
    }

    /**
     * handles input events
     */
    @Override
    public final boolean accept(final Message m) {
        boolean result = false;
        // Nothing is handled, and false is returned, unless input and events are enabled and this
        // scene is not the root.
        if (isInputEnabled() && isEventsEnabled() && !isRoot()) {
            boolean targetHandled = false;
            // keys bindings
            if (m instanceof KeyInputEvent) {
                final KeyInputEvent key = (KeyInputEvent)m;
                // A key event of type 402 with code 27 resumes the owner and resets this screen.
                // The event counts as consumed, and super.accept is skipped.
                if (key.getType() == 402) {
                switch (key.keyCode) {
                case 27: // escape key
                    ((GameScene)owner).resume();
                    reset();
                    targetHandled = true;
                    break;
                default:
                    break;
                }
                }
            }
            if (!targetHandled) {
                result = super.accept(m);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * handles transition and input events
     */
    @Override
    public final  boolean handleEvent(final BaseGameEvent event) {
        // After the owner handles it, the event still goes to super.handleEvent.
        if (event instanceof GameEvent) {
            ((GameScene)owner).handleEvent(event);
        } else {
            switch (event.getType()) {
            case 1:
            	((GameScene)owner).resume();
                reset();
                // Resume returns here, so super.handleEvent is never called for it.
                return true;
            case 2:
            case 3:
                PlayScreen play = (PlayScreen)owner;
            	// Progress is saved while the PlayScreen is still reachable, before clearScreens
            	// and before Menu is pushed.
            	play.saveProgress();
            	ScreenManager.getInstance().clearScreens();
                pushScene(new Menu());
                return true;
            case 4:
                // Options opens on top with false, and this pause screen is not cleared.
                pushScene(new MediaMenu("screen/options.xml"), false);
                return true;
            default:
                break;
            }
        }
        return super.handleEvent(event);
    }

    @Override
    public final void initialize() {
    	loadSceneFile("screen/pause.xml");
    }
}
