package com.torrotro.helpers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays the looping background track with a MediaPlayer and short effects with a SoundPool.
 * Music plays only while it is switched on and the activity is not paused; effects play only
 * while sound is switched on. UIApplication sets it up from a background thread, so every method
 * is synchronized.
 */
public class SoundManager {

    private static SoundManager instance;
    private final Context context;
    private MediaPlayer backgroundPlayer;
    private int backgroundMelodyResourceID;
    private boolean musicOn = true;
    private boolean soundOn = true;
    private boolean activityPaused = false;
    private SoundPool soundPool;
    // raw resource id -> SoundPool sound id
    private final HashMap<Integer, Integer> soundIds = new HashMap<>();

    private SoundManager(Context context) {
        this.context = context;
    }

    /**
     * The instance is bound to the application context; a new application context gets a new
     * instance. A null context (a fragment just taken off the screen) gets the current instance.
     */
    public static synchronized SoundManager getInstance(Context context) {
        if (context == null && instance != null) {
            return instance;
        }
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new SoundManager(appContext);
        }
        return instance;
    }

    /**
     * Releases the current track and loads resId in its place. The new track starts at once when
     * music is on and the activity is not paused. MediaPlayer.create returns null when the track
     * cannot be prepared; the id is still remembered then.
     */
    public synchronized void loadBackgroundMusic(int resId, boolean loop, float volume) {
        if (backgroundPlayer != null) {
            backgroundPlayer.release();
            backgroundPlayer = null;
        }
        backgroundMelodyResourceID = resId;
        backgroundPlayer = MediaPlayer.create(context, resId);
        if (backgroundPlayer == null) {
            return;
        }
        backgroundPlayer.setLooping(loop);
        backgroundPlayer.setVolume(volume, volume);
        if (musicOn && !activityPaused) {
            backgroundPlayer.start();
        }
    }

    public synchronized int getBackgroundMelodyResourceID() {
        return backgroundMelodyResourceID;
    }

    /**
     * Turns the music on (the track starts unless the activity is paused) or off (it pauses).
     */
    public synchronized void setBackgroundMusicState(boolean on) {
        musicOn = on;
        if (backgroundPlayer == null) {
            return;
        }
        if (on && !activityPaused && !backgroundPlayer.isPlaying()) {
            backgroundPlayer.start();
        } else if (!on && backgroundPlayer.isPlaying()) {
            backgroundPlayer.pause();
        }
    }

    public synchronized void setSoundState(boolean on) {
        soundOn = on;
    }

    public synchronized void initSoundPool(int maxStreams) {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    public synchronized void loadSounds(int... resIds) {
        for (int resId : resIds) {
            soundIds.put(resId, soundPool.load(context, resId, 1));
        }
    }

    /**
     * Plays a loaded effect once. Effects still loading in the background are skipped.
     */
    public synchronized void playSounds(int resId) {
        if (!soundOn || soundPool == null) {
            return;
        }
        Integer soundId = soundIds.get(resId);
        if (soundId != null) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public synchronized void onPauseActivity() {
        activityPaused = true;
        if (backgroundPlayer != null && backgroundPlayer.isPlaying()) {
            backgroundPlayer.pause();
        }
    }

    public synchronized void onResumeActivity() {
        activityPaused = false;
        if (backgroundPlayer != null && musicOn && !backgroundPlayer.isPlaying()) {
            backgroundPlayer.start();
        }
    }
}
