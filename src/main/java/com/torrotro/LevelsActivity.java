/*
 * Shows the levels screen: it pushes a LevelsFragment on creation and keeps a reference to it so
 * the list's scroll state can be saved and restored. CMS callbacks decide when native ads are
 * added to or removed from the attached LevelsFragment, based on the action ID and on string
 * resources that read "YES". Interstitial, consent and CMS-start events are passed to the shared
 * LoadingManagerNEW together with this activity. Results from loading level objects are routed to
 * the first LevelsFragment the fragment manager holds.
 */
package com.torrotro;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cms.CMSMain;
import com.cms.models.ads.CMSAd;
import com.torrotro.fragment.levels.LevelsFragment;
import com.torrotro.fragment.levels.SettingsFragment;
import com.torrotro.helpers.FileDownloadService;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.LoadingManagerNEW;
import com.torrotro.models.Language;
import com.torrotro.models.LevelObjects;
import com.start.aplication.template.R;

import java.util.ArrayList;
import java.util.List;

public class LevelsActivity extends BaseFragmentActivity implements  LevelObjectsManager.AsyncResponse {

    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.content)
    FrameLayout mContent;
    /**
     * Holds the last bundle that received the list's layout state; it stays null until a save
     * finds a layout manager.
     */
    public Bundle outState;
    LevelsFragment mLevelsFragment;

    ArrayList<CMSAd> nativeAds ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        ButterKnife.bind(this);

        // Being the first back-stack entry, this fragment leaves the base class's back handling a
        // depth of 1, so a back press here finishes the activity.
        addFragmentOnTop(mLevelsFragment = LevelsFragment.newInstance());
        if (!FileDownloadService.isOnline(this)) {
            Toast.makeText(LevelsActivity.this, Language.getWord("internetConnection"), Toast.LENGTH_LONG).show();

        }
        UIApplication.setDeviceDimensions(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the stored list state on every resume, including resumes where the system passes
        // no bundle of its own.
        if (outState != null) {
            onRestoreInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            Parcelable listState = savedInstanceState.getParcelable(AppConstants.LEVELS_ACT_BUNDLE_RECYCLER_LAYOUT);
            // Every link from fragment to layout manager is checked, because restore can run
            // before the fragment's view exists.
            if (listState != null && mLevelsFragment != null
                    && mLevelsFragment.getLevelList() != null
                    && mLevelsFragment.getLevelList().getLayoutManager() != null) {
                  mLevelsFragment.getLevelList().getLayoutManager().onRestoreInstanceState(listState);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.i("ftd_tagic", "Pozvao onSaveInstanceState iz LevelsActivity-ja");
        if (mLevelsFragment != null && mLevelsFragment.getLevelList() != null
                && mLevelsFragment.getLevelList().getLayoutManager() != null) {
            savedInstanceState.putParcelable(AppConstants.LEVELS_ACT_BUNDLE_RECYCLER_LAYOUT, mLevelsFragment.getLevelList().getLayoutManager().onSaveInstanceState());
            outState = savedInstanceState;
        }

    }

    @Override
    public void nativeAvaiableForActionID(String ID)
    {
        super.nativeAvaiableForActionID(ID);
        // Acts only on the native action ID named in resources, and only while the
        // levelsListNative resource reads "YES" in any letter case.
        if (ID.equalsIgnoreCase(getString(R.string.cms_native)) &&
                getString(R.string.levelsListNative).equalsIgnoreCase("YES")) {
            LevelsFragment fragment = getLevelsFragmentIfAttached();
            // Skipped when the fragment already holds a native ad, so repeated availability events
            // do not add another one.
            if (fragment != null && !fragment.nativeAdAdded()) {
                fragment.refreshNativeAds();
            }
        }
    }
    /**
     * Returns the first LevelsFragment in the manager's list that is currently added, or null when
     * there is none.
     */
    private LevelsFragment getLevelsFragmentIfAttached() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> listFragment = fragmentManager.getFragments();
        if (listFragment != null && listFragment.size() > 0)
            for (int i = 0; i < listFragment.size(); i++) {
                if ((listFragment.get(i) instanceof LevelsFragment)
                        && listFragment.get(i).isAdded())
                    return (LevelsFragment) listFragment.get(i);
            }
        return null;
    }

    /**
     * Same search as getLevelsFragmentIfAttached, for SettingsFragment.
     */
    public SettingsFragment getSettingsFragmentIfAttached() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> listFragment = fragmentManager.getFragments();
        if (listFragment != null && listFragment.size() > 0)
            for (int i = 0; i < listFragment.size(); i++) {
                if ((listFragment.get(i) instanceof SettingsFragment)
                        && listFragment.get(i).isAdded())
                    return (SettingsFragment) listFragment.get(i);
            }
        return null;
    }

    @Override
    public void onNeedConsent() {
        LoadingManagerNEW.getInstance().showConsent(this,getString(R.string.privacyPolicyUrl));
    }


    @Override
    public void onPause() {
        super.onPause();
        LoadingManagerNEW.getInstance().onPause(this);
    }
    @Override
    public void onStop(){
        super.onStop();
        // Native ads are kept when the activity is finishing, when CMSMain reports they should not
        // be removed, or when the list-native feature is off.
        if (isFinishing() || !CMSMain.shouldRemoveNativeAd() ||
                !getString(R.string.levelsListNative).equalsIgnoreCase("YES"))
            return;

        LevelsFragment fragment = getLevelsFragmentIfAttached();
        if (fragment != null) {
            fragment.removeNativeAds();
        }

    }
    @Override
    public void nativeDidClick(String ID){
        super.nativeDidClick(ID);
        // After any native ad click, the fragment's native ads are removed, whatever the ID.
        LevelsFragment fragment = getLevelsFragmentIfAttached();
        if (fragment != null) {
            fragment.removeNativeAds();
        }
    }
    @Override
    public void levelObjectsLoadFinished(LevelObjects levelObjects)
    {
        FragmentManager fm = getSupportFragmentManager();

        // Stops at the first LevelsFragment found, whether or not it is added; other fragments are
        // skipped.
        for (int i = 0; i < fm.getFragments().size(); i++) {
            if (fm.getFragments().get(i) instanceof LevelsFragment) {
               ((LevelsFragment)fm.getFragments().get(i)).levelObjectsLoadFinished(levelObjects);
                break;
            }

        }
    }

    @Override
    public void startInterstitialAvaiableForActionID(String ID)
    {
        super.startInterstitialAvaiableForActionID(ID);
        LoadingManagerNEW.getInstance().startInterstitialAvaiableForActionID(this);
    }

    @Override
    public void startInterstitialUnavaiableForActionID(String ID)
    {
        super.startInterstitialUnavaiableForActionID(ID);
        LoadingManagerNEW.getInstance().startInterstitialUnavaiableForActionID(this);
    }

    @Override
    public void cmsStarted()
    {
        super.cmsStarted();
        // The loading screen after a CMS restart is shown only when this resource reads "YES"; the
        // app-start action ID is passed with it.
        boolean show = getString(R.string.showLoadingAfterCMSRestart)
                .equalsIgnoreCase("YES");
        LoadingManagerNEW.getInstance().cmsStarted(this,show,getString(R.string.cms_app_start));
    }

    @Override
    public void takeoverADhiddenForActionID(String ID){
        super.takeoverADhiddenForActionID(ID);
    }

}
