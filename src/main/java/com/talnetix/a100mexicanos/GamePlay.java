/*
 * Drives one round of the game screen: onCreate binds the layout's views into mostly static
 * fields, marks a random question inactive, sets up the board, scores and buttons, and queues the
 * intro voices. onResume starts the round title fade when the static round counter differs from
 * the last round shown. When that fade ends, the strike positions are measured, the answer board
 * appears, and the gameplay fragment is posted three seconds later through a shared handler and
 * runnable that onStop cancels and clears. A finished round, reported through onRoundOver or the
 * next-round button, may first show a loaded interstitial ad. It then restarts this activity with
 * the round counter raised, or after the third round opens FastMoney.
 */
package com.talnetix.a100mexicanos;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.widget.ProfilePictureView;
import com.facebook.AccessToken;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talnetix.a100mexicanos.Utilities.CustomTextViews;
import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;
import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.database.RandomPool;

/**
 * Static fields keep the round number and score totals across the fresh instance started for each
 * round, while instance fields live for one round only.
 */
public class GamePlay extends Activity implements GameFragment.ActivityFragmentLink {
    
    // Variables globales
    public static ImageView strikeOneImage;
    public static ImageView strikeTwoImage;
    public static ImageView strikeThreeImage;
    public static CustomTextViews answerHintText;
    /**
     * Screen positions of the three strike images, filled by getLocationOnScreen in the measure
     * methods once the round title fade ends.
     */
    public static int[] strikeOneLocation = new int[2];
    public static int[] strikeTwoLocation = new int[2];
    public static int[] strikeThreeLocation = new int[2];
    /**
     * Position that centers a strike image on the screen. Each measure method overwrites both
     * values, so after initUi's three calls they hold the values for the third strike.
     */
    public static int targetX;
    public static int targetY;
    /**
     * Display height minus mainLayout's measured height, the part of the screen the layout does
     * not cover; for 1920 and 1848 it is 72.
     */
    public static int screenOffsetY;
    /**
     * Handler that posts showGameplayRunnable. scheduleGameplay creates it lazily and onStop
     * clears it together with the runnable.
     */
    public static Handler delayHandler;
    /**
     * Zero-based round index from 0 to 2. It picks the round title from roundImages, and after
     * index 2 the game goes to FastMoney instead of another round.
     */
    public static int currentRound = 0;
    public static ImageView familyImage;
    public static CustomTextViews genScoreText;
    public static ImageView profileImage;
    public static ImageButton continueButton;
    public static ImageButton pauseButton;
    public static TextView rivalNameText;
    public static ImageButton nextRoundButton;
    public static ImageView roundsImage;
    public static ImageView backgroundRoundsImage;
    public static TextView familyNameText;
    public static ImageView roboImage;
    public static CustomTextViews rivalScoreText;
    /**
     * Multiplayer running totals, raised by the round scores each time initUi runs in a new round.
     */
    public static int totalFamilyScore;
    public static int totalRivalScore;
    public static CustomTextViews singleScoreText;
    public static int familyRoundScore = 0;
    public static int rivalRoundScore = 0;
    public static ImageView rivalImage;
    public static ImageView backgroundImage;
    public static ImageView boardImage;
    public static FrameLayout rivalLayout;
    public static RelativeLayout alphaLayout;
    static RelativeLayout mainLayout;
    public static CustomTextViews turnFamilyNameText;
    public static FrameLayout turnFamilyLayout;
    public static FrameLayout secondaryFrame;
    public static RelativeLayout gameplayFragmentLayout;
    public static RelativeLayout pauseFragmentLayout;
    public static RelativeLayout famscoreFragmentLayout;
    public static RelativeLayout answersFragmentLayout;
    /**
     * Round whose title was last played. It starts at 1 while currentRound starts at 0, so the
     * very first onResume treats round 0 as new.
     */
    public static int lastShownRound = 1;
    /**
     * When set, onResume in the same round goes straight to requestNextRound; entering a new round
     * clears it.
     */
    static boolean adPending = false;
    
