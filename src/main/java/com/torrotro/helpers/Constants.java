package com.torrotro.helpers;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The app's settings as key/value pairs, read from
 * {@code <settings><item key="...">value</item>...</settings>}. A copy refreshed from the server
 * (files/settings.xml) wins over the one shipped in assets/settings.xml.
 */
public class Constants {

    private static final String SETTINGS_FILE = "settings.xml";
    private static Constants instance;
    private volatile HashMap<String, String> values = new HashMap<>();

    public static synchronized Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    /**
     * (Re)loads the settings; call it again after a refreshed files/settings.xml was saved.
     */
    public void init(Context context) {
        HashMap<String, String> loaded = new HashMap<>();
        File refreshed = new File(context.getFilesDir(), SETTINGS_FILE);
        InputStream in = null;
        try {
            in = refreshed.exists() ? new FileInputStream(refreshed) : context.getAssets().open(SETTINGS_FILE);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String key = parser.getAttributeValue(null, "key");
                    loaded.put(key, parser.nextText().trim());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            Log.e("Constants", "settings not read", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        values = loaded;
    }

    /**
     * Returns null for a key the settings don't have.
     */
    public String getValue(String key) {
        return values.get(key);
    }
}
