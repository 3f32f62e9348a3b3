// Plain stand-in for the ad SDK (not the real SDK): it shows no real ad and reaches no network.
package com.cms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cms.helpers.CMSHelperFunctions;
import com.cms.models.ads.CMSAd;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's static entry points. Every ad is always ready; "showing" one only posts the takeover
 * callbacks to the activity. The consent answer is kept in the SDK's own preferences file.
 */
public class CMSMain {
    private static final String PREFS_NAME = "cms";
    private static final String KEY_CONSENT = "consent";

    /**
     * Application context kept from the last CMS activity resume, for shouldShowWithdraw().
     */
    static Context appContext;
    private static final Set<String> usedNativeAds = new HashSet<>();

    public static boolean isADreadyForActionID(Activity activity, String actionID) {
        return true;
    }

    public static boolean showInterstitialForActionID(Activity activity, String actionID) {
        CMSDispatcher.showTakeover(activity, actionID, false);
        return true;
    }

    public static boolean showVideoRewardlForActionID(Activity activity, String actionID) {
        CMSDispatcher.showTakeover(activity, actionID, true);
        return true;
    }

    /**
     * A small grey box with the word "Ad".
     */
    public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
        RelativeLayout banner = new RelativeLayout(activity);
        banner.setBackgroundColor(Color.DKGRAY);
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        int padding = (int) CMSHelperFunctions.convertDpToPixel(8, activity);
        label.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        banner.addView(label, params);
        return banner;
    }

    public static CMSAd getNativeAdForActionID(Activity activity, String actionID) {
        return new CMSAd();
    }

    public static void nativeAdUsed(Activity activity, String adID) {
        usedNativeAds.add(adID);
    }

    /**
     * Shown natives are always to be dropped when the screen stops.
     */
    public static boolean shouldRemoveNativeAd() {
        return true;
    }

    /**
     * True once the user has given consent; withdrawing it is then possible.
     */
    public static boolean shouldShowWithdraw() {
        return appContext != null && prefs(appContext).getBoolean(KEY_CONSENT, false);
    }

    public static void setConsent(Context context, boolean given) {
        appContext = context.getApplicationContext();
        prefs(context).edit().putBoolean(KEY_CONSENT, given).apply();
    }

    /**
     * Clears the answer, so the next new activity asks with onNeedConsent() again.
     */
    public static void withdrawConsent(Context context) {
        appContext = context.getApplicationContext();
        prefs(context).edit().remove(KEY_CONSENT).apply();
    }

    static boolean hasConsentAnswer(Context context) {
        return prefs(context).contains(KEY_CONSENT);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
