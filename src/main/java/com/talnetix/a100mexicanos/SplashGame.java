/*
 * Splash screen that initializes Stetho and records the screen's diagonal size in
 * GameUiState.screenInches. It then opens SplashCredit1 after 3 s and finishes itself in onStop.
 */
package com.talnetix.a100mexicanos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.stetho.Stetho;
import com.talnetix.a100mexicanos.Utilities.GameUiState;

public class SplashGame extends Activity {


    private void goToSplashCredit1(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                startActivity(new Intent(SplashGame.this , SplashCredit1.class));

            }
        }, 3000L);


    }

    public void logScreenSize() {




        Point size = new Point();
        WindowManager w = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // getSize writes the display's width and height in pixels into size.
        w.getDefaultDisplay().getSize(size);

        Log.d("DIMENSIONES", "X: " + size.x + " Y: " + size.y + " Densidad: " + getResources().getDisplayMetrics().densityDpi);


        // Diagonal in inches, from pixel size over per-axis dpi. For example, 1080 x 1920 at 440
        // dpi gives sqrt(2.455² + 4.364²) ≈ 5.01.
        double x = Math.pow(size.x / getResources().getDisplayMetrics().xdpi, 2);
        double y = Math.pow(size.y / getResources().getDisplayMetrics().ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        Log.d("Dimensiones", "Screen inches : " + screenInches);

        // Static, so the value outlives this activity, which finishes in onStop.
        GameUiState.screenInches = screenInches;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        Stetho.initializeWithDefaults(this);


        setContentView(R.layout.activity_splash_game);
        getWindow().getDecorView().setSystemUiVisibility(GameUiState.immersiveUiFlags);
        overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);

        logScreenSize();

        goToSplashCredit1();

    }


    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

}
