// Plain stand-in for the ad SDK (not the real SDK): it shows no real ad and reaches no network.
package com.cms.helpers;

import android.content.Context;

/**
 * Small helpers of the SDK.
 */
public class CMSHelperFunctions {
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
