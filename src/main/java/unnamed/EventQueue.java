/*
 * Item group that animates widgets between StackActor piles. scheduleMove posts a type 101
 * GameEvent after a delay, and handleQueued turns it into dispatchMove. dispatchMove lifts the
 * widget onto this queue and starts a position tween; the tween's type 1 TargetedEvent then lets
 * handleAction drop the widget onto the destination pile.
 */
package unnamed;

public class EventQueue extends ItemGroup {
    private boolean enabled = true;

    public EventQueue() { }

    public SortedList getCommands() {
        SortedList boards = new SortedList();
        for (int i = 0; i < this.getItemCount(); i++) {
            Object item = items.get(i);
            if (item instanceof StackActor) boards.add(item);
        }
        return boards;
    }

    public final synchronized void dispatchMove(Widget source, StackActor destination, long delay) {
        Widget draggable = source;
        // Given a whole pile, only its top widget moves; a widget still inside a pile is popped
        // out first so it has a single parent.
        if(source instanceof StackActor)
            draggable = ((StackActor)source).peek();
        if(draggable.parent != null && draggable.parent instanceof StackActor)
            draggable = ((StackActor)draggable.parent).pop(draggable);
        
        this.addChild(draggable);
        // Puts the widget one step above both its own and the destination's depth, e.g. z 3 onto a
        // pile at z 7 gives 8, so it draws over the pile in flight.
        draggable.z = Math.max(draggable.z, destination.z) + 1;
        
        this.startAnimation(delay, 0L, new TargetedEvent(draggable, destination, 1),
            new PositionTween(draggable, destination.getPoint()));
    }
    
    public final void scheduleMove(Widget source, StackActor destination, long moveDelay, long animationDelay) {
        // The array order (source, destination, move delay) must match the casts in handleQueued.
        this.startAction(animationDelay, new GameEvent(this, 101, new Object[] { source, destination, new Long(moveDelay)}));
    }
    
    public final void setVisible(boolean visible) {
        this.enabled = visible;
    }

    @Override
    public final boolean handleAction(BaseGameEvent action) {
        boolean consumed = false;
        
        if (action instanceof TargetedEvent) {
            TargetedEvent event = (TargetedEvent) action;
            switch (event.getType()) {
                case 1:
                    this.remove(event.getWidget());
                    event.getTarget().push(event.getWidget());
                    // The widget is pushed whatever the flag; enabled only decides whether the
                    // event counts as consumed.
                    consumed = this.enabled;
                    break;
                default:
                    consumed = false;
            }
        } 
        else
            consumed = (action instanceof GameEvent && handleQueued((GameEvent)action)) ? true : super.handleAction(action);
        return consumed;
    }

    public boolean handleQueued(GameEvent event) {
        boolean consumed = false;

        switch (event.getType()) {
            case 101:
                Object[] params = (Object[]) event.getTag();
                dispatchMove((Widget) params[0], (StackActor) params[1], ((Long) params[2]).longValue());
                consumed = true;
                break;
            default:
                consumed = false;
        }

        return consumed;
    }
}
