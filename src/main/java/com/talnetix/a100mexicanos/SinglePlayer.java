/*
 * Screen where a single player names their family before a game. onCreate shows rules text in a
 * scroll view that creeps down on a repeating handler task, asks RandomPool to prepare questions,
 * then binds the views. With a Facebook token, the family image switches to its Facebook variant,
 * and after 1.5 s the profile picture's drawing cache is copied into a rounded image. Play rejects
 * an empty name; otherwise it saves the name, resets the static score and round fields of the game
 * classes, and opens GamePlay. Back opens MainMenu, and both paths finish this activity.
 */
package com.talnetix.a100mexicanos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.login.widget.ProfilePictureView;
import com.facebook.AccessToken;
import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.database.RandomPool;

import java.util.Timer;
import java.util.TimerTask;

public class SinglePlayer extends Activity{

    Handler handler = new Handler();

    /**
     * Kept so onBackPressed and onDestroy can remove the self-reposting scroll runnable.
     */
    Runnable pendingTask;


    /**
     * Copies the drawing cache of the Facebook profile view on the UI thread, then shows a
     * rounded copy. Callers must have enabled the drawing cache first, as bindViews does.
     */
    private synchronized void loadProfileImage(final ImageView profileImageView) {
        // doInBackground returns null, so the result argument is always null and onPostExecute
        // reads the bitmap from the view instead.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {

                //Retrieve ProfilePictureView as Bitmap
                profileBitmap = profilePicture.getDrawingCache();

                // Runs on the UI thread, which draws the view, so its cache is read and the image
                // set here. makeRounded reads the bitmap's width, so a view with no cache yet is
                // skipped.
                if (profileBitmap != null) {
                    profileImageView.setImageBitmap(makeRounded(profileBitmap));
                }
            }
        }.execute();
    }



    /**
     * Called in onCreate before bindViews, so the pool is prepared before Play can open GamePlay.
     */
    public void prepareQuestions(){


        RandomPool.ensureRandomPool(getApplicationContext());



    }

    public void saveFamilyName(String name){

        // getPreferences uses a file private to this activity, so the name is not in the shared
        // "Preferences" file and must be read back through SinglePlayer's own preferences.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Family", name);
        editor.apply();
        editor.commit();

    }


    ProfilePictureView profilePicture;
    public ImageView profileImage;
    Bitmap profileBitmap;
    public ImageButton backButton, infoButton, playButton;
    public static EditText familyText;
    public ImageView familyImage;
    public ScrollView rulesScroll;
    public TextView rulesText;
    boolean infoVisible;
    AccessToken accessToken;
    String profileId;

    private void hideKeyboard(View view) {

        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    public void bindViews(){

        Log.d("ASSIGN_ELEM", "Asignando elementos");

        // Starts true to match the rules text, which onCreate has already made visible.
        infoVisible = true;

        profilePicture = (ProfilePictureView)findViewById(R.id.selection_profile_pic);
        // Enables the cache that loadProfileImage later reads; with caching disabled
        // getDrawingCache returns null and no image is shown.
        profilePicture.setDrawingCacheEnabled(true);

        profileImage = (ImageView) findViewById(R.id.profile_image);

        familyImage = (ImageView) findViewById(R.id.imgFamily);

        // accessToken is only read when the SDK is already initialized. After initializing here it
        // stays null, so the plain family image is used.
        if(FacebookSdk.isInitialized()){

            accessToken = AccessToken.getCurrentAccessToken();

        }else{

           FacebookSdk.sdkInitialize(getApplicationContext());

        }



        if(accessToken!=null){

            profileId = accessToken.getUserId();

            familyImage.setBackgroundResource(R.mipmap.img_nombre_familia_1_fb);

            profilePicture.setProfileId(profileId);


            // Give the profile picture time to load before copying its drawing cache
            Timer t = new Timer(false);
            // Timer(false) runs on its own non-daemon thread; cancelling inside run ends that
            // thread after the single 1500 ms task.
            t.schedule(new TimerTask(){

                @Override
                public void run(){

                    loadProfileImage(profileImage);
                    t.cancel();



                }


            },1500);

        }else{

            familyImage.setBackgroundResource(R.mipmap.img_nombre_familia_1);

        }



        familyText = (EditText) findViewById(R.id.etfamilytext);

        backButton = (ImageButton) findViewById(R.id.imgbtnBack);
        infoButton = (ImageButton) findViewById(R.id.imgbtnInfo);
        playButton = (ImageButton) findViewById(R.id.imgbtnPlay);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(SinglePlayer.this, MainMenu.class));
                // Back and Play both finish this activity after starting the next one, so it does
                // not stay on the back stack.
                finish();
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                    if(infoVisible){

                        rulesText.setVisibility(View.INVISIBLE);
                        rulesScroll.setBackgroundResource(0);
                        rulesScroll.setVisibility(View.INVISIBLE);

                        infoVisible = false;



                    } else{

                        rulesText.setVisibility(View.VISIBLE);
                        rulesScroll.setBackgroundResource(R.mipmap.bg_informacion);
                        rulesScroll.setVisibility(View.VISIBLE);

                        infoVisible = true;
                    }



            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // matches("") is true only for an empty string, so a name made of spaces passes.
                if(familyText.getText().toString().matches("")){



                    Toast toast =

                            Toast.makeText(SinglePlayer.this, "Por favor ingresa un nombre de familia", Toast.LENGTH_SHORT);
                            toast.show();



                }
                else{

                    saveFamilyName(familyText.getText().toString());
                    GameUiState.isSinglePlayer = true;
                    startActivity(new Intent(SinglePlayer.this, GamePlay.class));
                    finish();

                }

                // Runs after either branch, even when the empty-name toast was shown. It zeroes
                // the static points, round and page fields and clears the fast money question and
                // answer lists, so the next game starts from zero.
                try{

                    FastMoneyGameplayFragment.questions.clear();
                    GameFragment.pointsBase1 = 0;
                    GameFragment.pointsBase2 = 0;
                    GameFragment.pointsBase3 = 0;
                    GameFragment.shownPoints = 0;
                    GameFragment.totalPoints = 0;
                    GameFragment.answerPoints = 0;
                    GameFragment.lastPointsTwo = 0;
                    GamePlay.familyRoundScore = 0;
                    GamePlay.rivalRoundScore = 0;
                    GamePlay.currentRound = 0;
                    GameUiState.isSinglePlayer = true;
                    GameUiState.currentPage = 0;
                    GameUiState.isFamilySelected = false;
                    GameFragment.bonusPoints = 0;
                    GameFragment.savedTotalOne = 0;
                    GameFragment.lastPointsOne = 0;
                    GameFragment.savedTotalTwo = 0;
                    FastMoneyGameplayFragment.answers.clear();

                    FastMoney.questionIds.clear();


                }catch(Exception ee){



                }

            }
        });



        familyText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Focusing the name field hides an open rules panel and records that in
                // infoVisible, so the next info tap shows it again.
                if(hasFocus && infoVisible){

                    rulesText.setVisibility(View.INVISIBLE);
                    rulesScroll.setBackgroundResource(0);
                    rulesScroll.setVisibility(View.INVISIBLE);

                    infoVisible = false;

                }



                // Losing focus closes the keyboard and reapplies the immersive flags through
                // onWindowFocusChanged(true).
                if(!hasFocus){

                    hideKeyboard(v);
                    onWindowFocusChanged(true);

                }

            }
        });

        familyText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;

                // The Done key clears focus, which triggers the focus-lost branch of the listener
                // above.
                if(actionId == EditorInfo.IME_ACTION_DONE){

                    familyText.clearFocus();
                    handled = true;

                }

                return handled;
            }
        });

    }

    /**
     * Scrolls the rules 4 px every 500 ms, about 8 px per second, with no end. The runnable
     * reposts itself until onDestroy removes it as pendingTask.
     */
    public void autoScroll(){

        handler.postDelayed(pendingTask = new Runnable() {

            @Override
            public void run() {

                rulesScroll.smoothScrollBy(0,4);

                // Reposts the same runnable, so pendingTask stays the one instance that
                // removeCallbacks must target.
                handler.postDelayed(this,500);



            }


        },500);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the scroll runnable before leaving, since it would otherwise keep reposting itself
        // on the handler.
        handler.removeCallbacks(pendingTask);
        startActivity(new Intent(SinglePlayer.this, MainMenu.class));
        finish();
    }

    View decorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        decorView = getWindow().getDecorView();
        // onWindowFocusChanged reapplies these flags each time focus returns.
        decorView.setSystemUiVisibility(GameUiState.immersiveUiFlags);

        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        setContentView(R.layout.activity_single_player);

        // Found here, before autoScroll and bindViews, because their runnable and listeners use
        // these views.
        rulesScroll = (ScrollView) findViewById(R.id.singlescrollrules);
        rulesText = (TextView) findViewById(R.id.txtTvRules);

        rulesText.setVisibility(View.VISIBLE);

        rulesText.setText("¡RECUERDA!\n\n" +
                " Estamos buscando las RESPUESTAS más POPULARES.\n" +
                "Cuentas con 20 segundos para introducir cada respuesta.\n" +
                "Si transcurre este lapso y no has contestado o si das una respuesta que no este en el tablero, tendras un strike (X roja en la pantalla).\n" +
                "La ronda terminará cuando introduzcas todas las respuestas o cuando acumules tres strikes.\n" +
                "Necesitas 300 puntos para pasar a dinero rápido.\n\n"

                + "¡BUENA SUERTE!");

        autoScroll();

        prepareQuestions();

        bindViews();

    }

    /**
     * Returns a same-size copy with corners rounded at a 15 px radius; a 100 x 100 input gives a
     * 100 x 100 output.
     */
    public static Bitmap makeRounded(Bitmap input) {
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = 15;

        paint.setAntiAlias(true);
        // The output starts fully transparent, so pixels outside the rounded rectangle stay
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, which cuts the
        // corners away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, rect, rectF, paint);
        return output;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(pendingTask);
        Log.d("MEMORY TEST", "onDestroy SinglePlayer");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The system can drop immersive mode while focus is away, so the flags are set again
            // whenever the window regains it.
            decorView.setSystemUiVisibility(GameUiState.immersiveUiFlags);
        }
    }

}
