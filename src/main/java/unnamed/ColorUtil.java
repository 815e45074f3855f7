/*
 * Static pixel compositing helper that cannot be instantiated.
 */
package unnamed;

/**
 * ARGB pixel helpers.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * Adds the sample a, r, g, b with the coverage weight (0..255) into the pixel dst. The alpha
     * values add up, capped at 255; the colour is the average of all samples weighted by their
     * alpha and coverage, so transparent parts do not darken it.
     */
    public static int blend(int dst, int weight, int a, int r, int g, int b) {
        final int da = dst >>> 24;
        final int sa = a * weight / 255;
        final int na = da + sa;
        // This also keeps na above 0 for the divisions below. Example: dst 0x80FF0000, weight 255
        // and a sample of 128, 0, 0, 255 give sa 128 and na 256, red and blue 127, and an alpha
        // capped at 255.
        if (sa <= 0) {
            return dst;
        }
        final int nr = ((dst >> 16 & 0xff) * da + r * sa) / na;
        final int ng = ((dst >> 8 & 0xff) * da + g * sa) / na;
        final int nb = ((dst & 0xff) * da + b * sa) / na;
        return Math.min(na, 255) << 24 | nr << 16 | ng << 8 | nb;
    }
}
