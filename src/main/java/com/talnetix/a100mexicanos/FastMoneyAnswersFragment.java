/*
 * Shows the fast-money result board: five typed answers are scored against the board entries,
 * hidden behind hint tiles, and then flipped open one at a time with sounds and a running total.
 * onCreateView binds the views and, when answersShown is false, calls showAnswers and then
 * scheduleBoardReveal. showAnswers does the scoring, chains the hint fade-ins and starts the sound
 * effects, and scheduleBoardReveal starts flipHints after 3 s. flipHints reveals each row 1.5 s
 * after the previous flip ends, adds subtotal5 to the stored round scores and, 2 s later, calls
 * showResult with 1 for a total of 100 or more and 2 otherwise. showResult animates the win or
 * loss banners and then either shows an interstitial ad, whose close listener calls
 * showFinalPoints, or calls showFinalPoints directly. State is shared through static fields of
 * this class, FastMoneyGameplayFragment, GameUiState, GamePlay, FastMoney and WinnerFragment.
 */
package com.talnetix.a100mexicanos;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;
import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.database.Answer;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most of the board's state sits in public static fields, so each onCreateView overwrites the
 * shared TextViews and the subtotals with those of the newest instance.
 */
public class FastMoneyAnswersFragment extends Fragment {

    /**
     * Answer texts for the five rows; filled by showAnswers and made visible by flipHints when
     * that row's hint has rotated away.
     */
    public static TextView answer1;
    public static TextView answer2;
    public static TextView answer3;
    public static TextView answer4;
    public static TextView answer5;

    /**
     * Point labels per row, set by matchAnswer to the matched board entry's value, or to 0 when
     * nothing matches.
     */
    public static TextView pointsAnswer1;
    public static TextView pointsAnswer2;
    public static TextView pointsAnswer3;
    public static TextView pointsAnswer4;
    public static TextView pointsAnswer5;

    /**
     * Tiles covering each row; showAnswers fades them in one after another and flipHints rotates
     * each one away and then hides it.
     */
    public static TextView hint1;
    public static TextView hint2;
    public static TextView hint3;
    public static TextView hint4;
    public static TextView hint5;


    /**
     * Loaded fresh on each showResult call; pointsZoomAnimation is a second zoom_in instance, so
     * the zoom of endingFamilyView can carry its own listener apart from the status banner's.
     */
    Animation pointsZoomAnimation;
    Animation zoomInAnimation;
    Animation alphaInAnimation;


    /**
     * Set by showResult (true only for result 1) and read by showFinalPoints to hide connectText
     * after a loss.
     */
    boolean playerWon;

    /**
     * Instance used only for its removeAccents method, which matchAnswer applies to both sides of
     * every comparison.
     */
    FastMoneyGameplayFragment answerRepository = new FastMoneyGameplayFragment();

    /**
     * Created in onCreateView; showResult shows it when it has loaded, and its close listener then
     * calls showFinalPoints.
     */
    private InterstitialAd interstitialAd;

    /**
     * Runs the reveal's delays on one background thread, cancelled when the fragment is destroyed.
     */
    Timer revealTimer = new Timer();

    /**
     * Gate checked in onCreateView: scoring and the reveal only start while it is false.
     */
    public static boolean answersShown = false;
    /**
     * Output of matchAnswer: the points of the answer just scored, read by showAnswers right after
     * each call to build the running subtotals.
     */
    public static int lastAnswerPoints = 0;

    /**
     * Running totals: subtotalN is the sum of the points for answers 1 through N, so subtotal5 is
     * the round total compared with 100. Example: points 30, 0, 25, 40, 10 give 30, 30, 55, 95,
     * 105.
     */
    public static int subtotal1 = 0;
    public static int subtotal2 = 0;
    public static int subtotal3 = 0;
    public static int subtotal4 = 0;
    public static int subtotal5 = 0;

