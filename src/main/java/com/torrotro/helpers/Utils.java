package com.torrotro.helpers;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.start.aplication.template.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small unit conversion, drawable and stream helpers.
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

    /**
     * Copies the stream to its end.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
    }

    /**
     * The whole stream as UTF-8 text. The stream is closed.
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
