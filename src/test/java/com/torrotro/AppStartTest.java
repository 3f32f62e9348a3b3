package com.torrotro;

import android.support.v7.widget.RecyclerView;

import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.PreferencesManager;
import com.start.aplication.template.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherSeedsCoinsInstallsContentAndReachesTheLevels() throws Exception {
        int startCoins = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.startCoins));
        assertEquals(startCoins, PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).getIntValue("pointsValue", -1));

        LevelsActivity levels = startLevels();

        File files = levels.getFilesDir();
        assertTrue(new File(files, "resources/level1").exists());
        assertTrue(new File(files, "resources/level5_cover.png").exists());
        // level 3 is wanted before play: fetched from the level server, unpacked and its version kept
        assertTrue(new File(files, "level3/level3").exists());
        assertEquals(1, PreferencesManager.getInstance(levels).getIntValue("level_3", 0));
        assertEquals(5, LevelObjectsManager.getInstance().getListOfAllLevels().size());
        RecyclerView list = view(levels, R.id.levelList);
        assertTrue(list.getAdapter().getItemCount() >= 6);
    }
}
