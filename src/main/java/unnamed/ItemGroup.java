/*
 * Container widget that owns an ordered child list, draws children in list order, keeps one
 * focused child and routes input to it. Each tick walks the children, ticking updatable ones,
 * dropping detached or finished removable ones and re-sorting when z values fall out of order,
 * then advances the group's own list of tweens. Focus moves through selectNext or
 * selectInDirection, both of which end in select, and select exchanges the shared deselect, select
 * and change messages. Bounds are cached as the union of the shown children's screen bounds and
 * rebuilt after invalidate zeroes their size.
 */
package unnamed;

public class ItemGroup
        extends SelectableItem
        implements WidgetFilter, Updatable
{
    /**
     * These messages are shared by every group. Type numbers 2, 1, 0 and 3 are the cases that
     * accept(FocusEvent) switches on.
     */
    private static FocusEvent focusMsg;
    private static FocusEvent selectMsg;
    private static FocusEvent deselectMsg;
    private static FocusEvent changeMsg;
    /**
     * Children in draw and tick order; render, tick and accept each walk it with their own
     * reusable cursor field.
     */
    public OrderedList items;
    /**
     * Tweens and other updatables, ticked after the children; startAnimation and startAction add
     * to it.
     */
    private ExpiringList updates;
    /**
     * Focused child, or null; read through getSelected, which clears it once the child is disabled
     * or hidden.
     */
    private SelectableItem selected;
    private ListHandle drawCursor;
    private IntRect clip;
    private ListHandle updateCursor;
    private ListHandle eventCursor;
    
    static {
        ItemGroup.focusMsg = new FocusEvent(null, 2);
        ItemGroup.selectMsg = new FocusEvent(null, 1);
        ItemGroup.deselectMsg = new FocusEvent(null, 0);
        ItemGroup.changeMsg = new FocusEvent(null, 3);
    }
    
    public ItemGroup() {
        this.items = new OrderedList();
        this.updates = null;
        this.selected = null;
        this.drawCursor = this.items.first();
        this.clip = new IntRect();
        this.updateCursor = this.items.first();
        this.eventCursor = this.items.first();
        this.updates = new ExpiringList();
        this.updates.owner = this;
        // Every new group rewrites the source of the four shared messages and gives changeMsg a
        // fresh two-slot tag. The messages therefore carry the most recently constructed group as
        // source, whichever group sends them.
        ItemGroup.focusMsg.setSource(this);
        ItemGroup.selectMsg.setSource(this);
        ItemGroup.deselectMsg.setSource(this);
        ItemGroup.changeMsg.setSource(this);
        ItemGroup.changeMsg.setTag(new Object[] { null, null });
    }
    
    /**
     * Moves focus to the best focusable child lying strictly in direction (dx, dy). For each
     * candidate, the span of both boxes together is measured on each axis; the span along the
     * movement axis is square-rooted and multiplied by the full cross-axis span, and the lowest
     * product wins, with ties keeping the earlier child. Example, moving right from a child at x 0
     * to 10, y 0 to 10: a child at x 90 to 100 on the same row scores 10*10 = 100, and one at x 30
     * to 40, y 50 to 60 scores 6*60 = 360, so the farther child is chosen.
     */
    private boolean selectInDirection(final int dx, final int dy) {
        // getSelected may itself pick a child through selectNext, so with nothing focused the
        // search starts from that pick.
        final SelectableItem current = this.getSelected();
        if (current == null) {
            return false;
        }
        SelectableItem best = null;
        final IntRect currentBounds = current.getDrawBounds();
        final ListHandle cursor = this.items.first();
        int bestScore = -1;
        while (cursor.isLinked()) {
            // candidate and candidateScore default to the running best, so a skipped child leaves
            // the best unchanged when they are copied back after moveUp.
            SelectableItem candidate = best;
            int candidateScore = bestScore;
            if (cursor.value instanceof SelectableItem) {
                final SelectableItem selectableItem = (SelectableItem)cursor.value;
                candidate = best;
                candidateScore = bestScore;
                if (selectableItem.isEnabled()) {
                    candidate = best;
                    candidateScore = bestScore;
                    if (selectableItem.isShown()) {
                        candidate = best;
                        candidateScore = bestScore;
                        if (selectableItem.accept(ItemGroup.focusMsg)) {
                            final IntRect itemBounds = selectableItem.getDrawBounds();
                            final int deltaX = itemBounds.x - currentBounds.x;
                            final int deltaY = itemBounds.y - currentBounds.y;
                            // Multiplying by the direction keeps only movement along the requested
                            // axis: moving left (dx -1) turns an item 40 to the left into projX
                            // 40. The current child has zero deltas, so its sum is 0 and it is
                            // never picked.
                            final int projX = deltaX * dx;
                            final int projY = deltaY * dy;
                            final int minX = Math.min(itemBounds.x, currentBounds.x);
                            final int maxX = Math.max(itemBounds.x + itemBounds.width, currentBounds.x + currentBounds.width);
                            final int minY = Math.min(itemBounds.y, currentBounds.y);
                            final int maxY = Math.max(itemBounds.y + itemBounds.height, currentBounds.y + currentBounds.height);
                            int spanX = maxX - minX;
                            int spanY = maxY - minY;
                            if (dx != 0) {
                                spanX = (int)Math.sqrt(spanX);
                            }
                            if (dy != 0) {
                                spanY = (int)Math.sqrt(spanY);
                            }
                            final int score = spanY * spanX;
                            // candidate must lie in the requested direction; smaller combined extent wins
                            if ((projX >= 0 || projY >= 0) && projX + projY > 0 && (score < bestScore || bestScore < 0)) {
                                candidate = selectableItem;
                                candidateScore = score;
                            }
                            else {
                                candidateScore = bestScore;
                                candidate = best;
                            }
                        }
                    }
                }
            }
            cursor.moveUp();
            best = candidate;
            bestScore = candidateScore;
        }
        if (best != null) {
            this.select(best);
            return true;
        }
        return false;
    }
    
    /**
     * Detaches the child at the cursor: its screen area is invalidated if it is shown, and its
     * parent link is cleared only if it still points here. Returns false when the list does not
     * remove that position.
     */
    private synchronized boolean removeAt(final ListHandle listHandle, final int step) {
        final Widget widget = (Widget)listHandle.value;
        if (this.items.removeCursor(listHandle, -1)) {
            if (widget.isShown()) {
                // invalidate here zeroes the cached size, so the next getBounds rebuilds the union
                // without this child.
                this.invalidate(widget.getScreenBounds());
            }
            if (widget.parent == this) {
                widget.parent = null;
            }
            return true;
        }
        return false;
    }
    
    private boolean addUpdatable(final Updatable updatable) {
        // A TaskGroup without an owner is adopted by this group; one that is already owned keeps
        // its owner.
        if (updatable instanceof TaskGroup && ((TaskGroup)updatable).owner == null) {
            ((TaskGroup)updatable).owner = this;
        }
        return this.updates.add(updatable);
    }
    
    /**
     * Depth-first search by id. The group itself matches first, then each child in order,
     * descending into nested groups before the next sibling; the result is null when nothing
     * matches.
     */
    private Widget findByHash(final int hash) {
        if (hash != this.getId()) {
            for (int i = 0; i < this.items.size(); ++i) {
                final Widget widget = this.getAt(i);
                if (widget.getId() == hash) {
                    return widget;
                }
                if (widget instanceof ItemGroup) {
                    final Widget byHash = ((ItemGroup)widget).findByHash(hash);
                    if (byHash != null) {
                        return byHash;
                    }
                }
            }
            return null;
        }
        return this;
    }
    
    public final int getItemCount() {
        return this.items.size();
    }
    
    public final synchronized void clearItems() {
        // Invalidate runs while the children are still listed, so their areas are marked; the
        // selection is then dropped without a deselect message.
        this.invalidate();
        this.items.clear();
        this.selected = null;
    }
    
    public final SelectableItem getSelected() {
        // A focused child that became disabled or hidden gets a deselect message and is dropped,
        // then selectNext tries to refocus. The result is null only when no child accepts focus.
        if (this.selected != null && (!this.selected.isEnabled() || !this.selected.isShown())) {
            this.selected.accept(ItemGroup.deselectMsg);
            this.selected = null;
        }
        if (this.selected == null) {
            this.selectNext();
        }
        return this.selected;
    }
    
    /**
     * Searches forward from just after the current selection, then from the first child up to just
     * before it, so the current item is never picked again. The first enabled, shown child that
     * accepts focus wins.
     */
    public final boolean selectNext() {
        // If indexOf gives -1 when nothing is selected, the first pass starts at index 0 and the
        // wrapping pass is skipped.
        final int selectedIndex = this.items.indexOf(this.selected);
        final ListHandle cursor = this.items.cursor(1 + selectedIndex, 1);
        while (cursor.isLinked()) {
            if (cursor.value instanceof SelectableItem) {
                final SelectableItem selectableItem = (SelectableItem)cursor.value;
                if (selectableItem.isEnabled() && selectableItem.isShown() && selectableItem.accept(ItemGroup.focusMsg)) {
                    this.select(selectableItem);
                    return true;
                }
            }
            cursor.moveUp();
        }
        final ListHandle cursor2 = this.items.cursor(0, 1);
        while (cursor2.isLinked() && cursor2.index < selectedIndex) {
            if (cursor2.value instanceof SelectableItem) {
                final SelectableItem selectableItem = (SelectableItem)cursor2.value;
                if (selectableItem.isEnabled() && selectableItem.isShown() && selectableItem.accept(ItemGroup.focusMsg)) {
                    this.select(selectableItem);
                    return true;
                }
            }
            cursor2.moveUp();
        }
        return false;
    }
    
    @Override
    public final void deactivate() {
        // The focused child is told it lost focus, but this.selected is kept.
        if (this.selected != null) {
            this.selected.accept(ItemGroup.deselectMsg);
        }
        super.deactivate();
    }
    
    /**
     * The tween starts after delay and is registered with this group's update list, which tick
     * advances.
     */
    public final Tween startAnimation(final long duration, final long delay, final BaseGameEvent event, final Animatable effect) {
        // The tween is registered before its task and listener are set and before it begins; delay
        // becomes its offset.
        final Animatable[] array = { effect };
        final Tween tween = new Tween(duration);
        tween.owner = this;
        tween.setOffset(delay);
        this.addUpdatable(tween);
        for (int i = 0; i < array.length; ++i) {
            tween.addTask(array[i]);
        }
        tween.setListener(event);
        tween.begin();
        return tween;
    }
    
    public final Tween startAction(final long offset, final BaseGameEvent event) {
        // Like startAnimation but with no task and no offset: the argument is the tween's duration
        // and the event its listener.
        final Tween tween = new Tween(offset);
        tween.owner = this;
        this.addUpdatable(tween);
        tween.setListener(event);
        tween.begin();
        return tween;
    }
    
    @Override
    public final void invalidate(final int x, final int y, final int width, final int height) {
        this.bounds.setSize(0, 0);
        super.invalidate(x, y, width, height);
    }
    
    @Override
    public void tick(final long time) {
        // Rewinds the shared update cursor to the first child on each call. Children detached
        // elsewhere (parent no longer this) are removed, as are expirables that are both done and
        // removable. Example: z values 1, 3, 2 set needsCompact at 2, since lastZ 3 is above it,
        // and the list is sorted after the walk.
        this.items.moveTo(this.updateCursor, 0);
        boolean needsCompact = false;
        int lastZ = Integer.MIN_VALUE;
        while (this.updateCursor.isLinked()) {
            final Widget widget = (Widget)this.updateCursor.value;
            if (widget.parent != this) {
                this.removeAt(this.updateCursor, -1);
            }
            else {
                if (widget instanceof Updatable) {
                    ((Updatable)widget).tick(time);
                }
                if (widget instanceof Expirable) {
                    final Expirable expirable = (Expirable)widget;
                    if (expirable.isDone() && expirable.isRemovable()) {
                        this.removeAt(this.updateCursor, -1);
                    }
                    else if (lastZ > widget.z) {
                        needsCompact = true;
                    }
                    else {
                        lastZ = widget.z;
                    }
                }
                else if (lastZ > widget.z) {
                    needsCompact = true;
                }
                else {
                    lastZ = widget.z;
                }
            }
            this.updateCursor.moveUp();
        }
        // The group's own tweens advance after all children have ticked.
        this.updates.tick(time);
        if (needsCompact && this.items != null) {
            this.items.sort();
        }
    }
    
    @Override
    public final void invalidate(final IntRect area) {
        this.bounds.setSize(0, 0);
        super.invalidate(area);
    }
    
    public final void select(final SelectableItem selectableItem) {
        // Order: the old child is deselected, then the new one is selected, then the change
        // message with tag [old, new] reaches this group while selected still holds the old child.
        // Selecting the current child does nothing.
        if (this.selected != selectableItem) {
            if (this.selected != null) {
                this.selected.accept(ItemGroup.deselectMsg);
            }
            if (selectableItem != null) {
                selectableItem.accept(ItemGroup.selectMsg);
            }
            final Object[] array = (Object[])ItemGroup.changeMsg.getTag();
            array[0] = this.selected;
            array[1] = selectableItem;
            // The cast picks the accept(Message) overload, so the change message takes the general
            // path rather than accept(FocusEvent).
            this.accept((Message)ItemGroup.changeMsg);
            this.selected = selectableItem;
        }
    }
    
    @Override
    public final void render(final Graphics graphics, final int x, final int y) {
        // A false applyAlpha skips both drawing and restoreAlpha. Children draw in list order, so
        // later ones cover earlier ones.
        if (!this.applyAlpha(graphics)) {
            return;
        }
        graphics.getClip(this.clip);
        this.items.moveTo(this.drawCursor, 0);
        while (this.drawCursor.isLinked()) {
            final Widget widget = (Widget)this.drawCursor.value;
            if (widget.parent == this && widget.isShown()) {
                // Child origin is the child's position plus the parent offset plus its alignment
                // offset: child x 10, parent x 100 and offset -5 give 105. An empty clip draws
                // every shown child; otherwise only children whose bounds at that origin meet the
                // clip are drawn.
                final int childX = widget.x + x + widget.getAlignOffsetX();
                final int childY = widget.y + y + widget.getAlignOffsetY();
                final IntRect bounds = widget.getBounds();
                if (this.clip.isEmpty() || this.clip.intersects(bounds.x + childX, bounds.y + childY, bounds.width, bounds.height)) {
                    widget.render(graphics, childX, childY);
                }
            }
            this.drawCursor.moveUp();
        }
        this.restoreAlpha(graphics);
    }
    
    @Override
    public synchronized boolean addChild(final Widget widget) {
        // The parent link is set before adding and stays set even if add returns false.
        widget.parent = this;
        final boolean added = this.items.add(widget);
        if (widget.isShown()) {
            this.invalidate(widget.getScreenBounds());
        }
        return added;
    }
    
    @Override
    public final boolean accept(final Message message) {
        if (!this.isEnabled()) {
            return false;
        }
        // For non-key messages, a DirtyEvent is offered to enabled, shown children from last to
        // first, the reverse of drawing order, and the first child to accept consumes it. Other
        // messages, and unconsumed DirtyEvents, fall to the group's own SelectableItem handling.
        if (!(message instanceof KeyInputEvent)) {
            if (message instanceof DirtyEvent) {
                final ListHandle eventCursor = this.eventCursor;
                eventCursor.list.moveTo(eventCursor, -1 + eventCursor.list.size());
                while (this.eventCursor.isLinked()) {
                    if (this.eventCursor.value instanceof SelectableItem) {
                        final SelectableItem selectableItem = (SelectableItem)this.eventCursor.value;
                        if (selectableItem.isEnabled() && selectableItem.isShown() && selectableItem.accept(message)) {
                            return true;
                        }
                    }
                    this.eventCursor.moveDown();
                }
            }
            return super.accept(message);
        }
        // Key events go to the focused child first; with no child focused, StateButton.handleKey
        // gets the group. Unconsumed key events of type 402 then move focus: code 9 calls
        // selectNext, and codes 37 to 40 move left, up, right and down.
        final SelectableItem selected = this.getSelected();
        if (selected != null && selected != this) {
            if (selected.accept(message)) {
                return true;
            }
        }
        else if (StateButton.handleKey((KeyInputEvent)message, this)) {
            return true;
        }
        final KeyInputEvent keyEvent = (KeyInputEvent)message;
        if (keyEvent.getType() == 402) {
            switch (keyEvent.keyCode) {
                default: {
                    return false;
                }
                case 9: {
                    return this.selectNext();
                }
                case 37: {
                    return this.selectInDirection(-1, 0);
                }
                case 38: {
                    return this.selectInDirection(0, -1);
                }
                case 39: {
                    return this.selectInDirection(1, 0);
                }
                case 40: {
                    return this.selectInDirection(0, 1);
                }
            }
        }
        return false;
    }
    
    @Override
    public boolean handleAction(final BaseGameEvent event) {
        return false;
    }
    
    @Override
    public boolean accept(final FocusEvent focusEvent) {
        // The group's own state is updated first. A select event (type 1) makes sure a child is
        // focused, then falls through to forward the event to that child, as a deselect event
        // (type 0) does. A focus query (type 2) succeeds if any enabled, shown child accepts
        // focus, searching last to first; otherwise, and for any other type, the result is false.
        super.accept(focusEvent);
        switch (focusEvent.getType()) {
            case 1: {
                this.getSelected();
            }
            case 0: {
                return this.selected != null && this.selected.accept(focusEvent);
            }
            case 2: {
                if (!this.isEnabled()) {
                    return false;
                }
                final ListHandle cursor = this.items.last();
                while (cursor.isLinked()) {
                    if (cursor.value instanceof SelectableItem) {
                        final SelectableItem selectableItem = (SelectableItem)cursor.value;
                        if (selectableItem.isEnabled() && selectableItem.isShown() && selectableItem.accept(ItemGroup.focusMsg)) {
                            return true;
                        }
                    }
                    cursor.moveDown();
                }
            }
            default: {
                return false;
            }
        }
    }
    
    public final Widget findByName(final String name) {
        // Names are matched through hashCode against widget ids, so a widget is found by any name
        // whose hash equals its id.
        return this.findByHash(name.hashCode());
    }
    
    public final synchronized boolean remove(final Widget widget) {
        // Same cleanup as removeAt, but the child is found by value.
        if (this.items.remove(widget)) {
            if (widget.isShown()) {
                this.invalidate(widget.getScreenBounds());
            }
            if (widget.parent == this) {
                widget.parent = null;
            }
            return true;
        }
        return false;
    }
    
    public final Widget getAt(final int index) {
        return (Widget)this.items.get(index);
    }
    
    @Override
    public final IntRect getBounds() {
        // Rebuilt only while the cached box is empty; with no shown children it stays empty and is
        // recomputed on every call.
        if (this.bounds.isEmpty() && this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                if (this.getAt(i).isShown()) {
                    final IntRect screenBounds = this.getAt(i).getScreenBounds();
                    if (this.bounds.isEmpty()) {
                        this.bounds.set(screenBounds);
                    }
                    else {
                        this.bounds.union(screenBounds);
                    }
                }
            }
        }
        return this.bounds;
    }
    
    @Override
    public final int getAlignOffsetX() {
        // Reads the cached bounds without rebuilding them. Example: bounds.x 100 with
        // alignment.x 0.5 shifts the offset left by 50.
        return super.getAlignOffsetX() - (int)(this.bounds.x * this.alignment.x);
    }
    
    @Override
    public final int getAlignOffsetY() {
        return super.getAlignOffsetY() - (int)(this.bounds.y * this.alignment.y);
    }
    
    @Override
    public final void invalidate() {
        // Hands each shown child's screen bounds to invalidate, which also resets the cached size.
        for (int i = 0; i < this.items.size(); ++i) {
            if (this.getAt(i).isShown()) {
                this.invalidate(this.getAt(i).getScreenBounds());
            }
        }
    }
}
