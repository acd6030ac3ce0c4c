/*
 * Keeps one static MediaPlayer each for sound effects, voices and music; every play call first
 * stops and releases the previous player of the same kind before creating a new one. Volume is
 * read from the "Preferences" SharedPreferences when each player starts: effects and music use
 * volumenS, voices use volumenV, and both fall back to 0.9 when unset. Later changes to those
 * values only reach players started afterwards.
 */
package com.talnetix.a100mexicanos.Utilities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public class VolumeControlClass extends Application {
    public static MediaPlayer sfxPlayer = null;
    public static MediaPlayer voicePlayer = null;
    public static MediaPlayer musicPlayer = null;

    public static void stopSfx(Context context){
        if(sfxPlayer != null) {
            sfxPlayer.stop();
            sfxPlayer.release();
            sfxPlayer = null;
        }
    }

    public static void playSfx(Context context, int resourceId){
        stopSfx(context);

        sfxPlayer = MediaPlayer.create(context, resourceId);

        sfxPlayer.setLooping(false);
        SharedPreferences prefs = context.getSharedPreferences("Preferences", context.MODE_PRIVATE);

        sfxPlayer.setVolume(prefs.getFloat("volumenS", 0.9f), prefs.getFloat("volumenS", 0.9f));

        sfxPlayer.start();
    }

    public static void stopMusic(Context context){
        if(musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    public static void playMusic(Context context, int resourceId){
        stopMusic(context);

        musicPlayer = MediaPlayer.create(context, resourceId);

        // Music loops until stopMusic or pauseMusic is called; effects and voices play once.
        musicPlayer.setLooping(true);
        SharedPreferences prefs = context.getSharedPreferences("Preferences", context.MODE_PRIVATE);

        musicPlayer.setVolume(prefs.getFloat("volumenS", 0.9f), prefs.getFloat("volumenS", 0.9f));

        musicPlayer.start();
    }

    /**
     * Pausing keeps the player, whereas stop releases it and sets the field to null; a later
     * playMusic still replaces it with a fresh player that starts from the beginning.
     */
    public static void pauseMusic(Context context){
        if(musicPlayer != null){
            musicPlayer.pause();
        }
    }

    public static void playVoice(Context context, int resourceId){
        stopVoice(context);

        voicePlayer = MediaPlayer.create(context, resourceId);

        voicePlayer.setLooping(false);
        SharedPreferences prefs = context.getSharedPreferences("Preferences", context.MODE_PRIVATE);

        voicePlayer.setVolume(prefs.getFloat("volumenV", 0.9f), prefs.getFloat("volumenV", 0.9f));

        voicePlayer.start();
    }

    public static void stopVoice(Context context){
        if(voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer = null;
        }
    }
}
