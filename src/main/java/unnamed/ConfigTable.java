/*
 * A Hashtable of string values with typed getters that parse each value when it is read and return
 * the given default when the key is absent.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ConfigTable extends Hashtable {
    public final float getFloat( String name, float dv ) {
        Object v = get( name );
        return v != null ? Float.parseFloat( (String) v ) : dv;
    }
    public final int getInt( String name, int dv ) {
        // The long result is cast to int, so values outside the int range wrap.
        return (int)getLong( name, dv );
    }
    public final long getLong( String name, long dv ) {
        Object v = get( name );
        if( v != null ) {
            String s = (String)v;
            // Text that starts with "0x" is read as hex, so "0xFF" gives 255; anything else is
            // read as decimal. Malformed text throws NumberFormatException.
            dv = s.startsWith( "0x" ) ? Long.parseLong( s.substring( 2 ), 16 ) : Long.parseLong( s );
        }
        return dv;
    }
    public final String getString( String name ) {
        return (String)get( name );
    }
    public final String getString( String name, String dv ) {
        Object v = get( name );
        return v == null ? dv : (String)v;
    }
    /**
     * Copies every entry of base and overwrites keys that already exist here.
     */
    public final synchronized void mergeFrom( Hashtable base ) {
        Enumeration i = base.keys();
        while( i.hasMoreElements() ) {
            Object k = i.nextElement();
	    put( k, base.get( k ) );
        }
    }
    public final boolean getBoolean( String name, boolean dv ) {
        Object v = get( name );
        // Any value other than "true", ignoring case, gives false.
        return v == null ? dv : ((String)v).equalsIgnoreCase( "true" );        
    }
}
