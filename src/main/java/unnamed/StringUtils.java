/*
 * Static string helpers that replace every occurrence of a pattern, join values with a delimiter
 * and split on a literal delimiter, all built on indexOf and StringBuffer without regular
 * expressions.
 */
package unnamed;

import java.util.Hashtable;

public class StringUtils implements Helper {
	public StringUtils() {

	}

	public StringUtils(String dir, final String prefix) {
		new Hashtable();
	}

	public static String replace(String string, String oldPattern,
			String newPattern) {
		int patternLength = oldPattern.length();
		int replacementLength = newPattern.length();
		int foundAt = string.indexOf(oldPattern);
		if (foundAt >= 0) {
			do {
				if (foundAt < 0) {
					break;
				}
				string = new StringBuffer().append(
						string.substring(0, foundAt))
						.append(newPattern).append(
								string.substring(foundAt + patternLength))
						.toString();
				// The search resumes just after the inserted text, so a replacement that contains
				// the pattern is not replaced again: replace("aXbX", "X", "YY") gives aYYbYY.
				foundAt = string.indexOf(oldPattern, foundAt
						+ replacementLength);
			} while (true);
		}
		return string;
	}

	public static String join(Object[] items, String delimiter) {
		String result;
		// An empty array gives an empty string. The first item uses toString directly, so a null
		// first item throws NullPointerException; later items go through StringBuffer.append,
		// which writes null as the text null.
		result = items.length > 0 ? items[0].toString() : "";
		for (int i = 1; i < items.length; ++i) {
			result = new StringBuffer().append(result).append(delimiter)
					.append(items[i]).toString();
		}
		return result;
	}

	public static String[] split(String string, String pattern) {
		int patternLength = pattern.length();
		int foundAt = string.indexOf(pattern, 0);
		// The first pass counts the delimiters to size the array: n matches give n + 1 pieces.
		int count = 1;
		for (; foundAt >= 0;) {
			++count;
			foundAt = string.indexOf(pattern, foundAt + patternLength);
		}
		String split[] = new String[count];
		int itemStart = 0;
		foundAt = string.indexOf(pattern, itemStart);
		int itemIndex = 0;
		for (; foundAt >= 0;) {
			split[itemIndex] = string.substring(itemStart, foundAt);
			itemStart = foundAt + patternLength;
			foundAt = string.indexOf(pattern, itemStart);
			itemIndex++;
		}
		// The text after the last delimiter is always stored, so split("a,,b,", ",") gives a,
		// empty, b, empty, and a string with no delimiter gives a one-element array.
		split[itemIndex] = string.substring(itemStart);
		return split;
	}
}