    // Interfaz publica
    public static Runnable showGameplayRunnable;

    AccessToken facebookSession;
    ProfilePictureView profilePictureView;
    String profileId;
    boolean firstLaunch = true;
    AnimationDrawable boardAnimation;
    Animation roundsEnterAnimation;
    Animation backgroundEnterAnimation;
    Animation roundsExitAnimation;
    Animation backgroundExitAnimation;
    InterstitialAd interstitialAd;
    DisplayMetrics displayMetrics;
    Bitmap profileBitmap;
    static FrameLayout boardFrame;

    /**
     * Round title images indexed by currentRound, so the counter must stay below three when initUi
     * runs.
     */
    int[] roundImages = {R.mipmap.primera_ronda, R.mipmap.segunda_ronda,
            R.mipmap.tercera_ronda};

    /**
     * Redondea esquinas al dibujar la imagen de perfil.
     */
    public static Bitmap roundCorners(Bitmap bitmapImage) {
        Bitmap output;
        // Draws into a transparent ARGB_8888 bitmap of the same size, so the cut corners can stay
        // transparent.
        output = Bitmap.createBitmap(bitmapImage.getWidth(), bitmapImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The mask color only needs to be opaque; its RGB never shows once the picture is drawn
        // over it with SRC_IN.
        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmapImage.getWidth(), bitmapImage.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 15;
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the picture only where the rounded rectangle was painted, so everything
        // outside the 15-pixel corner radius stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmapImage, rect, rect, paint);
        return output;
    }

    /**
     * Llama a roundCorners() para cambiar la imagen de perfil.
     */
    private synchronized void setRoundedProfileImage(final ImageView imageView) {
        // Reads the profile view's drawing cache in the background and applies the rounded copy in
        // onPostExecute, which runs on the main thread where views may be changed; profileBitmap
        // keeps the last cache read.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                profileBitmap = profilePictureView.getDrawingCache();
                return profileBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // roundCorners reads the bitmap's size, so a null cache, a picture not drawn yet,
                // leaves the image as it is.
                if (result != null)
                    imageView.setImageBitmap(roundCorners(result));
            }
        }.execute();
    }

    /**
     * @param time     Tiempo a esperar en milisegundos
     */
    public void scheduleGameplay(int time) {
        // The handler and runnable are created once and reused, so onStop can remove exactly the
        // callback posted here.
        if (delayHandler == null)
            delayHandler = new Handler();

        if (showGameplayRunnable == null)
            showGameplayRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.d("PREGUNTAS", "");
                    System.gc();
                    showGameplayFragment();
                }
            };

        // Posts the gameplay fragment after time milliseconds; the round title fade passes 3000
        // once the answer board is shown.
        delayHandler.postDelayed(showGameplayRunnable, time);
    }

    /**
     * Permite invocar el siguiente sonido después de un tiempo X.
     *
     * @param time    Tiempo a esperar
     * @param soundId Sonido a reproducir
     */
    public void playSoundAfter(int time, final int soundId) {
        // Each call makes its own handler on the calling thread's looper, so each delay counts
        // from the call and not from the previous sound; playIntroVoice and playFirstRoundVoice
        // stagger their voices by these absolute times.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VolumeControlClass.playVoice(GamePlay.this, soundId);
            }
        }, time);
    }

    /**
     * Obtiene un elemento aleatorio y lo desactiva para mantener la aleatoriedad.
     */
    public void deactivateRandomQuestion() {
        RandomPool.getRandomQuestionId(getApplicationContext());
        // Marks the id returned by this getRandomQuestionId call as inactive in RandomPool.
        RandomPool.deactivateQuestion(getApplicationContext(), RandomPool.getRandomQuestionId(getApplicationContext()));
    }

    /**
     * Enlaza las vistas a las variables.
     */
    public void bindViews() {
        // Must run after setContentView and before initUi, which uses these fields without null
        // checks.
        System.gc();
        // Board color cycle drawable; initUi attaches and starts it with 2.5 second cross fades.
        boardAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.tablero_colores);
        backgroundImage = (ImageView) findViewById(R.id.background);
        boardImage = (ImageView) findViewById(R.id.tablero);
        alphaLayout = (RelativeLayout) findViewById(R.id.layoutalpha);
        secondaryFrame = (FrameLayout) findViewById(R.id.frameLayout2);
        rivalLayout = (FrameLayout) findViewById(R.id.rivalLayout);
        rivalImage = (ImageView) findViewById(R.id.imageViewrival);
        mainLayout = (RelativeLayout) findViewById(R.id.rl1);
        // The dim overlay stays hidden until showPauseFragment fades it in.
        alphaLayout.setVisibility(View.GONE);
        profilePictureView = (ProfilePictureView) findViewById(R.id.profile_pic);
        // The drawing cache lets setRoundedProfileImage read the Facebook picture as a bitmap.
        profilePictureView.setDrawingCacheEnabled(true);
        familyImage = (ImageView) findViewById(R.id.gp_imagefamily);
        profileImage = (ImageView) findViewById(R.id.gp_profilepic);
        familyNameText = (TextView) findViewById(R.id.familyname);
        singleScoreText = (CustomTextViews) findViewById(R.id.tvsinglescore);
        rivalScoreText = (CustomTextViews) findViewById(R.id.rivalscore);
        turnFamilyLayout = (FrameLayout) findViewById(R.id.turnofamiliagameplay);
        turnFamilyNameText = (CustomTextViews) findViewById(R.id.turnonombrefamiliagameplay);
        rivalNameText = (TextView) findViewById(R.id.rivalname);
        roundsImage = (ImageView) findViewById(R.id.imgrounds);
        backgroundRoundsImage = (ImageView) findViewById(R.id.backrounds);
        roboImage = (ImageView) findViewById(R.id.robo);
        gameplayFragmentLayout = (RelativeLayout) findViewById(R.id.fragmen_gameplay);
        // The gameplay, pause and famscore containers start invisible; the answers container keeps
        // its layout visibility.
        gameplayFragmentLayout.setVisibility(View.INVISIBLE);
        pauseFragmentLayout = (RelativeLayout) findViewById(R.id.fragment_pause);
        pauseFragmentLayout.setVisibility(View.INVISIBLE);
        famscoreFragmentLayout = (RelativeLayout) findViewById(R.id.fragment_famscore);
        famscoreFragmentLayout.setVisibility(View.INVISIBLE);
        answersFragmentLayout = (RelativeLayout) findViewById(R.id.fragment_answers);
        // The ad unit id and listener are set later in onResume, before any loadAd call.
        interstitialAd = new InterstitialAd(this);

        try {
            // A null token, or any exception while reading it, means no Facebook session, and then
            // initUi and the round fade use the plain family image.
            facebookSession = AccessToken.getCurrentAccessToken();
        } catch (Exception icompleteDataException) {
            facebookSession = null;
        }

        profilePictureView = (ProfilePictureView) findViewById(R.id.profile_pic);
        profilePictureView.setDrawingCacheEnabled(true);
        familyImage = (ImageView) findViewById(R.id.gp_imagefamily);
        profileImage = (ImageView) findViewById(R.id.gp_profilepic);
        answerHintText = (CustomTextViews) findViewById(R.id.answrhint);
        answerHintText.setVisibility(View.INVISIBLE);
        answerHintText.setText("");
        strikeOneImage = (ImageView) findViewById(R.id.strike1);
        strikeTwoImage = (ImageView) findViewById(R.id.strike2);
        strikeThreeImage = (ImageView) findViewById(R.id.strike3);
        genScoreText = (CustomTextViews) findViewById(R.id.tvgenscore);
        pauseButton = (ImageButton) findViewById(R.id.imgbtnPause);
        nextRoundButton = (ImageButton) findViewById(R.id.imgNextRound);
        // The next-round button starts hidden and unclickable.
        nextRoundButton.setVisibility(View.GONE);
        nextRoundButton.setClickable(false);
        continueButton = (ImageButton) findViewById(R.id.imgbtnContinue);
        boardFrame = (FrameLayout) findViewById(R.id.tablero_fl);
    }

    /**
     * Inicializa los elementos de la UI.
     */
    public void initUi() {
        Log.d("ON_CREATE", "Cargando elementos de la UI");
        // Attaches and starts the board animation; the 2500 ms enter and exit fades blend each
        // color frame into the next.
        boardImage.setImageDrawable(boardAnimation);
        boardImage.setScaleType(ImageView.ScaleType.FIT_XY);
        boardAnimation.start();
        boardAnimation.setExitFadeDuration(2500);
        boardAnimation.setEnterFadeDuration(2500);
        // Loads a winner dialog fragment into the famscore container that bindViews made
        // invisible.
        showFamscoreFragment();
        // The enter fades are built here but started in onResume, which Android calls after
        // onCreate, so they exist by then.
        roundsEnterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in);
        roundsEnterAnimation.setDuration(3000);
        backgroundEnterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in);
        backgroundEnterAnimation.setDuration(3000);
        // Picks the title for the current round; for example, index 1 gives the second round
        // image.
        roundsImage.setBackgroundResource(roundImages[currentRound]);
        roundsImage.setVisibility(View.VISIBLE);
        backgroundRoundsImage.setBackgroundResource(R.mipmap.fondo_rondas);
        backgroundRoundsImage.setVisibility(View.VISIBLE);
        // The exit animations run for one second once the enter fade ends.
        roundsExitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_slide_out_bottom);
        backgroundExitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_out);
        roundsExitAnimation.setDuration(1000);
        backgroundExitAnimation.setDuration(1000);

        // With a Facebook session, the family slot gets the Facebook variant of the image; the
        // picture itself loads after the title fade.
        if (facebookSession != null)
            familyImage.setBackgroundResource(R.mipmap.fam1_fb);

        // In single player only the family score is shown and no running totals are added.
        // Otherwise the multiplayer path adds the round scores into the totals.
        if (GameUiState.isSinglePlayer)
            singleScoreText.setText(String.valueOf(familyRoundScore));
        else {
            totalFamilyScore = totalFamilyScore + familyRoundScore;
            totalRivalScore = totalRivalScore + rivalRoundScore;
            singleScoreText.setText(String.valueOf(familyRoundScore));
            rivalScoreText.setText(String.valueOf(rivalRoundScore));
        }

        // Names come from the static text views of the setup screen for the mode in play,
        // MultiPlayer or SinglePlayer.
        if (!GameUiState.isSinglePlayer) {
            familyNameText.setText(MultiPlayer.familyNameText.getText());
            rivalNameText.setText(MultiPlayer.rivalNameText.getText());
            rivalLayout.setVisibility(View.VISIBLE);
            rivalScoreText.setVisibility(View.VISIBLE);
            familyNameText.setTextColor(Color.WHITE);
            rivalNameText.setTextColor(Color.WHITE);
        } else {
            familyNameText.setText(SinglePlayer.familyText.getText());
            rivalScoreText.setVisibility(View.INVISIBLE);
        }

        // Leaves the pause panel: stops the round timer and countdown, stores in
        // GameUiState.pendingRunnable a runnable that runs the round timer task, then posts
        // showGameplayRunnable at once to bring in a new gameplay fragment.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Throws while no turn has been scheduled yet; the catch then ignores the tap.
                    // A face-off has no countdown until a family is chosen.
                    GameFragment.roundTimerTask.cancel();
                    if (GameFragment.countDown != null)
                        GameFragment.countDown.cancel();
                    GameUiState.handler = new Handler();
                    GameUiState.pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            GameFragment.roundTimerTask.run();
                        }
                    };
                    GameUiState.handler.post(showGameplayRunnable);
                } catch (Exception ex) {

                }
            }
        });

        nextRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestNextRound();
            }
        });

        // Stops the round timer and countdown before showing the pause panel; if cancelling
        // throws, the catch leaves the game unpaused.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    GameFragment.roundTimerTask.cancel();
                    if (GameFragment.countDown != null)
                        GameFragment.countDown.cancel();
                    showPauseFragment();
                } catch (Exception ex) {
                }
            }
        });
        // The end of the round title fade starts the rest of the round, so nothing below runs
        // until onResume starts that fade.
        roundsEnterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (facebookSession != null) {
                    // Obtiene la foto de perfil de Facebook
                    profileId = facebookSession.getUserId();
                    profilePictureView.setProfileId(profileId);
                    // The picture is read 2 seconds later; if the view has not drawn it by then,
                    // the cache is null and the image is left unchanged.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            setRoundedProfileImage(profileImage);
                        }
                    }, 2000);
                } else
                    familyImage.setBackgroundResource(R.mipmap.fam1);

                // Strike positions are measured here, after layout has run, since measured sizes
                // are zero before the first layout pass.
                measureStrikeOne(strikeOneImage);
                measureStrikeTwo(strikeTwoImage);
                measureStrikeThree(strikeThreeImage);
                roundsImage.setVisibility(View.GONE);
                backgroundRoundsImage.setVisibility(View.GONE);
                roundsImage.startAnimation(roundsExitAnimation);
                backgroundRoundsImage.startAnimation(backgroundExitAnimation);
                // The answer board appears now and the gameplay fragment 3 seconds later, through
                // the shared handler that onStop can cancel.
                showAnswersFragment();
                scheduleGameplay(3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Permite reproducir audios de presentación(introducción).
     */
    public void playIntroVoice() {
        // Timeline from the call: the start sound at 0.1 s, in round 0 also the first round voices
        // at 0.1 s and 1.3 s, and the closing line at 5.8 s.
        playSoundAfter(100, R.raw.snd_a_jugar);
        if (currentRound == 0)
            playFirstRoundVoice();
        playSoundAfter(5800, R.raw.voice_y_dice_asi);
    }

    /**
     * Reproduce los audios correspondientes a la primera ronda.
     */
    public void playFirstRoundVoice() {
        playSoundAfter(100, R.raw.voice_a_jugar_1);
        playSoundAfter(1300, R.raw.voice_buscamos_respuestas);
    }

    /**
     * Verifica la ronda actual para reproducir el
     * audio correspondiente.
     */
    public void playRoundBonusVoice() {
        // Called right after currentRound is raised, so 1 announces the second round's double
        // points and 2 the third round's triple points; 0 plays nothing.
        if (currentRound == 1)
            playSoundAfter(2500, R.raw.voice_seg_ronda_puntos_doble);
        if (currentRound == 2)
            playSoundAfter(2500, R.raw.voice_ter_ronda_puntos_triple);
    }

    /**
     * Replaces the fragment in the answers container with a new AnswerBoard and adds the change to
     * the back stack.
     */
    public void showAnswersFragment() {
        getFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.fragment_answers, new AnswerBoard(), "answers")
                .commit();
    }

    /**
     * Fades in both the pause panel and the dim overlay with the same fragment fade, stores those
     * animations in GameUiState, and swaps in a new PauseFragment between the two fades.
     */
    public void showPauseFragment() {
        // Animación de entrada de panel de pausa.
        GameUiState.menuFadeIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in_fragments);
        // Reset and clearAnimation make the fade restart from its beginning if an earlier one is
        // still attached.
        GameUiState.menuFadeIn.reset();
        pauseFragmentLayout.clearAnimation();
        pauseFragmentLayout.startAnimation(GameUiState.menuFadeIn);
        pauseFragmentLayout.setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.fragment_pause, new PauseFragment(), "pause")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
        GameUiState.pauseFadeOut = AnimationUtils.loadAnimation(this, R.anim.alpha_in_fragments);
        GameUiState.pauseFadeOut.reset();
        alphaLayout.clearAnimation();
        alphaLayout.startAnimation(GameUiState.pauseFadeOut);
        alphaLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each call creates a new GameFragment, so posting the runnable again after a pause starts the
     * fragment fresh; the container becomes visible once the commit is queued.
     */
    public void showGameplayFragment() {
        getFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.fragmen_gameplay, new GameFragment(), "gameplay")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
        gameplayFragmentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Places a new WinnerDialog in the famscore container without changing the container's
     * visibility.
     */
    public void showFamscoreFragment() {
        getFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.fragment_famscore, new WinnerDialog(), "famscore")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * In multiplayer, restores full opacity (255) on both family images and clears the steal,
     * selection and timer flags before leaving the round.
     */
    public void requestNextRound() {
        if (!GameUiState.isSinglePlayer) {
            // Reestablecer las opacidades.
            familyImage.getBackground().setAlpha(255);
            rivalImage.getBackground().setAlpha(255);
            GameUiState.isStealing = false;
            GameUiState.isVoicesEnabled = true;
            GameUiState.isFamilySelected = false;
            GameUiState.isTimerActive = false;
        }

        // A loaded ad is shown, and the round only advances when its onAdClosed listener, set in
        // onResume, calls proceedToNextRound; with no loaded ad the round advances at once.
        if (interstitialAd.isLoaded()) {
            try {
                interstitialAd.show();
            } catch (Exception loadException) {
            }
        } else
            proceedToNextRound();
    }

    /**
     * Procede a la siguiente ronda.
     */
    private void proceedToNextRound() {
        // Restarts this activity for the next round. The new instance is created after this method
        // returns on the main thread, so its onCreate and onResume read the raised currentRound
        // and the reset points.
        firstLaunch = false;
        // Index 2 is the last round, so from there the game moves to FastMoney and currentRound
        // stays at 2.
        if (currentRound != 2) {
            startActivity(getIntent());
            finish();
            GameFragment.pointsBase1 = 0;
            GameFragment.answerPoints = 0;
            currentRound++;
            playRoundBonusVoice();
        } else {
            startActivity(new Intent(this, FastMoney.class));
            finish();
        }
    }

    /**
     * Requests an interstitial with a default request. onResume calls it only when both the
     * network check and the ping pass, and it runs again after each ad closes.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Obtiene las posiciones de las
     * imágenes que muestran las strikes.
     */
    public void measureStrikeOne(View targetView) {
        // Records the view's screen position in strikeOneLocation and computes the centering
        // target.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        targetView.getLocationOnScreen(strikeOneLocation);
        // For a 1080 by 1920 display, a 200 by 200 view and a mainLayout 1848 high, screenOffsetY
        // is 72, targetX is 540 - 100 = 440 and targetY is 960 - 100 - 72 = 788.
        screenOffsetY = displayMetrics.heightPixels - mainLayout.getMeasuredHeight();
        targetX = displayMetrics.widthPixels / 2;
        targetX -= targetView.getMeasuredWidth() / 2;
        targetY = ((displayMetrics.heightPixels / 2) - (targetView.getMeasuredHeight() / 2)) - screenOffsetY;
    }

    /**
     * Obtiene las posiciones de las
     * imágenes que muestran las strikes.
     */
    public void measureStrikeThree(View targetView) {
        // Same computation as measureStrikeOne, storing the position in strikeThreeLocation; it
        // runs last in the round title fade, so its target values are the ones left behind.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenOffsetY = displayMetrics.heightPixels - mainLayout.getMeasuredHeight();
        targetView.getLocationOnScreen(strikeThreeLocation);
        targetX = displayMetrics.widthPixels / 2;
        targetX -= targetView.getMeasuredWidth() / 2;
        targetY = ((displayMetrics.heightPixels / 2) - (targetView.getMeasuredHeight() / 2)) - screenOffsetY;
    }

    /**
     * Obtiene las posiciones de las
     * imágenes que muestran las strikes.
     */
    public void measureStrikeTwo(View targetView) {
        // Same computation as measureStrikeOne, storing the position in strikeTwoLocation.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenOffsetY = displayMetrics.heightPixels - mainLayout.getMeasuredHeight();
        targetView.getLocationOnScreen(strikeTwoLocation);
        targetX = displayMetrics.widthPixels / 2;
        targetX -= targetView.getMeasuredWidth() / 2;
        targetY = ((displayMetrics.heightPixels / 2) - (targetView.getMeasuredHeight() / 2)) - screenOffsetY;
    }

    /**
     * Called by the gameplay fragment through ActivityFragmentLink when the round ends, and takes
     * the same path as the next-round button.
     */
    @Override
    /**
     * Implementación de la interfaz
     * de comunicación entre activity-fragment.
     */
    public void onRoundOver() {
        requestNextRound();
    }

    /**
     * Left empty so the back key does nothing during a round.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("ON_CREATE", "Creando");
        super.onCreate(savedInstanceState);
        // Applies the fade in and fade out as the transition into this activity, including each
        // restart between rounds.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        setContentView(R.layout.activity_game_play);
        // Keeps the screen on while the round is shown.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: bindViews needs the layout set above, initUi needs the fields bindViews
        // fills, and the voices start last.
        bindViews();
        deactivateRandomQuestion();
        initUi();
        playIntroVoice();
    }

    @Override
    protected void onResume() {
        Log.d("ON_RESUME", "Visible otra vez");
        super.onResume();
        Log.d("RONDA_ACTUAL", "ronda actual: " + lastShownRound + ", round: " + currentRound);

        // A new round: remember it, clear any pending ad flag and start the title fades whose end
        // starts the round.
        if (lastShownRound != currentRound) {
            lastShownRound = currentRound;
            adPending = false;
            roundsImage.startAnimation(roundsEnterAnimation);
            backgroundRoundsImage.startAnimation(backgroundEnterAnimation);
            try {
                // Any exception while setting the ad unit, loading the ad or attaching the
                // listener skips the ad setup and advances the round at once in the catch below.
                interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

                // An ad is only requested when both the connectivity check and the ping succeed.
                // Otherwise both results are logged, no ad loads, and requestNextRound later
                // advances without one.
                if (GameUiState.isNetworkConnected(getApplicationContext()) && GameUiState.hasInternetPing())
                    loadAd();
                else
                    Log.d("CONEXION_INTERNET", "Conexion: " + GameUiState.isNetworkConnected(getApplicationContext()) + ",online: " + GameUiState.hasInternetPing());

                // Runs once per ad: it loads the next ad, removes itself, then advances to the
                // next round.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadAd();
                        interstitialAd.setAdListener(null);
                        proceedToNextRound();
                    }
                });
            } catch (Exception loadException) {
                Log.d("EXCEPTION_AD", "" + loadException);
                proceedToNextRound();
            }
        } else {
            // Same round as before: a pending ad flag resumes the end of the round. Otherwise a
            // null runnable, cleared by onStop, means the player left and came back, so the pause
            // panel is shown and a fresh runnable is ready for the continue button to post.
            if (adPending)
                requestNextRound();
            else {
                if (showGameplayRunnable == null) {
                    showGameplayRunnable = new Runnable() {
                        @Override
                        public void run() {
                            showGameplayFragment();
                        }
                    };
                    showPauseFragment();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("GAME_ACTIVITY", "Deteniendo");
        // Stops any playing voice and cancels a gameplay fragment still waiting to be posted; both
        // statics are set to null so scheduleGameplay rebuilds them and onResume can tell the
        // activity was stopped.
        VolumeControlClass.stopVoice(GamePlay.this);

        if (delayHandler != null)
            delayHandler.removeCallbacks(showGameplayRunnable);

        delayHandler = null;
        showGameplayRunnable = null;
    }
}
