/*
 * Drives the app under Robolectric from the launcher to the levels screen and into play, then
 * checks what LevelObjectsManager and the preferences hold afterwards. Content comes from the
 * per-test copy of the level server data, which several tests rewrite (versions.json, a level's
 * zip) before or during the run to force updates and failures. The helpers chain together: row
 * finds a level's list row, play clicks its button and follows to PlayActivity, and loaded waits
 * until the manager holds that level's objects. Because the manager singleton and the preferences
 * outlive any activity, a test can restart the launcher and read what earlier screens saved.
 */
package com.torrotro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.start.aplication.template.R;
import com.torrotro.adapters.LevelsAdapter;
import com.torrotro.helpers.FileDownloadService;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.models.Language;
import com.torrotro.models.Level;
import com.torrotro.models.LevelLayer;
import com.torrotro.models.LevelObjects;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Level content: bundled and downloaded levels, version updates, failed downloads, stars. */
public class LevelContentTest extends AppTestBase {

    /** Frames only as the clock is advanced: the list's overlapping shines would keep every idle running. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The same preferences store the app reads, reached through the application context.
     */
    private static PreferencesManager prefs() {
        return PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The app's singleton; tests read from it the levels list and the content the app has loaded.
     */
    private static LevelObjectsManager manager() {
        return LevelObjectsManager.getInstance();
    }

    /** Points earned in a level in an earlier run, before the launcher starts. */
    private static void earnedBefore(int index, int points) {
        // The index is the position in levels.json, not the level id. The games played and
        // complete percent just loaded are saved back unchanged, so only the points change.
        Level level = Level.loadAllLevels(RuntimeEnvironment.getApplication()).get(index);
        level.setPointsEarned(points);
        level.saveLevelStats(RuntimeEnvironment.getApplication());
    }

    /** The row of the level with the given id (rows follow the list order, natives aside). */
    private View row(LevelsActivity levels, int id) throws InterruptedException {
        RecyclerView list = view(levels, R.id.levelList);
        // Counts only level rows, so that after ++index it is the position in the manager's list
        // of all levels; the first level row gives 0.
        int index = -1;
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // rowAt scrolls and waits for layout, since a data change drops the rows until the
            // next one.
            RecyclerView.ViewHolder holder = list.getChildViewHolder(rowAt(list, p));
            if (holder instanceof LevelsAdapter.LevelHolder
                    && manager().getListOfAllLevels().get(++index).getId() == id) {
                return holder.itemView;
            }
        }
        // Reached when no level row carries the id.
        throw new AssertionError("no row for level " + id);
    }

    private PlayActivity play(LevelsActivity levels, int id) throws InterruptedException {
        // performClick is true only when a click listener ran.
        assertTrue(row(levels, id).findViewById(R.id.play_btn).performClick());
        return startFrom(levels, PlayActivity.class);
    }

    private LevelObjects loaded(String name, LevelObjects other) throws InterruptedException {
        // Requiring an object other than the given one keeps a second play of the same level from
        // passing on the objects left by the first.
        waitFor(name + " to load", () -> manager().getLevelObjects() != null && manager().getLevelObjects() != other
                && name.equals(manager().getLevelObjects().getLevelIndex()));
        return manager().getLevelObjects();
    }

