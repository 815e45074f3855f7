/*
 * Group that holds widgets as a pile and slides them into place. push moves a widget in, taking it
 * from another StackActor if needed, converts its position to coordinates relative to the stack
 * and sets its z one above the current top; pop converts it back to screen coordinates. On each
 * tick, children glide toward slots spaced by offset, and when stackLimit is set, only the top
 * stackLimit items stay shown. A static screen scale, shared by every instance, lets config give x
 * and y in scaled units.
 */
package unnamed;

public class StackActor extends ItemGroup {
	/**
	 * Shared by all instances; when it is set, loadAttributes multiplies config x and y by its
	 * width and height.
	 */
	private static Size screenScale = null;

	public static void setScale(Size size) {
		screenScale = size;
	}

	public static boolean hasScale() {
		return screenScale != null;
	}

	public static void clearScale() {
		screenScale = null;
	}

	private ListHandle iterator;
	/**
	 * -1 means no limit, because the item count can never equal -1.
	 */
	private int maxSize;
	/**
	 * How many top items stay visible; a value of 0 or less shows all of them.
	 */
	public int stackLimit;
	public IntPoint offset;
	private boolean animating;

	public StackActor() {
		maxSize = -1;
		stackLimit = -1;
		offset = new IntPoint(0, 0);
		animating = true;
		// A single iterator is kept and rewound at the start of each tick.
		iterator = items.first();
	}

	public final Widget peek() {
		return (Widget) items.peek();
	}

	public final Widget popTop() {
		return this.pop((Widget) items.peek());
	}

	public final boolean pushMany(Widget widget, int count) {
		// The widget is pushed on top and then swapped down count times: with items A,B,C,D,
		// pushing E with count 2 gives A,B,C,E,D and then A,B,E,C,D. count must stay below the
		// item count so that the indices stay non-negative.
		if (this.push(widget)) {
			for (int i = 0; i < count; ++i) {
				this.swap(this.getItemCount() - 1 - i, this
						.getItemCount()
						- 1 - (i + 1));
			}
			return true;
		}

		return false;
	}

	public void swap(int i1, int i2) {
		Widget w1 = this.getAt(i1);
		Widget w2 = this.getAt(i2);
		// The z values are exchanged along with the positions, so z keeps rising from bottom to
		// top.
		int swapZ = w1.z;
		w1.z = w2.z;
		w2.z = swapZ;
		this.items.swap(i1, i2);
	}

	public boolean push(Widget widget) {
		boolean accepted;
		if (widget == null) {
			Log.error(this, "null object");
			accepted = false;
		} else if (this.getItemCount() == this.maxSize) {
			accepted = false;
		} else {
			Widget w;
			// A widget already in another stack is popped from it first, which restores its screen
			// position before the conversion below.
			if (widget.parent != null && widget.parent instanceof StackActor) {
				w = ((StackActor) widget.parent).pop(widget);
			} else {
				w = widget;
			}

			int x = (int) (double) this.x;
			int y = (int) (double) this.y;
			int startZ = this.z;
			// Converts to stack-local coordinates: a widget at 130,70 pushed onto a stack at
			// 100,50 ends up at 30,20, and tick then slides it to its slot.
			w.translate(-x, -y);
			w.z -= startZ;
			// z becomes 0 for the first item and the top item's z plus one otherwise.
			w.z = this.isEmpty() ? 0 : this.peek().z + 1;
			accepted = super.addChild(w);
		}
		return accepted;
	}
	
	public Widget pop(Widget widget) {
		Widget w;
		if (this.remove(widget)) {
			// Adding the stack position back keeps the widget at the same place on screen after it
			// leaves. It is shown because tick may have hidden it.
			widget.translate((int) x, (int) y);
			widget.z = z + 1;
			widget.show();
			w = widget;
		} else {
			Log.error(this, "pop failed");
			w = null;
		}

		return w;
	}

	public final boolean isEmpty() {
		return getItemCount() == 0;
	}

	/**
	 * Works on a copy, so the stack's own position is left unchanged. The top item's relative
	 * position and the stack offset are added, and z is raised by one.
	 */
	public final Point3D getPoint() {
		final Point3D point;
		point = copy();
		if (!isEmpty()) {
			point.translateBy(peek());
		}
		point.translate(offset.x, offset.y);
		point.shiftZ(1);
		return point;
	}

	@Override
	public final void tick(long deltaMs) {
		if (animating) {
			int stackX = 0;
			int stackY = 0;
			// 600 * deltaMs * 0.001 / 1.5 comes to 400 pixels per second. A 30 ms tick moves up to
			// 12 pixels per axis, and ticks of 2 ms or less move nothing because the step
			// truncates to 0.
			float duration = (float) deltaMs * 0.001F / 1.5F;
			int startIndex = 0;
			if (stackLimit > 0) {
				// With 5 items and stackLimit 3, the start index is 2, so items 0 and 1 collapse
				// onto the base slot.
				startIndex = Math.max(0, getItemCount() - stackLimit);
			}

			items.moveTo(iterator, 0);
			while (iterator.isLinked()) {
				Widget item = (Widget) iterator.value;
				// Items whose parent has changed are skipped and do not take a slot.
				if (item.parent == this) {
					int dx = stackX - item.x;
					int dy = stackY - item.y;
					if (dx != 0 || dy != 0) {
						int stepx = (int) ((float) 600 * duration)
								* (dx < 0 ? -1 : 1);
						// Each step is capped at the remaining distance, so items stop exactly on
						// their slot.
						dx = Math.abs(stepx) > Math.abs(dx) ? dx : stepx;
						int stepy = (int) ((float) 600 * duration)
								* (dy < 0 ? -1 : 1);
						dy = Math.abs(stepy) > Math.abs(dy) ? dy : stepy;
						if (dx != 0 || dy != 0) {
							// Invalidating before and after the move repaints both the old area
							// and the new one.
							item.invalidate();
							item.translate(dx, dy);
							item.invalidate();
						}
					}

					// Only visible items advance the slot position, so the hidden items and the
					// lowest visible item all share slot 0,0.
					if (iterator.index >= startIndex) {
						stackX += offset.x;
						stackY += offset.y;
						item.show();
					} else if (item.x == 0 && item.y == 0) {
						item.hide();
					}
				}

				iterator.moveUp();
			}
		}

		super.tick(deltaMs);
	}

	@Override
	public void loadAttributes(ConfigTable config, ResourcePath base) {
		// Scaled x and y are applied here, and their keys are removed so the parent's loader does
		// not reposition the stack again. This changes the caller's config table.
		if (hasScale()) {
			this.setPosition((double) (config.getFloat("x", (float) this.x)
					* screenScale.width + 0.5F),
					(double) (config.getFloat("y", (float) this.y)
							* screenScale.height + 0.5F));
			config.remove("x");
			config.remove("y");
		}

		super.loadAttributes(config, base);
		this.maxSize = config.getInt("max", this.maxSize);
		this.stackLimit = config.getInt("stack", this.stackLimit);
		this.offset.x = config.getInt("offsetx", this.offset.x);
		this.offset.y = config.getInt("offsety", this.offset.y);
	}

	@Override
	public final boolean applyState(int idx) {
		// Logs the old and new state before delegating, with X marking a disabled stack.
		Log.info(this, "[" + this.getState() + "->" + idx + "]" + (this.isEnabled() ? " " : "X") + " " + this);
		return super.applyState(idx);
	}

}
