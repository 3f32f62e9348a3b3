/*
 * Base activity that runs a one-time hook on the first window focus change, places a banner view
 * from CMSMain into a layout looked up by the id name "adView", pauses and resumes SoundManager
 * around takeover ads, and runs a runtime request for a single permission. The checkPermision
 * overloads store the permission, request code, dialog texts and an optional callback in fields.
 * onRequestPermissionsResult, the dialog listeners and onActivityResult read those fields later,
 * so only the most recent request is tracked. Subclasses react by overriding onFirstInit,
 * onRequestedPermission and onDeniedPermission, which are empty here.
 */
package com.torrotro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cms.CMSActivity;
import com.cms.CMSMain;
import com.torrotro.helpers.SoundManager;
import com.start.aplication.template.R;

public class MasterActivity extends CMSActivity {
    RelativeLayout adView;
    /**
     * Set in onCreate and cleared after the first focus change, so onFirstInit runs once per
     * activity instance.
     */
    boolean firstInit;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.firstInit = true;
    }

    /**
     * hasFocus is not checked, so the hook fires on the first change whether focus was gained or
     * lost.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.firstInit) {
            onFirstInit();
            this.firstInit = false;
        }
    }

    protected void onFirstInit() {
    }

    public int getRes(String name) {
        // Looks up a drawable by resource name in this app's package; getIdentifier returns 0 when
        // no such drawable exists.
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    public void bannerAvaiableForActionID(String actionID) {
        // The banner is fetched for the cms_banner string rather than for actionID, which only
        // goes on to the superclass call.
        ViewGroup nativeView = CMSMain.bannerViewForActionID(this, getString(R.string.cms_banner));
        this.adView = (RelativeLayout) findViewById(getResources().getIdentifier("adView", "id", getPackageName()));
        // Both views must exist, or the layout is left as it is. removeAllViews drops any earlier
        // banner so that repeated callbacks don't stack views.
        if (!(nativeView == null || this.adView == null)) {
            this.adView.removeAllViews();
            this.adView.setVisibility(View.VISIBLE);
            this.adView.addView(nativeView);
            this.adView.requestFocus();
        }
        super.bannerAvaiableForActionID(actionID);
    }

    public void bannerUnavaibleForActionID(String actionID) {
        // adView is assigned by the first banner-available callback; before that, this does
        // nothing.
        if (this.adView != null) {
            this.adView.setVisibility(View.GONE);
        }
    }

    public void onNeedConsent() {
    }

    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network, or when one exists but is not connected.
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }

    public void takeoverADdisplayedForActionID(String actionID) {
        // Sound pauses while a takeover ad is shown and resumes in takeoverADhiddenForActionID
        // below.
        SoundManager.getInstance(this).onPauseActivity();
    }

    public void takeoverADhiddenForActionID(String actionID) {
        SoundManager.getInstance(this).onResumeActivity();
    }

    protected void onRequestedPermission(String thisPermission, int thisCode) {
    }

    protected void onDeniedPermission(String thisPermission, int thisCode) {
    }

    /**
     * State of the current request, overwritten by each checkPermision call and read later by the
     * result callbacks and dialog listeners.
     */
    private String permission;
    private String message;
    private String message2;
    private int permissionCode;
    /**
     * Optional callback. The three-argument overload clears it, so a callback from an earlier
     * request is not invoked for a new one.
     */
    IPermissionInterface instance;

    /**
     * msg is the rationale text shown when the user denies but can still be asked. An empty string
     * selects permission_storage, and a null msg throws at equals.
     */
    public void checkPermision(String thisPermission, int thisCode, String msg) {
        this.instance = null;
        this.permission = thisPermission;
        this.permissionCode = thisCode;
        this.message = msg;
        // The settings dialog's text, as the other overload falls back to it.
        this.message2 = getString(R.string.permission_storage_save_settings);
        if (this.message.equals("")) {
            this.message = getString(R.string.permission_storage);
        }
        // Already granted: the hook runs at once and no prompt is shown.
        if (ContextCompat.checkSelfPermission(this, this.permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{this.permission}, this.permissionCode);
        } else {
            onRequestedPermission(this.permission, this.permissionCode);
        }
    }

    /**
     * Same as the overload above, plus custom settings-dialog text (empty selects the default) and
     * a callback. If the permission is already granted, the callback gets permissionAllowed right
     * after onRequestedPermission.
     */
    public void checkPermision(String thisPermission, int thisCode, String msg, String msg2, IPermissionInterface instance) {
        this.instance = instance;
        this.permission = thisPermission;
        this.permissionCode = thisCode;
        this.message = msg;
        this.message2 = msg2;
        if (this.message.equals("")) {
            this.message = getString(R.string.permission_storage);
        }
        if (this.message2.equals("")) {
            this.message2 = getString(R.string.permission_storage_save_settings);
        }
        if (ContextCompat.checkSelfPermission(this, this.permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{this.permission}, this.permissionCode);
        } else {
            onRequestedPermission(this.permission, this.permissionCode);
            if (this.instance != null) {
                this.instance.permissionAllowed();
            }
        }
    }

    /**
     * Only grantResults[0] is examined, and only when requestCode matches the stored code. An
     * empty array, as from an interrupted request, does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == this.permissionCode) {
                    onRequestedPermission(this.permission, this.permissionCode);
                    if (this.instance != null) {
                        this.instance.permissionAllowed();
                    }
                }
            } else if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
            } else {
                // If the system still allows asking, a rationale dialog offers to request again.
                // Otherwise, as after the user chose not to be asked again, a second dialog offers
                // the app settings screen.
                if (requestCode == this.permissionCode) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permission)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission_denied));
                        builder.setMessage(this.message);
                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Asking again brings the result back into this method with the
                                // same request code.
                                ActivityCompat.requestPermissions(MasterActivity.this, new String[]{permission}, permissionCode);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining one of the two dialogs is the only path that reports a
                                // denial to the subclass and the callback.
                                onDeniedPermission(permission, permissionCode);
                                if (instance != null) {
                                    instance.permissionDenied();
                                }
                            }
                        });
                        builder.show();
                        // Returning here keeps the settings dialog from showing as well.
                        return;
                    }
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                    builder2.setTitle(getString(R.string.permission_denied));
                    builder2.setMessage(this.message2);
                    builder2.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            // The permission code doubles as the activity request code, so
                            // onActivityResult can match the return from settings.
                            startActivityForResult(intent, permissionCode);
                        }
                    });
                    builder2.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onDeniedPermission(permission, permissionCode);
                            if (instance != null) {
                                instance.permissionDenied();
                            }
                        }
                    });
                    builder2.show();
                }
            }
        }
    }

    // Back from the app settings screen: re-check whether the requested permission was granted
    // there.
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.permissionCode) {
            return;
        }
        // On success only the subclass hook runs; neither the callback nor onDeniedPermission is
        // called from here.
        if (ContextCompat.checkSelfPermission(this, this.permission) == PackageManager.PERMISSION_GRANTED) {
            onRequestedPermission(this.permission, this.permissionCode);
        }
    }

    /**
     * Callback passed to the five-argument checkPermision: permissionAllowed on a grant,
     * permissionDenied when the user declines a follow-up dialog.
     */
    public interface IPermissionInterface {
        void permissionAllowed();

        void permissionDenied();
    }
}
