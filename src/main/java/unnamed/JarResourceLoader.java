/*
 * Loads named resources from a jar file opened in the constructor and falls back to the context's
 * class loader when the jar lacks the name; getTexture decodes a found stream into a PixelSurface.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/*
 * 从jar包加载资源
 */
public final class	JarResourceLoader
	extends	ResourceFactory
{
	private Context context = null;
	private JarFile jarFile = null;


	public JarResourceLoader(Context context, String jarPath)
	{
		this.context = context;

		try
		{
      // If opening fails, the exception is only logged and jarFile stays null, so getResource goes
      // straight to the class loader.
      jarFile = new JarFile( jarPath);
		}
		catch (Exception e)
		{
			Log.logException(this, e);
		}
	}

	@Override
	public final PixelSurface getTexture(String name)
	{
		// Decodes the stream found by getResource(); null when no resource matches.
		Resource res = getResource(name);
		if (res == null) return	null;
		PixelSurface image = new PixelSurface(BitmapFactory.decodeStream(res.stream));
		// The stream is closed here once decoded, so the caller of getTexture never sees it.
		try	{ res.stream.close(); }
		catch (IOException ex) { Log.logException(this, ex); }
		return	image;
	}

	@Override
	public final Resource	getResource(String name)
	{
		if (jarFile != null)
		{
			JarEntry entry = jarFile.getJarEntry(name);

			if (entry != null)
			{
				try	{
					InputStream in = jarFile.getInputStream(entry);
					// JarEntry.getSize() returns -1 when the size is unknown, and that value
					// passes into the Resource unchanged.
					long			len = entry.getSize();

					return new Resource(this, in, len, name);
				}
				catch (IOException ex) {
					// Returns nothing here, so lookup falls through to the class loader.
					Log.error(this, "failed to get jar stream :" + ex);
				}
			}
		}

		InputStream in = this.context.getClassLoader().getResourceAsStream(name);

		if (in != null)
		{
			try	{
				// available() gives only the bytes readable without blocking, used as the length.
				long len = in.available();

				return	new Resource(this, in, len, name);
			}
			catch (IOException ex) {
				Log.error(this, "failed to get system stream size :" + ex);
			}
		}

		return	null;
	}
}
