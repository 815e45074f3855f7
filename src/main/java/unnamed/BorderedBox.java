/*
 * Draws a widget-sized rectangle, a fill and then an outline over it, each only when its color,
 * read from the "fill" and "border" attributes, is zero or more.
 */
package unnamed;

public class BorderedBox extends Widget
{
    protected int borderColor;
    protected int fillColor;
    
    public BorderedBox()
    {
        borderColor   = -1;
        fillColor     = -1;
    }
        
    public void loadAttributes( ConfigTable params, ResourcePath resources )
    {
        super.loadAttributes( params, resources );
        
        // A missing attribute keeps the -1 default, which skips that part of the drawing.
        borderColor = params.getInt( "border", borderColor );
        fillColor = params.getInt( "fill", fillColor );
    }
    
    public void render( Graphics g, int tx, int ty )
    {
        applyAlpha( g );
        
        if( fillColor >= 0 )
        {
            g.setColor( fillColor );
            g.fillRect( tx, ty, getWidth(), getHeight() );
        }
            
        if( borderColor >= 0 )
        {
            g.setColor( borderColor );
            g.drawRect( tx, ty, getWidth(), getHeight() );
        }
            
        restoreAlpha( g );
    }
}
