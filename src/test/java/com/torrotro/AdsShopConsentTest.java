/*
 * Drives the app from MainActivity to check four paths: the offline start, the shop's video reward
 * and native ad, the banner with the start interstitial and the list's native ads, and the consent
 * dialog with its withdraw option. Most tests reach the levels screen through AppTestBase's
 * startLevels. Time passes only when a test runs the main looper on the app's clock, so each idle
 * between a click and a check is what lets posted work and delayed rewards land. Ads are
 * recognised by their title text, and paused sound by a private SoundManager field.
 */
package com.torrotro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cms.CMSMain;
import com.start.aplication.template.R;
import com.torrotro.fragment.levels.SettingsFragment;
import com.torrotro.fragment.levels.ShopFragment;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsShopConsentTest extends AppTestBase {
    /**
     * Title text the native ads show; a row or holder counts as an ad when it shows this text.
     */
    private static final String AD_TITLE = "Sponsored app";

    private static int coins(Context context) {
        // Gives -1 when no balance is stored, so a missing balance fails the equality checks
        // instead of reading as zero.
        return PreferencesManager.getInstance(context).getIntValue("pointsValue", -1);
    }

    /** List rows (by adapter position) that show a native ad, each row drawn as the list would. */
    @SuppressWarnings("unchecked")
    private static List<Integer> nativeRows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is bound for each position instead of reading laid-out rows, so rows
            // off the screen count too, and the result follows the adapter's data at the moment of
            // the call.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (findText(holder.itemView, AD_TITLE) != null) {
                rows.add(i);
            }
        }
        return rows;
    }

    /** Whether game sound is held paused (as while a takeover ad covers the screen). */
    private static boolean soundPaused() throws Exception {
        // Read by reflection from the application's SoundManager instance.
        Field paused = SoundManager.class.getDeclaredField("activityPaused");
        paused.setAccessible(true);
        return paused.getBoolean(SoundManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void offlineLauncherReachesPlayableEmbeddedLevels() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the launcher takes its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);

        LevelsActivity levels = startLevels();

        assertEquals(Language.getWord("internetConnection"), latestToast());
        // Content that ships with the app is still installed, but level 3, which needs a download
        // before play, is never fetched and its stored version stays at the default 0.
        assertTrue(new File(levels.getFilesDir(), "resources/level1").exists());
        assertFalse(new File(levels.getFilesDir(), "level3").exists());
        assertEquals(0, PreferencesManager.getInstance(levels).getIntValue("level_3", 0));
        RecyclerView list = view(levels, R.id.levelList);
        // rowAt waits for the row to be laid out before its button is read.
        View play = rowAt(list, 0).findViewById(R.id.play_btn);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent started = shadowOf(levels).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), started.getComponent().getClassName());
        // The first row's play button starts PlayActivity with level id 1 as the "level" extra.
        assertEquals(1, started.getIntExtra("level", 0));
    }

    @Test
    public void shopVideoAddsCoinsNativeGoesOnClickAndBackReturns() throws Exception {
        LevelsActivity levels = startLevels();
        int before = coins(levels);
        view(levels, R.id.btnShop).performClick();
        // Lets the fragment transaction and the shop's opening run before its views are read.
        idle(1000);
        Fragment shop = levels.getSupportFragmentManager().findFragmentByTag(ShopFragment.class.getName());
        View root = shop.getView();

        ViewGroup holder = root.findViewById(R.id.nativeAdsPagesHolder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        TextView title = holder.findViewById(R.id.nativeTitle);
        assertEquals(AD_TITLE, title.getText().toString());

        View video = root.findViewById(R.id.clWatchVideoHolder);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        idle(100);
        // After 100 ms the reward has not arrived yet; by 600 ms in all it has, and it is exactly
        // the amount in R.string.videoReward.
        assertEquals(before, coins(levels));
        idle(500);
        assertEquals(before + Integer.parseInt(levels.getString(R.string.videoReward)), coins(levels));

        title.performClick();
        idle(100);
        // INVISIBLE rather than GONE, so the hidden ad keeps its space in the layout.
        assertEquals(View.INVISIBLE, holder.getVisibility());

        root.findViewById(R.id.back_btn).performClick();
        idle(1500);
        assertNull(levels.getSupportFragmentManager().findFragmentByTag(ShopFragment.class.getName()));
        TextView txtCoins = view(levels, R.id.txtCoins);
        // The header shows the stored balance, which by now includes the video reward.
        assertEquals(String.valueOf(coins(levels)), txtCoins.getText().toString());
    }

    @Test
    public void bannerStartInterstitialAndListNativesThroughTheSdk() throws Exception {
        // Only created here, so the listener is in place before start and resume add any cover.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = launcher.get();
        ViewGroup content = main.findViewById(android.R.id.content);
        final List<String> cover = new ArrayList<>();
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                cover.add(findText(child, Language.getWord("loading")) != null ? "loading" : "other");
            }

            public void onChildViewRemoved(View parent, View child) {
                cover.add("gone");
            }
        });
        // The first resume brings cmsStarted (cover) and then the start interstitial (cover gone, ad shown).
        launcher.start().postCreate(null).resume().visible();
        // Exactly two changes: the loading cover is added, then removed. Any other view added to
        // the content would make the list longer.
        assertEquals(Arrays.asList("loading", "gone"), cover);
        assertTrue(soundPaused());
        idle(500);
        // Sound is held paused while the interstitial shows and plays again within 500 ms.
        assertFalse(soundPaused());
        ViewGroup adView = view(main, R.id.adView);
        assertEquals(1, adView.getChildCount());
        assertNotNull(findText(adView, "Ad"));

        final Intent[] next = new Intent[1];
        // Waits for the activity MainActivity starts next; that intent is then used to build
        // LevelsActivity.
        waitFor("levels", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        ActivityController<LevelsActivity> controller = Robolectric.buildActivity(LevelsActivity.class, next[0]).setup();
        idle(500);
        RecyclerView list = view(controller.get(), R.id.levelList);
        // first 2, step 3 over 5 levels: after level 2 and after level 5
        assertEquals(Arrays.asList(2, 6), nativeRows(list));

        TextView title = rowAt(list, 2).findViewById(R.id.nativeTitle);
        // A luminance below 0.2 means dark text.
        assertTrue("the title reads on the white row", Color.luminance(title.getCurrentTextColor()) < 0.2f);
        title.performClick();
        idle(100);
        // Clicking one ad removes every native row, not only the clicked one.
        assertEquals(new ArrayList<Integer>(), nativeRows(list));

        controller.pause().resume();
        idle(100);
        // Pausing and resuming brings the ads back at the same positions; stopping removes them
        // again.
        assertEquals(Arrays.asList(2, 6), nativeRows(list));
        controller.pause().stop();
        idle(100);
        assertEquals(new ArrayList<Integer>(), nativeRows(list));
    }

    @Test
    public void consentAnswerReachesTheSdkAndWithdrawAsksAgain() throws Exception {
        LevelsActivity levels = startLevels();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof AlertDialog && consent.isShowing());
        assertNotNull(findText(consent.getWindow().getDecorView(), Language.getWord("consentTitle")));
        // Withdrawing is not offered before the first answer.
        assertFalse(CMSMain.shouldShowWithdraw());

        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(consent.isShowing());
        // The positive answer closes the dialog and reaches CMSMain, which now offers withdrawing.
        assertTrue(CMSMain.shouldShowWithdraw());

        view(levels, R.id.btnSettings).performClick();
        idle(1000);
        SettingsFragment settings = levels.getSettingsFragmentIfAttached();
        TextView withdraw = settings.getTxtWithdraw();
        assertEquals(View.VISIBLE, withdraw.getVisibility());

        withdraw.performClick();
        idle(100);
        assertFalse(CMSMain.shouldShowWithdraw());
        Dialog again = ShadowDialog.getLatestDialog();
        // Withdrawing clears the answer, opens a new consent dialog instead of reshowing the old
        // one, and hides the settings option entirely.
        assertNotSame(consent, again);
        assertTrue(again.isShowing());
        assertEquals(View.GONE, withdraw.getVisibility());
    }
}
