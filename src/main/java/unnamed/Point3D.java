/*
 * Integer 2D point extended with a z depth that sets its sort order. compareTo returns this z
 * minus the other's, so lower z sorts first. The position can be set directly, shifted, copied or
 * loaded from config, where x and y can be screen fractions or absolute pixels.
 */
package unnamed;

public class Point3D extends IntPoint implements Orderable {
	public int z;

	public Point3D() {
		super();
	}

	public Point3D(int x, int y, int z) {
		super(x, y);
		this.z = z;
	}

	private Point3D(Point3D point) {
		this(point.x, point.y, point.z);
	}

	private void translate(int x, int y, int z) {
		// Calls the two-argument translate inherited from IntPoint, then applies the z shift.
		translate(x, y);
		this.z += z;
	}

	@Override
	public final int compareTo(final Object object) {
		// The argument must be a Point3D, or the cast throws ClassCastException.
		return this.z - ((Point3D) object).z;
	}

	public final void setPosition(int x, int y, int z) {
		super.setPosition(x, y);
		this.z = z;
	}

	public final void copyFrom(Point3D src) {
		setPosition(src.x, src.y, src.z);
	}

	public void loadAttributes(ConfigTable config, ResourcePath base) {
		int w = ScreenManager.getWidth();
		int h = ScreenManager.getHeight();
		if (config.containsKey("x")) {
			// Fractions scale to the last pixel index: on a 480-wide screen, x=0.5 gives
			// (int)(239.5 + 0.5) = 240, and x=1 gives 479.
			this.x = (int) ((float) (w - 1) * config.getFloat("x", 0.0F) + 0.5F);
		}
		if (config.containsKey("y")) {
			this.y = (int) ((float) (h - 1) * config.getFloat("y", 0.0F) + 0.5F);
		}
		this.z = config.getInt("z", this.z);
		// The absolute keys ax and ay are read last, so they override fractional x and y.
		this.x = config.getInt("ax", this.x);
		this.y = config.getInt("ay", this.y);
	}

	public final Point3D offsetCopy(int x, int y, int z) {
		// copy builds a plain Point3D, so a subclass type is not kept; the original point is left
		// unmoved.
		Point3D copy = copy();
		copy.translate(x, y, z);
		return copy;
	}

	public final void translateBy(Point3D other) {
		translate(other.x, other.y, other.z);
	}

	public void shiftZ(int dz) {
		this.z += dz;
	}

	public final Point3D copy() {
		return new Point3D(this);
	}

	@Override
	public String toString() {
		return this.getClass().getName() + "[x=" + this.x + ",y=" + this.y + ",z=" + this.z + "]";
	}

}
