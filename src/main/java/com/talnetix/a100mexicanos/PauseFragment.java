/*
 * Shows the pause overlay over the game and connects its four buttons to shared static game state.
 * Opening it plays a sound, then disables and dims the game's own continue and pause buttons.
 * Continue undoes that, fades out the overlay and posts a resume step one second later through
 * GameUiState. Exit zeroes the static scores and round counters in GameFragment and GamePlay and
 * returns to MainMenu. The sound and voice buttons flip mute flags and volumes in the
 * "Preferences" store, which VolumeControlClass reads each time it starts a player.
 */
package com.talnetix.a100mexicanos;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;

import java.util.TimerTask;

/**
 * Encargado de desplegar las opciones del juego en pantalla pausa.
 */
public class PauseFragment extends Fragment {

    /**
     * Views of the pause overlay, looked up in onCreateView; the game's own continue and pause
     * buttons are reached through static fields of GamePlay instead.
     */
    ImageButton continueButton, exitButton, soundButton, voicesButton;

    public PauseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Plays the menu-in effect at the volume stored under volumenS, before the layout is
        // inflated.
        VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_menu_in_v1);
        View view = inflater.inflate(R.layout.fragment_pause, container, false);

        continueButton = (ImageButton) view.findViewById(R.id.imgbtnContinue);
        exitButton = (ImageButton) view.findViewById(R.id.imgbtnExit);
        soundButton = (ImageButton) view.findViewById(R.id.imgbtnSonido);
        voicesButton = (ImageButton) view.findViewById(R.id.imgbtnVoces);

        // While the overlay is shown, the game's continue and pause buttons stop taking clicks and
        // are drawn at alpha 128 of 255, about half opacity; the continue handler below restores
        // both to 255.
        GamePlay.continueButton.setClickable(false);
        GamePlay.pauseButton.setClickable(false);
        GamePlay.continueButton.getBackground().setAlpha(128);
        GamePlay.pauseButton.getBackground().setAlpha(128);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GamePlay.pauseFragmentLayout.setVisibility(View.INVISIBLE);

                /* Undim the game buttons. */

                GamePlay.continueButton.setClickable(true);
                GamePlay.pauseButton.setClickable(true);
                GamePlay.pauseButton.getBackground().setAlpha(255);
                GamePlay.continueButton.getBackground().setAlpha(255);

                GameUiState.menuFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out_fragments);
                GameUiState.menuFadeIn.reset(); //otherwise it has no effect on subsequent clicks

                GameUiState.pauseFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out_fragments);
                GameUiState.pauseFadeOut.reset();
                // Clearing first lets the fade start again even when an earlier animation is still
                // attached to alphaLayout.
                GamePlay.alphaLayout.clearAnimation();
                GamePlay.alphaLayout.startAnimation(GameUiState.pauseFadeOut);

                GamePlay.alphaLayout.setVisibility(View.GONE);

                /* Resume the round after a short delay, or prepare a task that restarts the game. */
                GameUiState.handler = new Handler();
                // The Handler is created inside a click callback, so it is bound to the main
                // thread, and this runnable runs there after the 1000 ms delay posted below; both
                // are kept in shared static fields of GameUiState.
                GameUiState.pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // With a saved round task, its run method is called directly on the main
                        // thread, not through a Timer. Without one, a new task is only stored in
                        // GameFragment.roundTimerTask; whenever it is run later, it hides the
                        // family-turn layout and reruns GamePlay.showGameplayRunnable.
                        if (GameFragment.roundTimerTask != null) {
                            Log.d("F_Pause_CONTINUE", "Entrando al fragment game");
                            GameFragment.roundTimerTask.run();

                        } else {
                            GameFragment.roundTimerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    // A TimerTask normally runs on a Timer's background thread, so
                                    // the view changes are posted to the UI thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("F_Pause_CONTINUE", "Reiniciandojuego");
                                            GamePlay.turnFamilyLayout.setVisibility(View.GONE);
                                            GamePlay.showGameplayRunnable.run();
                                        }
                                    });
                                }
                            };
                        }
                    }
                };
                GameUiState.handler.postDelayed(GameUiState.pendingRunnable, 1000);

            }
        });

        // These scores, bonus points, round counters and the family-selected flag are static, so
        // they are zeroed here or they would carry into the next game.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_menu_out_v1);

                /* Reset all dependent variables */
                GameFragment.pointsBase1 = 0;
                GameFragment.shownPoints = 0;
                GameFragment.totalPoints = 0;
                GameFragment.answerPoints = 0;

                GamePlay.familyRoundScore = 0;
                GamePlay.rivalRoundScore = 0;

                GamePlay.currentRound = 0;
                GamePlay.lastShownRound = 1; // so the next game's GamePlay starts its first round

                GameUiState.isFamilySelected = false;
                GameFragment.pointsBase2 = 0;
                GameFragment.pointsBase3 = 0;
                GameFragment.bonusPoints = 0;

                GameFragment.savedTotalOne = 0;
                GameFragment.lastPointsOne = 0;
                GameFragment.lastPointsTwo = 0;

                // Finishing after starting MainMenu removes the game activity from the back stack,
                // so Back does not return to the abandoned game.
                startActivity(new Intent(getActivity(), MainMenu.class));
                getActivity().finish();
            }
        });

        /* Load preferences for soundButton and voicesButton */
        SharedPreferences prefs = getActivity().getApplication().getSharedPreferences("Preferences", getActivity().getApplication().MODE_PRIVATE);

        /* Set the voicesButton and soundButton states */
        if (prefs.getBoolean("stateButtonVoces", false)) {
            // A true stateButtonVoces means voices are muted; with nothing saved yet, the default
            // false shows the voices-on icon, and the logged volume falls back to 0.
            voicesButton.setBackgroundResource(R.mipmap.vocesoff);
            Log.i("XXX", "inic VocesOFF " + prefs.getFloat("volumenV", 0));
        } else {
            voicesButton.setBackgroundResource(R.mipmap.voces);
            Log.i("XXX", "inic Voces " + prefs.getFloat("volumenV", 0));
        }

        // Sound effects and music follow the same rule: true under stateButtonSonido shows the
        // sound-off icon.
        if (prefs.getBoolean("stateButtonSonido", false)) {
            soundButton.setBackgroundResource(R.mipmap.sonidooff);
            Log.i("XXX", "inic SonidoOFF " + prefs.getFloat("volumenS", 0));
        } else {
            soundButton.setBackgroundResource(R.mipmap.sonido);
            Log.i("XXX", "inic Sonido " + prefs.getFloat("volumenS", 0));
        }

        /* Perform the listener for soundButton */
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles sound. From muted, it stores volumenS 0.5 and progressS 50; otherwise it
                // stores 0 and 0, and it flips stateButtonSonido either way. Example: on a first
                // click with nothing saved, the flag reads false, so volumenS becomes 0.0 and the
                // flag becomes true. commit writes synchronously, so the next playSfx or playMusic
                // reads the new volume, while a player already playing keeps its old one.
                SharedPreferences prefs = getActivity().getApplication().getSharedPreferences("Preferences", getActivity().getApplication().MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                if (prefs.getBoolean("stateButtonSonido", false)) {
                    soundButton.setBackgroundResource(R.mipmap.sonido);
                    editor.putFloat("volumenS", 0.5f);
                    editor.putInt("progressS", 50);
                    editor.putBoolean("stateButtonSonido", false);
                    editor.commit();
                    Log.i("XXX", "Clic Sonido " + prefs.getFloat("volumenS", 0));
                } else {
                    soundButton.setBackgroundResource(R.mipmap.sonidooff);
                    editor.putFloat("volumenS", 0.0f);
                    editor.putInt("progressS", 0);
                    editor.putBoolean("stateButtonSonido", true);
                    editor.commit();
                    Log.i("XXX", "Clic SonidoOFF " + prefs.getFloat("volumenS", 0));
                }
            }
        });

        /* Perform the listener for the voicesButton */
        voicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voices use the same toggle, writing volumenV and progressV, which playVoice
                // reads on its next call.
                SharedPreferences prefs = getActivity().getApplication().getSharedPreferences("Preferences", getActivity().getApplication().MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                if (prefs.getBoolean("stateButtonVoces", false)) {
                    voicesButton.setBackgroundResource(R.mipmap.voces);
                    editor.putFloat("volumenV", 0.5f);
                    editor.putInt("progressV", 50);
                    editor.putBoolean("stateButtonVoces", false);
                    editor.commit();
                    Log.i("XXX", "Clic Voces " + prefs.getFloat("volumenV", 0));
                } else {
                    voicesButton.setBackgroundResource(R.mipmap.vocesoff);
                    editor.putFloat("volumenV", 0.0f);
                    editor.putInt("progressV", 0);
                    editor.putBoolean("stateButtonVoces", true);
                    editor.commit();
                    Log.i("XXX", "Clic VocesOFF " + prefs.getFloat("volumenV", 0));
                }
            }
        });

        return view;
    }

}
