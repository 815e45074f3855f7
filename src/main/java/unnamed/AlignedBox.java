/*
 * Positioned box that adds a width, a height and a fractional alignment anchor to a 3D point. The
 * size lives in bounds, and the alignment shifts the box left and up by that fraction of its size,
 * so 0.5,0.5 centres it on its point. getScreenBounds and getDrawBounds both fill one shared
 * scratch rectangle, and getSize refills one shared Size object, so a caller must copy a result
 * before the next call overwrites it. Sizes can come from config either as screen fractions or in
 * pixels.
 */
package unnamed;

public class AlignedBox extends Point3D {
	protected IntRect bounds;
	private Size sizeCache;
	public PointFloat alignment;
	private IntRect scratch;

	public AlignedBox() {
		this(0, 0, 0, 0, 0);
	}

	public AlignedBox(int x, int y, int z, int w, int h) {
		super(x, y, z);
		// These objects must exist before setSize below, which writes into bounds; they are
		// created here, after super(x, y, z) has run.
		this.bounds = new IntRect(0, 0, 0, 0);
		this.sizeCache = new Size(0, 0);
		this.alignment = new PointFloat(0.0F, 0.0F);
		this.scratch = new IntRect(0, 0, 0, 0);
		this.setSize(w, h);
	}

	public AlignedBox(AlignedBox box) {
		this(box.x, box.y, box.z, box.getWidth(), box.getHeight());
	}

	public void setAlignment(float x, float y) {
		this.alignment.x = x;
		this.alignment.y = y;
	}

	@Override
	public void loadAttributes(ConfigTable config, ResourcePath base) {
		super.loadAttributes(config, base);
		// The screen size is read so that w and h can be given as fractions: on a 480-pixel-wide
		// screen, w=0.25 gives (int)(120 + 0.5) = 120.
		int w = ScreenManager.getWidth();
		int h = ScreenManager.getHeight();
		if (config.containsKey("w")) {
			this.setWidth((int) ((float) w * config.getFloat("w", 0.0F) + 0.5F));
		}

		if (config.containsKey("h")) {
			this.setHeight((int) ((float) h * config.getFloat("h", 0.0F) + 0.5F));
		}

		// The absolute pixel keys aw and ah are applied after the fractional ones, so they win
		// when both are present; when a key is absent, the current size stays.
		this.setWidth(config.getInt("aw", this.getWidth()));
		this.setHeight(config.getInt("ah", this.getHeight()));
		this.alignment.x = config.getFloat("alignx", this.alignment.x);
		this.alignment.y = config.getFloat("aligny", this.alignment.y);
	}

	public final void setWidth(int w) {
		bounds.width = w;
	}

	public final void setSize(int w, int h) {
		this.setWidth(w);
		this.setHeight(h);
	}

	public final void setSize(Size size) {
		setSize(size.width, size.height);
	}

	public final void setHeight(int h) {
		bounds.height = h;
	}

	public int getWidth() {
		return getBounds().width;
	}

	public int getHeight() {
		return getBounds().height;
	}

	public final Size getSize() {
		sizeCache.setSize(getWidth(), getHeight());
		return sizeCache;
	}

	public IntRect getBounds() {
		return bounds;
	}
	
	/**
	 * The offset is the negated fraction of the width, truncated toward zero: width 100 with
	 * alignment 0.5 gives -50, so x marks the box's centre.
	 */
	public int getAlignOffsetX() {
		return -(int) ((float) this.getWidth() * this.alignment.x);
	}
	
	public int getAlignOffsetY() {
		return -(int) ((float) this.getHeight() * this.alignment.y);
	}
	
	public final IntRect getScreenBounds() {
		// Starting from bounds keeps any bounds.x and bounds.y offset, and the aligned position is
		// added on top of it.
		scratch.set(getBounds());
		int alignX = this.x + this.getAlignOffsetX();
		int alignY = this.y + this.getAlignOffsetY();
		scratch.x += alignX;
		scratch.y += alignY;
		return scratch;
	}
	
	/**
	 * Gives the same placement as getScreenBounds, but reads width and height through the
	 * overridable getters rather than copying bounds.
	 */
	public IntRect getDrawBounds() {
		scratch.x = this.x + getBounds().x + this.getAlignOffsetX();
		scratch.y = this.y + getBounds().y + this.getAlignOffsetY();
		scratch.width = this.getWidth();
		scratch.height = this.getHeight();
		return scratch;
	}

	@Override
	public String toString() {
		return this.getClass().getName() + "[x=" + this.x + ",y=" + this.y + ",z=" + this.z + ",w=" + this.getSize().width + ",h=" + this.getSize().height + "]";
	}

}