    /**
     * Buffer for one board entry's alternative answers; matchAnswer replaces it for each entry it
     * checks and clears it afterwards.
     */
    ArrayList<Answer> matchedResponses = new ArrayList<>();
    /**
     * Per-answer flag, true when the matched entry's description is the same object as the
     * category for that answer; flipHints plays the extra voice clip only for rows whose flag is
     * true.
     */
    ArrayList<Boolean> answerCorrectFlags = new ArrayList<>();


    /**
     * Inflates the board and hides every row view, then starts the scoring and the reveal unless
     * answersShown is set, and prepares the interstitial ad whose closing leads to
     * showFinalPoints.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;

        view = inflater.inflate(R.layout.fragment_fmtvanswers, container, false);

        // The voice clip plays as soon as the board is created, before any hint appears.
        VolumeControlClass.playVoice(getActivity().getApplication(), R.raw.voice_como_te_fue);


        // Five false placeholders so indexes 0 to 4 exist before matchAnswer and flipHints use
        // flags by index.
        for(int i=0;i<5;i++) {
            answerCorrectFlags.add(false);
        }

        // All fifteen row views start hidden; showAnswers makes the hints visible and flipHints
        // swaps each hint for its answer and points.
        answer1 = (TextView) view.findViewById(R.id.fmans1);
        answer1.setVisibility(view.INVISIBLE);

        answer2 = (TextView) view.findViewById(R.id.fmans2);
        answer2.setVisibility(view.INVISIBLE);

        answer3 = (TextView) view.findViewById(R.id.fmans3);
        answer3.setVisibility(view.INVISIBLE);

        answer4 = (TextView) view.findViewById(R.id.fmans4);
        answer4.setVisibility(view.INVISIBLE);

        answer5 = (TextView) view.findViewById(R.id.fmans5);
        answer5.setVisibility(view.INVISIBLE);

        pointsAnswer1 = (TextView) view.findViewById(R.id.fmpntans1);
        pointsAnswer1.setVisibility(view.INVISIBLE);

        pointsAnswer2 = (TextView) view.findViewById(R.id.fmpntans2);
        pointsAnswer2.setVisibility(view.INVISIBLE);

        pointsAnswer3 = (TextView) view.findViewById(R.id.fmpntans3);
        pointsAnswer3.setVisibility(view.INVISIBLE);

        pointsAnswer4 = (TextView) view.findViewById(R.id.fmpntans4);
        pointsAnswer4.setVisibility(view.INVISIBLE);

        pointsAnswer5 = (TextView) view.findViewById(R.id.fmpntans5);
        pointsAnswer5.setVisibility(view.INVISIBLE);

        hint1 = (TextView) view.findViewById(R.id.fmhint1);
        hint1.setVisibility(view.INVISIBLE);

        hint2 = (TextView) view.findViewById(R.id.fmhint2);
        hint2.setVisibility(view.INVISIBLE);

        hint3 = (TextView) view.findViewById(R.id.fmhint3);
        hint3.setVisibility(view.INVISIBLE);

        hint4 = (TextView) view.findViewById(R.id.fmhint4);
        hint4.setVisibility(view.INVISIBLE);

        hint5 = (TextView) view.findViewById(R.id.fmhint5);
        hint5.setVisibility(view.INVISIBLE);


        // Order matters: showAnswers fills in the texts, points and subtotals that the reveal
        // displays once scheduleBoardReveal's 3 s delay has passed.
        if(!answersShown) {
            showAnswers();
            scheduleBoardReveal();
        }

        // Any exception while creating or configuring the ad is only logged, so the board and the
        // reveal still run without the ad.
        try {
            interstitialAd = new InterstitialAd(getActivity());
            // The unit id comes from a string resource; a load is only requested below, after the
            // connectivity check.
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));


            // The ad request is made only when GameUiState reports a network connection and a
            // successful ping; otherwise no load is requested and showResult takes its no-ad
            // branch.
            if (GameUiState.isNetworkConnected(getActivity()) && GameUiState.hasInternetPing()){
                loadInterstitialAd();
            }

            // Closing the ad requests the next one, removes this listener so later closes no
            // longer lead here, and then shows the final points.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    interstitialAd.setAdListener(null);
                    showFinalPoints();
                }
            });

        }
        catch (Exception e){
            Log.d("EXEPTION_AD",""+e);
        }

        return view;

    }

    /**
     * Builds a default request for the unit id set in onCreateView and starts loading; showResult
     * checks the outcome later through isLoaded.
     */
    private void loadInterstitialAd() {

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Scores all five answers in order, then stops the music, starts the chained sound effects and
     * fades the hints in one after another.
     */
    public void showAnswers(){

        // For each row the typed answer is shown and scored into its points label, then
        // lastAnswerPoints is added to the running subtotal. The subtotal has to be taken right
        // after its own matchAnswer call, because the next call overwrites lastAnswerPoints.
        answer1.setText(FastMoneyGameplayFragment.answers.get(0));
        matchAnswer(pointsAnswer1,0);
        subtotal1 = lastAnswerPoints;

        answer2.setText(FastMoneyGameplayFragment.answers.get(1));
        matchAnswer(pointsAnswer2,1);
        subtotal2 = subtotal1+lastAnswerPoints;

        answer3.setText(FastMoneyGameplayFragment.answers.get(2));
        matchAnswer(pointsAnswer3,2);
        subtotal3 = subtotal2+lastAnswerPoints;

        answer4.setText(FastMoneyGameplayFragment.answers.get(3));
        matchAnswer(pointsAnswer4,3);
        subtotal4 = subtotal3+lastAnswerPoints;

        answer5.setText(FastMoneyGameplayFragment.answers.get(4));
        matchAnswer(pointsAnswer5,4);
        subtotal5 = subtotal4+lastAnswerPoints;

        VolumeControlClass.stopMusic(getActivity().getApplication());

        // All five fades use the same alpha_in_answers resource but are separate instances stored
        // in GameUiState, so each link of the chain below can have its own listener.
        GameUiState.resultFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);

        // The sound chain runs on its own timers, alongside the hint fades rather than after them.
        playAnswerSound1();

        GameUiState.resultFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
        GameUiState.buttonFadeIn= AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
        GameUiState.buttonFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
        GameUiState.logoFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);


