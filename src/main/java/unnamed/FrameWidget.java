/*
 * Widget that draws one group of frames from a sprite sheet, chosen by its current state.
 * loadAttributes builds the sheet from the "src" attribute, sizes the widget to one frame on any
 * axis not given explicitly, and splits the frame count into at most four equal state groups.
 * render turns currentFrame into a group index through StateButton.lookupState and draws that
 * group by its size. applyState stores the new frame and repaints only when the group changes.
 */
package unnamed;

public class FrameWidget extends Widget implements KeyTarget {
    @Override
    public final void loadAttributes(ConfigTable attr, ResourcePath loader) {
        super.loadAttributes(attr, loader);

        if (attr.containsKey("src")) {
            final SpriteSheet sheet = new SpriteSheet(attr, loader);
            // An absolute ("w"/"h") or alternate ("aw"/"ah") size attribute turns off sizing to
            // the frame on that axis.
            boolean toW = !attr.containsKey("w") && !attr.containsKey("aw");
            boolean toH = !attr.containsKey("h") && !attr.containsKey("ah");
            frames = sheet;

            if (toH) {
                setHeight(frames.getFrameHeight());
            }

            if (toW) {
                setWidth(frames.getFrameWidth());
            }
        }

        // Integer division drops leftover frames: 10 frames with states=4 give frameSize 2, so
        // frames 8 and 9 are never drawn.
        states = Math.min(4, attr.getInt("states", states));
        frameSize = frames == null ? 0 : frames.getFrameCount() / states;
    }

    @Override
    public final void render(Graphics g, int wx, int wy) {
        if (applyAlpha(g)) {
            if (frames != null) {
                final int frame = StateButton.lookupState(currentFrame, states) * frameSize;

                // Group size picks the drawing mode: 3 frames go to drawHorizontal, 9 frames to
                // drawTiled with rows starting at frame, frame+3 and frame+6, and any other size
                // draws only the group's first frame.
                switch (frameSize) {
                    case 3: {
                        frames.drawHorizontal(g, wx, wy, getWidth(), getHeight(), frame);
                        break;
                    }

                    case 9: {
                        frames.drawTiled(g, wx, wy, getWidth(), getHeight(), frame, frame + 3, frame + 6);
                        break;
                    }

                    default: {
                        frames.draw(g, wx, wy, frame);
                    }
                }
            }

            restoreAlpha(g);
        }
    }

    @Override
    public final boolean applyState(int frame) {
        // Returns true only when the new frame maps to a different state group; a new frame in the
        // same group is stored without a repaint.
        if (currentFrame == frame) {
            return false;
        }

        final int a = StateButton.lookupState(currentFrame, states);
        final int b = StateButton.lookupState(frame, states);
        currentFrame = frame;

        if (a != b) {
            invalidate();
            return true;
        }

        return false;
    }

    private SpriteSheet frames = null;
    private int states = 1;
    private int frameSize = 0;
    private int currentFrame = 1;
}
