/*
 * Base for focusable widgets whose selection, activity and press state live in a StateButton. A
 * disabled item's accept returns false. Otherwise game events go to handleAction, pick events go
 * to a filtering parent, and the rest go to the state button. When the button's state calls return
 * true, the widget is invalidated.
 */
package unnamed;

public abstract class SelectableItem
        extends Widget
        implements MessageFilter, ScreenListener
{
    public StateButton flags;
    
    public SelectableItem() {
        this.flags = new StateButton();
    }
    
    private boolean isPressed() {
        // True only when this item is in state 3 and so is each SelectableItem up its parent
        // chain; reaching a parent that is not a SelectableItem gives false.
        return this.flags.isState(3) && (this.parent == null || (this.parent instanceof SelectableItem && ((SelectableItem)this.parent).isPressed()));
    }
    
    public void deactivate() {
        this.setActive(false);
    }
    
    public final boolean isEnabled() {
        // Disabled while the flags report state 0, the state that setActive(false), and so
        // deactivate, requests.
        return !this.flags.isState(0);
    }
    
    public final void activate() {
        this.setActive(true);
    }
    
    public final int getState() {
        int state;
        if (this.flags != null) {
            state = this.flags.getState();
        }
        else {
            state = 0;
        }
        return state;
    }
    
    public final boolean trySelect() {
        // Selection climbs the parent chain. An item inside an ItemGroup is selected there only if
        // that group can itself be selected, while an item with no group parent just reports true.
        if (this.isEnabled() && this.isShown() && !this.isPressed()) {
            if (this.parent == null || !(this.parent instanceof ItemGroup)) {
                return true;
            }
            if (((ItemGroup)this.parent).trySelect()) {
                ((ItemGroup)this.parent).select(this);
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void loadAttributes(final ConfigTable configTable, final ResourcePath resourcePath) {
        super.loadAttributes(configTable, resourcePath);
        this.flags.load(configTable);
    }
    
    public boolean applyState(final int index) {
        return true;
    }
    
    @Override
    public boolean accept(final Message message) {
        if (!this.isEnabled()) {
            return false;
        }
        if (message instanceof BaseGameEvent && this.handleAction((BaseGameEvent)message)) {
            return true;
        }
        if (message instanceof PickEvent && this.parent != null && this.parent instanceof EventFilter) {
            return ((EventFilter)this.parent).accept(message);
        }
        return this.flags.handleInput(message, this);
    }
    
    public abstract boolean handleAction(final BaseGameEvent event);
    
    @Override
    public boolean accept(final FocusEvent focusEvent) {
        if (this.flags.handleEvent(focusEvent, this)) {
            this.invalidate();
            return true;
        }
        return false;
    }
    
    public final void setActive(final boolean active) {
        if (this.flags.setState(active ? 1 : 0, this)) {
            this.invalidate();
        }
    }
    
    /**
     * Sets state 3, the state isPressed tests.
     */
    public boolean press() {
        if (this.flags.setState(3, this)) {
            this.invalidate();
            return true;
        }
        return false;
    }
    
    @Override
    public final boolean detach() {
        // The item is put in the inactive state before it is detached.
        this.deactivate();
        return super.detach();
    }
}
