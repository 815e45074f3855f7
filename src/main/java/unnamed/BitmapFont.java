/*
 * Cuts a font sheet image into glyph rectangles and prepares the image they are drawn from. The
 * constructor reads its settings from a ConfigTable, loads the sheet and any mask, and sets
 * lineHeight before calling buildGlyphs. Glyphs are added to glyphs in the order they are found,
 * left to right and then band by band, and they should match chars one for one. A mismatch is only
 * logged. Scaling, color fill and masking are applied to the image after the rectangles are
 * measured.
 */
package unnamed;

public final class BitmapFont {
    BoxList glyphs = new BoxList();

    int maxGlyphWidth = 0;
    
    int lineHeight;
    
    PixelSurface image;
    
    String chars;
    
    /**
     * Vertical alignment factor; it keeps 1 unless the "aligny" key overrides it.
     */
    float alignY = 1;
    
    private float scale = 1;

    private PixelSurface mask;

    /**
     * Zero means no fill; any other value is passed to image.fill in buildGlyphs.
     */
    private int colorOverlay = 0;

    /**
     * creates an empty font instance
     */
    public BitmapFont() {
        super();
    }
    
    public BitmapFont( ConfigTable properties, ResourcePath resources ) {
        chars = properties.getString( "chars" );
        image = resources.getImage( properties.getString( "image" ) );
        int lines = properties.getInt( "lines", 1 );
        // Each text line gets an equal band of the sheet. For example, a 64-pixel-tall image with
        // lines=2 gives 32. The division is integer, and lines must be nonzero.
        lineHeight = image.getHeight()/ lines;
        alignY = properties.getFloat( "aligny", alignY );
        scale = properties.getFloat( "scale", 1 );
        colorOverlay = properties.getInt( "coloroverlay", colorOverlay );
        if( properties.containsKey( "mask" ) ) {
            mask = resources.getImage( properties.getString( "mask" ) );
        }
        buildGlyphs( image );
    }

    private void buildGlyphs( PixelSurface surface ) {
        int width = surface.getWidth();
        int height = surface.getHeight();
        // Only the first pixel row of each band is sampled, and bright pixels in that row mark
        // where a glyph lies.
        for( int rowIndex = 0; rowIndex < height; rowIndex += lineHeight ) {
            int[] data = surface.getRowPixels( 0, rowIndex, width, 1 );
            int leftAlpha = -1;
            for( int i = 0; i < width; i++ ) {
                int color = data[i];
                // The brightness is the largest of the three color channels, capped by alpha, so
                // transparent pixels count as dark.
                int alpha = (color>>24)&0xFF;
                int luma = (color&0xFF);
                luma = Math.max( luma, (color>>8)&0xFF );
                luma = Math.max( luma, (color>>16)&0xFF );
                luma = Math.min( alpha, luma );
                // A run of marks starts at the first pixel brighter than 128.
                if( luma > 128 && leftAlpha < 0 ) {
                    leftAlpha = i;
                }
                // A run ends at the first pixel darker than 128 or at the last column. A run that
                // starts at 10 and ends at 14 gives w = 4.
                if( leftAlpha >= 0 && (luma < 128 || i == width -1) ) {
                    int w = i - leftAlpha;
                    if( scale != 1 ) {
                        // The rectangle starts one row below the marker row and is lineHeight-1
                        // tall, with every value scaled and rounded by +.5. For example, at scale
                        // 1.5 a left edge of 10 becomes (int)15.5 = 15.
                        glyphs.add(
                            new IntRect(
                                (int)(leftAlpha * scale +.5f),
                                (int)((rowIndex +1) * scale +.5f), 
                                (int)(w * scale +.5f),
                                (int)((lineHeight -1) * scale +.5f)
                            )
                        );
                    } else {
                        glyphs.add( new IntRect( leftAlpha, rowIndex +1, w, lineHeight -1 ) );
                    }
                    // The maximum width is tracked in scaled pixels whether or not scale is 1.
                    maxGlyphWidth = Math.max( maxGlyphWidth, (int)(w * scale +.5f) );
                    leftAlpha = -1;
                }
            }
        }
        if( glyphs.size() != chars.length() ) {
            Log.error( this, "Invalid font data : "+
                "chars : " + chars.length() +" frames found : " + glyphs.size() );
        }
        boolean newImageNeeded = scale != 1 || colorOverlay != 0 || mask != null;
        // When scale, overlay or mask apply, the changes go to surface.copy(true) instead of the
        // surface that was passed in.
        image = newImageNeeded ? surface.copy( true ) : surface;
        if( scale != 1 ) {
            image.scale( scale, true );
        }
        if( colorOverlay != 0 ) {
            image.fill( colorOverlay );
        }
        if( mask != null ) {
            image.maskWith( mask );
        }
        // update line height to the new scale :
        lineHeight = (int)(lineHeight * scale) -1;
    }
}
