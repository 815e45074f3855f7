/*
 * Wraps an Android Bitmap for pixel operations. Drawing operations call ensureMutable first,
 * because a Canvas needs a mutable bitmap. Resizing and making the bitmap mutable both replace the
 * bitmap field, so a reference obtained earlier from getNative can point to the old bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class PixelSurface {
    public Bitmap bitmap = null;
    
    public PixelSurface(Bitmap texture) { 
        bitmap = texture;
    }
    
    public PixelSurface copy(boolean mipmap) {
        return new PixelSurface(bitmap.copy(bitmap.getConfig(), true));
    }
    
    public PixelSurface fromPixels(int[] pixels, int width, int height) {
        return new PixelSurface(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
    }
    
    public Object getNative() { return bitmap; }
    
    public void scale(float scale, boolean smooth) {
        // Sizes are truncated, e.g. 101 by 50 at scale 0.5 becomes 50 by 25.
        resize((int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), smooth);
    }
    
    public void fill(int color) {
        ensureMutable(true);
        // SRC_IN keeps each pixel's alpha and replaces its colour, so transparent areas stay
        // transparent and opaque shapes become solid colour.
        new Canvas(bitmap).drawColor(color, PorterDuff.Mode.SRC_IN);
    }
    
    public void resize(int width, int height, boolean smooth) {
        if(bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, smooth);
        }
    }
    
    public void maskWith(PixelSurface mask) {
        ensureMutable(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Object m = mask.getNative();
        if(m == null) {
            Log.error(this, "null mask src");
            return;
        }
        
        Bitmap alpha = (Bitmap)m;
        
        // The mask is tiled from the origin in steps of its own size, e.g. a 40 px mask over a 100
        // px bitmap is drawn at 0, 40 and 80 on each axis; DST_IN scales the bitmap's alpha by the
        // mask's alpha.
        for(int sx = 0, width = bitmap.getWidth(), mw = alpha.getWidth(); sx < width; sx += mw) {
            for(int sy = 0, height = bitmap.getHeight(), mh = alpha.getHeight(); sy < height; sy += mh) {
                canvas.drawBitmap(alpha, sx, sy, paint);
            }
        }
    }
    
    public void readPixels(int[] buffer, int offset, int x, int y, int width, int rows) {
        // The stride equals the width, so rows are packed and the buffer needs offset plus width
        // times rows entries.
        bitmap.getPixels(buffer, offset, width, x, y, width, rows);
    }

    // Reads a single row of pixels at y.
    public int[] getRowPixels(int x, int y, int width, int rows) {
        int[] pixels = new int[width * 1];
        
        readPixels(pixels, 0, x, y, width, 1);
        
        return pixels;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }
    
    public void ensureMutable(boolean smooth) {
        if(!bitmap.isMutable()) 
            bitmap = bitmap.copy(bitmap.getConfig(), true);
    }
    
    public int getHeight() {
        return this.bitmap.getHeight();
    }
}
