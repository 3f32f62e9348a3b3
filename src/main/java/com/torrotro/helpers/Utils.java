package com.torrotro.helpers;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.start.aplication.template.R;

/**
 * Small unit conversion and drawable helpers.
 */
public class Utils {

    /**
     * Converts dp to pixels with the system display density, e.g. 3dp at density 2.625 is 7.875.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The rounded background of the call-to-action buttons in the levels list rows.
     */
    public static Drawable getListNativeRadiusActionButtonShape(Activity activity) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(convertDpToPixel(5));
        shape.setColor(activity.getResources().getColor(R.color.levelsListNativeCtaBgdColor));
        return shape;
    }
}
