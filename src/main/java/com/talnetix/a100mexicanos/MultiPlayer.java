/*
 * Sets up a two-family game: it shows auto-scrolling rules, reads a family name and a rival name,
 * and when both are non-empty it zeroes the static scores of GameFragment and GamePlay, sets
 * GameUiState to multiplayer and starts GamePlay. If a Facebook access token exists, the user's
 * picture goes into a ProfilePictureView and is copied 3.8 s later into profileImage as a rounded
 * bitmap. The info button and the focus listeners of both name fields toggle the rules panel
 * through the shared flag infoShown. Back, by button or key, starts MainMenu and finishes this
 * activity.
 */
package com.talnetix.a100mexicanos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.widget.ProfilePictureView;
import com.facebook.FacebookSdk;
import com.facebook.AccessToken;
import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.database.RandomPool;

import java.util.Timer;
import java.util.TimerTask;

public class MultiPlayer extends Activity
{
    /**
     * Static, so the entered names stay reachable after this activity ends; Play needs both to be
     * non-empty.
     */
    public static EditText familyNameText, rivalNameText;
    public View decorView;
    public ScrollView rulesScroll;
    public TextView rulesText;
    public ImageButton backButton, infoButton, playButton;
    ImageView profileImage, familyImage;
    String profileId;
    ProfilePictureView profilePicture;
    Bitmap profileBitmap;
    /**
     * True while the rules panel is shown. It starts true in setupViews and is flipped by the info
     * button and by focusing a name field.
     */
    boolean infoShown;
    /**
     * Static: it is read in onCreate only when the SDK is already initialised, otherwise it keeps
     * its previous value.
     */
    public static AccessToken profile = null;
    /**
     * Started in onCreate and cancelled in onDestroy.
     */
    Timer scrollTimer;
    TimerTask scrollTask;

