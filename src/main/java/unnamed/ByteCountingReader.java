package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Special reader for counting stream progression on input.
 */
public final class ByteCountingReader extends Reader {
	public long bytesRead;
	public long length;
	
	private ByteCountingReader( InputStream base ) throws IOException {
	    // The base stream becomes the Reader's lock, which close and read cast back.
	    super( base );
	    // The available() estimate is replaced by baseLength in the public constructor.
	    length = base.available();
	}
	
	public ByteCountingReader( InputStream base, long baseLength ) throws IOException {
	    this( base );
	    length = baseLength;
	}
	
    /**
     * closes the underlying stream
     * @see java.io.Reader#close()
     */
    @Override
    public final void close() throws IOException {
		synchronized( lock ) {
			((InputStream)lock).close();
	    }
    }

    /**
     * overrides to count bytes read from the base stream
     * @see java.io.Reader#read(char[], int, int)
     */
    @Override
    public final int read( char[] buffer, int offset, int count ) throws IOException {
		int size = 0;
		synchronized( lock ) {
			InputStream in = (InputStream)lock;
			// 2 bytes max by char :
			while( count > 0 ) {
			    int b = in.read();
			    if( b != -1 ) {
			        // Grows by one per byte, two for a two-byte character.
			        bytesRead++;
			        if( b >= 0x80 ) {
			            bytesRead++;
			            // Two-byte decode: lead bits 2-4 become bits 8-10, bits 0-1 become bits
			            // 6-7, plus six continuation bits. 0xC3 0xA9 gives 0xE9.
			            int f = ((b&0x1c)>>2)<<8;
			            b = (b&0x03) <<6;
			            b += (in.read()&0x3F);
			            b += f;
			        }
			        buffer[offset++] = (char)b;
			        size++;
			        count--;
			    } else {
			        // Stops at end of stream and returns the count read so far, or -1 if none.
			        break;
			    }
	        }
		}
		return ( size == 0 && count > 0 ) ? -1 : size;
    }
}
