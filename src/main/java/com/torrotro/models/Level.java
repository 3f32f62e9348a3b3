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

/**
 * One level of the game: how it is obtained, what unlocks it and what the player earned in it.
 * The list of levels ships in assets/levels.json, the player's stats are kept in preferences.
 */
public class Level {
    private static final int MAX_STARS = 5;

    private int id;
    private boolean embedded;
    private boolean downloadBeforePlay;
    private int numOfStarsToUnlock;
    private int pointsPerStar;
    private boolean locked;
    private int pointsEarned;
    private int pointsEarnedPerGame;
    private int gamesPlayed;
    private int pointsToNextStar;
    private float completePercent;

    public Level(int id, boolean embedded, boolean downloadBeforePlay, int numOfStarsToUnlock, int pointsPerStar) {
        this.id = id;
        this.embedded = embedded;
        this.downloadBeforePlay = downloadBeforePlay;
        this.numOfStarsToUnlock = numOfStarsToUnlock;
        this.pointsPerStar = pointsPerStar;
    }

    public int getId() {
        return id;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    public boolean isDownloadBeforePlay() {
        return downloadBeforePlay;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getNumOfStarsToUnlockCurrentLevel() {
        return numOfStarsToUnlock;
    }

    public int getPointsEarned() {
        return pointsEarned;
    }

    public void setPointsEarned(int pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    public int getPointsEarnedPerGame() {
        return pointsEarnedPerGame;
    }

    public void setPointsEarnedPerGame(int pointsEarnedPerGame) {
        this.pointsEarnedPerGame = pointsEarnedPerGame;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public void setGamesPlayed(int gamesPlayed) {
        this.gamesPlayed = gamesPlayed;
    }

    public int getPointsToNextStar() {
        return pointsToNextStar;
    }

    public void setPointsToNextStar(int pointsToNextStar) {
        this.pointsToNextStar = pointsToNextStar;
    }

    public void setCompletePercent(float completePercent) {
        this.completePercent = completePercent;
    }

    /**
     * Stars won in this level, 0 to 5 and fractional: 100 points at 40 points per star give 2.5.
     */
    public float getStarsForLevel() {
        return Math.min(MAX_STARS, pointsEarned / (float) pointsPerStar);
    }

    /**
     * Points still missing for the next whole star, 0 once all five stars are won. 100 points at
     * 40 points per star give 120 - 100 = 20.
     */
    public int countPointsToNextStar() {
        int wholeStars = (int) getStarsForLevel();
        if (wholeStars >= MAX_STARS) {
            return 0;
        }
        return pointsPerStar * (wholeStars + 1) - pointsEarned;
    }

    /**
     * Keys hold the level id after a prefix of their own, apart from the manager's "level_<id>"
     * version and "level_content_dl_prefix_<id>" keys.
     */
    public void saveLevelStats(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance(context);
        preferences.setIntValue("points_" + id, pointsEarned);
        preferences.setIntValue("games_" + id, gamesPlayed);
        preferences.setStringValue("complete_" + id, String.valueOf(completePercent));
    }

    /**
     * Builds the levels listed in assets/levels.json, each with its saved stats, and sets which of
     * them are locked. A list that cannot be read gives the levels read so far.
     */
    public static ArrayList<Level> loadAllLevels(Context context) {
        ArrayList<Level> levels = new ArrayList<>();
        PreferencesManager preferences = PreferencesManager.getInstance(context);
        try {
            JSONArray array = new JSONArray(Utils.readText(context.getAssets().open("levels.json")));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Level level = new Level(item.getInt("id"), item.getBoolean("embedded"),
                        item.getBoolean("downloadBeforePlay"), item.getInt("starsToUnlock"), item.getInt("pointsPerStar"));
                level.setPointsEarned(preferences.getIntValue("points_" + level.getId(), 0));
                level.setGamesPlayed(preferences.getIntValue("games_" + level.getId(), 0));
                level.setCompletePercent(Float.parseFloat(preferences.getStringValue("complete_" + level.getId(), "0")));
                level.setPointsToNextStar(level.countPointsToNextStar());
                levels.add(level);
            }
        } catch (IOException e) {
            Log.e("Level", "levels.json could not be read", e);
        } catch (JSONException e) {
            Log.e("Level", "levels.json could not be parsed", e);
        }
        refreshLocks(levels);
        return levels;
    }

    /**
     * A level stays locked while the whole stars won in all levels together are fewer than the
     * stars it needs.
     */
    public static void refreshLocks(ArrayList<Level> levels) {
        int totalStars = 0;
        for (int i = 0; i < levels.size(); i++) {
            totalStars += (int) levels.get(i).getStarsForLevel();
        }
        for (int i = 0; i < levels.size(); i++) {
            levels.get(i).setLocked(totalStars < levels.get(i).getNumOfStarsToUnlockCurrentLevel());
        }
    }
}
