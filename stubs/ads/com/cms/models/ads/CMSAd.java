// Plain stand-in for the ad SDK (not the real SDK): it shows no real ad and reaches no network.
package com.cms.models.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cms.CMSCallbacks;

import java.util.List;

/**
 * A native ad with a plain title and call to action. Each instance gets a fresh ID.
 */
public class CMSAd {
    private static int lastAdID;
    private final String adID = "native_" + (++lastAdID);

    public String getAdID() {
        return adID;
    }

    /**
     * Fills the title and CTA, adds a small "Ad" label and reports clicks on the clickable views
     * to the activity with nativeDidClick(adID).
     */
    public void prepareNativeAdView(final Activity activity, ViewGroup adHolder, View iconView, RelativeLayout media,
                                    TextView title, TextView cta, RelativeLayout adLabelContainer,
                                    RelativeLayout mustIncludeContainer, List<View> clickableViews) {
        title.setText("Sponsored app");
        cta.setText("Install");
        if (adLabelContainer != null) {
            TextView label = new TextView(activity);
            label.setText("Ad");
            label.setTextSize(10);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.DKGRAY);
            adLabelContainer.addView(label);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((CMSCallbacks) activity).nativeDidClick(adID);
                    }
                });
            }
        };
        for (View view : clickableViews) {
            view.setOnClickListener(clickListener);
        }
    }
}
