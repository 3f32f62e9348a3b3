package com.torrotro.models;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Map;

/**
 * The loaded content of one level: its layers and the bitmaps decoded for them, keyed by file name.
 */
public class LevelObjects {
    private String levelIndex;
    private ArrayList<LevelLayer> listOfLevelLayers;
    private Map<String, Bitmap> mapOfLevelBitmaps;

    /**
     * levelIndex is the resource name of the level, e.g. "level3".
     */
    public LevelObjects(String levelIndex, ArrayList<LevelLayer> listOfLevelLayers, Map<String, Bitmap> mapOfLevelBitmaps) {
        this.levelIndex = levelIndex;
        this.listOfLevelLayers = listOfLevelLayers;
        this.mapOfLevelBitmaps = mapOfLevelBitmaps;
    }

    public String getLevelIndex() {
        return levelIndex;
    }

    public ArrayList<LevelLayer> getListOfLevelLayers() {
        return listOfLevelLayers;
    }

    public void setListOfLevelLayers(ArrayList<LevelLayer> listOfLevelLayers) {
        this.listOfLevelLayers = listOfLevelLayers;
    }

    public Map<String, Bitmap> getMapOfLevelBitmaps() {
        return mapOfLevelBitmaps;
    }

    public void setMapOfLevelBitmaps(Map<String, Bitmap> mapOfLevelBitmaps) {
        this.mapOfLevelBitmaps = mapOfLevelBitmaps;
    }
}
