/*
 * Tracks a button's state, 0 to 3, and changes it on touch, key and focus input for a
 * SelectableItem. An optional map from the 'states' attribute redirects every requested state,
 * folding states together for buttons with fewer looks. Entering state 3 calls trySelect, and for
 * a KeyTarget item the result of applyState is returned for each change.
 */
package unnamed;

public final class StateButton {

    /**
     * Row count-1 maps each state into count states: with 2, states 2 and 3 become 1; with 3,
     * state 2 becomes 1 and state 3 becomes 2; with 1, all become 0.
     */
    private static int[][] STATE_TABLE = {
        { 0, 0, 0, 0 },
        { 0, 1, 1, 1 },
        { 0, 1, 1, 2 },
        { 0, 1, 2, 3 }
    };

    public static int lookupState(int state, int count) {
        // Returns -1 when count is 0 or negative.
        return count > 0 ? STATE_TABLE[count - 1][state] : -1;
    }

    // states: 0 disabled, 1 default, 2 highlighted, 3 pressed
    private int state = 1;
    private boolean followMouse = false;
    private int[] stateMap = null;
    /* hotspot corners are x, y, width & height as fractions of 1 (full button size) */
    private FloatRect hotSpot = new FloatRect(0, 0, 1, 1);

    /**
     * The first map is adopted as is and later ones are copied into it; load always passes a fresh
     * array or a clone, so STATE_TABLE is never written.
     */
    private void setStateMap(int[] states) {
        if (stateMap == null) {
            stateMap = states;
        } else {
            stateMap[0] = states[0];
            stateMap[1] = states[1];
            stateMap[2] = states[2];
            stateMap[3] = states[3];
        }
    }

    /**
     * A Predicate item sees the key first; otherwise only a release of code 10, which mapKeyCode
     * gives for the centre and enter keys, is consumed and presses the item.
     */
    public static boolean handleKey(KeyInputEvent key, SelectableItem b) {
        if (b instanceof Predicate) {
            Predicate handler = (Predicate) b;
            if (handler.accept(key)) {
                return true;
            }
        }
        // enter key released
        if (key.getType() == 402 && key.keyCode == 10) {
            key.consume();
            return b.press();
        }
        return false;
    }

    public final int getState() {
        return state;
    }

    public final void load(ConfigTable attrs) {
        if (attrs.containsKey("states")) {
            String s = attrs.getString("states");
            if (s.length() != 1) {
                int[] states = new int[] { 0, 1, 2, 3 };
                // custom state mapping
                int n = Math.min(4, s.length());
                for (int i = 0; i < n; i++) {
                    // The digits give the mapped state for 0, 1, 2 and 3 in turn, e.g. '0112'
                    // folds 2 into 1 and sends 3 to 2; missing positions keep their own state.
                    states[i] = s.charAt(i) - '0';
                }
                setStateMap(states);
            } else {
                // one of the predefined state mappings (1-4)
                int m = attrs.getInt("states", 4);
                setStateMap(STATE_TABLE[m - 1].clone());
            }
        }
        // Without 'enabled', a disabled button stays disabled and any other is set to 1, both
        // through the map.
        setState(attrs.getBoolean("enabled", !isState(0)) ? 1 : 0,
                null);
        setState(attrs.getInt("state", state), null);
        followMouse = attrs.getBoolean("followmouse", followMouse);
        hotSpot.x = attrs.getFloat("spotx", hotSpot.x);
        hotSpot.y = attrs.getFloat("spoty", hotSpot.y);
        hotSpot.width = attrs.getFloat("spotw", hotSpot.width);
        hotSpot.height = attrs.getFloat("spoth", hotSpot.height);
    }

    public final boolean isState(int n) {
        return state == n;
    }

    public final boolean setState(int newState, SelectableItem b) {
        if (stateMap != null) {
            newState = stateMap[newState];
        }
        if (isState(newState)) {
            return false;
        }
        state = newState;
        if (b != null) {
            if (newState == 3) {         
                b.trySelect();
            }
        }
        return (b instanceof KeyTarget) ? ((KeyTarget) b).applyState(newState) : true;
    }

    public final boolean handleInput(Message msg, SelectableItem b) {
        if (msg instanceof TouchEvent) {
            TouchEvent mouse = (TouchEvent) msg;
            if (b instanceof KeyTarget) {
                IntRect r = b.computeBoundsBox(null);
                // E.g. a touch at (100,50) with radius 10 gives (90,40,20,20); a 200 by 100 button
                // at the origin with spot (0.1,0.2,0.8,0.6) tests (20,20,160,60).
                mouse.bounds.set(mouse.x - mouse.radius, mouse.y - mouse.radius, mouse.radius * 2, mouse.radius * 2);
                if (!mouse.bounds.intersects((int) (r.x + r.width * hotSpot.x), (int) (r.y + r.height * hotSpot.y),
                        (int) (r.width * hotSpot.width), (int) (r.height * hotSpot.height))) {
                    // Outside the hot spot only a 503 while highlighted has an effect, dropping
                    // back to state 1.
                    if (isState(2) && mouse.getType() == 503) {
                        return setState(1, b);
                    }
                    return false;
                }
                if (b instanceof EventHandler && ((EventHandler) b).handle(mouse)) {
                    return true;
                }
                // Inside, on 503: default becomes highlighted and consumes the event; highlighted
                // consumes it too, unless it was already consumed, which drops it to 1.
                if (mouse.getType() == 503) {
                    switch (state) {
                        case 1:
                            if (!mouse.isConsumed()) {
                                if (setState(2, b)) {
                                    mouse.consume();
                                    return true;
                                }
                            }
                            break;
                        case 2:
                            if (!mouse.isConsumed()) {
                                mouse.consume();
                            } else {
                                return setState(1, b);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (mouse.getType() == 501 && !mouse.isConsumed()) {
                    mouse.consume();
                    return setState(3, b);
                } else if (mouse.getType() == 502 && !mouse.isConsumed()) {
                    mouse.consume();
                    return b.press();
                }
            }
        } else if (msg instanceof KeyInputEvent) {
            return handleKey((KeyInputEvent) msg, b);
        }
        return false; // unhandled
    }

    /**
     * Unless the button is disabled, type 1 sets state 3 and returns true, and type 0 sets state
     * 1; type 2 returns whether the button is enabled. A disabled button returns false for type 1
     * and true for type 0.
     */
    public final boolean handleEvent(FocusEvent msg, SelectableItem c) {
        switch (msg.getType()) {
            case 1:
                if (isState(0)) {
                    return false;
                } else {
                    setState(3, c);
                    return true;
                }
            case 2:
                return !isState(0);
            case 0:
                if (isState(0)) {
                    return true;
                }
                return setState(1, c);
            default:
                return false;
        }
    }

}