    /**
     * Hides the soft keyboard of the window that holds the view; flag 0 asks for no special hide
     * behaviour.
     */
    private void hideKeyboard(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * onPostExecute reads the drawing cache of the view on the UI thread, which draws it, and
     * shows it through SinglePlayer.makeRounded.
     */
    private synchronized void loadProfileImage(final ImageView imgView)
    {
        final AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>()
        {
            // Also stores the result in profileBitmap; it works only because setupViews enabled
            // the drawing cache on profilePicture.
            protected Bitmap captureProfileBitmap(Void... params)
            {
                profileBitmap = profilePicture.getDrawingCache();
                return profileBitmap;
            }

            // The bitmap is rounded by SinglePlayer.makeRounded before display.
            protected void showBitmap(Bitmap bitmap)
            {
                imgView.setImageBitmap(SinglePlayer.makeRounded(bitmap));
            }

            @Override
            protected Bitmap doInBackground(Void... params)
            {
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap)
            {
                // Read here, on the UI thread that draws the view; it stays null until the view
                // has a size.
                bitmap = captureProfileBitmap();
                if (bitmap != null)
                {
                    showBitmap(bitmap);
                }
            }
        };
        // execute runs doInBackground off the UI thread and then onPostExecute on it.
        task.execute();
    }

    /**
     * Moves the rules text down 4 px every 500 ms, after a 500 ms delay. The Timer thread posts to
     * the UI thread, since views may only change there. It is cancelled in onDestroy.
     */
    public void startScrollTimer()
    {
        scrollTimer = new Timer();
        scrollTask = new TimerTask()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // smoothScrollBy keeps the position within the content, so at the bottom
                        // the ticks no longer move the panel.
                        rulesScroll.smoothScrollBy(0, 4);
                    }
                });
            }
        };
        // The first tick comes at 500 ms and then one every 500 ms, so the text moves about 8 px
        // per second.
        scrollTimer.schedule(scrollTask, 500, 500);
    }

    /**
     * Prepares the random question pool through the application context; onCreate calls it before
     * setupViews.
     */
    public void seedDatabase()
    {
        RandomPool.ensureRandomPool(getApplicationContext());
    }

    /**
     * Binds the setup views, picks the family artwork by whether a token is present, and wires all
     * listeners. The listeners use rulesScroll and rulesText, which onCreate finds before calling
     * this method.
     */
    public void setupViews()
    {
        infoShown = true;
        profilePicture = (ProfilePictureView) findViewById(R.id.multi_selection_profile_pic);
        // Without this, getDrawingCache in loadProfileImage returns null and no picture is copied.
        profilePicture.setDrawingCacheEnabled(true);
        profileImage = (ImageView) findViewById(R.id.multiProfileImage);
        familyImage = (ImageView) findViewById(R.id.multiImgFamily);
        familyNameText = (EditText) findViewById(R.id.multiFamilyText);
        rivalNameText = (EditText) findViewById(R.id.multiRivalText);
        // With a token, its user id selects the picture and a different family artwork is shown.
        if (profile != null)
        {
            profileId = profile.getUserId();
            familyImage.setBackgroundResource(R.mipmap.img_nombre_familia_1_fb);
            profilePicture.setProfileId(profileId);

            // give the profile picture time to load before copying it
            Timer profilePicTimer = new Timer();
            TimerTask profilePicTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    loadProfileImage(profileImage);
                    // Cancelling inside the task ends the Timer thread after this single run.
                    profilePicTimer.cancel();
                }
            };
            profilePicTimer.schedule(profilePicTask, 3800);
        } else
        {
            familyImage.setBackgroundResource(R.mipmap.img_nombre_familia_1);
        }
        backButton = (ImageButton) findViewById(R.id.multiBack);
        infoButton = (ImageButton) findViewById(R.id.multiInfo);
        playButton = (ImageButton) findViewById(R.id.multiPlay);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(MultiPlayer.this, MainMenu.class));
                MultiPlayer.this.finish();
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hiding also clears the scroll background (resource 0), so no part of the panel
                // stays visible.
                if (infoShown)
                {
                    rulesText.setVisibility(View.INVISIBLE);
                    rulesScroll.setBackgroundResource(0);
                    rulesScroll.setVisibility(View.INVISIBLE);
                    infoShown = false;
                } else
                {
                    rulesText.setVisibility(View.VISIBLE);
                    rulesScroll.setBackgroundResource(R.mipmap.bg_informacion);
                    rulesScroll.setVisibility(View.VISIBLE);
                    infoShown = true;
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only empty strings are rejected, so a name made of spaces passes.
                if (!familyNameText.getText().toString().equals("") && !rivalNameText.getText().toString().equals(""))
                {
                    // GamePlay is started before the statics are zeroed. Its onCreate runs later
                    // on the main thread, after this handler returns, so it sees the zeroed
                    // values.
                    GameUiState.isSinglePlayer = false;
                    startActivity(new Intent(MultiPlayer.this, GamePlay.class));
                    GameFragment.answerPoints = 0;
                    GameFragment.pointsBase1 = 0;
                    GameFragment.pointsBase2 = 0;
                    GameFragment.pointsBase3 = 0;
                    GameFragment.shownPoints = 0;
                    GameFragment.totalPoints = 0;
                    GameFragment.bonusPoints = 0;
                    GameFragment.savedTotalOne = 0;
                    GameFragment.lastPointsOne = 0;
                    GameFragment.lastPointsTwo = 0;
                    GamePlay.familyRoundScore = 0;
                    GamePlay.rivalRoundScore = 0;
                    GamePlay.currentRound = 0;
                    GameUiState.isFamilySelected = false;
                    finish();
                } else
                {
                    // The same message appears whichever field is empty.
                    Toast.makeText(MultiPlayer.this, "Por favor ingresa un nombre de familia", Toast.LENGTH_SHORT).show();
                }
            }
        });
        familyNameText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Hides the rules while typing so the keyboard and text do not overlap, and notes it
                // so the next info tap shows them again.
                if (hasFocus)
                {
                    if (infoShown)
                    {
                        rulesText.setVisibility(View.INVISIBLE);
                        rulesScroll.setBackgroundResource(0);
                        rulesScroll.setVisibility(View.INVISIBLE);
                        infoShown = false;
                    }
                }
                if (!hasFocus)
                {
                    hideKeyboard(v);
                }
            }
        });
        rivalNameText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    if (infoShown)
                    {
                        rulesText.setVisibility(View.INVISIBLE);
                        rulesScroll.setBackgroundResource(0);
                        rulesScroll.setVisibility(View.INVISIBLE);
                        infoShown = false;
                    }
                }
                if (!hasFocus)
                {
                    hideKeyboard(v);
                    // Calls the focus callback directly to re-apply the immersive flags after the
                    // keyboard closes.
                    onWindowFocusChanged(true);
                }
            }
        });
        // Done on the rival field's keyboard clears focus from both fields, so their focus
        // listeners hide the keyboard. Returning true consumes the action; other actions are left
        // to the default handling.
        rivalNameText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    familyNameText.clearFocus();
                    rivalNameText.clearFocus();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * MainMenu finishes itself when it opens this screen, so it is started again here rather than
     * reached by popping the stack.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        startActivity(new Intent(this, MainMenu.class));
        finish();
    }

    /**
     * Order matters: the layout is inflated before any lookup, the token is read before setupViews
     * checks it, and the scroll timer needs rulesScroll to be found first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(GameUiState.immersiveUiFlags);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        setContentView(R.layout.activity_multi_player);
        //keep screen on during the multiplayer setup
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rulesScroll = (ScrollView) findViewById(R.id.multiscrollrules);
        rulesScroll.setVisibility(View.VISIBLE);
        rulesText = (TextView) findViewById(R.id.multiTvRules);
        rulesText.setText("¡RECUERDA!\n\n Estamos buscando las RESPUESTAS más POPULARES." +
                "\nCuentas con 20 segundos para introducir cada respuesta." +
                "\nSi transcurre este lapso y no has contestado o si das una respuesta que no este en el tablero, tendras un strike (X roja en la pantalla)." +
                "\nLa ronda terminará cuando introduzcas todas las respuestas o cuando acumules tres strikes." +
                "\nNecesitas 300 puntos para pasar a dinero rápido." +
                "\n\n¡BUENA SUERTE!");
        rulesText.setVisibility(View.VISIBLE);
        // When the SDK was not initialised it is initialised now, but profile is not read in that
        // case.
        if (FacebookSdk.isInitialized())
        {
            profile = AccessToken.getCurrentAccessToken();
        } else
        {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        startScrollTimer();
        seedDatabase();
        setupViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the timer thread so it posts no more scroll steps after the activity is destroyed.
        scrollTimer.cancel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the immersive flags whenever the window regains focus.
        if (hasFocus)
        {
            decorView.setSystemUiVisibility(GameUiState.immersiveUiFlags);
        }
    }
}
