package com.talnetix.a100mexicanos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The part a phone plays for the app: media that plays, a network, and starting the activity
 * that another one asks for, covering the one that asked.
 */
public final class Host {
    /**
     * Keeps each activity's controller so later lifecycle steps can reach it.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> started = new HashMap<>();

    private Host() {
    }

    /**
     * Media sources play for ten minutes, longer than any turn, so a looping clock restarts none
     * of its events; the network is connected, as on a phone.
     */
    public static void prepare() {
        // The map is static, so an earlier test's activities are dropped here.
        started.clear();
        // 600000 ms of playing time and no delay before a source is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        setNetwork(true);
    }

    public static void setNetwork(boolean connected) {
        ShadowConnectivityManager shadow = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // Cleared first so that an earlier call leaves no extra network behind.
        shadow.clearAllNetworks();
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // A single network, reported for Wi-Fi and mobile alike, so either type returns the same
        // state.
        shadow.addNetwork(ShadowNetwork.newInstance(1), info);
        shadow.setActiveNetworkInfo(info);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
    }

    /** Lets the main looper (on its own clock) and the timer threads (in real time) run. */
    public static void run(long millis) {
        // Each 50 ms of looper time takes 10 ms of real time, so the looper runs five times faster
        // than the timer threads: run(6000) is 1.2 s of real time.
        for (long done = 0; done < millis; done += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        // setup() creates, starts and resumes the activity so it is on screen.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        started.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Starts the activity that {@code from} asked for last and covers {@code from} with it;
     * returns null when nothing was asked for.
     */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        ActivityController<? extends Activity> next;
        try {
            next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // This order matches a phone: the old screen pauses, the new one resumes, then the old one
        // stops. The old screen is destroyed only if it called finish.
        ActivityController<? extends Activity> previous = started.remove(from);
        previous.pause();
        next.setup();
        previous.stop();
        if (from.isFinishing()) {
            previous.destroy();
        }
        started.put(next.get(), next);
        return next.get();
    }

    /** Sends the activity to the background and brings it back, as leaving the app and returning do. */
    public static void leaveAndReturn(Activity activity) {
        // Pause and stop, then restart and resume.
        started.get(activity).pause().stop().restart().resume();
    }

    /** Runs the steps and returns what other threads threw meanwhile, each a crash on a phone. */
    public static List<Throwable> crashesDuring(Runnable steps) {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught errors on other threads reach this handler instead of ending silently.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
        } finally {
            // Restored even if the steps throw, so later tests are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        return crashes;
    }

    /** Pauses, stops and destroys every activity still started, as when the app is closed. */
    public static void destroyAll() {
        for (ActivityController<? extends Activity> controller : started.values()) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }
}
