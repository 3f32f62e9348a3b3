/*
 * Robolectric tests that play level 1 from the levels list and check scoring, the bonus
 * multiplier, the pause that follows misses, hints paid with coins, and the finish screen with
 * what it saves. Each test first calls playLevel1, which sets the levels, play and table fields
 * that the helpers visible, count, tap and target read. UIApplication.BONUS_MULTIPLIER is static
 * state that the tests read between steps. Frames are paused in @Before, so animations move only
 * when idle() advances the clock.
 */
package com.torrotro;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.start.aplication.template.R;
import com.torrotro.customComponents.FTDTable;
import com.torrotro.fragment.play.FinishFragment;
import com.torrotro.fragment.play.PauseFragment;
import com.torrotro.fragment.play.PlayGameFragment;
import com.torrotro.fragment.play.WatchVideoForCoinsFragment;
import com.torrotro.helpers.Constants;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.models.Language;
import com.torrotro.models.Level;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlayGameTest extends AppTestBase {

    /**
     * Kept across playLevel1 calls, so a second game in the same test starts again from this
     * LevelsActivity.
     */
    private LevelsActivity levels;
    private PlayActivity play;
    private FTDTable table;

    /** Frames, and so animations, run only as idle() advances the clock, not at once. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private static PreferencesManager prefs() {
        return PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** From the launcher (the first time) through level 1's play button, the loading and the three words to the game. */
    private void playLevel1() throws InterruptedException {
        prefs().setBooleanValue("tutorialPast", true);
        // Only the first call starts the levels screen; later calls reuse it.
        if (levels == null) {
            levels = startLevels();
        }
        RecyclerView list = view(levels, R.id.levelList);
        rowAt(list, 0).findViewById(R.id.play_btn).performClick();
        play = startFrom(levels, PlayActivity.class);
        // The extra defaults to 0, so a missing level extra fails here.
        assertEquals(1, play.getIntent().getIntExtra("level", 0));
        for (String word : new String[]{"findTheDifference", "ready", "go"}) {
            waitFor(word, () -> findText(play.getWindow().getDecorView(), Language.getWord(word)) != null);
        }
        waitFor("the game", () -> visible(PlayGameFragment.class) != null);
        ViewGroup board = view(play, R.id.clPlayBoardHolder);
        // Assumes the FTDTable is the board holder's last child.
        table = (FTDTable) board.getChildAt(board.getChildCount() - 1);
        // The Java literal "0 \\ 3" is the label "0 \ 3": found, a backslash, then the total.
        waitFor("the count", () -> count().equals("0 \\ 3"));
    }

    private Fragment visible(Class<? extends Fragment> type) {
        // Fragments are found by their class name as tag, and a fragment that is not visible
        // counts as absent, so waitFor can wait for a screen to open or to close.
        Fragment f = play.getSupportFragmentManager().findFragmentByTag(type.getName());
        return f != null && f.isVisible() ? f : null;
    }

    private String count() {
        return ((TextView) view(play, R.id.txtDifferencesFound)).getText().toString();
    }

    private void tap(float x, float y) {
        // Sends only ACTION_DOWN, with no ACTION_UP; the tests show the table acts on the down
        // event alone.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        table.dispatchTouchEvent(down);
        down.recycle();
    }

    private View target(int i) {
        // Level 1 has three differences, so i runs from 0 to 2.
        return table.getListOfTargetDifferences().get(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void findingEveryDifferenceFinishesWithPointsCoinsAndStars() throws Exception {
        playLevel1();
        int coins = prefs().getIntValue("pointsValue", 0);
        // Each find's points are 10 times the multiplier read just before it: 10×1 + 10×1 + 10×2 =
        // 40, so the multiplier is 1 after one find and 2 after two.
        int points = 10 * UIApplication.BONUS_MULTIPLIER;
        // The first find goes through a real touch at the target's centre; the others use
        // callOnClick, and both paths count.
        tap(target(0).getLeft() + target(0).getWidth() / 2f, target(0).getTop() + target(0).getHeight() / 2f);
        assertEquals("1 \\ 3", count());
        for (int i = 1; i < 3; i++) {
            points += 10 * UIApplication.BONUS_MULTIPLIER; // quick finds raise the multiplier
            target(i).callOnClick();
        }
        assertEquals(40, points);
        // The table is locked as soon as the third find is made, before the finish screen shows.
        assertTrue(table.isGameLockedForFinish());
        waitFor("the finish screen", () -> visible(FinishFragment.class) != null);
        View finish = visible(FinishFragment.class).getView();
        assertEquals(Language.getWord("pointsWon") + "\n" + points, text(finish, R.id.points_won_txt));
        assertEquals(Language.getWord("coinsReward") + "\n20", text(finish, R.id.coins_txt));
        assertEquals("1/5", text(finish, R.id.star_progress));
        assertEquals(Language.getWord("pointsToNextStar") + 40, text(finish, R.id.won_all_star_txt));
        // pointsValue is the coin balance, which grows by the 20-coin reward shown.
        assertEquals(coins + 20, prefs().getIntValue("pointsValue", 0));
        Level saved = Level.loadAllLevels(play).get(0);
        assertEquals(points, saved.getPointsEarned());
        assertEquals(1, saved.getGamesPlayed());
        assertEquals(1f, saved.getStarsForLevel(), 0);
        // Stars are stored as a float string, so 1 star reads "1.0".
        assertEquals("1.0", prefs().getStringValue("complete_1", null));

        // the interstitial covers the screen while it is shown, then the results are revealed
        View loading = view(play, R.id.rlLoadingHolder);
        waitFor("the interstitial", () -> loading.getVisibility() == View.VISIBLE);
        waitFor("the interstitial to hide", () -> loading.getVisibility() == View.GONE);
        // Continue is clicked only once it has fully faded in.
        waitFor("continue", () -> finish.findViewById(R.id.continue_container).getAlpha() == 1f);
        finish.findViewById(R.id.continue_container).performClick();
        assertTrue(play.isFinishing());
        // Gives the finishing PlayActivity time to close before the list is clicked again.
        idle(100);

        // the next game's first find scores no bonus of this one
        assertEquals(3, UIApplication.BONUS_MULTIPLIER);
        playLevel1();
        target(0).callOnClick();
        // After three finds the multiplier is 3, which would make this find worth 30, but 10 is
        // earned.
        assertEquals(10, LevelObjectsManager.getInstance().getLevel().getPointsEarnedPerGame());
    }

    @Test
    public void wrongTapsResetTheBonusAndTooManyPause() throws Exception {
        playLevel1();
        target(0).callOnClick();
        target(1).callOnClick();
        assertEquals(2, UIApplication.BONUS_MULTIPLIER);
        // a tap on a found difference is no mistake
        tap(target(0).getLeft() + 5, target(0).getTop() + 5);
        assertEquals(2, UIApplication.BONUS_MULTIPLIER);

        // on the right picture, next to its left edge: far from every difference
        float x = table.getWidth() / 2f + 20, y = table.getHeight() / 2f;
        for (View t : table.getListOfTargetDifferences()) {
            // Keeps the tap at least 50 px outside every difference's bounds, so it is a miss even
            // with some touch tolerance.
            assertFalse(x > t.getLeft() - 50 && x < t.getRight() + 50 && y > t.getTop() - 50 && y < t.getBottom() + 50);
        }
        tap(x, y);
        // One miss drops the multiplier from 2 to 1 and leaves the count at 2.
        assertEquals(1, UIApplication.BONUS_MULTIPLIER);
        assertEquals("2 \\ 3", count());

        // only the misses of the last 10 s count
        idle(10100);
        for (int i = 0; i < 4; i++) {
            tap(x, y);
        }
        // Gives the pause screen time to appear, so the null check means no pause is on its way.
        idle(500);
        assertNull(visible(PauseFragment.class));
        // The fifth miss inside the window brings the pause screen.
        tap(x, y);
        waitFor("the pause screen", () -> visible(PauseFragment.class) != null);
    }

    @Test
    public void hintsCostCoinsAndAVideoEarnsThem() throws Exception {
        playLevel1();
        int hintCoins = Integer.parseInt(play.getString(R.string.hintCoins));
        // The balance is exactly one hint's cost, so the first hint leaves 0.
        prefs().setIntValue("pointsValue", hintCoins);
        target(0).callOnClick();
        View hint = view(play, R.id.clHint);
        hint.performClick();
        // the hint finds another difference, for no points
        assertEquals("2 \\ 3", count());
        assertEquals(0, prefs().getIntValue("pointsValue", -1));
        hint.performClick(); // within a second: ignored
        idle(300);
        // No video offer at zero coins shows that the second click was ignored, not refused.
        assertNull(visible(WatchVideoForCoinsFragment.class));

        idle(1000);
        hint.performClick();
        assertEquals(Language.getWord("notEnoughCoins"), latestToast());
        waitFor("the video offer", () -> visible(WatchVideoForCoinsFragment.class) != null);
        // Declining closes the offer and leaves the balance at 0.
        visible(WatchVideoForCoinsFragment.class).getView().findViewById(R.id.rlNo).performClick();
        waitFor("the offer to close", () -> visible(WatchVideoForCoinsFragment.class) == null);
        assertEquals(0, prefs().getIntValue("pointsValue", -1));

        idle(1000);
        hint.performClick();
        waitFor("the video offer", () -> visible(WatchVideoForCoinsFragment.class) != null);
        visible(WatchVideoForCoinsFragment.class).getView().findViewById(R.id.rlYes).performClick();
        // The reward value is a string in Constants, parsed here.
        int reward = Integer.parseInt(Constants.getInstance().getValue("videoReward"));
        waitFor("the reward", () -> prefs().getIntValue("pointsValue", -1) == reward);
        waitFor("the offer to close", () -> visible(WatchVideoForCoinsFragment.class) == null);

        // a hint on the last difference ends the game once its coin animation is over
        idle(1000);
        hint.performClick();
        assertEquals("3 \\ 3", count());
        // The balance was 0, plus the video reward, minus one hint.
        assertEquals(reward - hintCoins, prefs().getIntValue("pointsValue", -1));
        waitFor("the finish screen", () -> visible(FinishFragment.class) != null);
        // Only the manual find scored; both hint finds scored nothing.
        assertEquals(Language.getWord("pointsWon") + "\n10", text(visible(FinishFragment.class).getView(), R.id.points_won_txt));
        idle(100);
    }
}
