/*
 * Reads a localization markup file into LocaleManager. A locale element selects or registers a
 * table, and string elements after it add entries to that table. set changes the fallback font,
 * file registers a named path, and load reads another locale file. The current table, the pending
 * entry and two counters are shared across callbacks, so string elements must come after a locale
 * element.
 */
package unnamed;

/**
 * Markup callback that builds LocaleTables. startElement handles opening elements, endElement
 * closing ones, and text receives element text.
 */
public final class LocaleLoader extends MarkupHandler
{
    private LocaleTable  currentLocale  = null;
    private LocaleEntry  pendingString  = null;
    private int          stringCount    = 0;
    /**
     * Counts of string start and end tags in the current locale, compared when the locale closes.
     */
    private int          endedStringCount = 0;
    /**
     * Set by a set element and kept across later locale elements, since only the counters are
     * reset there.
     */
    private String       defaultFont    = null;
    
    
    private LocaleLoader( Helper helper )
    {
    }
    
    public static boolean load( Resource resource, Helper helper )
    {
        LocaleLoader loader  = new LocaleLoader( helper );
        boolean      success = false;

        try
        {
            MarkupParser parser = new MarkupParser();
            parser.parse( resource, loader );
            
            success = true;
        }
        catch( Exception e )
        {
            // A parse failure is logged and reported as false; entries added before the failure
            // stay registered.
            Log.logException( e );
        }
        
        return success;
    }
    
    public final void startElement( String refName, ConfigTable attributes )
    {
        if( refName.equalsIgnoreCase( "locale" ))
        {
            String id = attributes.getString( "id" );
            if( !LocaleManager.hasLocale( id ))
            {
                String name  = attributes.getString( "name" );
                String font  = attributes.getString( "font" );
                currentLocale = new LocaleTable( id, name, font );
                
                LocaleManager.register( currentLocale );
            }
            else
            {
                // An id that is already registered reuses that table, so its name and font
                // attributes are ignored and new strings are added to it.
                currentLocale = LocaleManager.findLocale( id );
            }
            
            stringCount = 0;
            endedStringCount = 0;
            return;
        }
        
        // set does not return here, but its name matches none of the later checks.
        if( refName.equalsIgnoreCase( "set" ))
        {
            String font = attributes.getString( "font" );
            if( font != null )
            {
                defaultFont = font;
            }
        }
        
        if( refName.equalsIgnoreCase( "string" ))
        {
            if( pendingString != null )
            {
                // A string opened before the previous one closed is reported, and the new entry
                // replaces the pending one.
                Log.warn( "rec found :" + attributes.getString( "id" ) + " inside of " + pendingString.name );
            }
            
            String font = attributes.getString( "font" );
            // An entry without its own font takes the latest set font, or null if none was seen.
            if( font == null )
            {
                font = defaultFont;
            }
            
            // Element text delivered later through text() replaces this value.
            pendingString = new LocaleEntry( attributes.getString( "id" ), attributes.getString( "value" ), font );
            stringCount += 1;
            return;
        }
        
        if( refName.equalsIgnoreCase( "file" ))
        {
            LocaleManager.addFile( attributes.getString( "name" ), attributes.getString( "path" ) );
            return;
        }
        
        if( refName.equalsIgnoreCase( "load" ))
        {
            String localePath = attributes.getString( "path" );
            if( localePath != null )
            {
                LocaleManager.tryLoadLocale( localePath );
            }
            
            return;
        }
    }
    
    public final void endDocument()
    {
    }
    
    public final void endElement( String refName )
    {
        if( refName.equalsIgnoreCase( "locale" ))
        {
            // A mismatch is only logged; the locale stays registered with the entries that were
            // added.
            if( stringCount != endedStringCount )
            {
                Log.warn( "locale " + currentLocale.localeId  + " loaded. B=" + stringCount + " E=" + endedStringCount );
            }
            
            return;
        }
        
        if( refName.equalsIgnoreCase( "string" ))
        {
            // The entry is added at the end tag, not the start tag, so text delivered in between
            // is already stored.
            currentLocale.addEntry( pendingString );
            pendingString = null;
            endedStringCount += 1;
            return;
        }
        
        if( refName.equalsIgnoreCase( "set" ) )
        {
            return;
        }
        
        if( refName.equalsIgnoreCase( "file" ))
        {
            return;
        }
        
        if( refName.equalsIgnoreCase( "load" ))
        {
            return;
        }
    }
    
    public final void text( String text )
    {
        // Text outside a string element is dropped.
        if( pendingString != null )
        {
            pendingString.text = text;
        }
    }
}
