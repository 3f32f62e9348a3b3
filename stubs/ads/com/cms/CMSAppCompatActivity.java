// Plain stand-in for the ad SDK (not the real SDK): it shows no real ad and reaches no network.
package com.cms;

import android.support.v7.app.AppCompatActivity;

/**
 * AppCompatActivity that receives the SDK's callbacks, posted after each resume.
 */
public class CMSAppCompatActivity extends AppCompatActivity implements CMSCallbacks {

    @Override
    protected void onResume() {
        super.onResume();
        CMSDispatcher.onResume(this);
    }
}
