/*
 * Settings panel shown over the main menu, with sound and voice volume sliders plus a Facebook
 * logout. onCreateView disables the menu buttons and restores both sliders from the "Preferences"
 * file, and only then attaches listeners, so the restore writes nothing back. Each slider saves
 * its raw position on every change. When the finger lifts, it saves a curved volume that is also
 * copied into the static soundVolume or voiceVolume. Closing re-enables the menu and fades out
 * MainMenu's multimedia and alpha layouts, and logout reuses that close path.
 */
package com.talnetix.a100mexicanos;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.AccessToken;
import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;

public class MultimediaFragment extends Fragment {

    /**
     * Gains from the curve in onStopTrackingTouch: 0 at position 0, up to 1 at position 99. They
     * are saved as "volumenV" and "volumenS".
     */
    public static float voiceVolume;
    public static float soundVolume;
    /**
     * Slider positions used when no "progressV" or "progressS" is saved; 99 maps to full volume
     * because ln(100 - 99) is 0.
     */
    public static int voicesProgress = 99;
    public static int soundsProgress = 99;
    /**
     * Static and assigned in onCreateView before setupListeners, whose handlers all write through
     * it.
     */
    public static SharedPreferences preferences;


    private ImageButton closeButton;
    private Button facebookButton;
    private SeekBar voicesSeekBar = null;
    private SeekBar soundsSeekBar = null;
    /**
     * Base of the logarithmic curve, and also the value the slider position is subtracted from.
     */
    private int maxVolume = 100;

    private void setupListeners(final Context context){

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restores the menu buttons that onCreateView disabled while this panel is shown.
                setMenuClickable(true);
                VolumeControlClass.playSfx(getActivity().getApplication(),R.raw.snd_menu_out_v2);

                GameUiState.menuFadeIn = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_out_fragments);
                GameUiState.menuFadeIn.reset();
                MainMenu.layoutMultimedia.clearAnimation();
                MainMenu.layoutMultimedia.startAnimation(GameUiState.menuFadeIn);
                MainMenu.layoutMultimedia.setVisibility(View.GONE);



                GameUiState.pauseFadeOut = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_out_fragments);
                GameUiState.pauseFadeOut.reset();
                MainMenu.layoutAlpha.clearAnimation();
                MainMenu.layoutAlpha.startAnimation(GameUiState.pauseFadeOut);
                MainMenu.layoutAlpha.setVisibility(View.GONE);

            }
        });


        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LoginManager.getInstance().logOut();
                // Reuses the close handler, so logging out also restores the menu and hides the
                // panel.
                closeButton.callOnClick();

            }
        });


        soundsSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    // Starts from the restored position because setupListeners runs after
                    // setProgress, so a release without any move still computes that position's
                    // volume.
                    int progress = soundsSeekBar.getProgress();

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        progress = progresValue;



                        // The raw position is written on every move, while the computed volume is
                        // written only on release.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("progressS", progresValue);
                        editor.commit();

                        soundsProgress = progress;

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // Logarithmic curve so the slider feels linear to the ear
                        double log1=Math.log(maxVolume-progress)/Math.log(maxVolume);

                        Log.i("XXX", "volumen Sonido: " + (float)(1-log1));
                        soundVolume = (float) (1 - log1);

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putFloat("volumenS", soundVolume);
                        editor.commit();

                    }
                }
        );

        voicesSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = voicesSeekBar.getProgress();

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        progress = progresValue;



                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("progressV", progresValue);
                        editor.commit();

                        voicesProgress = progress;
                        
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        double log1=Math.log(maxVolume-progress)/Math.log(maxVolume);

                        Log.i("XXX", "volumen VOCES: " + (float)(1-log1));
                        voiceVolume = (float) (1 - log1);

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putFloat("volumenV", voiceVolume);
                        editor.commit();

                    }
                }
        );




    }

    /**
     * Toggles every MainMenu button so taps cannot reach the menu under the open panel.
     */
    private void setMenuClickable(boolean value){

        MainMenu.imgSinglePlayer.setClickable(value);
        MainMenu.imgMultiPlayer.setClickable(value);
        MainMenu.imgAbout.setClickable(value);
        MainMenu.imgComments.setClickable(value);
        MainMenu.imgSuggest.setClickable(value);
        MainMenu.imgRules.setClickable(value);
        MainMenu.imgSetting.setClickable(value);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_multimedia, container, false);


        FacebookSdk.sdkInitialize(getActivity());
        setMenuClickable(false);
        closeButton = (ImageButton)view.findViewById(R.id.btn_close);
        soundsSeekBar = (SeekBar)view.findViewById(R.id.seekBarSounds);
        voicesSeekBar = (SeekBar)view.findViewById(R.id.seekBarVoices);
        facebookButton = (Button)view.findViewById(R.id.btn_fb_dis);

        // The logout button is hidden when AccessToken.getCurrentAccessToken() returns null.
        if(AccessToken.getCurrentAccessToken() == null){

            facebookButton.setVisibility(View.INVISIBLE);

        }

        preferences = getActivity().getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE);

        // Progress is set while no listener is attached yet, so these calls store nothing.
        soundsSeekBar.setProgress(preferences.getInt("progressS", soundsProgress));
        voicesSeekBar.setProgress(preferences.getInt("progressV", voicesProgress));

        setupListeners(getActivity().getApplicationContext());

        return view;
    }

    @Override
    public void onPause() {

        super.onPause();

        Log.d("MEMORY TEST", "onPause Multimedia Frag");
        // Drops the animation references kept in GameUiState when the panel pauses.
        GameUiState.menuFadeIn = null;
        GameUiState.pauseFadeOut = null;

    }

    @Override
    public void onStop() {

        super.onStop();

        Log.d("MEMORY TEST", "onStop Multimedia Frag");

    }
}
