package com.torrotro.helpers;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the game's font from assets/fonts/font.ttf once and hands out the cached Typeface.
 */
public class FontsHelper {

    private static FontsHelper instance;
    private final Typeface font;

    private FontsHelper(Context context) {
        font = Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf");
    }

    public static synchronized FontsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FontsHelper(context.getApplicationContext());
        }
        return instance;
    }

    public Typeface getFont() {
        return font;
    }
}
