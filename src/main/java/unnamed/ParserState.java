/*
 * Call setInput with a reader, optionally put entity texts into entities, then call next()
 * repeatedly. After 2, read tagName and the attribute slots; after 3, read tagName; after 4, call
 * getText(). Each setInput makes a new parser and an empty entity table, so nothing carries over
 * between documents.
 */
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * XML tokenizer over Android's pull parser. next() gives 1 end of input (also without input),
 * 2 start tag, 3 end tag, 4 text; whitespace-only text is skipped. Entities put into entities
 * after setInput are defined before the next token is read.
 */
public final class ParserState
{
	public String		tagName = null;
	public int			attrCount = 0;
	// four slots per attribute: namespace, prefix, name, value
	public String[]		attrs = new String[16];
	public Hashtable	entities = null;
	private XmlPullParser	parser = null;
	/**
	 * How many entities were last passed to the parser.
	 */
	private int			definedEntities = 0;

	public final void setInput(Reader reader) throws XmlPullParserException
	{
		parser = Xml.newPullParser();
		// entity replacement text may only be defined without DOCTYPE processing
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false);
		// a little at a time, so the reader's count (the load progress) follows the parse
		parser.setInput(new FilterReader(reader) {
			@Override
			public int read(char[] buffer, int offset, int count) throws IOException {
				return super.read(buffer, offset, Math.min(count, 64));
			}
		});
		entities = new Hashtable();
		definedEntities = 0;
	}

	public final int next() throws XmlPullParserException, IOException
	{
		// without input there is nothing to read
		if (parser == null) {
			// Returning here also avoids reading entities, which is null until setInput.
			return 1;
		}
		// This runs whenever the table's size differs from the count passed last time, and then
		// defines every entry again.
		if (entities.size() != definedEntities) {
			for (Enumeration e = entities.keys(); e.hasMoreElements();) {
				String name = (String)e.nextElement();
				parser.defineEntityReplacementText(name, (String)entities.get(name));
			}
			definedEntities = entities.size();
		}
		while (true) {
			// Whitespace-only text loops on to the following event.
			switch (parser.next()) {
			case XmlPullParser.END_DOCUMENT:
				return 1;
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				attrCount = parser.getAttributeCount();
				if (attrs.length < attrCount << 2) {
					attrs = new String[attrCount << 2];
				}
				for (int i = 0; i < attrCount; i++) {
					attrs[(i << 2) + 2] = parser.getAttributeName(i);
					attrs[(i << 2) + 3] = parser.getAttributeValue(i);
				}
				return 2;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				return 3;
			case XmlPullParser.TEXT:
				if (!parser.isWhitespace()) {
					return 4;
				}
				break;
			}
		}
	}

	public final String getText()
	{
		// Valid after next() returns 4. Before setInput, parser is null and this throws
		// NullPointerException.
		return parser.getText();
	}
}
