/*
 * Item group that carries a game event and fires it when pressed. loadAttributes builds the event
 * from the config key eventid, falling back to the widget id. Until loadAttributes runs, the event
 * is null and press dispatches nothing. State flows downward: applyState forwards an index to
 * every KeyTarget child, and addChild brings each new KeyTarget child to the group's current
 * state.
 */
package unnamed;

public class EventActor extends ItemGroup implements KeyTarget {
	private BaseGameEvent event;

	public final BaseGameEvent getEvent() {
		return event;
	}

	@Override
	public final void loadAttributes(ConfigTable config, ResourcePath base) {
		super.loadAttributes(config, base);
		event = new BaseGameEvent(this, config.getInt("eventid", getId()));
	}

	@Override
	public final boolean applyState(int index) {
		boolean didAct = false;
		ListHandle iter = items.first();
		while (iter.isLinked()) {
			Object item = iter.value;
			if (item instanceof KeyTarget) {
				// Using |= keeps visiting every child instead of stopping at the first one that
				// acts.
				didAct |= ((KeyTarget) item).applyState(index);
			}
			iter.moveUp();
		}
		return didAct;
	}

	@Override
	public final synchronized boolean addChild(Widget item) {
		boolean added;
		if (super.addChild(item)) {
			// A child added after state changes is moved to the group's current state immediately.
			if (item instanceof KeyTarget) {
				((KeyTarget) item).applyState(getState());
			}
			added = true;
		} else {
			added = false;
		}
		return added;
	}

	@Override
	public final boolean accept(FocusEvent state) {
		// An enabled actor reports acceptance even when the parent's accept declines.
		return super.accept(state) ? true : isEnabled();
	}

	@Override
	public final boolean press() {
		super.press();
		ListHandle iter = items.first();
		boolean didSelect = false;
		while (iter.isLinked()) {
			Object item = iter.value;
			if (item instanceof SelectableItem) {
				SelectableItem si = (SelectableItem) item;
				// Every SelectableItem child is pressed, not only the first one.
				didSelect |= si.press();
			}
			iter.moveUp();
		}

		if (event != null) {
			// The event is routed through accept, and the press counts as handled whenever an
			// event exists, whatever the children returned.
			accept(event);
			didSelect = true;
		}
		return didSelect;
	}
}
