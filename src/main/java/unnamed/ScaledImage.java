/*
 * Widget that loads one image from "src", resizes it once at load time when "scale" is not 1,
 * sizes itself to the result and draws it at its position. The private scale method picks one of
 * two resamplers. When neither side grows, each source pixel's colour is spread by coverage over
 * up to four target pixels with ColorUtil.blend. Otherwise each target pixel is a 16.16
 * fixed-point bilinear mix of four source pixels. Source rows are fetched one at a time with
 * readPixels, so at most two rows are buffered.
 */
package unnamed;

public class ScaledImage extends Widget {

    @Override
    public final void loadAttributes(ConfigTable attr, ResourcePath loader) {
        super.loadAttributes(attr, loader);
        image = loader.getImage(attr.getString("src"));
        // A missing image leaves the size from the attributes and draws nothing.
        if (image == null) {
            return;
        }
        final float scale = attr.getFloat("scale", 1.0f);

        // A scale of exactly 1 skips resampling, and the widget still takes the image's own size.
        if (scale != 1.0f) {
            image = scale(image, scale);
        }

        // The widget's size always follows the image, replacing any size loaded earlier.
        setSize(image.getWidth(), image.getHeight());
    }

    @Override
    public final void render(final Graphics g, int wx, int wy) {
        applyAlpha(g);
        if (image != null) {
            g.drawTexture(image, wx, wy, 0, 0, image.getWidth(), image.getHeight());
        }
        restoreAlpha(g);
    }

    private PixelSurface image;


