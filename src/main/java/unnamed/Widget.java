/*
 * Base class for drawable nodes linked upward through a public parent field. Position queries walk
 * the parent chain, summing each node's position and alignment offset. The results come back in
 * per-widget scratch objects (tempPosition, temp, tempCenter, temp_bounds) that the next call
 * overwrites. A repaint request is passed to the parent, shifted by this widget's position and
 * alignment offset, so Widget ancestors pass it on in turn. Drawing code brackets its work with
 * applyAlpha and restoreAlpha. Each widget takes an id from a static counter, replaced by the
 * string's hash when an "id" attribute is given.
 */
package unnamed;

public abstract class Widget extends AlignedBox implements Drawer {
	private static int instanceCounter = 0;

	public Widget() {
	}

	public Widget(final AlignedBox b) {
		super(b);
	}

	public boolean detach() {
		parent = null;
		return true;
	}

	private void setVisible(boolean b) {
		if (visible != b) {
			visible = b;
			invalidate();
		}
	}

	@Override
	public void invalidate(int x, int y, int w, int h) {
		// The rectangle is moved into the parent's coordinates. Without a Drawer parent the
		// request is dropped.
		if (parent != null && parent instanceof Drawer) {
			((Drawer) parent).invalidate(this.x + x + getAlignOffsetX(), this.y + y + getAlignOffsetY(), w, h);
		}
	}

	public void invalidate(IntRect b) {
		// Null or empty boxes never reach the parent.
		if (b == null || b.isEmpty()) {
			return;
		}

		invalidate(b.x, b.y, b.width, b.height);
	}

	public void invalidate() {
		invalidate(getBounds());
	}

	@Override
	public final IntRect getDrawBounds() {
		return computeBoundsBox(null);
	}

	public final Point3D getBoundsOrigin(Object rootPart) {
		if (temp_bounds == null) {
			temp_bounds = new Point3D();
		}

		temp_bounds.copyFrom(getAbsolutePosition(null));
		IntRect b = getBounds();
		temp_bounds.translate(b.x, b.y);
		return temp_bounds;
	}

	@Override
	public final void setAlignment(final float x, final float y) {
		// Repaints both before and after, so both the old and the new on-screen areas are redrawn.
		invalidate();
		super.setAlignment(x, y);
		invalidate();
	}

	@Override
	public void loadAttributes(final ConfigTable attr, final ResourcePath loader) {
		super.loadAttributes(attr, loader);
		setAlpha(attr.getFloat("alpha", alpha));
		setVisible(attr.getBoolean("visible", visible));

		if (attr.containsKey("id")) {
			// Only the hash is kept, and hasId compares hashes, so two strings with equal hashes
			// match the same widget.
			id = attr.getString("id").hashCode();
		}
	}

	public final void hide() {
		setVisible(false);
	}

	public final void show() {
		setVisible(true);
	}

	public abstract void render(Graphics graphics, int wx, int wy);

	public final void restoreAlpha(final Graphics g) {
		// -1 means nothing was saved. Only a change made by applyAlpha is undone, after which the
		// sentinel is restored.
		if (savedAlpha > -1.0f) {
			g.setAlpha(savedAlpha);
			savedAlpha = -1f;
		}
	}

	public final boolean setAlpha(float value) {
		// Changes of 0.125 or less are ignored and return false: from 1, setAlpha(0.9) keeps 1,
		// while setAlpha(0.85) is applied. The repaint is requested before the new value is
		// stored.
		if (Math.abs(alpha - value) > 0.125f) {
			invalidate();
			alpha = value;
			return true;
		}

		return false;
	}

	public final GameScene getRootPanel() {
		Widget node;

		// Returns the nearest GameScene ancestor, or null when the chain ends or reaches a parent
		// that is neither a GameScene nor a Widget.
		for (node = this; node.parent != null; node = (Widget) node.parent) {
			if (node.parent instanceof GameScene) {
				return (GameScene) node.parent;
			}

			if (!(node.parent instanceof Widget)) {
				return null;
			}
		}

		return null;
	}

	/**
	 * The returned object is shared and overwritten by the next call, so callers copy it if they
	 * keep it.
	 */
	public final Point3D getAbsolutePosition(Object rootPart) {
		if (tempPosition == null) {
			tempPosition = new Point3D();
		}

		tempPosition.setPosition(0, 0, 0);
		fillChain(tempPosition, rootPart);
		return tempPosition;
	}

	private void fillChain(final Point3D target, final Object rootPart) {
		Widget node = this;

		// Stops before adding rootPart itself. With null it sums the whole chain, up to and
		// including the top Widget. A child at (5,5) inside a widget at (10,20) yields (15,25)
		// plus their alignment offsets.
		while (rootPart != node) {
			target.translateBy(node);
			target.translate(node.getAlignOffsetX(), node.getAlignOffsetY());
			if (node.parent == null || !(node.parent instanceof Widget)) {
				break;
			}

			node = (Widget) node.parent;
		}
	}

	public final Point3D getCenter() {
		if (tempCenter == null) {
			tempCenter = new Point3D();
		}

		IntRect bx = computeBoundsBox(null);
		// Half sizes use integer division, so a width of 7 puts the centre 3 pixels from the left
		// edge.
		tempCenter.setPosition(bx.x + getWidth() / 2, bx.y + getHeight() / 2, z);
		return tempCenter;
	}

	/**
	 * Applies partial transparency to the graphics when alpha is between 0 and 1.
	 * 
	 * @param g
	 *            - graphics to draw
	 * @return whether the widget is visible at all (alpha above 0)
	 */
	public final boolean applyAlpha(final Graphics g) {
		// Alpha at 1 or above leaves the graphics unchanged. A fractional alpha multiplies the
		// current one: 0.5 over 0.8 draws at 0.4 and saves 0.8.
		if (alpha < 1 && alpha > 0) {
			savedAlpha = g.getAlpha();
			g.setAlpha(alpha * savedAlpha);
		}

		return alpha > 0;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	public final boolean hasId(String id) {
		return this.id == id.hashCode();
	}

	public final boolean isShown() {
		return visible && alpha > 0;
	}

	public final void renderAtPosition(Graphics g) {
		render(g, x + getAlignOffsetX(), y + getAlignOffsetY());
	}

	public final IntRect computeBoundsBox(Object rootPart) {
		if (temp == null) {
			temp = new IntRect();
		}

		IntPoint position = getAbsolutePosition(rootPart);
		IntRect b = getBounds();
		// The absolute position plus the bounds offset, sized by getWidth and getHeight, written
		// into the shared temp.
		temp.set(position.x + b.x, position.y + b.y, getWidth(), getHeight());
		return temp;
	}

	@Override
	public final void shiftZ(int value) {
		super.shiftZ(value);
		invalidate();
	}

	@Override
	public boolean equals(Object obj) {
		// Identity equality, so two widgets are equal only when they are the same object.
		return this == obj;
	}

	private static int nextInstanceId() {
		return instanceCounter++;
	}

	private boolean visible = true;
	private float alpha = 1f;
	public Object parent = null;

	private int id = nextInstanceId();

	private float savedAlpha = -1;
	private Point3D temp_bounds = null;
	private Point3D tempPosition = null;
	private Point3D tempCenter = null;

	private IntRect temp = null;

}
