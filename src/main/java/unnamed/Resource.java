package unnamed;

import java.io.InputStream;

public final class Resource
{
    public InputStream stream;
    public long        length;
    public String      name;

    /**
     * factory is not stored. Only stream, length and name are kept.
     */
    public Resource( ResourceFactory factory, InputStream stream, long length, String name )
    {
        super();
        this.stream = stream;
        this.length = length;
        this.name   = name;
    }
}
