/*
 * A message about focus whose label turns the type code into a readable name.
 */
package unnamed;

public final class FocusEvent extends Message implements PickEvent {
    public FocusEvent(Object src, int eventID) {
        super(src, eventID);
    }
    
    /**
     * Types outside 0 to 3 give "unknown".
     */
    @Override
    public final String getLabel() {
        String label = "unknown";
        switch (type) {
            case 0:
                label = "LOST";
                break;
            case 1:
                label = "GET";
                break;
            case 2:
                label = "CHECK";
                break;
            case 3:
                label = "CHANGED";
                break;
            default:
                break;
        }
        return label;
    }
}
