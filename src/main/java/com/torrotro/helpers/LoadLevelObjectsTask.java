package com.torrotro.helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.torrotro.models.LevelObjects;

/**
 * Loads a level's content, given by its resource name such as "level3", off the main thread and
 * hands the result (null on failure) to the manager's delegate. A cancelled task reports nothing.
 */
public class LoadLevelObjectsTask extends AsyncTask<String, Void, LevelObjects> {
    private Context context;
    private boolean setToManager;

    /**
     * With setToManager the loaded objects also become the manager's current level objects.
     */
    public LoadLevelObjectsTask(Context context, boolean setToManager) {
        this.context = context;
        this.setToManager = setToManager;
    }

    @Override
    protected LevelObjects doInBackground(String... resourceNames) {
        return LevelObjectsManager.getInstance().loadLevelObjects(context, resourceNames[0]);
    }

    /**
     * AsyncTask calls onCancelled instead of this for a cancelled task.
     */
    @Override
    protected void onPostExecute(LevelObjects levelObjects) {
        if (setToManager) {
            LevelObjectsManager.getInstance().setLevelObjects(levelObjects);
        }
        if (LevelObjectsManager.getInstance().getDelegate() != null) {
            LevelObjectsManager.getInstance().getDelegate().levelObjectsLoadFinished(levelObjects);
        }
    }
}
