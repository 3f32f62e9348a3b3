// Plain stand-in for the ad SDK (not the real SDK): it shows no real ad and reaches no network.
package com.cms;

import android.app.Activity;

/**
 * Activity that receives the SDK's callbacks, posted after each resume.
 */
public class CMSActivity extends Activity implements CMSCallbacks {

    @Override
    protected void onResume() {
        super.onResume();
        CMSDispatcher.onResume(this);
    }
}
