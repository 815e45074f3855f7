/*
 * A sprite button that flips a checked flag on each press and shows a matching frame beside each
 * state frame.
 */
package unnamed;

public class Checkbox extends TiledSprite
{
    private boolean checked;
    
    
    public Checkbox()
    {
        checked = false;
    }
        
    public final int getFrameIndex()
    {
        // The sheet holds an unchecked and a checked frame per state: with 6 frames, if
        // lookupState picks slot 1 of 3, frame 2 is used, or 3 when checked.
        int frame = StateButton.lookupState( getState(), source.getFrameCount() / 2 ) * 2;
        return checked ? frame + 1 : frame;
    }
    
    public void setSource( SpriteSheet source )
    {
        // Only half the frame count is passed on, one per state pair.
        setSourceFrame( source, source.getFrameCount() / 2 );
    }
    
    public void loadAttributes( ConfigTable params, ResourcePath resources )
    {
        super.loadAttributes( params, resources );
        setChecked( params.getBoolean( "value", checked ));
    }
    
    public void setChecked( boolean c )
    {
        if( checked ^ c )
        {
            invalidate();
        }
        
        checked = c;
    }
        
    public boolean press()
    {
        setChecked( !checked );
        return super.press();
    }
    
    public boolean isChecked()
    {
        return checked;
    }
}
