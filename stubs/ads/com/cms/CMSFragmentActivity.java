// Plain stand-in for the ad SDK (not the real SDK): it shows no real ad and reaches no network.
package com.cms;

import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity that receives the SDK's callbacks, posted after each resume.
 */
public class CMSFragmentActivity extends FragmentActivity implements CMSCallbacks {

    @Override
    protected void onResume() {
        super.onResume();
        CMSDispatcher.onResume(this);
    }
}
