/*
 * A static front over one subclass instance, which must be set before any other call. It stores
 * every value as the bytes of its string form under a section and key. Getters return the default
 * only when the key is absent; a stored number that fails to parse throws NumberFormatException.
 */
package unnamed;

public abstract class Settings
{
    protected static Settings instance = null;
    
    
    public static float getFloat( String section, String key, float def )
    {
        String raw = getRaw( section, key );
        return raw != null ? Float.parseFloat( raw ) : def;
    }
    
    public static int getInt( String section, String key, int def )
    {
        String raw = getRaw( section, key );
        return raw != null ? Integer.parseInt( raw ) : def;
    }
    
    public static long getLong( String section, String key, long def )
    {
        String raw = getRaw( section, key );
        return raw != null ? Long.parseLong( raw ) : def;
    }
    
    public static String getString( String section, String key, String def )
    {
        String raw = getRaw( section, key );
        return raw != null ? raw : def;
    }
    
    public static boolean getBoolean( String section, String key, boolean def )
    {
        String raw = getRaw( section, key );
        // Any stored text other than "true", in any case, reads as false.
        return raw != null ? raw.equalsIgnoreCase( "true" ) : def;
    }
    
    public static String getRaw( String section, String key )
    {
        byte[] raw = instance.getRawBytes( section, key );
        // Bytes and strings convert with the platform default charset, both here and in setString.
        return ( raw == null ) ? null : new String( raw );
    }
    
    protected abstract byte[] getRawBytes( String section, String key );
        
    public static void setFloat( String section, String key, float value )
    {
        setString( section, key, Float.toString( value ));
    }

    public static void setInt( String section, String key, int value )
    {
        setString( section, key, Integer.toString( value ));
    }
        
    public static void setLong( String section, String key, long value )
    {
        setString( section, key, Long.toString( value ));
    }
            
    public static void setString( String section, String key, String value )
    {
        // A null value is passed on as null bytes.
        instance.putRaw( section, key, ( value != null ) ? value.getBytes() : null );
    }
        
    public static void setBoolean( String section, String key, boolean flag )
    {
        setString( section, key, flag ? "true" : "false" );
    }
            
    protected abstract void putRaw( String section, String key, byte[] raw );
    public    abstract void flush  ();

    
    public static boolean isReady()
    {
        return instance != null;
    }
    
    public static Settings getInstance()
    {
        return instance;
    }
}
