package com.torrotro;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.start.aplication.template.R;
import com.torrotro.helpers.Constants;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.torrotro.models.Level;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

public class LevelsScreenTest extends AppTestBase {

    /** startLevels(), keeping the controller (ActivityController.of would attach again). */
    private ActivityController<LevelsActivity> startLevelsKeepingController() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor("LevelsActivity to start", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        ActivityController<LevelsActivity> levels = Robolectric.buildActivity(LevelsActivity.class, next[0]).setup();
        idle(500);
        return levels;
    }

    /** The row of the n-th level (natives sit between the levels), scrolled into view. */
    private View levelRow(RecyclerView list, int levelIndex) throws InterruptedException {
        int position = -1;
        for (int seen = -1; seen < levelIndex; ) {
            if (list.getAdapter().getItemViewType(++position) == 0) {
                seen++;
            }
        }
        return rowAt(list, position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Bitmap cover(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.level_preview)).getDrawable()).getBitmap();
    }

    /** A tap, then time for the screen change (settings' buttons ignore a second tap in one frame). */
    private void tap(LevelsActivity activity, int id) {
        view(activity, id).performClick();
        idle(1000);
    }

    private static int brightness(int color) {
        return (color >> 16 & 255) + (color >> 8 & 255) + (color & 255);
    }

    private static int icon(LevelsActivity activity, int id) {
        return shadowOf(((ImageView) view(activity, id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void levelsShowCoversStarsAndLocksPlayAndKeepTheirScrollAcrossAPause() throws Exception {
        // 50 points at 40 per star: one star, which opens level 3; level 4 (2 stars) is the first locked
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setIntValue("points_1", 50);
        ActivityController<LevelsActivity> controller = startLevelsKeepingController();
        LevelsActivity levels = controller.get();
        RecyclerView list = view(levels, R.id.levelList);

        View first = levelRow(list, 0);
        File covers = new File(levels.getFilesDir(), "resources");
        assertTrue(cover(first).sameAs(BitmapFactory.decodeStream(new FileInputStream(new File(covers, "level1_cover.png")))));
        assertEquals("1/5", text(first, R.id.star_progress));
        assertEquals(Language.getWord("pointsToNextStar") + 30, text(first, R.id.points_needed_text));
        first.findViewById(R.id.play_btn).performClick();
        Intent play = shadowOf(levels).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("level", 0));

        assertEquals(View.INVISIBLE, levelRow(list, 2).findViewById(R.id.locked_image).getVisibility());
        View firstLocked = levelRow(list, 3);
        assertEquals(View.VISIBLE, firstLocked.findViewById(R.id.locked_image).getVisibility());
        assertEquals(Language.getWord("unlockLevelStars5").replace("5", "2"), text(firstLocked, R.id.stars_needed));
        Bitmap file = BitmapFactory.decodeStream(new FileInputStream(new File(covers, "level4_cover.png")));
        int x = file.getWidth() / 2, y = file.getHeight() / 2;
        assertTrue("locked cover darkened", brightness(cover(firstLocked).getPixel(x, y)) < brightness(file.getPixel(x, y)));
        firstLocked.findViewById(R.id.play_btn).performClick();
        assertNull(shadowOf(levels).getNextStartedActivity());
        assertEquals(Language.getWord("locked"), text(levelRow(list, 4), R.id.stars_needed));

        // a game has won level 2 all five stars: the list shows it when it is back
        Level second = LevelObjectsManager.getInstance().getListOfAllLevels().get(1);
        second.setPointsEarned(200);
        second.setPointsToNextStar(second.countPointsToNextStar());

        rowAt(list, list.getAdapter().getItemCount() - 1);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        int firstVisible = layout.findFirstVisibleItemPosition();
        assertTrue(firstVisible > 0);
        controller.pause().saveInstanceState(new Bundle()).stop();
        idle(500);
        controller.restart().start().resume();
        idle(500);
        assertEquals(firstVisible, layout.findFirstVisibleItemPosition());

        View won = levelRow(list, 1);
        assertEquals("5/5", text(won, R.id.star_progress));
        assertEquals(Language.getWord("allStars"), text(won, R.id.points_needed_text));
        assertEquals(View.INVISIBLE, levelRow(list, 4).findViewById(R.id.locked_image).getVisibility());
    }

    @Test
    public void lastRowOpensMoreAppsRatesWithFallbacksAndShares() throws Exception {
        LevelsActivity levels = startLevels();
        RecyclerView list = view(levels, R.id.levelList);
        View last = rowAt(list, list.getAdapter().getItemCount() - 1);
        String store = "play.google.com/store/apps/details?id=" + levels.getPackageName();

        last.findViewById(R.id.txtMoreApps).performClick();
        Intent moreApps = shadowOf(levels).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals("market://search?q=pub:" + Constants.getInstance().getValue("moreApps"), moreApps.getDataString());

        last.findViewById(R.id.txtShare).performClick();
        Intent chooser = shadowOf(levels).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://" + store));

        View rate = last.findViewById(R.id.txtRate);
        rate.performClick();
        assertEquals("market://details?id=" + levels.getPackageName(), shadowOf(levels).getNextStartedActivity().getDataString());
        // no store app and no browser: the error toast
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rate.performClick();
        assertNull(shadowOf(levels).getNextStartedActivity());
        assertEquals(levels.getString(R.string.rating_error), latestToast());
        // a browser only: the web page
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + store));
        shadowOf(levels.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        rate.performClick();
        assertEquals(web.getDataString(), shadowOf(levels).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsSwitchMusicAndSoundOpenThePolicyAndLanguageAndGoBack() throws Exception {
        LevelsActivity levels = startLevels();
        PreferencesManager prefs = PreferencesManager.getInstance(levels);
        SoundManager sound = SoundManager.getInstance(levels);
        tap(levels, R.id.btnSettings);
        tap(levels, R.id.music_btn);
        tap(levels, R.id.sound_btn);
        assertEquals(R.drawable.music_off, icon(levels, R.id.music_btn));
        assertEquals(R.drawable.sound_off, icon(levels, R.id.sound_btn));
        assertEquals(false, prefs.getBooleanValue("musicValue", true));
        assertEquals(false, prefs.getBooleanValue("soundValue", true));
        assertEquals(false, getField(sound, "musicOn"));
        assertEquals(false, getField(sound, "soundOn"));
        tap(levels, R.id.music_btn);
        assertEquals(R.drawable.music_btn, icon(levels, R.id.music_btn));
        assertEquals(true, prefs.getBooleanValue("musicValue", false));
        assertEquals(true, getField(sound, "musicOn"));

        view(levels, R.id.txtPrivacyPolicy).performClick();
        Intent policy = shadowOf(levels).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(levels.getString(R.string.privacyPolicyUrl), policy.getDataString());

        tap(levels, R.id.language_bgd);
        assertTrue(view(levels, R.id.languageList).isShown());
        tap(levels, R.id.btnBack);
        assertNull(levels.findViewById(R.id.languageList));

        tap(levels, R.id.back_btn);
        assertNull(levels.getSettingsFragmentIfAttached());
    }

    @Test
    public void choosingTheOtherLanguageChangesTheWordsAndSurvivesARestart() throws Exception {
        LevelsActivity levels = startLevels();
        View screen = levels.getWindow().getDecorView();
        String englishSettings = Language.getWord("settings");
        tap(levels, R.id.btnSettings);
        tap(levels, R.id.language_bgd);
        String other = Language.getInstance().getLanguageCodes().get(1); // en is chosen, es the other
        findText(view(levels, R.id.languageList), Language.getInstance().getLanguageName(other)).performClick();
        idle(1000);

        String settings = Language.getWord("settings");
        assertNotEquals(englishSettings, settings);
        assertEquals(settings, text(screen, R.id.settingsText));
        assertEquals(Language.getWord("language"), text(screen, R.id.language_txt));
        tap(levels, R.id.back_btn);
        assertEquals(settings, text(screen, R.id.btnSettings));
        View row = levelRow((RecyclerView) view(levels, R.id.levelList), 0);
        assertEquals(Language.getWord("play"), text(row, R.id.play_text));
        // the points to the next star fit on the card, number and all
        TextView points = row.findViewById(R.id.points_needed_text);
        View box = row.findViewById(R.id.points_needed_container);
        assertTrue(points.getLineCount() <= points.getMaxLines() && points.getTop() >= box.getTop() && points.getBottom() <= box.getBottom());

        levels.finish();
        // a new process reads the words of the chosen language as UIApplication does
        Language.getInstance().init(RuntimeEnvironment.getApplication());
        LevelsActivity again = startLevels();
        assertEquals(other, Language.getInstance().getCurrentLanguage());
        assertEquals(settings, text(again.getWindow().getDecorView(), R.id.btnSettings));
    }

    @Test
    public void aWordTheChosenLanguageLacksFallsBackToEnglishThenToTheKey() throws Exception {
        LevelsActivity levels = startLevels();
        String englishSettings = Language.getWord("settings");
        String englishShop = Language.getWord("shop");
        Language.getInstance().setLanguage(levels, "es");
        assertNotEquals(englishSettings, Language.getWord("settings"));
        // the Spanish words lose "shop"
        Map<?, ?> words = getField(Language.getInstance(), "languageWords");
        ((JSONObject) words.get("es")).remove("shop");

        assertEquals(englishShop, Language.getWord("shop"));
        assertEquals("noSuchWord", Language.getWord("noSuchWord"));
    }
}
