/*
 * Sets up process-wide state when the application starts: language and constants singletons, app
 * identity paths, a starting coin balance, and screen metrics kept in public static fields that
 * other classes read. Sounds are prepared on an AsyncTask so startup does not wait for audio
 * loading. The static helpers compute screen size and scale, store landscape-ordered dimensions,
 * read yes/no feature flags from Constants and check connectivity.
 */
package com.torrotro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.torrotro.helpers.Constants;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class UIApplication extends MultiDexApplication {

    public static int BGD_OFFSET;
    public static boolean TEST_MODE_ENABLED = false;
    public static int NUM_OF_COVER_IMAGES = 30;
    public static int BONUS_MULTIPLIER = 1;
    /**
     * Set by setDeviceDimensions with WIDTH always the larger side, whatever the device
     * orientation.
     */
    public static float HEIGHT, WIDTH;
    public static int SCALED_BGD_WIDTH;
    /**
     * Display density, doubled on screens over 9 inches and raised by half over 6 inches; set in
     * getScreenSizeInInches.
     */
    public static  float scale;
    public static int PLAYABLE_WIDTH;
    /**
     * screenInches is the diagonal returned at startup; inches is the diagonal used to pick the
     * scale factor.
     */
    public static double screenInches, inches;

    @Override
    public void onCreate() {
        super.onCreate();
        UIApplication.screenInches = getScreenSizeInInches(getApplicationContext());
        loadSoundsAsync();
        Language.getInstance().init(getApplicationContext());
        Constants.getInstance().init(getApplicationContext());
        AppConstants.IDENTITY_ID = getPackageName();
        AppConstants.LEVELS_VERSION_URL += AppConstants.IDENTITY_ID;
        AppConstants.UNZIP_FOLDER_LOCATION = getFilesDir().getAbsolutePath() + File.separator + getPackageName();
        // A stored value of -1 means no balance has been saved yet, so a new install is seeded
        // from the startCoins string resource, which must parse as an integer.
        if(PreferencesManager.getInstance(this).getIntValue("pointsValue", -1) == -1){
            PreferencesManager.getInstance(this).setIntValue("pointsValue", Integer.parseInt(getString(R.string.startCoins)));
        }
        // In test mode the balance is overwritten on every launch, not only the first.
        if(TEST_MODE_ENABLED){
            PreferencesManager.getInstance(this).setIntValue("pointsValue", 100000);
        }

    }

    private void loadSoundsAsync() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Music and effect on/off states come from preferences and default to on; menu
                // music is loaded here, and PlayActivity switches tracks later.
                SoundManager.getInstance(getApplicationContext()).setBackgroundMusicState(PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("musicValue", true));
                SoundManager.getInstance(getApplicationContext()).loadBackgroundMusic(R.raw.music_menu, true, 0.75f);
                SoundManager.getInstance(getApplicationContext()).initSoundPool(5);
                SoundManager.getInstance(getApplicationContext()).setSoundState(PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("soundValue", true));
                SoundManager.getInstance(getApplicationContext()).loadSounds(R.raw.click,R.raw.showmenuanimation);
                // every other raw resource is loaded as a sound effect
                Field[] resources = R.raw.class.getFields();
                ArrayList<Integer> resourceIds = new ArrayList<>();
                for (int i = 0; i < resources.length; i++) {
                    // The two music tracks and the two effects already loaded above are excluded,
                    // so each remaining raw resource is loaded once.
                    if (!resources[i].getName().equalsIgnoreCase("music_game") && !resources[i].getName().equalsIgnoreCase("music_menu") && !resources[i].getName().equalsIgnoreCase("showmenuanimation")&& !resources[i].getName().equalsIgnoreCase("click")) {
                        Log.i("Raw Asset: ", resources[i].getName());
                        try {
                            // Only int fields are taken; the argument to getInt is ignored because
                            // R.raw fields are static.
                            if (resources[i].getType() == Integer.TYPE) {
                                resourceIds.add(resources[i].getInt(resources[i]));
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(resourceIds != null && !resourceIds.isEmpty()) {
                    int[] ids = new int[resourceIds.size()];
                    for(int i = 0; i < resourceIds.size(); i++){
                        ids[i] = resourceIds.get(i);
                    }
                    SoundManager.getInstance(getApplicationContext()).loadSounds(ids);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

            }
        }.execute();
    }

    public static void setDeviceDimensions(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Orders the pair as landscape, e.g. a 1080x1920 portrait reading gives WIDTH 1920 and
        // HEIGHT 1080.
        if (metrics.widthPixels >= metrics.heightPixels) {
            UIApplication.WIDTH =	metrics.widthPixels;
            UIApplication.HEIGHT =	metrics.heightPixels;
        } else {
            UIApplication.WIDTH =	metrics.heightPixels;
            UIApplication.HEIGHT =	metrics.widthPixels;
        }
    }

    public static double getScreenSizeInInches(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        double dens = dm.densityDpi;
        double wi = widthPixels / dens;
        double hi = heightPixels / dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // E.g. 1080x1920 at 480 dpi gives sqrt(1166400 + 3686400) / 480, about 4.59 inches, so
        // scale stays at the plain density.
        inches = Math.sqrt((metrics.widthPixels * metrics.widthPixels) + (metrics.heightPixels * metrics.heightPixels)) / metrics.densityDpi;
        scale = context.getResources().getDisplayMetrics().density;
        if(inches > 9){
            scale *= 2.0;
        }else if(inches > 6){
            scale *= 1.5;
        }
        // The returned diagonal uses the default display's metrics, while the scale above uses the
        // resources' metrics.
        double diagonalInches = Math.sqrt(x + y);
        return diagonalInches;
    }

    /**
     * Returns true only for the exact, case-sensitive value "YES"; any other value gives false.
     */
    public static boolean checkForNative(String action){
        if(Constants.getInstance().getValue(action) != null){
            if(Constants.getInstance().getValue(action).equals("YES")){
                return true;
            }else{
                return false;
            }
        }else{ //if there is no key for the action we show it by default
            return true;
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means that an active network exists and reports itself connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

}
