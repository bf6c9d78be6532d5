package com.sydevel.takeadvantage.pullxml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's error-code table, read from the downloaded error file:
 * {@code <errors><error code="1001">text</error>...</errors>}.
 */
public class PullErrorParser {
	private static final PullErrorParser INST = new PullErrorParser();
	private final Map<String, String> moErrors = new HashMap<String, String>();

	public static PullErrorParser getInst() {
		return INST;
	}

	/** Reads every error element of the stream into the table (codes seen again are replaced). */
	public void InitErrorCode(InputStream aoIn) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(aoIn, "UTF-8");
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG && "error".equals(parser.getName())) {
				String code = parser.getAttributeValue(null, "code");
				String text = parser.nextText();
				if (code != null) {
					moErrors.put(code, text.trim());
				}
			}
		}
	}

	/** The text for an error code, or null when the table has none. */
	public String GetErrorText(String astrCode) {
		return moErrors.get(astrCode);
	}
}
