/*
 * Splash screen that opens MainMenu 3 seconds after onCreate and finishes itself in onStop, so
 * back navigation skips it.
 */
package com.talnetix.a100mexicanos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talnetix.a100mexicanos.Utilities.GameUiState;

public class SplashCredit2 extends Activity {


   private void goToMainMenu(){
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {

                // There is no finish call here; onStop ends the activity once MainMenu covers it.
                startActivity(new Intent(SplashCredit2.this, MainMenu.class));

           }
       },3000L);

   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_credit2);
        getWindow().getDecorView().setSystemUiVisibility(GameUiState.immersiveUiFlags);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        goToMainMenu();


    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
