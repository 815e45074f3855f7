/*
 * A button sprite drawn across its width. setSource takes the frame count from the sheet's rows,
 * loadAttributes sets the width from the screen size or from an absolute value, and render draws
 * the current frame with drawHorizontal between applyAlpha and restoreAlpha.
 */
package unnamed;

public class TiledButton extends TiledSprite
{
    /**
     * The sheet's row count is passed on as the frame count.
     */
    public final void setSource( SpriteSheet sprite )
    {
        setSourceFrame( sprite, sprite.getRows() );
    }

    public final void loadAttributes( ConfigTable params, ResourcePath resources )
    {
        super.loadAttributes( params, resources );
        // w is a fraction of the screen width minus one, rounded. w 0.5 on a 321-wide screen gives
        // 160. An "aw" attribute then overrides it with an absolute width.
        setWidth( (int)( (float)( ScreenManager.getWidth() - 1 ) * params.getFloat( "w", 0.0F ) + 0.5F ) );
        setWidth( params.getInt( "aw", getWidth() ) );
    }

    public final void render( Graphics g, int ax, int ay )
    {
        // When applyAlpha returns false, nothing is drawn and restoreAlpha is not called, so the
        // two calls stay paired.
        if( !applyAlpha( g ) )
        {
            return;
        }
        if( source != null )
        {
            source.drawHorizontal( g, ax, ay, getWidth(), getHeight(), source.frameIndex( 0, getFrameIndex() ) );
        }
        restoreAlpha( g );
    }
}
