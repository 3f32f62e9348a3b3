// Plain stand-in for the ad SDK (not the real SDK): it shows no real ad and reaches no network.
package com.cms;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Shared behaviour of the three CMS activities: posts the SDK's callbacks on resume and around
 * takeover ads. Action IDs are read from the app's string resources by name.
 */
final class CMSDispatcher {
    private static final long TAKEOVER_DURATION_MS = 500;

    /**
     * Application the start callback was sent for. A new Application counts as a new process.
     */
    private static Application startedFor;
    /**
     * Activity instances resumed at least once; consent is asked only on an instance's first resume.
     */
    private static final Set<Activity> resumedOnce = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private CMSDispatcher() {
    }

    static void onResume(Activity activity) {
        final CMSCallbacks callbacks = (CMSCallbacks) activity;
        final Handler handler = new Handler(Looper.getMainLooper());
        CMSMain.appContext = activity.getApplicationContext();

        if (activity.getApplication() != startedFor) {
            startedFor = activity.getApplication();
            final String startID = actionID(activity, "cms_app_start");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.cmsStarted();
                    // Posted from inside, so the start interstitial comes after cmsStarted's handling.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callbacks.startInterstitialAvaiableForActionID(startID);
                        }
                    });
                }
            });
        }
        if (resumedOnce.add(activity) && !CMSMain.hasConsentAnswer(activity)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onNeedConsent();
                }
            });
        }
        final String bannerID = actionID(activity, "cms_banner");
        final String nativeID = actionID(activity, "cms_native");
        handler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.bannerAvaiableForActionID(bannerID);
                callbacks.nativeAvaiableForActionID(nativeID);
            }
        });
    }

    /**
     * Reports a takeover ad as displayed (and rewarded for a video), then hidden a moment later.
     */
    static void showTakeover(Activity activity, final String actionID, final boolean rewarded) {
        final CMSCallbacks callbacks = (CMSCallbacks) activity;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.takeoverADdisplayedForActionID(actionID);
                if (rewarded) {
                    callbacks.videoRewardedForActionID(actionID);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callbacks.takeoverADhiddenForActionID(actionID);
            }
        }, TAKEOVER_DURATION_MS);
    }

    private static String actionID(Activity activity, String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }
}
