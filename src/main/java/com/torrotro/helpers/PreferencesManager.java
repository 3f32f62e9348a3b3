/*
 * Wraps one private SharedPreferences file behind a process-wide instance. Each typed getter
 * returns the stored value or the caller's default, and each setter writes a single key.
 */
package com.torrotro.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's stored values in the "preferences" SharedPreferences file.
 */
public class PreferencesManager {

    private static PreferencesManager instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PreferencesManager(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app; opening it by the same name again
        // gives the same stored values.
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * The instance is bound to the application context; a new application context gets a new
     * instance.
     */
    public static synchronized PreferencesManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new PreferencesManager(appContext);
        }
        return instance;
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // getter called right after already sees the new value, and disk write errors are not
        // reported.
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        // Returns defaultValue only when the key is absent; reading a key that was stored as
        // another type throws a ClassCastException.
        return preferences.getString(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
