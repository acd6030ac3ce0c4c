/*
 * Runs the fast-money round screen, choosing in onCreate between two paths by the static flag
 * winnerShown. On the winner path it shows the winner container and adds a WinnerFragment. On the
 * intro path it looks up the views, sets the family picture and name, picks question ids, and
 * plays a voice clip. One second later it runs the intro animations, and when the alpha-in ends,
 * showRules shows the rules and the scores. The continue button then stops the rules scroll and
 * adds the gameplay fragment three seconds later. Many views, and the question id list, are public
 * static fields, so they keep the last instance's objects until they are looked up again.
 */
package com.talnetix.a100mexicanos;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.login.widget.ProfilePictureView;
import com.facebook.AccessToken;
import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;
import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.database.RandomPool;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FastMoney extends Activity {

    /**
     * onCreate reads this to pick between the winner screen and the intro sequence; no code in
     * this class assigns it.
     */
    public static boolean winnerShown = false;
    /**
     * Read once when the instance is created, so a login that happens after that is not seen by
     * this instance; null sends setupFamilyPicture to the default family image.
     */
    AccessToken session = AccessToken.getCurrentAccessToken();
    String profileId;
    Timer scrollTimer;
    TimerTask scrollTask;
    Animation zoomInAnimation;
    Animation alphaInAnimation;
    Animation zoomInTextAnimation;
    Animation slideOutAnimation;
    Animation alphaOutAnimation;
    ProfilePictureView profilePictureView;
    ImageView familyImageView;
    ImageView profileImageView;
    /**
     * Filled on the UI thread just before the async task starts; doInBackground only hands this
     * reference back, so onPostExecute rounds the bitmap that was cached at call time.
     */
    Bitmap cachedBitmap;
    ScrollView rulesScrollView;
    /**
     * These static view fields are reassigned on each lookup, and until then they point at views
     * of an earlier instance of this activity.
     */
    public static TextView singleScoreView;
    public static TextView rivalScoreView;
    public static TextView rivalNameView;
    public static TextView famNameView;
    public static TextView rivalNameLabel;
    public static TextView genScoreView;
    public static TextView endingFamilyView;
    public static TextView rulesView;
    public static RelativeLayout winnerLayout, questionsLayout, answersLayout;
    public static FrameLayout rivalLayout, famLayout;
    public static ImageButton continueButton;
    public static ImageView msgView, backgroundView;
    public static ImageView finalStatusView;
    public static ImageView finalStatusBackground;
    /**
     * Static and never cleared in this class, so pickQuestionIds gives exactly five ids only when
     * the list starts empty.
     */
    public static ArrayList<Integer> questionIds = new ArrayList<Integer>();

    /**
     * Returns a new ARGB_8888 bitmap of the same size, with its corners cut on a 15-pixel radius;
     * for a 100x100 input, the output is 100x100 with transparent corner arcs.
     */
    public static Bitmap roundCorners(Bitmap imageBitmap) {
        Bitmap roundedBitmap = Bitmap.createBitmap(imageBitmap.getWidth(),imageBitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas roundedCanvas = new Canvas(roundedBitmap);
        final int radius = 15;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
        RectF rectangle = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so that everything outside the rounded
        // rectangle stays see-through after the SRC_IN draw.
        roundedCanvas.drawARGB(0,0,0,0);
        // Only the alpha of this colour matters, because SRC_IN keeps the source pixels wherever
        // the destination is opaque and drops the rest.
        paint.setColor(0xff424242);
        roundedCanvas.drawRoundRect(rectangle,radius,radius,paint);
        // SRC_IN draws the source image only where the rounded rectangle was already painted,
        // which clips the photo to that shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        roundedCanvas.drawBitmap(imageBitmap,rect,rect,paint);
        return roundedBitmap;
    }

    /**
     * The drawing cache is read on the UI thread, and the result is applied to the image view in
     * onPostExecute on the UI thread. If the cache is not ready, roundCorners fails on the null
     * bitmap, the exception is swallowed, and the image view keeps what it already showed.
     */
    synchronized private void loadProfileImage(final ImageView image){
        // Needs setDrawingCacheEnabled(true) from onCreate; without it the cache can stay null,
        // and the image view keeps its old content.
        cachedBitmap = profilePictureView.getDrawingCache();
        new AsyncTask<Void,Void,Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return cachedBitmap;
            }

            @Override
            protected void onPostExecute(final Bitmap bmp) {
                try{
                    image.setImageBitmap(roundCorners(bmp));
                }catch (Exception e){}
            }
        }.execute();
    }

    /**
     * Scrolls the rules text down 4 pixels every 80 ms, starting after one second. That is about
     * 50 pixels per second. The timer stops when continue is pressed or the screen is destroyed.
     */
    private void startAutoScroll(){
        // A new Timer is made on each call; onDestroy and the continue button cancel only the one
        // held in this field.
        scrollTimer = new Timer();
        scrollTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rulesScrollView.smoothScrollBy(0, 4);
                    }
                });
            }
        };
        // The 1000 ms delay and 80 ms period use Timer's fixed-delay scheduling, so a slow UI
        // thread stretches the interval instead of bunching the calls.
        scrollTimer.schedule(scrollTask, 1000, 80);
    }

    /**
     * Runs when the intro animation ends. It shows the rules, adds the winner fragment while its
     * container is hidden, and picks which family's name and score to show. When isSinglePlayer is
     * false, currentPage picks the family: 0 is the family, 1 is the rival.
     */
    public void showRules() {
        rulesScrollView = (ScrollView) findViewById(R.id.fmscrollrules);
        rulesScrollView.setVisibility(View.VISIBLE);
        rulesView = (TextView) findViewById(R.id.fmrules);
        rulesView.setText("Tienes 50 segundos para contestar 5 preguntas, si no sabes una puedes saltarla y al final si hay tiempo regresamos a ella.\n" +
                "Estamos buscando las respuestas mas populares ya que necesitas 100 puntos para ganar.");
        startAutoScroll();
        winnerLayout = (RelativeLayout) findViewById(R.id.fragment_winner);
        winnerLayout.setVisibility(View.GONE);
        // The winner fragment is added now while its container is GONE, so the later winner screen
        // needs only a visibility change.
        showWinnerFragment();
        famLayout.setVisibility(View.INVISIBLE);
        // Any exception in the name setup is swallowed, so the score and button setup below still
        // runs.
        try {
            if (!GameUiState.isSinglePlayer){
                // A currentPage value other than 0 or 1 matches neither case and leaves famLayout
                // invisible, as set just above.
                switch (GameUiState.currentPage){
                    case 0:
                        famNameView = (TextView) findViewById(R.id.fm_famname);
                        famNameView.setText(MultiPlayer.familyNameText.getText());
                        rivalLayout.setVisibility(View.INVISIBLE);
                        rivalScoreView.setVisibility(View.INVISIBLE);
                        rivalNameView.setVisibility(View.INVISIBLE);
                        famLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        rivalLayout.setVisibility(View.VISIBLE);
                        rivalNameView.setText(MultiPlayer.rivalNameText.getText());
                        rivalNameView.setVisibility(View.VISIBLE);
                        famLayout.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                famNameView = (TextView) findViewById(R.id.fm_famname);
                famNameView.setText(SinglePlayer.familyText.getText());
                rivalLayout.setVisibility(View.INVISIBLE);
                rivalScoreView.setVisibility(View.INVISIBLE);
                rivalNameView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e){}
        endingFamilyView.setVisibility(View.GONE);
        finalStatusView.setVisibility(View.GONE);
        finalStatusBackground.setVisibility(View.GONE);
        backgroundView = (ImageView) findViewById(R.id.fastmoneybackground);
        singleScoreView = (TextView) findViewById(R.id.fmsinglescore);
        genScoreView = (TextView) findViewById(R.id.fmgenscore);
        // Mirrors the name logic: in single-player mode, or on page 0, the family's round score is
        // shown, and page 1 shows the rival's score and hides the single score view.
        if (GameUiState.isSinglePlayer){
            singleScoreView.setText(String.valueOf(GamePlay.familyRoundScore));
        } else {
            switch (GameUiState.currentPage){
                case 0:
                    singleScoreView.setText(String.valueOf(GamePlay.familyRoundScore));
                    rivalScoreView.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    rivalScoreView.setText(String.valueOf(GamePlay.rivalRoundScore));
                    singleScoreView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        answersLayout = (RelativeLayout) findViewById(R.id.fm_frag_answ);
        questionsLayout = (RelativeLayout) findViewById(R.id.fm_frag_questions);
        // Set up only after startAutoScroll, so scrollTimer is never null when this runs.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollTimer.cancel();
                rulesView.setVisibility(View.GONE);
                // Passing 0 removes the background drawable, so the hidden rules views no longer
                // hold it.
                rulesView.setBackgroundResource(0);
                rulesScrollView.setVisibility(View.GONE);
                rulesScrollView.setBackgroundResource(0);
                continueButton.setVisibility(View.GONE);
                continueButton.setClickable(false);
                // A separate one-shot timer gives a 3000 ms pause after the rules close; the
                // question fragment is then added on the UI thread.
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showQuestionsFragment();
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 3000);
            }
        });
    }

    /**
     * Keeps drawing random ids until six have passed hasQuestion, storing each at the next index;
     * every drawn id is deactivated, whether it was accepted or not.
     */
    public void pickQuestionIds(){
        int i = 0;
        while (i < 6){
            int tempId = RandomPool.getRandomQuestionId(getApplicationContext());
            if (RandomPool.hasQuestion(getApplicationContext(), tempId)){
                // With an empty list to start, the accepted ids land at indices 0 to 5 in order.
                questionIds.add(i, tempId);
                i++;
            }
            // Deactivating even the rejected ids stops the pool from offering them again in this
            // loop.
            RandomPool.deactivateQuestion(getApplicationContext(),tempId);
        }
        // Drops the first of the six accepted ids, so five remain, which matches the five
        // questions named in the rules text.
        questionIds.remove(0);
    }

    public void showWinnerFragment(){
        // Resets the soft-keyboard mode to unspecified before the winner fragment is attached.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        android.app.FragmentManager fragmentManager = getFragmentManager();
        WinnerFragment winnerFragment = new WinnerFragment();
        // The tag lets the fragment be found again by name; onBackPressed does nothing, so the
        // back key never pops this back-stack entry.
        fragmentManager.beginTransaction().addToBackStack(null).add(R.id.fragment_winner, winnerFragment, "fastmoneywinner").commit();
    }

    public void showQuestionsFragment(){
        // The container must be visible first, or the added fragment would have nowhere to show.
        questionsLayout.setVisibility(View.VISIBLE);
        android.app.FragmentManager fragmentManager = getFragmentManager();
        FastMoneyGameplayFragment gFrag = new FastMoneyGameplayFragment();
        // The fade transition applies to the fragment's appearance inside the questions container.
        fragmentManager.beginTransaction().addToBackStack(null).add(R.id.fm_frag_questions, gFrag, "fastmoney").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    public void setupFamilyPicture(){
        // Without a Facebook token, only the default family image is set, and profileImageView is
        // never filled.
        if (session != null) {
            profileId = session.getUserId();
            // The Facebook variant of the family image is shown behind the profile picture.
            familyImageView.setBackgroundResource(R.mipmap.fam1_fb);
            profilePictureView.setProfileId(profileId);
            Timer profPictureTimer = new Timer();
            TimerTask profPictureTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadProfileImage(profileImageView);
                        }
                    });
                }
            };
            // loadProfileImage is posted from the timer thread to the UI thread, where the view's
            // drawing cache may be read.
            profPictureTimer.schedule(profPictureTask, 1500);
        } else {
            familyImageView.setBackgroundResource(R.mipmap.fam1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the content is set, so that this activity's entry uses the alpha in and
        // out animations.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        setContentView(R.layout.activity_fast_money);

        // Keeps the screen on while this window is visible, since the round runs on timers with no
        // touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        continueButton = (ImageButton) findViewById(R.id.fmbtncontinue);
        // 255 is full opacity, so the button background is fully shown even if an earlier screen
        // faded the shared drawable.
        continueButton.getBackground().setAlpha(255);
        rivalLayout = (FrameLayout) findViewById(R.id.rivalLayout);
        famLayout = (FrameLayout) findViewById(R.id.famLayout);
        rivalScoreView = (TextView) findViewById(R.id.famRivalScore);
        rivalNameView = (TextView) findViewById(R.id.rivalName);
        rivalNameLabel = (TextView) findViewById(R.id.rivalname);
        // currentPage changes only when the scores differ; for example, family 80 and rival 120
        // gives page 1, while a tie keeps the page from before.
        if (GamePlay.familyRoundScore > GamePlay.rivalRoundScore){
            GameUiState.currentPage = 0;
        } else if (GamePlay.familyRoundScore < GamePlay.rivalRoundScore){
            GameUiState.currentPage = 1;
        }
        // Plays once per onCreate, on both the winner path and the intro path.
        VolumeControlClass.playSfx(FastMoney.this, R.raw.snd_a_jugar);
        // winnerShown is static, so it keeps its value from one instance of this activity to the
        // next. On the winner path, the views from the else branch are never looked up.
        // finalStatusBackground is static, so it alone is looked up again here; the old one is
        // an earlier instance's.
        if (FastMoney.winnerShown){
            winnerLayout = (RelativeLayout) findViewById(R.id.fragment_winner);
            winnerLayout.setVisibility(View.VISIBLE);
            finalStatusBackground = (ImageView) findViewById(R.id.finalstatusbackground);
            finalStatusBackground.setVisibility(View.VISIBLE);
            rivalLayout.setVisibility(View.INVISIBLE);
            showWinnerFragment();
            // The new winner fragment's view is made after onCreate, so its points are set then.
            winnerLayout.post(new Runnable() {
                @Override
                public void run() {
                    WinnerFragment.pointsText.setText(String.valueOf(GamePlay.familyRoundScore) + " pts.");
                }
            });
        } else {
            profilePictureView = (ProfilePictureView) findViewById(R.id.profile_pic);
            // Turned on so that loadProfileImage can read the rendered profile picture through
            // getDrawingCache.
            profilePictureView.setDrawingCacheEnabled(true);
            familyImageView = (ImageView) findViewById(R.id.fm_imagefamily);
            profileImageView = (ImageView) findViewById(R.id.fm_profilepic);
            msgView = (ImageView) findViewById(R.id.msgfm);
            msgView.setVisibility(View.GONE);
            endingFamilyView = (TextView) findViewById(R.id.endingfamily);
            // isSinglePlayer picks the source of the family name. When true, the name comes from
            // SinglePlayer; otherwise it comes from MultiPlayer, chosen by currentPage.
            if (GameUiState.isSinglePlayer) {
                setupFamilyPicture();
                endingFamilyView.setText("FAMILIA " + SinglePlayer.familyText.getText());
            } else {
                switch (GameUiState.currentPage) {
                    case 0:
                        setupFamilyPicture();
                        endingFamilyView.setText("FAMILIA " + MultiPlayer.familyNameText.getText());
                        break;
                    case 1:
                        endingFamilyView.setText("FAMILIA " + MultiPlayer.rivalNameText.getText());
                        break;
                }
            }
            endingFamilyView.setVisibility(View.GONE);
            finalStatusView = (ImageView) findViewById(R.id.finalstatus);
            finalStatusBackground = (ImageView) findViewById(R.id.finalstatusbackground);
            // Runs synchronously on the UI thread before the intro timer is scheduled, so the ids
            // exist before any question fragment is added.
            pickQuestionIds();
            // A one-shot timer that starts the intro animations 1000 ms after onCreate, posted
            // back to the UI thread.
            Timer timer = new Timer();
            VolumeControlClass.playVoice(FastMoney.this, R.raw.voice_vamos_dinero_rapido);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The message and the family name each get their own zoom-in instance,
                            // so each view runs a separate animation.
                            zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                            zoomInTextAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                            alphaInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in);
                            msgView.setBackgroundResource(R.mipmap.dinero_rapido);
                            msgView.setVisibility(View.VISIBLE);
                            msgView.startAnimation(zoomInAnimation);
                            endingFamilyView.setVisibility(View.VISIBLE);
                            endingFamilyView.startAnimation(zoomInTextAnimation);
                            finalStatusBackground.setBackgroundResource(R.mipmap.fondo_dinero_rapido);
                            finalStatusBackground.setVisibility(View.VISIBLE);
                            finalStatusBackground.startAnimation(alphaInAnimation);
                            // Attached right after startAnimation, but the animation advances only
                            // on later frames, so onAnimationEnd still fires and drives the move
                            // to showRules.
                            alphaInAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // One slide-out instance is shared by the message view and the
                                    // family name view.
                                    alphaOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_out);
                                    slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_slide_out_bottom);
                                    msgView.setVisibility(View.GONE);
                                    msgView.startAnimation(slideOutAnimation);
                                    endingFamilyView.setVisibility(View.GONE);
                                    endingFamilyView.startAnimation(slideOutAnimation);
                                    finalStatusBackground.setVisibility(View.GONE);
                                    finalStatusBackground.startAnimation(alphaOutAnimation);
                                    // This is the only caller of showRules, so the rules, scores
                                    // and continue button appear only after the alpha-in ends.
                                    showRules();
                                }
                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                        }
                    });
                }
            };
            timer.schedule(task, 1000);
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The rules scroll is started only once the rules are shown.
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
    }
}
