package com.torrotro;

/**
 * Addresses of the level server and keys shared by several screens. The server address comes
 * from the "levelServer" system property and defaults to a server on this machine.
 */
public class AppConstants {

    public static String IDENTITY_ID = "";
    public static String SERVER_URL = System.getProperty("levelServer", "http://localhost:8642/");
    // UIApplication appends IDENTITY_ID once.
    public static String LEVELS_VERSION_URL = SERVER_URL + "versions?identity=";
    // LevelObjectsManager appends IDENTITY_ID + "&id=" + level.
    public static String LEVEL_DATA_URL = SERVER_URL + "level?identity=";
    // MainActivity appends IDENTITY_ID.
    public static String SETTINGS_URL = SERVER_URL + "settings?identity=";
    public static String UNZIP_FOLDER_LOCATION;
    public static final String LEVELS_ACT_BUNDLE_RECYCLER_LAYOUT = "levels_recycler_layout";
}
