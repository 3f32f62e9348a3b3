package com.torrotro.parsers;

import android.content.Context;
import android.util.Base64;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads a level file, which holds every file of the level Base64-encoded:
 * <pre>
 * &lt;level&gt;&lt;file name="level.xml"&gt;BASE64&lt;/file&gt;&lt;file name="1.png"&gt;BASE64&lt;/file&gt;...&lt;/level&gt;
 * </pre>
 * into a map of file names to their bytes.
 */
public class LevelParser {
    private HashMap<String, byte[]> mapOfLevelObjets = new HashMap<>();

    /**
     * The stream is closed when done. A malformed file is reported as an IOException.
     */
    public void parseXML(Context context, InputStream inputStream) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("file")) {
                    String name = parser.getAttributeValue(null, "name");
                    mapOfLevelObjets.put(name, Base64.decode(parser.nextText(), Base64.DEFAULT));
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IllegalArgumentException e) {
            throw new IOException("Level file could not be parsed", e);
        } finally {
            inputStream.close();
        }
    }

    public HashMap<String, byte[]> getMapOfLevelObjets() {
        return mapOfLevelObjets;
    }
}
