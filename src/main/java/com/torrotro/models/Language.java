package com.torrotro.models;

import android.content.Context;
import android.util.Log;

import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The words of the user interface in every language of assets/languages.json, a list of
 * {"code", "name", "words"} entries. The chosen code is kept in preferences under "language"
 * (default "en"); a word the chosen language lacks falls back to English, then to the key.
 */
public class Language {

    private static final String PREFERENCE_KEY = "language";
    private static final String DEFAULT_LANGUAGE = "en";
    private static Language instance;

    private final ArrayList<String> languageCodes = new ArrayList<>();
    private final HashMap<String, String> languageNames = new HashMap<>();
    private final HashMap<String, JSONObject> languageWords = new HashMap<>();
    private String currentLanguage = DEFAULT_LANGUAGE;

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /**
     * Reads the data file and the chosen language.
     */
    public void init(Context context) {
        languageCodes.clear();
        languageNames.clear();
        languageWords.clear();
        try {
            JSONArray languages = new JSONArray(Utils.readText(context.getAssets().open("languages.json")));
            for (int i = 0; i < languages.length(); i++) {
                JSONObject language = languages.getJSONObject(i);
                String code = language.getString("code");
                languageCodes.add(code);
                languageNames.put(code, language.getString("name"));
                languageWords.put(code, language.getJSONObject("words"));
            }
        } catch (IOException | JSONException e) {
            Log.e("Language", "languages.json not read", e);
        }
        currentLanguage = PreferencesManager.getInstance(context).getStringValue(PREFERENCE_KEY, DEFAULT_LANGUAGE);
    }

    /**
     * Stores the choice and reloads the words.
     */
    public void setLanguage(Context context, String code) {
        PreferencesManager.getInstance(context).setStringValue(PREFERENCE_KEY, code);
        init(context);
    }

    public static String getWord(String key) {
        Language language = getInstance();
        JSONObject words = language.languageWords.get(language.currentLanguage);
        if (words != null && words.has(key)) {
            return words.optString(key);
        }
        words = language.languageWords.get(DEFAULT_LANGUAGE);
        if (words != null && words.has(key)) {
            return words.optString(key);
        }
        return key;
    }

    /**
     * The codes in file order.
     */
    public ArrayList<String> getLanguageCodes() {
        return new ArrayList<>(languageCodes);
    }

    public String getLanguageName(String code) {
        return languageNames.get(code);
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }
}
