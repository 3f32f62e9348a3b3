/*
 * Checks what a first start sets up and how both permission activity bases report a permission
 * granted later in the app settings. The start test follows MainActivity to LevelsActivity, then
 * checks the installed files, the stored level version and the level list. The permission test
 * sends each base through the same denial dialog and return from settings in grantInSettings.
 */
package com.torrotro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.PreferencesManager;
import com.start.aplication.template.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherSeedsCoinsInstallsContentAndReachesTheLevels() throws Exception {
        int startCoins = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.startCoins));
        // The balance is already stored before any activity is built, so it is seeded when the
        // application is created.
        assertEquals(startCoins, PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).getIntValue("pointsValue", -1));

        LevelsActivity levels = startLevels();

        File files = levels.getFilesDir();
        assertTrue(new File(files, "resources/level1").exists());
        assertTrue(new File(files, "resources/level5_cover.png").exists());
        // level 3 is wanted before play: fetched from the level server, unpacked and its version kept
        assertTrue(new File(files, "level3/level3").exists());
        // The version kept for level 3 under the "level_3" key is 1 once it has been downloaded.
        assertEquals(1, PreferencesManager.getInstance(levels).getIntValue("level_3", 0));
        assertEquals(5, LevelObjectsManager.getInstance().getListOfAllLevels().size());
        RecyclerView list = view(levels, R.id.levelList);
        // The list holds more rows than the five levels, so at least one row is not a level.
        assertTrue(list.getAdapter().getItemCount() >= 6);
    }

    /** A screen on each permission base that records the grants reported to it. */
    public static class PermissionScreen extends MasterActivity {
        String granted;

        @Override
        protected void onRequestedPermission(String thisPermission, int thisCode) {
            // Stores the permission each base reports, so a test can see whether it was reported
            // at all.
            granted = thisPermission;
        }
    }

    public static class CompatPermissionScreen extends MasterAppCombatActivity {
        String granted;

        @Override
        protected void onRequestedPermission(String thisPermission, int thisCode) {
            granted = thisPermission;
        }
    }

    /** Denied for good, then granted in the app settings that the dialog opens. */
    private void grantInSettings(Activity screen) {
        screen.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial opens an AlertDialog, and its positive button starts the app settings screen.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The settings screen comes back as RESULT_CANCELED, so the screen must check the
        // permission again itself to report the grant.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    }

    @Test
    public void aPermissionGrantedInTheAppSettingsIsReportedOnReturn() {
        PermissionScreen screen = Robolectric.buildActivity(PermissionScreen.class).setup().get();
        screen.checkPermision(Manifest.permission.CAMERA, 7, "");
        // Requesting a permission that is not granted reports nothing yet.
        assertNull(screen.granted);
        grantInSettings(screen);
        assertEquals(Manifest.permission.CAMERA, screen.granted);

        // The grant holds for the whole application, so it is denied again before the compat base
        // starts from the same state.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CompatPermissionScreen compat = Robolectric.buildActivity(CompatPermissionScreen.class).setup().get();
        compat.checkPermision(Manifest.permission.CAMERA, 7, "");
        grantInSettings(compat);
        assertEquals(Manifest.permission.CAMERA, compat.granted);
    }
}
