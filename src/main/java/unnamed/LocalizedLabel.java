/*
 * A wrapped label whose text and font come from the current locale's entry for its key, which is
 * read from the "name" attribute. The entry is fetched lazily, when render or a size query finds
 * that the locale has changed since the last fetch.
 */
package unnamed;

public class LocalizedLabel extends WrappedLabel
{
    private String         key;
    private LocaleTable   currentLocale;

    
    public LocalizedLabel()
    {
        key = null;
        currentLocale = null;
    }
    
    private void refreshLocale()
    {
        if(( currentLocale == LocaleManager.getCurrent() ) || ( key == null ))
        {
            return;
        }
        
        currentLocale = LocaleManager.getCurrent();
        LocaleEntry ls = currentLocale.getEntry( key );
        
        fontData = FontManager.getFont( ls.defaultTag );
        setText( ls.text );
    }
    
        
    public final void loadAttributes( ConfigTable attributes, ResourcePath model )
    {
        super.loadAttributes( attributes, model );
        
        key = attributes.getString( "name" );
    }
            
    public final void render( Graphics g, int ax, int ay )
    {
        refreshLocale();
        super.render( g, ax, ay );
    }

    public final void formatWith( Object[] args )
    {
        // Recording the locale here stops the next refreshLocale from replacing the formatted
        // text, until the locale changes or setKey clears it.
        if( currentLocale != LocaleManager.getCurrent() )
        {
            currentLocale = LocaleManager.getCurrent();
        }
        
        if( key != null )
            formatText( currentLocale.getEntry( key ).text, args );
    }
    
    public final void setKey( String key )
    {
        this.key = key;
        // Clearing the cached locale forces the next render or size query to reload text and font.
        currentLocale = null;
        invalidate();
    }
    
    public final int getWidth()
    {
        refreshLocale();
        return super.getWidth();
    }
    
    public final int getHeight()
    {
        refreshLocale();
        return super.getHeight();
    }
}
