/*
 * Horizontal slider whose value is kept within 0 to 1 and drawn from a sprite sheet. The track row
 * is drawn across the full width from column 0, then from the middle column up to the fill
 * position, and an optional pointer sprite is centred there. Touch events of types 501 and 506 set
 * the value from the x position between the left and right insets. Key events of type 402 with
 * codes 37 and 39 lower or raise it by 0.1. Each input change ends with press().
 */
package unnamed;

public class Slider extends TiledSprite implements Animatable, EventHandler,
        Predicate {

    public Slider() {
        new IntRect();
    }

    /**
     * Out-of-range input is clamped first, so -0.3 becomes 0 and 1.7 becomes 1. A repaint is
     * requested only when the clamped value differs.
     */
    private void applyValue(float newValue) {
        if (newValue < 0) {
            newValue = 0;
        }

        if (newValue > 1.0f) {
            newValue = 1.0f;
        }

        if (value != newValue) {
            invalidate();
        }

        value = newValue;
    }

    @Override
    public final void update(float newValue) {
        applyValue(newValue);
    }

    @Override
    public final void setSource(final SpriteSheet sheet) {
        // Passes half the frame count, rounded down, as the source frame: 7 frames give 3.
        setSourceFrame(sheet, sheet.getFrameCount() / 2);
    }

    @Override
    public final void loadAttributes(final ConfigTable attr, final ResourcePath loader) {
        super.loadAttributes(attr, loader);

        if (attr.containsKey("w")) {
            // "w" is a fraction of the screen width minus one, rounded to nearest: 0.5 on an
            // 801-pixel screen gives 800*0.5+0.5=400.5, so 400. An "aw" value then replaces it.
            setWidth((int) ((ScreenManager.getWidth() - 1) * attr.getFloat("w", 0.0f) + 0.5f));
        }

        setWidth(attr.getInt("aw", getWidth()));

        // Height grows to fit a track frame and then the pointer frame, but never shrinks below
        // the loaded height.
        if (source != null) {
            setHeight(Math.max(getHeight(), source.getFrameHeight()));
        }

        // Goes through the clamp, so an out-of-range "value" attribute still ends up between 0 and
        // 1.
        applyValue(attr.getFloat("value", value));
        left = attr.getFloat("left", left);
        right = attr.getFloat("right", right);
        if (attr.containsKey("pointer")) {
            pointer = new SpriteSheet(loader.getImage(attr.getString("pointer")), attr.getInt("pcols", 1), attr.getInt("prows", 1));
            setHeight(Math.max(getHeight(), pointer.getFrameHeight()));
        }
    }

    /**
     * Insets are fractions of the width, truncated: a left of 0.1 on a width of 95 gives 9 pixels.
     */
    private int getLeftOffset() {
        return (int) (left * getWidth());
    }

    private int getRightOffset() {
        return (int) (right * getWidth());
    }

    @Override
    public final void render(final Graphics g, int wx, int wy) {
        if (applyAlpha(g)) {
            if (source != null) {
                SpriteSheet data = source;
                int currentRow = getFrameIndex();
                data.drawHorizontal(g, wx, wy, getWidth(), getHeight(), data.frameIndex(0, currentRow));
                // With width 200 and both insets 0.1, each offset is 20 and the span is 160. A
                // value of 0.5 gives an offset of 80, so fill=100.
                int offset = (int) ((getWidth() - getLeftOffset() - getRightOffset()) * value);
                int fill = getLeftOffset() + offset;
                data.drawHorizontal(g, wx, wy, fill, getHeight(), data.frameIndex(data.getCols() / 2, currentRow));
                if (pointer != null) {
                    // The pointer is centred on x=fill and on the middle of a track frame. Its
                    // frame is the track row, clamped to the pointer's last frame.
                    pointer.draw(g, wx + fill - pointer.getFrameWidth() / 2, data.getFrameHeight() / 2 + wy - pointer.getFrameHeight() / 2,
                            Math.min(currentRow, pointer.getFrameCount() - 1));
                }
            }

            restoreAlpha(g);
        }
    }

    @Override
    public final boolean handle(final TouchEvent event) {
        if (event.getType() != 501 && event.getType() != 506) {
            return false;
        } else {
            final IntPoint origin = getBoundsOrigin(null);
            // Inverse of the render mapping: with the numbers above, a touch 100 pixels from the
            // origin gives (100-20)/160=0.5. Touches beyond either inset clamp to 0 or 1.
            applyValue((float) (event.x - origin.x - getLeftOffset()) / (getWidth()
                    - getLeftOffset() - getRightOffset()));
            event.consume();
            return this.press();
        }
    }

    @Override
    public final boolean accept(final KeyInputEvent event) {
        if (event.getType() == 402) {
            if (event.keyCode == 37) {
                applyValue(value - 0.1f);
                event.consume();
                return this.press();
            }

            if (event.keyCode == 39) {
                applyValue(value + 0.1f);
                event.consume();
                return this.press();
            }
        }

        return false;
    }

    public final float getValue() {
        return value;
    }

    @Override
    public final void dispose() {
        this.press();
    }

    private SpriteSheet pointer = null;
    private float value = 0.0f;
    private float left = 0.0f;
    private float right = 0.0f;
}
