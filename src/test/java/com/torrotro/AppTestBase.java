package com.torrotro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrotro.server.LevelServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the app's tests: a level server stand-in on this machine serving a copy of
 * stubs/server/data, the app pointed at it, and helpers that run the main looper as a device would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public abstract class AppTestBase {
    protected LevelServer server;
    protected File serverData;
    /** The activity that startFrom started last, to take it through its life as the system does. */
    protected ActivityController<? extends Activity> started;

    @Before
    public void startServer() throws Exception {
        serverData = Files.createTempDirectory("levelserver").toFile();
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.copy(f.toPath(), new File(serverData, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        server = new LevelServer(serverData);
        server.start(0);
        // UIApplication has appended the identity to the version URL of an earlier test's server.
        AppConstants.SERVER_URL = server.getBaseUrl();
        AppConstants.LEVELS_VERSION_URL = AppConstants.SERVER_URL + "versions?identity=" + AppConstants.IDENTITY_ID;
        AppConstants.LEVEL_DATA_URL = AppConstants.SERVER_URL + "level?identity=";
        AppConstants.SETTINGS_URL = AppConstants.SERVER_URL + "settings?identity=";
        // ButterKnife's click debounce is one static flag, re-enabled by a post that an earlier test may not have run.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper for the given time of the app's clock. */
    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while background work goes on, until the condition holds (20 s at most). */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle(100);
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Starts the launcher as the device would and follows it to the activity it starts next. */
    protected <T extends Activity> T startFrom(Activity from, Class<T> expected) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName().equals(expected.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(expected, next[0]).setup();
        started = controller;
        T activity = controller.get();
        idle(500);
        return activity;
    }

    /** The launcher, through the real UIApplication, up to the levels screen. */
    protected LevelsActivity startLevels() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return startFrom(main, LevelsActivity.class);
    }

    /** The list's row at the position once laid out: a data change drops the rows until the next layout. */
    protected View rowAt(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first view under root whose text is the given one. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static <V extends View> V view(Activity activity, int id) {
        V v = activity.findViewById(id);
        assertNotNull(v);
        return v;
    }
}