    private static byte[] bytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            // Null for an absent file, so a comparison with existing bytes fails instead of
            // throwing.
            return null;
        }
    }

    /**
     * The server's level files are zips; the test reads their first entry, which the app is
     * expected to store unzipped.
     */
    private static byte[] onlyEntry(File zip) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            in.getNextEntry();
            return in.readAllBytes();
        }
    }

    @Test
    public void embeddedLevelLoadsBackgroundAndOneBitmapPerDifference() throws Exception {
        LevelsActivity levels = startLevels();
        play(levels, 1);
        LevelObjects objects = loaded("level1", null);

        ArrayList<LevelLayer> layers = objects.getListOfLevelLayers();
        // Background plus three differences.
        assertEquals(4, layers.size());
        // Index 1 is layer 2, the first difference.
        assertEquals(500, layers.get(1).getX());
        assertEquals(160, layers.get(1).getWidth());
        assertEquals(4, objects.getMapOfLevelBitmaps().size());
        // 1280x720 screen: the 2048x1024 background is scaled to 1280x720 and cropped to 4:3
        Bitmap background = objects.getMapOfLevelBitmaps().get("1.png");
        assertEquals(960, background.getWidth());
        assertEquals(720, background.getHeight());
        for (int k = 2; k <= 4; k++) {
            Bitmap layer = objects.getMapOfLevelBitmaps().get(k + ".png");
            // The w640dp xhdpi screen is 1280x720 px, so a 160x160 layer becomes
            // round(1280*160/2048) = 100 wide and round(720*160/1024) = round(112.5) = 113 high.
            assertEquals(Math.round(1280 * layers.get(k - 1).getWidth() / 2048f), layer.getWidth());
            assertEquals(Math.round(720 * layers.get(k - 1).getHeight() / 1024f), layer.getHeight());
        }
    }

    @Test
    public void levelNotDownloadedIsFetchedKeptAndLoadedFromFilesLater() throws Exception {
        earnedBefore(0, 80); // two stars open level 4
        LevelsActivity levels = startLevels();
        // Where a downloaded level is kept inside the app's files directory.
        File content = new File(levels.getFilesDir(), "level4/level4");
        assertFalse(content.exists());
        play(levels, 4);
        LevelObjects first = loaded("level4", null);
        assertEquals(first.getListOfLevelLayers().size(), first.getMapOfLevelBitmaps().size());
        // The version of the download is stored under "level_<id>", and the downloaded flag under
        // "level_content_dl_prefix_<id>".
        assertEquals(1, prefs().getIntValue("level_4", 0));
        assertTrue(prefs().getBooleanValue("level_content_dl_prefix_4", false));
        assertArrayEquals(onlyEntry(new File(serverData, "level4")), bytes(content));

        // With the server gone, the second play can only load from the kept file; not finishing
        // shows no load error.
        server.stop();
        PlayActivity again = play(levels, 4);
        loaded("level4", first);
        assertFalse(again.isFinishing());
    }

    @Test
    public void aLevelMissingFromTheVersionListIsFetchedOnPlayAndLeftAloneByTheVersionCheck() throws Exception {
        earnedBefore(0, 80);
        // The list has no entry for level 4.
        Files.writeString(new File(serverData, "versions.json").toPath(), "{\"3\":1,\"5\":1}");
        LevelsActivity levels = startLevels();
        // Kept before play replaces started, to take the levels screen through a pause and resume
        // later.
        ActivityController<?> levelsScreen = started;
        PlayActivity play = play(levels, 4);
        loaded("level4", null);
        assertFalse(play.isFinishing());
        assertTrue(prefs().getBooleanValue("level_content_dl_prefix_4", false));

        // back on the levels screen, the unplayed download is checked against the list
        FileDownloadService.FileDownloader download = manager().getDownloader();
        // Resuming the levels screen runs the version check again.
        levelsScreen.pause().resume();
        idle(1000);
        // The same downloader object means no new download began.
        assertTrue("no download for a level the list lacks", manager().getDownloader() == download);
    }

    @Test
    public void newerVersionOnTheServerReplacesAnOlderDownload() throws Exception {
        // Built by hand rather than through startLevels, so the server files can change before the
        // levels screen exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor("the levels screen", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // By the time the launcher asks for the levels screen, level 3 version 1 is on the device.
        assertEquals(1, prefs().getIntValue("level_3", 0));
        File content = new File(main.getFilesDir(), "level3/level3");
        // Level 4's content serves as the new level 3 content because it differs from what is
        // stored.
        byte[] newContent = onlyEntry(new File(serverData, "level4"));
        assertFalse(Arrays.equals(newContent, bytes(content)));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(serverData, "level3")))) {
            out.putNextEntry(new ZipEntry("level3"));
            out.write(newContent);
        }
        // Level 3 moves from version 1 to 2.
        Files.writeString(new File(serverData, "versions.json").toPath(), "{\"3\":2,\"4\":1,\"5\":1}");

        ActivityController<LevelsActivity> levels = Robolectric.buildActivity(LevelsActivity.class, next[0]).setup();
        FileDownloadService.FileDownloader launcherDownload = manager().getDownloader();
        // the player leaves the levels screen and comes back until the version list has arrived
        waitFor("level 3 version 2 in place", () -> {
            // While the manager still holds the launcher's downloader, no newer check has run, so
            // the screen is paused and resumed to start one.
            if (manager().getDownloader() == launcherDownload) {
                levels.pause().resume();
            }
            return prefs().getIntValue("level_3", 0) == 2 && Arrays.equals(newContent, bytes(content));
        });
    }

    @Test
    public void failedDownloadOrBrokenLevelFileClosesThePlayScreenWithErrorLoading() throws Exception {
        earnedBefore(0, 80);
        // With the level's file gone from the server, the download fails.
        assertTrue(new File(serverData, "level4").delete());
        LevelsActivity levels = startLevels();
        PlayActivity play = play(levels, 4);
        waitFor("the play screen to close", play::isFinishing);
        assertEquals(Language.getWord("errorLoading"), latestToast());
        // A failed download leaves the level marked as not downloaded.
        assertFalse(prefs().getBooleanValue("level_content_dl_prefix_4", false));

        // a level file whose Base64 is broken
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(serverData, "level4")))) {
            out.putNextEntry(new ZipEntry("level4"));
            // "*" is not a Base64 character, so decoding fails and LevelParser reports an
            // IOException.
            out.write("<level><file name=\"1.png\">not*base64</file></level>".getBytes());
        }
        // Cleared so the toast of the first failure cannot satisfy the second check.
        ShadowToast.reset();
        PlayActivity again = play(levels, 4);
        waitFor("the play screen to close", again::isFinishing);
        assertEquals(Language.getWord("errorLoading"), latestToast());
    }

    @Test
    public void starsAndPointsToNextStarFollowPointsAndSurviveARestart() throws Exception {
        LevelsActivity levels = startLevels();
        // No stars yet, and level 3 needs one.
        assertTrue(manager().getListOfAllLevels().get(2).isLocked());
        PlayActivity play = play(levels, 1);
        loaded("level1", null);
        manager().getLevel().setPointsEarnedPerGame(50);
        play.onGameFinished(30);

        // A fresh launcher reloads the levels and their stats from preferences.
        LevelsActivity restarted = startLevels();
        Level first = manager().getListOfAllLevels().get(0);
        assertEquals(50, first.getPointsEarned());
        // At 40 points per star, 50 points give 50/40 = 1.25 stars.
        assertEquals(1.25f, first.getStarsForLevel(), 0.001f);
        // The next whole star is the second: 40*2 - 50 = 30.
        assertEquals(30, first.getPointsToNextStar());
        assertFalse(manager().getListOfAllLevels().get(2).isLocked()); // level 3 needs 1 star
        assertTrue(manager().getListOfAllLevels().get(3).isLocked()); // level 4 needs 2
        View row = row(restarted, 1);
        // The row shows whole stars out of five.
        assertNotNull(findText(row, "1/5"));
        assertNotNull(findText(row, Language.getWord("pointsToNextStar") + 30));
    }

    @Test
    public void fiveStarsAreTheMostAndLeaveNoPointsToNextStar() throws Exception {
        earnedBefore(1, 230); // 5.75 stars' worth of points
        LevelsActivity levels = startLevels();
        Level second = manager().getListOfAllLevels().get(1);
        // 230/40 = 5.75 is capped at five.
        assertEquals(5f, second.getStarsForLevel(), 0f);
        // With five whole stars, countPointsToNextStar returns 0 instead of a negative number.
        assertEquals(0, second.getPointsToNextStar());
        // Five whole stars across all levels reach the four level 5 needs.
        assertFalse(manager().getListOfAllLevels().get(4).isLocked()); // level 5 needs 4 stars
        assertNotNull(findText(row(levels, 2), Language.getWord("allStars")));
    }
}