        // Starting the fade before attaching its listener still works, because the end callback
        // only arrives on a later frame of the UI thread.
        hint1.startAnimation(GameUiState.resultFadeIn);
        hint1.setVisibility(View.VISIBLE);

        // Chain: the end of each hint's fade makes the next hint visible and starts that hint's
        // fade, from hint1 through hint5; hint5's fade (logoFadeIn) gets no listener, so the chain
        // stops there.
        GameUiState.resultFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                    hint2.setVisibility(View.VISIBLE);
                    hint2.startAnimation(GameUiState.resultFadeOut);


                // The listener for hint2's fade is attached inside hint1's end callback, just
                // after that fade starts, which works for the same reason as hint1's.
                GameUiState.resultFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hint3.setVisibility(View.VISIBLE);
                        hint3.startAnimation(GameUiState.buttonFadeIn);

                            GameUiState.buttonFadeIn.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    hint4.setVisibility(View.VISIBLE);
                                    hint4.startAnimation(GameUiState.buttonFadeOut);

                                    GameUiState.buttonFadeOut.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            hint5.setVisibility(View.VISIBLE);
                                            hint5.startAnimation(GameUiState.logoFadeIn);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });


                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });




                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });




            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Shows the win banner for result 1 and the loss banner for any other value, then zooms in
     * endingFamilyView, and after that shows either the ad or the final points.
     */
    public void showResult(int result){

        System.gc();

        // Fresh animation objects on each call, so the listeners set below belong to this run
        // only.
        zoomInAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.zoom_in);
        alphaInAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpha_in);
        pointsZoomAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.zoom_in);



        if(result==1){
            // Winner animations



            playerWon = true;

            VolumeControlClass.stopMusic(getActivity().getApplication());

            FastMoney.finalStatusView.setBackgroundResource(R.mipmap.ganaste);
            FastMoney.finalStatusBackground.setBackgroundResource(R.mipmap.fondo_ganaste);


        }
        else {
            // Loser animations


            playerWon = false;

            VolumeControlClass.stopMusic(getActivity().getApplication());
            FastMoney.finalStatusView.setBackgroundResource(R.mipmap.perdiste);
            FastMoney.finalStatusBackground.setBackgroundResource(R.mipmap.fondo_perdiste);
        }

        // Both banners start together; only the zoom on finalStatusView drives the next step
        // through its listener.
        FastMoney.finalStatusView.setVisibility(View.VISIBLE);
        FastMoney.finalStatusView.startAnimation(zoomInAnimation);

        // Window.setSharedElementsUseOverlay exists only from API level 21, so the call is guarded
        // by the SDK check.
        if (android.os.Build.VERSION.SDK_INT >= 21)
            getActivity().getWindow().setSharedElementsUseOverlay(false);

        FastMoney.finalStatusBackground.setVisibility(View.VISIBLE);
        FastMoney.finalStatusBackground.startAnimation(alphaInAnimation);

        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // Second stage: endingFamilyView zooms in only after the status banner's zoom has
                // ended.
                FastMoney.endingFamilyView.setVisibility(View.VISIBLE);
                FastMoney.endingFamilyView.startAnimation(pointsZoomAnimation);

                pointsZoomAnimation.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation arg0) {
                    }
                    public void onAnimationRepeat(Animation arg0) {
                    }
                    public void onAnimationEnd(Animation arg0) {

                        // If an ad has loaded it is shown, and showFinalPoints then runs from its
                        // close listener; otherwise the background is set to 60% opacity and the
                        // points are shown directly.
                        if(interstitialAd.isLoaded()){

                            interstitialAd.show();
                            VolumeControlClass.stopMusic(getActivity().getApplication());
                        } else {
                            FastMoney.finalStatusBackground.setAlpha(0.6f);
                            showFinalPoints();
                        }

                    }
                });

            }
        });

    }

    // Looks the typed answer up on the board, first directly and then among each entry's alternative answers.
    public void matchAnswer(TextView answerPoints, int index ){

        // unmatched starts true and is cleared as soon as a board entry accepts the answer.
        boolean unmatched;
        // Index into FastMoneyGameplayFragment.questions, the board entries, which are tried in
        // list order.
        int subIndex = 0;

        unmatched = true;

        // The first entry that matches wins, and its value becomes this answer's points; if no
        // entry matches, the row scores 0 at the end of the method.
        while(subIndex<FastMoneyGameplayFragment.questions.size()){
            // Direct test on accent-stripped text. The branch below runs when the entry does not
            // match, that is when the answer does not contain the description and the description
            // does not contain an answer of at least 3 characters. Example against description
            // "apple": "red apple" matches through the first containment, "appl" matches through
            // the second, and "ap" is rejected by the length rule.
            if(!(answerRepository.removeAccents(FastMoneyGameplayFragment.answers.get(index)).contains(answerRepository.removeAccents(FastMoneyGameplayFragment.questions.get(subIndex).description))) && ! ((answerRepository.removeAccents(FastMoneyGameplayFragment.questions.get(subIndex).description).contains(answerRepository.removeAccents(FastMoneyGameplayFragment.answers.get(index)))) && FastMoneyGameplayFragment.answers.get(index).length()>=3 )) {


                // Without a direct match, the entry's alternative answers are loaded by its answer
                // id and tested with the same two-way containment and length rule.
                matchedResponses   = Answer.loadAnswers(getActivity(),FastMoneyGameplayFragment.questions.get(subIndex).getAnswerId());
                int k=0;
                while(k<matchedResponses.size()){

                    // A hit on an alternative still scores the board entry's own value and uses
                    // the entry's description for the flag.
                    if ((answerRepository.removeAccents(FastMoneyGameplayFragment.answers.get(index)).contains(answerRepository.removeAccents(matchedResponses.get(k).getText()))) || (answerRepository.removeAccents(matchedResponses.get(k).getText()).contains(answerRepository.removeAccents(FastMoneyGameplayFragment.answers.get(index)))&& FastMoneyGameplayFragment.answers.get(index).length()>=3 )) {
                            answerPoints.setText(String.valueOf(FastMoneyGameplayFragment.questions.get(subIndex).getValue()));
                            lastAnswerPoints   = FastMoneyGameplayFragment.questions.get(subIndex).getValue();

                            if(FastMoneyGameplayFragment.questions.get(subIndex).getDescription()==FastMoneyGameplayFragment.categories.get(index)){
                                answerCorrectFlags.add(index,true);
                                Log.d("EQ_POPULAR", index+": si");
                            }
                            else {
                                answerCorrectFlags.add(index,false);
                                Log.d("EQ_POPULAR", index+": no");
                            }

                            // Setting unmatched to false and breaking ends the alternative scan;
                            // the check after the inner loop then ends the outer scan too.
                            unmatched = false;
                            break;

                        }
                        k++;

                }
                // Cleared so this entry's alternatives are not left in the buffer for the next
                // pass.
                matchedResponses.clear();

                // Only an unmatched entry moves the scan on to the next board entry.
                if(!unmatched){break;} else {subIndex++;}

            } else {
                // Direct match: the entry's value is used without loading any alternatives.
                answerPoints.setText(String.valueOf(FastMoneyGameplayFragment.questions.get(subIndex).getValue()));
                lastAnswerPoints   = FastMoneyGameplayFragment.questions.get(subIndex).getValue();

                if(FastMoneyGameplayFragment.questions.get(subIndex).getDescription()==FastMoneyGameplayFragment.categories.get(index)){
                    answerCorrectFlags.add(index,true);
                    Log.d("RESP_POPULAR", index+": si");
                }
                else {
                    answerCorrectFlags.add(index,false);
                    Log.d("RESP_POPULAR", index+": no");
                }

                unmatched = false;
                break;
            }
        }

        // No entry matched, either directly or through an alternative, so the row shows 0 and adds
        // nothing to the subtotals.
        if(unmatched)    {answerPoints.setText("0"); lastAnswerPoints = 0; }

    }


    /**
     * onTick is empty, so each timer only serves as a delay: sound 1 plays after 100 ms and each
     * later sound 200 ms after the one before, about 900 ms from first to last.
     */
    public void playAnswerSound1(){

        new CountDownTimer(100, 1000) { // adjust the milli seconds here


            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_answer_1);

                playAnswerSound2();
            }
        }.start();
    }

    /**
     * Second link: plays sound 2 and starts the timer for sound 3.
     */
    public void playAnswerSound2(){

        new CountDownTimer(200, 1000) { // adjust the milli seconds here


            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_answer_2);
                playAnswerSound3();
            }
        }.start();
    }

    /**
     * Third link: plays sound 3 and starts the timer for sound 4.
     */
    public void playAnswerSound3(){

        new CountDownTimer(200, 1000) { // adjust the milli seconds here


            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_answer_3);
                playAnswerSound4();
            }
        }.start();
    }

    /**
     * Fourth link: plays sound 4 and starts the timer for the last sound.
     */
    public void playAnswerSound4(){

        new CountDownTimer(200, 1000) { // adjust the milli seconds here


            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_answer_4);
                playAnswerSound5();
            }
        }.start();
    }

    /**
     * Last link of the sound chain; nothing is scheduled after it.
     */
    public void playAnswerSound5(){

        new CountDownTimer(200, 1000) { // adjust the milli seconds here


            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_answer_5);
            }
        }.start();
    }


    /**
     * After a 3000 ms delay on revealTimer's background thread, flipHints is posted to the UI
     * thread, where the animators and views have to be used.
     */
    public void scheduleBoardReveal(){

        revealTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        flipHints();
                    }
                });

            }
        }, 3000);

    }


    /**
     * Reveals rows one to five. Each hint rotates about its X axis from 0 to 90 degrees in 2000 ms
     * until it is edge-on. When it ends, the hint is hidden, the row's answer and points appear, a
     * sound plays and genScoreView shows the running subtotal. The next flip starts 1500 ms after
     * the previous one ends, and 1500 ms after the fifth the total is scored. Counting
     * scheduleBoardReveal's 3000 ms, rows appear at about 5, 8.5, 12, 15.5 and 19 s, and scoring
     * runs near 20.5 s.
     */
    public void flipHints() {
        // All five animators are built up front and declared final so the nested callbacks can
        // start them.
        final ObjectAnimator h1r = ObjectAnimator.ofFloat(hint1, "rotationX", 0, 90);
        h1r.setDuration(2000);

        final ObjectAnimator h2r = ObjectAnimator.ofFloat(hint2, "rotationX", 0, 90);
        h2r.setDuration(2000);

        final ObjectAnimator h3r = ObjectAnimator.ofFloat(hint3, "rotationX", 0, 90);
        h3r.setDuration(2000);

        final ObjectAnimator h4r = ObjectAnimator.ofFloat(hint4, "rotationX", 0, 90);
        h4r.setDuration(2000);

        final ObjectAnimator h5r = ObjectAnimator.ofFloat(hint5, "rotationX", 0, 90);
        h5r.setDuration(2000);


        // The listener is added just after start on the UI thread; the end only comes 2000 ms
        // later, so it is not missed.
        h1r.start();

        h1r.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                hint1.setVisibility(View.GONE);
                answer1.setVisibility(View.VISIBLE);
                pointsAnswer1.setVisibility(View.VISIBLE);

                // Every reveal plays the same board sound; the popular-answer voice is added only
                // for rows whose flag is true.
                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_respuesta_tablero1);
                if(answerCorrectFlags.size()>0) {
                    if (answerCorrectFlags.get(0)) {
                        Log.d("SONIDO", "0: si");
                        VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.voice_respuesta_popular);
                    }
                }
                // genScoreView shows the cumulative subtotal, so each reveal replaces the previous
                // number instead of adding to it.
                FastMoney.genScoreView.setText(String.valueOf(subtotal1));

                // The wait happens on revealTimer's thread and the next step is handed back with
                // runOnUiThread; a step that is scheduled but has not yet run is dropped once the
                // timer is cancelled.
                revealTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                h2r.start();

                                h2r.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                        hint2.setVisibility(View.GONE);
                                        answer2.setVisibility(View.VISIBLE);
                                        pointsAnswer2.setVisibility(View.VISIBLE);


                                        VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_respuesta_tablero1);
                                        if(answerCorrectFlags.size()>1) {
                                            if (answerCorrectFlags.get(1)) {
                                                Log.d("SONIDO", "1: si");
                                                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.voice_respuesta_popular);
                                            }
                                        }
                                        FastMoney.genScoreView.setText(String.valueOf(subtotal2));

                                        revealTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {



                                                        h3r.start();

                                                        h3r.addListener(new Animator.AnimatorListener() {
                                                            @Override
                                                            public void onAnimationStart(Animator animation) {

                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animator animation) {

                                                                hint3.setVisibility(View.GONE);
                                                                answer3.setVisibility(View.VISIBLE);
                                                                pointsAnswer3.setVisibility(View.VISIBLE);


                                                                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_respuesta_tablero1);
                                                                if(answerCorrectFlags.size()>2) {
                                                                    if (answerCorrectFlags.get(2)) {
                                                                        Log.d("SONIDO", "2: si");
                                                                        VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.voice_respuesta_popular);
                                                                    }
                                                                }
                                                                FastMoney.genScoreView.setText(String.valueOf(subtotal3));

                                                                revealTimer.schedule(new TimerTask() {
                                                                    @Override
                                                                    public void run() {
                                                                        getActivity().runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {


                                                                                h4r.start();

                                                                                h4r.addListener(new Animator.AnimatorListener() {
                                                                                    @Override
                                                                                    public void onAnimationStart(Animator animation) {

                                                                                    }

                                                                                    @Override
                                                                                    public void onAnimationEnd(Animator animation) {

                                                                                        hint4.setVisibility(View.GONE);
                                                                                        answer4.setVisibility(View.VISIBLE);
                                                                                        pointsAnswer4.setVisibility(View.VISIBLE);


                                                                                        VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_respuesta_tablero1);

                                                                                        if(answerCorrectFlags.size()>0) {
                                                                                            if (answerCorrectFlags.get(3)) {
                                                                                                Log.d("SONIDO", "3: si");
                                                                                                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.voice_respuesta_popular);
                                                                                            }
                                                                                        }
                                                                                        FastMoney.genScoreView.setText(String.valueOf(subtotal4));

                                                                                        revealTimer.schedule(new TimerTask() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                getActivity().runOnUiThread(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {


                                                                                                        h5r.start();

                                                                                                        h5r.addListener(new Animator.AnimatorListener() {
                                                                                                            @Override
                                                                                                            public void onAnimationStart(Animator animation) {

                                                                                                            }

                                                                                                            @Override
                                                                                                            public void onAnimationEnd(Animator animation) {
                                                                                                                hint5.setVisibility(View.GONE);
                                                                                                                answer5.setVisibility(View.VISIBLE);
                                                                                                                pointsAnswer5.setVisibility(View.VISIBLE);

                                                                                                                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_respuesta_tablero1);

                                                                                                                if(answerCorrectFlags.size()>0) {
                                                                                                                    if(answerCorrectFlags.get(4)) {
                                                                                                                        Log.d("SONIDO", "4: si");

                                                                                                                        VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.voice_respuesta_popular);
                                                                                                                    }
                                                                                                                }
                                                                                                                // subtotal5, the round total, is on screen before it
                                                                                                                // is added to the stored scores.
                                                                                                                FastMoney.genScoreView.setText(String.valueOf(subtotal5));

                                                                                                                // Final step, 1500 ms after the last row appears:
                                                                                                                // add the round total to the stored scores, then
                                                                                                                // decide between win and loss.
                                                                                                                revealTimer.schedule(new TimerTask() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        getActivity().runOnUiThread(new Runnable() {
                                                                                                                            @Override
                                                                                                                            public void run() {

                                                                                                                                // How the round total is added to the stored scores
                                                                                                                                // depends on isSinglePlayer and currentPage. When
                                                                                                                                // isSinglePlayer is false and the page is not 0,
                                                                                                                                // familyRoundScore is set from rivalRoundScore
                                                                                                                                // before the rival total grows, so both end up
                                                                                                                                // holding the same value.
                                                                                                                                if (!GameUiState.isSinglePlayer) {

                                                                                                                                    if (GameUiState.currentPage == 0) {
                                                                                                                                        GamePlay.familyRoundScore += subtotal5;
                                                                                                                                        FastMoney.singleScoreView.setText(String.valueOf(GamePlay.familyRoundScore));
                                                                                                                                    } else {
                                                                                                                                        GamePlay.familyRoundScore = GamePlay.rivalRoundScore + subtotal5;
                                                                                                                                        GamePlay.rivalRoundScore += subtotal5;
                                                                                                                                        FastMoney.rivalScoreView.setText(String.valueOf(GamePlay.rivalRoundScore));
                                                                                                                                    }

                                                                                                                                } else {

                                                                                                                                    // Single-player mode always adds to
                                                                                                                                    // familyRoundScore, the value showFinalPoints later
                                                                                                                                    // displays.
                                                                                                                                    GamePlay.familyRoundScore += subtotal5;
                                                                                                                                    FastMoney.singleScoreView.setText(String.valueOf(GamePlay.familyRoundScore));
                                                                                                                                }


                                                                                                                                // A round total of 100 or more calls showResult(1)
                                                                                                                                // with a fanfare and a voice clip, and anything less
                                                                                                                                // calls showResult(2). Example: 30+0+25+40+10 = 105
                                                                                                                                // wins, while 30+0+25+40+0 = 95 loses.
                                                                                                                                if(subtotal5>=100)  {

                                                                                                                                    // This Handler is created on the UI thread, since
                                                                                                                                    // this code runs inside runOnUiThread, so the
                                                                                                                                    // delayed result runs there 2000 ms later.
                                                                                                                                    Handler handler2 = new Handler();
                                                                                                                                    handler2.postDelayed(new Runnable() {
                                                                                                                                        @Override
                                                                                                                                        public void run() {
                                                                                                                                            showResult(1);
                                                                                                                                            VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_fanfarria);
                                                                                                                                            VolumeControlClass.playVoice(getActivity().getApplication(), R.raw.voice_felicidades_ganastes);
                                                                                                                                        }
                                                                                                                                    }, 2000);


                                                                                                                                } else {
                                                                                                                                    Handler handler2 = new Handler();
                                                                                                                                    handler2.postDelayed(new Runnable() {
                                                                                                                                        @Override
                                                                                                                                        public void run() {
                                                                                                                                            showResult(2);


                                                                                                                                                // nextInt(2) gives 0 or 1, one index for each of the
                                                                                                                                                // two loser voice clips.
                                                                                                                                                Random rand = new Random();
                                                                                                                                                int  n = rand.nextInt(2) + 0;
                                                                                                                                                int[] loserVoiceList = new int[]{
                                                                                                                                                        R.raw.voice_me_recargo_cajeteaste,
                                                                                                                                                        R.raw.voice_ya_cajeteaste
                                                                                                                                                };



                                                                                                                                            VolumeControlClass.playVoice(getActivity().getApplication(), loserVoiceList[n]);
                                                                                                                                            VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_anti_fanfarria);

                                                                                                                                        }
                                                                                                                                    }, 2000);
                                                                                                                                }
                                                                                                                            }
                                                                                                                        });
                                                                                                                    }
                                                                                                                }, 1500);

                                                                                                            }

                                                                                                            @Override
                                                                                                            public void onAnimationCancel(Animator animation) {

                                                                                                            }

                                                                                                            @Override
                                                                                                            public void onAnimationRepeat(Animator animation) {

                                                                                                            }
                                                                                                        });






                                                                                                    }
                                                                                                });
                                                                                            }
                                                                                        }, 1500);


                                                                                    }

                                                                                    @Override
                                                                                    public void onAnimationCancel(Animator animation) {

                                                                                    }

                                                                                    @Override
                                                                                    public void onAnimationRepeat(Animator animation) {

                                                                                    }
                                                                                });








                                                                            }
                                                                        });
                                                                    }
                                                                }, 1500);

                                                            }

                                                            @Override
                                                            public void onAnimationCancel(Animator animation) {

                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animator animation) {

                                                            }
                                                        });

                                                    }
                                                });
                                            }
                                        }, 1500);









                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });


                            }
                        });

                    }
                }, 1500);






            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    /**
     * Cancelling revealTimer also ends its background thread; runnables already handed to
     * runOnUiThread and the delayed Handler posts from the last step are not touched by it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        revealTimer.cancel();
    }

    /**
     * Waits 1000 ms on the calling thread's looper, then shows winnerLayout with familyRoundScore
     * followed by the pts. suffix, and hides connectText when playerWon is false. It runs either
     * from the ad's close listener or directly from showResult when no ad has loaded.
     */
    public void showFinalPoints() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FastMoney.winnerLayout.setVisibility(View.VISIBLE);
                WinnerFragment.pointsText.setText(String.valueOf(GamePlay.familyRoundScore) + " pts.");
                if (!playerWon) {
                    WinnerFragment.connectText.setVisibility(View.INVISIBLE);
                }
            }
        }, 1000);
    }

}
