// Plain stand-in for the ad SDK (not the real SDK): it shows no real ad and reaches no network.
package com.cms;

/**
 * Callbacks the SDK delivers to its activities, always posted to the main thread.
 */
public interface CMSCallbacks {
    void cmsStarted();

    void bannerAvaiableForActionID(String actionID);

    void bannerUnavaibleForActionID(String actionID);

    void takeoverADdisplayedForActionID(String actionID);

    void takeoverADhiddenForActionID(String actionID);

    void nativeAvaiableForActionID(String actionID);

    void nativeDidClick(String adID);

    void videoRewardedForActionID(String actionID);

    void startInterstitialAvaiableForActionID(String actionID);

    void startInterstitialUnavaiableForActionID(String actionID);

    void onNeedConsent();
}
