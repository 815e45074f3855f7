package unnamed;

import java.io.InputStream;

public final class Resource
{
    public InputStream stream;
    public long        length;
    public String      name;

    /**
     * context is not stored. Only stream, length and name are kept.
     */
    public Resource( ResourceFactory context, InputStream stream, long length, String name )
    {
        super();
        this.stream = stream;
        this.length = length;
        this.name   = name;
    }
}
