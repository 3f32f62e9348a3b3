package com.torrotro.parsers;

import android.content.Context;
import android.util.Xml;

import com.torrotro.models.LevelLayer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a level's layer list, in the 2048x1024 reference frame, the background first:
 * <pre>
 * &lt;layers&gt;&lt;layer x="0" y="0" width="2048" height="1024"/&gt;&lt;layer x="500" y="300" width="160" height="160"/&gt;...&lt;/layers&gt;
 * </pre>
 * Layer k of the level is at index k-1.
 */
public class LevelLayersParser {
    private ArrayList<LevelLayer> listOfLayers = new ArrayList<>();

    /**
     * The stream is closed when done. A malformed list is reported as an IOException.
     */
    public void parseXML(Context context, InputStream inputStream) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("layer")) {
                    listOfLayers.add(new LevelLayer(
                            Integer.parseInt(parser.getAttributeValue(null, "x")),
                            Integer.parseInt(parser.getAttributeValue(null, "y")),
                            Integer.parseInt(parser.getAttributeValue(null, "width")),
                            Integer.parseInt(parser.getAttributeValue(null, "height"))));
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            throw new IOException("Level layers could not be parsed", e);
        } finally {
            inputStream.close();
        }
    }

    public ArrayList<LevelLayer> getListOfLayers() {
        return listOfLayers;
    }
}
