package com.torrotro;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.torrotro.helpers.Constants;
import com.torrotro.helpers.FileDownloadService;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.LoadingManagerNEW;
import com.torrotro.helpers.ParseLevelVersionsTask;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.Utils;
import com.torrotro.models.Language;
import com.torrotro.models.Level;
import com.start.aplication.template.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Launcher screen with the animated logo. It installs the bundled content on the first run, builds
 * the list of levels, downloads the levels wanted before play and the settings XML when online,
 * and then opens LevelsActivity.
 */
public class MainActivity extends MasterActivity {

    /**
     * Server versions by level id, as fetched at this start.
     */
    private HashMap<Integer, Integer> mapOfLevelVersions;
    private LinkedList<Integer> levelsToDownload = new LinkedList<>();
    /**
     * True once a level download was started in this run. The manager then starts the settings
     * download itself after the last one.
     */
    private boolean levelDownloadStarted = false;
    private boolean levelsActivityStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UIApplication.setDeviceDimensions(this);

        TextView txtLoading = (TextView) findViewById(R.id.txtLoading);
        txtLoading.setTypeface(FontsHelper.getInstance(this).getFont());
        txtLoading.setText(Language.getWord("loading"));

        // A fresh manager for this launch, so its version map is empty until the levels screen
        // fills it.
        LevelObjectsManager.getInstance().releseLevelManagerObjects();
        if (!PreferencesManager.getInstance(this).getBooleanValue("contentInstalled", false)) {
            if (installBundledContent()) {
                PreferencesManager.getInstance(this).setBooleanValue("contentInstalled", true);
            }
        }
        LevelObjectsManager.getInstance().setListOfAllLevels(Level.loadAllLevels(this));

        if (FileDownloadService.isOnline(this)) {
            new ParseLevelVersionsTask(this, new ParseLevelVersionsTask.AsyncResponse() {
                @Override
                public void processFinish(HashMap<Integer, Integer> map) {
                    // The launcher may already have gone on (back pressed); nothing is started then.
                    if (levelsActivityStarted || isFinishing()) {
                        return;
                    }
                    mapOfLevelVersions = map;
                    queueOutdatedLevels();
                    downloadOneLevel();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // LevelsActivity shows the offline toast itself.
            goToLevelsActivity();
        }
    }

    /**
     * Copies every file of assets/resources (covers and embedded level zips) into
     * files/resources. Returns false when a copy failed, so the next start tries again.
     */
    private boolean installBundledContent() {
        File targetDir = new File(getFilesDir().getAbsolutePath() + File.separator + "resources");
        targetDir.mkdirs();
        try {
            String[] names = getAssets().list("resources");
            if (names != null) {
                for (String name : names) {
                    InputStream in = getAssets().open("resources" + File.separator + name);
                    OutputStream out = new FileOutputStream(new File(targetDir, name));
                    Utils.copyStream(in, out);
                    in.close();
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Queues the levels wanted before play whose server version is newer than the stored one, or
     * whose content was never downloaded. Levels the server does not list are skipped.
     */
    private void queueOutdatedLevels() {
        for (Level level : LevelObjectsManager.getInstance().getListOfAllLevels()) {
            int levelId = level.getId();
            if (!level.isDownloadBeforePlay() || !mapOfLevelVersions.containsKey(levelId)) {
                continue;
            }
            int currentVersion = PreferencesManager.getInstance(this).getIntValue("level_" + levelId, 0);
            boolean downloaded = PreferencesManager.getInstance(this).getBooleanValue("level_content_dl_prefix_" + levelId, false);
            if (mapOfLevelVersions.get(levelId) > currentVersion || !downloaded) {
                levelsToDownload.add(levelId);
            }
        }
    }

    /**
     * Starts the next queued download. LevelObjectsManager calls this after each completed
     * download, and calls downloadXMLFileAsyncTask itself after the one flagged as last.
     */
    public void downloadOneLevel() {
        if (levelsActivityStarted) {
            return;
        }
        if (levelsToDownload.isEmpty()) {
            // Nothing needed downloading, so the settings come next right away.
            if (!levelDownloadStarted) {
                downloadXMLFileAsyncTask();
            }
            return;
        }
        levelDownloadStarted = true;
        int levelId = levelsToDownload.poll();
        LevelObjectsManager.getInstance().downloadZIPAndParseLevelObjects(this, levelId,
                mapOfLevelVersions.get(levelId), false, levelsToDownload.isEmpty());
    }

    /**
     * Fetches the settings XML served for this app, keeps it as files/settings.xml and reloads the
     * constants from it. Goes on to the levels whether or not the fetch worked.
     */
    public void downloadXMLFileAsyncTask() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(AppConstants.SETTINGS_URL + AppConstants.IDENTITY_ID).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return false;
                    }
                    // Read whole before writing, so a broken transfer leaves the old file alone.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    InputStream in = connection.getInputStream();
                    Utils.copyStream(in, bytes);
                    in.close();
                    FileOutputStream out = new FileOutputStream(new File(getFilesDir(), "settings.xml"));
                    out.write(bytes.toByteArray());
                    out.close();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    Constants.getInstance().init(MainActivity.this);
                }
                goToLevelsActivity();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens the levels screen and closes the launcher. Only the first call does anything, and none
     * does once the launcher is finishing.
     */
    public void goToLevelsActivity() {
        if (levelsActivityStarted || isFinishing()) {
            return;
        }
        levelsActivityStarted = true;
        startActivity(new Intent(this, LevelsActivity.class));
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        LoadingManagerNEW.getInstance().onPause(this);
    }

    @Override
    public void startInterstitialAvaiableForActionID(String ID) {
        super.startInterstitialAvaiableForActionID(ID);
        LoadingManagerNEW.getInstance().startInterstitialAvaiableForActionID(this);
    }

    @Override
    public void startInterstitialUnavaiableForActionID(String ID) {
        super.startInterstitialUnavaiableForActionID(ID);
        LoadingManagerNEW.getInstance().startInterstitialUnavaiableForActionID(this);
    }

    /**
     * The SDK sends its start to the first activity resumed in the process, which is this one.
     */
    @Override
    public void cmsStarted() {
        super.cmsStarted();
        boolean show = getString(R.string.showLoadingAfterCMSRestart).equalsIgnoreCase("YES");
        LoadingManagerNEW.getInstance().cmsStarted(this, show, getString(R.string.cms_app_start));
    }
}
