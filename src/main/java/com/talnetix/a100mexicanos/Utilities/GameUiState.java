package com.talnetix.a100mexicanos.Utilities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.talnetix.a100mexicanos.database.DatabaseHelper;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  Utility class provided to handle some static members and methods related to the game play state and menu controls.
 */
public class GameUiState {

    /* Flag for a single-player game; false when two families play */
    public static boolean isSinglePlayer = true;

    /* Flag to control whether voices should be played */
    public static boolean isVoicesEnabled = true;

    /* Fragments controller. */
    public static int currentPage;

    /* Timer tasks shared between screens */
    public static TimerTask timerTaskOne, timerTaskTwo;

    /* Object timer for a timed actions */
    public static Timer timer;

    /* Pending runners for execution timed actions.*/
    public static Runnable pendingRunnable;

    /* Handler  for delayed actions. */
    public static Handler handler;

    /* Animations for button. */
    public static Animation menuFadeIn, menuFadeOut, questionFadeIn, questionFadeOut, pauseFadeOut, resultFadeIn, resultFadeOut,
                            buttonFadeIn, buttonFadeOut;

    /* Animation for transitions. */
    public static Animation logoFadeIn, logoFadeOut;

    /**
     * Shared mutable state with no synchronisation; these fields are expected to be touched from
     * the UI thread.
     */
    public static boolean isStealing = false;

    /* Animation for the Family Logo turnsOne */
    public static AnimationDrawable spriteAnimation;

    /* Flag to controll if the timer for the family turn is active */
    //TODO: verificar si se ocupa este boolean
    public static boolean isTimerActive = false;

    public static DatabaseHelper databaseHelper;
    public static SQLiteDatabase sqliteDatabase;

    /* System UI flags to set our app to fullscreen mode and hide the navigation bars */
    public static int immersiveUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /* Diagonal de la pantalla en pulgadas. */
    public static double screenInches = 0;

    /* Flag para indicar que ya se eligió la familia que empieza. */
    public static boolean isFamilySelected = false;

    /**
     * Method to check the network connection by pinging the public DNS server 8.8.8.8.
     *
     * @return true if the ping to the given IP succeeded.
     */
    public static boolean hasInternetPing() {
        // Any exception leaves this false, so a failure counts as no connection.
        boolean hasPing = false;

        Runtime runtime = Runtime.getRuntime();
        try
        {
            // Sends one packet and blocks until ping exits. Call this off the UI thread. Exit code
            // 0 means a reply came back.
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            int exitValue = ipProcess.waitFor();

            hasPing = (exitValue == 0);

        } catch (IOException exception) {
            exception.printStackTrace();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        return hasPing;
    }

    /**
     * Method to check if the device has active internet connection.
     *
     * @param context context used to get the connectivity service.
     * @return network connection status.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, each network is checked. The first one in the CONNECTED state
            // returns true.
            Network[] networks = connManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network network : networks) {
                networkInfo = connManager.getNetworkInfo(network);

                // getNetworkInfo may return null for a network that has gone away.
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }

        } else {
            if (connManager != null) {
                // Pre-API 21 path, using the older whole-list call with null guards.
                NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();
                if (networkInfos != null) {
                    for (NetworkInfo networkInfo : networkInfos) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            Log.i("Network", "NETWORKNAME: " + networkInfo.getTypeName());
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
