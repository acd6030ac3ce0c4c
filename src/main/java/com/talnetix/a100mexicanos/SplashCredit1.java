/*
 * Splash screen that plays the main sound at the saved sound volume and opens SplashCredit2 after
 * 3 s. onStop finishes it, so it leaves the back stack once the next screen covers it.
 */
package com.talnetix.a100mexicanos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;

public class SplashCredit1 extends Activity {



    private void goToSplashCredit2(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                startActivity(new Intent(SplashCredit1.this , SplashCredit2.class));

            }
        }, 3000L);


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {




        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_credit1);
        getWindow().getDecorView().setSystemUiVisibility(GameUiState.immersiveUiFlags);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        VolumeControlClass.playSfx(SplashCredit1.this, R.raw.snd_100mex_main);
        SharedPreferences prefs = getApplication().getSharedPreferences("Preferences", MODE_PRIVATE);
        // Reads the sound volume that the settings sliders save as "volumenS", using 0.9 when none
        // is saved yet.
        float soundVolume = prefs.getFloat("volumenS", 0.9f);
        VolumeControlClass.sfxPlayer.setVolume(soundVolume, soundVolume);


        goToSplashCredit2();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
