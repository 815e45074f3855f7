/*
 * Mutable integer width and height pair with value equality.
 */
package unnamed;

public final class Size extends EmptyBase {
    public int width;
    public int height;
    
    public Size() {
        this(0, 0);
    }
    
    public Size(int w, int h) {
        this.width = w;
        this.height = h;
    }
    
    public final void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Size) {
            Size s = (Size) obj;
            return width == s.width && height == s.height;
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // Cantor pairing, e.g. width 2 and height 3 give sum 5, so 15 plus 2 equals 17; distinct
        // non-negative pairs get distinct codes until the arithmetic overflows.
        int sum = width + height;
        return sum * (sum + 1) / 2 + width;
    }
    
    @Override
    public final String toString() {
        return getClass().getName() + "[width=" + width + ",height=" + height + "]";
    }
}
