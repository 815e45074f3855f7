/*
 * Settings backend that stores each value as a string in the shared preferences file Storage. init
 * must run before any read or write, because it creates the single instance and opens the
 * preferences. flush drops that handle, so init is needed again afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefStorage extends Settings {
	private SharedPreferences prefs;

	public PrefStorage() {
		prefs = null;
	}
	
	public static void reset() {
		instance = null;
	}

	public static void init(Context context) {
		instance = new PrefStorage();
		(((PrefStorage) instance)).prefs = context.getSharedPreferences("Storage", 0);
	}

	@Override
	protected final void putRaw(String section, String name, byte data[]) {
		// Null data is ignored, which leaves any earlier value in place.
		if (data != null) {
			SharedPreferences.Editor editor = prefs.edit();
			// Section and name are joined with no separator, so section hof with name size becomes
			// the key hofsize. The bytes are turned into a string with the default charset.
			editor.putString(section + name, new String(data));
			// commit writes synchronously; its success flag is not checked.
			editor.commit();
		}
	}

	@Override
	protected final byte[] getRawBytes(String section, String name) {
		String value = prefs.getString(section + name, null);
		if (value == null) {
			return null;
		}
		return value.getBytes();
	}

	@Override
	public final void flush() {
		prefs = null;
	}
}
