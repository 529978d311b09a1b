/*
 * Turns a strings.xml-style stream into name and text pairs in document order, skipping every
 * element other than string. Parsing walks the pull events until the document ends.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.util.Xml;

import com.ralbetec.gamesdk.v4.model.ListItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a string list shaped like Android's strings.xml: &lt;string name="..."&gt;text&lt;/string&gt;.
 */
public final class XmlParser {

	public static List<ListItem> parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser detect the encoding from the stream or its XML
		// declaration.
		parser.setInput(in, null);
		List<ListItem> items = new ArrayList<ListItem>();
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
				// A missing name attribute gives null, and a repeated name is kept as a separate
				// item.
				String name = parser.getAttributeValue(null, "name");
				// nextText leaves the parser on the end tag, so the next loop step moves past it;
				// an element with child tags makes nextText throw.
				items.add(new ListItem(name, parser.nextText()));
			}
		}
		return items;
	}
}
