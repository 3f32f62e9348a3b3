// Plain stand-in for the ad SDK (not the real SDK): it shows no real ad and reaches no network.
package com.cms.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The SDK's text view for ad texts; here a plain TextView that can be inflated from XML.
 */
public class CMSAutoResizeTextView extends TextView {
    public CMSAutoResizeTextView(Context context) {
        super(context);
    }

    public CMSAutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
