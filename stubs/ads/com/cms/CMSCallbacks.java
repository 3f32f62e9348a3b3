// Plain stand-in for the ad SDK (not the real SDK): it shows no real ad and reaches no network.
package com.cms;

/**
 * Callbacks the SDK delivers to its activities, always posted to the main thread.
 * They do nothing here; activities override them and call super.
 */
public interface CMSCallbacks {
    default void cmsStarted() {
    }

    default void bannerAvaiableForActionID(String actionID) {
    }

    default void bannerUnavaibleForActionID(String actionID) {
    }

    default void takeoverADdisplayedForActionID(String actionID) {
    }

    default void takeoverADhiddenForActionID(String actionID) {
    }

    default void nativeAvaiableForActionID(String actionID) {
    }

    default void nativeDidClick(String adID) {
    }

    default void videoRewardedForActionID(String actionID) {
    }

    default void startInterstitialAvaiableForActionID(String actionID) {
    }

    default void startInterstitialUnavaiableForActionID(String actionID) {
    }

    default void onNeedConsent() {
    }
}
