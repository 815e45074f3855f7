/*
 * A sprite that draws one frame of a SpriteSheet chosen by its current state. A four-entry table
 * maps the disabled, normal, highlighted and pressed states to frame numbers. loadAttributes
 * builds the sheet from the src, cols and rows keys.
 */
package unnamed;

public class TiledSprite extends StateColorBox {
    protected SpriteSheet source = null;
    private int[] stateFrames = new int[4];
    
    public TiledSprite( ) {
        super( );
        setStateFrames( 0, 1, 2, 3 );
    }

    public void setSource( SpriteSheet newSource ) {
        setSourceFrame( newSource, newSource.getFrameCount() );
    }

    protected final void setSourceFrame( SpriteSheet newSource, int frameCount ) {
        source = newSource;
        // The sprite takes the size of one sheet frame.
        setSize( source.getFrameSize() );
        // Frames are spread over the states by frameCount. One frame gives 0,0,0,0, two give
        // 0,0,1,1, three give 0,1,2,2, and four or more give 0,1,2,3.
        setStateFrames( 0, 
                frameCount > 2 ? 1 : 0, 
                frameCount <= 2 ? frameCount - 1 : 2, 
                frameCount > 3 ? 3 : frameCount - 1
            );
    }

    @Override
    public void loadAttributes( ConfigTable properties, ResourcePath loader ) {
        super.loadAttributes( properties, loader );
        // try loading sprite sheet :
        if( properties.containsKey( "src" ) ) {
            PixelSurface image = loader.getImage( properties.getString( "src" ) );
            setSource( 
                    new SpriteSheet( image, properties.getInt( "cols", 1 ), properties.getInt( "rows", 1 ) ) 
                );
        }
    }

    /**
     * Sets the frame drawn in each state: disabled, default, highlighted, pressed.
     */
    public final void setStateFrames( int disabled, int normal, int highlighted, int pressed ) {
        stateFrames[0] = disabled;
        stateFrames[1] = normal;
        stateFrames[2] = highlighted;
        stateFrames[3] = pressed;
    }

    /**
     * The frame for the current state.
     */
    public int getFrameIndex() {
        // getState must return 0 to 3, or the lookup throws ArrayIndexOutOfBoundsException.
        return stateFrames[getState()];
    }

    @Override
    public void render( Graphics r, int x, int y ) {
        // Drawing happens only when applyAlpha returns true, and restoreAlpha is then always
        // paired with it.
        if( applyAlpha( r ) ) {
            if( source != null ) {
                source.draw( r, x, y, getFrameIndex() );
            }
            restoreAlpha( r );
        }
    }

    public final SpriteSheet getSource() {
        return source;
    }
}