    /**
     * Resizes the image by the given factor: area averaging when shrinking,
     * bilinear filtering when enlarging.
     */
    private static PixelSurface scale(PixelSurface image, float scale2) {
        if (scale2 != 1.0f) {
            // Target sizes are truncated: a scale of 0.5 on a 101x51 image gives 50x25.
            final int width = (int) (image.getWidth() * scale2);
            final int height = (int) (scale2 * image.getHeight());
            final int w = image.getWidth();
            final int h = image.getHeight();
            int[] dst;

            // Shrink branch. sx and sy are target pixels per source pixel, at most 1. fx and fy
            // hold the target coordinate of the current source pixel's left and top edges.
            if (w >= width && h >= height) {
                // each source pixel is spread over the up to four target pixels it covers
                final int[] row = new int[w];
                dst = new int[width * height];
                final float sx = (float) width / w;
                final float sy = (float) height / h;
                int y = 0;
                float fy = 0.0f;

                while (y < h) {
                    final int y0 = (int) fy;
                    final int y1 = (int) (fy + sy);
                    // Share of the source pixel's height that falls into the next target row. With
                    // sy=0.4 and fy=0.8, y0=0 and y1=1, so wyNext=1*(0.8-1+0.4)=0.2 and wyCur=0.2.
                    // When the pixel stays inside one row, y1 equals y0 and wyNext is 0.
                    final float wyNext = (y1 - y0) * (fy - y1 + sy);
                    final float wyCur = sy - wyNext;
                    final int o = y0 * width;
                    // On the last target row, o1 points back to the same row, so the next-row
                    // weights land on the row itself.
                    final int o1 = o + (y0 < height - 1 ? width : 0);
                    image.readPixels(row, 0, 0, 0 + y, w, 1);
                    float fx = 0.0f;
                    int x = 0;

                    while (x < w) {
                        final int p = row[x];
                        final int a = p >> 24 & 0xff;

                        // Fully transparent pixels are skipped and add nothing to the target.
                        if (a > 0) {
                            final int r = p >> 16 & 0xff;
                            final int g = p >> 8 & 0xff;
                            final int b = p & 0xff;
                            final int x0 = (int) fx;
                            // The right neighbour column is clamped to the last target column.
                            final int x1 = Math.min((int) (fx + sx), width - 1);
                            final float wxNext = (x1 - x0) * (fx - x1 + sx);
                            final float wxCur = sx - wxNext;
                            final float w10 = wxNext * wyCur;
                            final float w01 = wxCur * wyNext;
                            final float w11 = wxNext * wyNext;
                            final int i = o + x0;
                            dst[i] = ColorUtil.blend(dst[i], (int) (255.0f * (wxCur * wyCur)), a, r, g, b);

                            if (w10 > 0.0f) {
                                final int j = o + x1;
                                dst[j] = ColorUtil.blend(dst[j], (int) (255.0f * w10), a, r, g, b);
                            }

                            if (w01 > 0.0f) {
                                final int j = x0 + o1;
                                dst[j] = ColorUtil.blend(dst[j], (int) (255.0f * w01), a, r, g, b);
                            }

                            if (w11 > 0.0f) {
                                final int j = o1 + x1;
                                dst[j] = ColorUtil.blend(dst[j], (int) (255.0f * w11), a, r, g, b);
                            }
                        }

                        x++;
                        fx += sx;
                    }

                    y++;
                    fy += sy;
                }
            } else {
                // Enlarge branch, also taken when only one side grows. It steps through target
                // pixels and samples source pixels with 16.16 fixed-point positions.
                int[] row0 = new int[w];
                int[] row1 = new int[w];
                dst = new int[width * height];
                // Maps the first and last target columns onto the first and last source columns.
                // For w=2 and width=5 the ratio is (1<<16)/4=16384, that is 0.25, giving samples
                // at 0, 0.25, …, 1.0. max(1, …) keeps a one-pixel target from dividing by zero.
                final int x_ratio = (w - 1 << 16) / Math.max(1, width - 1);
                final int y_ratio = (h - 1 << 16) / Math.max(1, height - 1);
                int i = 0;
                int ypos = 0;
                int prevRowIndex = -1;

                for (int y = 0; y < height; ++y) {
                    // The high 16 bits give the source row. The next 8 bits (y2, 0..255) weight
                    // the row below, and y3 weights the current row.
                    int rowIndex = ypos >> 16;
                    final int y2 = ypos >> 8 & 0xff;
                    final int y3 = 255 - y2;
                    final int[] currentRow;

                    // When the source row advances by one, the old next row becomes the current
                    // row and only row rowIndex+1 is read, into the freed buffer. On the last
                    // source row the current row is used as both rows.
                    if (rowIndex != prevRowIndex) {
                        if (prevRowIndex == -1) {
                            image.readPixels(row1, 0, 0, 0 + rowIndex, w, 1);
                        }

                        if (rowIndex != h - 1) {
                            image.readPixels(row0, 0, 0, 0 + rowIndex + 1, w, 1);
                            currentRow = row1;
                            row1 = row0;
                        } else {
                            currentRow = row1;
                        }
                    } else {
                        // Same source row as the previous target row, so both buffers are reused
                        // without reading.
                        currentRow = row0;
                        rowIndex = prevRowIndex;
                    }

                    final int[] nextRow = row1;
                    int xpos = 0;

                    for (int x2 = 0; x2 < width; ++x2) {
                        final int xpos_hi_part = xpos >> 16;
                        // The right neighbour is clamped to the last column, so the rightmost
                        // samples never index past w-1.
                        final int nextIndex = (xpos_hi_part < w - 1 ? 1 : 0) + xpos_hi_part;
                        final int idx_a = currentRow[xpos_hi_part];
                        final int idx_b = currentRow[nextIndex];
                        final int idx_c = nextRow[xpos_hi_part];
                        final int idx_d = nextRow[nextIndex];
                        final int x1 = xpos >> 8 & 0xff;
                        final int x3 = 255 - x1;
                        // The weights sum to (x1+x3)*(y2+y3)=65025, just under 1<<16, so a uniform
                        // channel of 255 comes out as 255*65025>>16=253.
                        final int w0 = x3 * y3;
                        final int w1 = x1 * y3;
                        final int w2 = x3 * y2;
                        final int w3 = x1 * y2;
                        // Each channel is a weighted sum shifted down 16 bits, masked to 8 bits
                        // and moved back to its place, alpha in bits 24-31.
                        int r = ((idx_c >> 24 & 255) * w2 + ((idx_a >> 24 & 255) * w0 + (idx_b >> 24 & 255) * w1) + (idx_d >> 24 & 255) * w3 >> 16 & 255) << 24;
                        r |= (((idx_a >> 16 & 255) * w0 + (idx_b >> 16 & 255) * w1 + (idx_c >> 16 & 255) * w2 + (idx_d >> 16 & 255) * w3 >> 16 & 255) << 16);
                        r |= (((idx_a >> 8 & 255) * w0 + (idx_b >> 8 & 255) * w1 + (idx_c >> 8 & 255) * w2 + (idx_d >> 8 & 255) * w3 >> 16 & 255) << 8);
                        dst[i] = (r | ((idx_a & 255) * w0 + (idx_b & 255) * w1 + (idx_c & 255) * w2 + (idx_d & 255) * w3 >> 16 & 255));
                        xpos += x_ratio;
                        ++i;
                    }

                    ypos += y_ratio;
                    row0 = currentRow;
                    prevRowIndex = rowIndex;
                }
            }

            image = image.fromPixels(dst, width, height);
        }

        return image;
    }
}
