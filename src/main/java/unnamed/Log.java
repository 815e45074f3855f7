/*
 * Static logger that formats messages with a one-letter level tag and prints them to standard
 * output, then also to the platform log when PlatformHolder has an instance. Tagged variants add
 * the simple class name of the object passed in, and untagged ones omit it. Each level has an
 * on/off flag that is checked before formatting. Every method is synchronized on the class, so
 * concurrent callers write one whole line at a time.
 */
package unnamed;

public final class Log {
	private static boolean infoEnabled = true;
	private static boolean warnEnabled = true;
	private static boolean errorEnabled = true;

	public static synchronized void logException(Exception e) {
		if (errorEnabled) {
			// getMessage can return null, which StringBuffer appends as the text null.
			logUntagged("E", new StringBuffer().append(
					e.getClass().getName()).append(":")
					.append(e.getMessage()).toString());
			e.printStackTrace();
		}
	}

	public static synchronized void logException(Object o, Exception e) {
		if (errorEnabled) {
			logTagged(o, 
					"E",
					new StringBuffer().append(
							e.getClass().getName())
							.append(":").append(e.getMessage())
							.toString());
			e.printStackTrace();
		}
	}

	public static synchronized void info(Object o, String message) {
		if (infoEnabled) {
			logTagged(o, "I", message);
		}
	}

	private static synchronized void logTagged(Object object,
			String tag, String message) {
		StringBuffer a = new StringBuffer().append("[")
				.append(tag);
		// The object must be non-null because getClass is called on it. Only the part after the
		// last dot is kept: unnamed.GameLoop becomes GameLoop, and a name with no dot stays whole
		// because lastIndexOf returns -1.
		String className = object.getClass().getName();
		Log.output(a.append("] ").append(
				className.substring(className.lastIndexOf('.') + 1))
				.append(" : ").append(message).toString());
	}

	public static synchronized void info(String msg) {
		if (infoEnabled) {
			logUntagged("I", msg);
		}
	}

	private static synchronized void logUntagged(String tag, String msg) {
		output(new StringBuffer()
				.append("[").append(tag).append("] : ")
				.append(msg).toString());
	}

	public static synchronized void setInfoEnabled(boolean value) {
		infoEnabled = value;
	}

	public static synchronized void warn(Object o, String message) {
		if (warnEnabled) {
			logTagged(o, "W", message);
		}
	}

	public static synchronized void warn(String msg) {
		if (warnEnabled) {
			logUntagged("W", msg);
		}
	}

	public static synchronized void setWarnEnabled(boolean value) {
		warnEnabled = value;
	}

	public static synchronized void error(Object o, String message) {
		if (errorEnabled) {
			logTagged(o, "E", message);
			// A fresh exception is printed only to show the caller's stack trace; it is never
			// thrown.
			new Exception(message).printStackTrace();
		}
	}

	public static synchronized void error(String msg) {
		if (errorEnabled) {
			logUntagged("E", msg);
			new Exception(msg).printStackTrace();
		}
	}

	// error logging stays on whatever the argument is
	public static synchronized void setErrorEnabled(boolean value) {
		errorEnabled = true;
	}

	private static synchronized void output(String message) {
		System.out.println(message);
		// Flushing after each line keeps standard output current even if the process ends soon
		// after.
		System.out.flush();
		if (PlatformHolder.hasInstance()) {
			PlatformHolder.getInstance().log(message);
		}
	}
}
