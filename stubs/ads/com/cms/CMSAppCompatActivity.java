// Plain stand-in for the ad SDK (not the real SDK): it shows no real ad and reaches no network.
package com.cms;

import android.support.v7.app.AppCompatActivity;

/**
 * AppCompatActivity that receives the SDK's callbacks, posted after each resume.
 * The callbacks are empty here; subclasses override them and call super.
 */
public class CMSAppCompatActivity extends AppCompatActivity implements CMSCallbacks {

    @Override
    protected void onResume() {
        super.onResume();
        CMSDispatcher.onResume(this);
    }

    public void cmsStarted() {
    }

    public void bannerAvaiableForActionID(String actionID) {
    }

    public void bannerUnavaibleForActionID(String actionID) {
    }

    public void takeoverADdisplayedForActionID(String actionID) {
    }

    public void takeoverADhiddenForActionID(String actionID) {
    }

    public void nativeAvaiableForActionID(String actionID) {
    }

    public void nativeDidClick(String adID) {
    }

    public void videoRewardedForActionID(String actionID) {
    }

    public void startInterstitialAvaiableForActionID(String actionID) {
    }

    public void startInterstitialUnavaiableForActionID(String actionID) {
    }

    public void onNeedConsent() {
    }
}
