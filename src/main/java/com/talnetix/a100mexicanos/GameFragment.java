/*
 * Runs one turn of an answer-board game: it shows a question, times the answer, offers three
 * suggestion boxes while the player types, and matches the answer against six hidden board slots.
 * A hit flips its slot open and awardPoints adds round-weighted points; a miss goes to
 * handleWrongAnswer, which counts strikes, changes the family in turn or runs a steal. Scores,
 * timers and turn flags sit in static fields here and in GamePlay, AnswerBoard and GameUiState, so
 * they outlive each instance. scheduleNextTurn starts the next turn through
 * GamePlay.showGameplayRunnable, and winnerTask, built in onResume, calls the host's onRoundOver.
 */
package com.talnetix.a100mexicanos;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnetix.a100mexicanos.Utilities.CustomTextViews;
import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;
import com.talnetix.a100mexicanos.database.Answer;
import com.talnetix.a100mexicanos.database.AnswerSearch;
import com.talnetix.a100mexicanos.database.Question;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps its views and scoring counters in static fields, so the points bases, saved totals,
 * savedCountdown and the timers outlive one fragment instance and are read again by the next
 * turn's fragment.
 */
public class GameFragment extends Fragment{

    //region Atributos y propiedades principales

    //Interfaz para enlazar aquí y en GamePlay
    public interface ActivityFragmentLink{
        /**
         * Called from winnerTask about 5000 ms after a round ends, through the host stored in
         * onAttach or looked up again from getActivity.
         */
        void onRoundOver();
    }

    /**
     * Set in onAttach and cleared in onDetach; winnerTask falls back to getActivity when it finds
     * this null.
     */
    private ActivityFragmentLink host;

    //Animaciones y timers
    AnimationDrawable clockAnimation;
    /**
     * Created by startCountdown and cancelled when an answer is revealed, in handleWrongAnswer, in
     * onStop unless the fragment is being removed, and in onDestroy, where it is also set to null.
     */
    public static CountDownTimer countDown;
    /**
     * Both are replaced by each scheduleNextTurn call; awardPoints cancels them to stop the next
     * turn when the round has just been won.
     */
    public static TimerTask roundTimerTask;
    public static Timer roundTimer;

    //Layout class atributes
    LinearLayout buttonLayout;
    /**
     * Shown when a family button is tapped and hidden again once showInputPanel swaps in the
     * answer box.
     */
    FrameLayout familyTurnFrame;
    RelativeLayout rootLayout;

    /**
     * goButton submits the typed answer; myFamilyButton and rivalButton pick which family answers
     * first in the multiplayer face-off.
     */
    ImageButton  goButton,myFamilyButton, rivalButton;

    ImageView countdownImage;

    /**
     * The answer box; its text is read by submitTypedAnswer, echoed into GamePlay.answerHintText
     * and kept in savedAnswer by onStop.
     */
    EditText answerInput;

    /**
     * Static so that answerWatcher and hideSuggestions reach the boxes of the current instance;
     * each onCreateView binds them to the newly inflated layout.
     */
    public static CustomTextViews questionView, option1View, option2View,option3View, countView, familyNameView;

    //Salva las respuestas desplegadas por el usuario
    static ArrayList<Answer> currentAnswers = new ArrayList<>();

    //Logic and conditional Atributes
    public static int answerPoints = 0, pointsBase1 = 0, pointsBase2 = 0, pointsBase3 = 0, shownPoints = 0,
            totalPoints = 0, bonusPoints = 0, savedTotalOne = 0,lastPointsOne = 0, lastPointsTwo = 0 ,
            savedTotalTwo = 0, pendingPoints = 0, comparePoints;
    /**
     * Filled from the answer box in onStop and cleared to an empty string when the next turn
     * begins in scheduleNextTurn.
     */
    public static String savedAnswer;
    /**
     * Seconds left as text, where "0", an empty string or null all mean a full 20 seconds;
     * onSaveInstanceState copies the visible count into it and every reveal or miss puts it back
     * to "0".
     */
    static String savedCountdown = "0";

    //Conditional booleans
    boolean roundActive = true, familyChosen = false,firstTurnPending = false, firstTurnSet =false,
            timeExpired, strikeShown,firstSuggestionFree = true, secondSuggestionFree = true;

    //Suggestions Logic
    int suggestionIndex1 = 0, suggestionIndex2 = 0 ;
    /**
     * Set to AnswerBoard.totalPoints by awardPoints when a round ends, so the delayed updateScores
     * can tell the board was completed; updateScores puts it back to 0 after crediting.
     */
    static int roundTargetPoints = 0;
    /**
     * Guards the steal payout: the failed-steal branch of handleWrongAnswer and updateScores both
     * set it false, and every onCreateView sets it true again.
     */
    static boolean stealAllowed = true;
    /**
     * categoryWords holds candidate words from AnswerSearch.searchOriginals, matchingWords the
     * ones that start with the typed text, and fallbackCategories fixed two-letter prefixes
     * searched when the typed prefix finds nothing.
     */
    ArrayList<String> categoryWords = new ArrayList<>(),
                      matchingWords = new ArrayList<>(),
                      fallbackCategories = new ArrayList<>();
    /**
     * typedText is the box content read by suggestionTask; fallbackCategory is the prefix drawn
     * from fallbackCategories for the last fallback search.
     */
    String typedText,fallbackCategory;
    /**
     * The raw text being checked: the trimmed box content in submitTypedAnswer or the tapped
     * suggestion in checkAnswer.
     */
    String lastQuery;

    //endregion

    //region Handlers y runnable

    //Handlers
    Handler suggestionHandler, winnerHandler;
    /**
     * Created in showQuestion; in the multiplayer path that runs before setupFamilyButtons wires
     * the buttons that call pauseTypewriter, so stopTypewriter finds it set.
     */
    private Handler typewriterHandler;


    //Runnables
    Runnable suggestionTask, winnerTask;

    //endregion

    //region Textwatcher e implementacion

    TextWatcher answerWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Drops a suggestion search posted by an earlier keystroke but not yet run, so only
            // the latest text is searched.
            suggestionHandler.removeCallbacks(suggestionTask);
        }
        @Override
        public void afterTextChanged(Editable editable) {

            // Boxes hidden by hideSuggestions or by a submitted answer come back as soon as the
            // player types again.
            if(option1View.getVisibility()!=View.VISIBLE){
                option1View.setVisibility(View.VISIBLE);
                option2View.setVisibility(View.VISIBLE);
                option3View.setVisibility(View.VISIBLE);
            }
            // With zero or one character the boxes hide and both word lists clear, so the next
            // two-letter prefix starts a fresh search; suggestionTask reads the first two
            // characters and relies on this guard.
            if(editable.length()<=1){
                hideSuggestions();
                categoryWords.clear();
                matchingWords.clear();
            }
            else{

                // Posted rather than run directly, so it executes after the current edit on the
                // main thread and can still be removed by onTextChanged.
                suggestionHandler.post(suggestionTask);

            }

        }
    };

    //endregion

    //region Typewriter Effect

    private int typewriterDelay = 250; // 250ms por carácter
    /**
     * The text being typed out; set by showQuestion.
     */
    private String questionText = "";
    /**
     * Count of characters shown so far; it only grows, and showQuestion runs once per fragment
     * instance from onCreateView.
     */
    private int typewriterIndex = 0;

    /**
     * Each run shows one more character and reposts itself after typewriterDelay. For "HOLA" the
     * runs show "", "H", "HO", "HOL" and "HOLA", one every 250 ms, so the full text appears after
     * 1000 ms and the sixth run ends the chain.
     */
    Runnable typewriterTask = new Runnable() {
        @Override
        public void run() {
            // The <= lets the last step show the whole text, since substring(0, length) is the
            // full string.
            if (typewriterIndex <= questionText.length()) {
                questionView.setText(questionText.substring(0, typewriterIndex));
                typewriterIndex++;
                typewriterHandler.postDelayed(this, typewriterDelay);
            } else {
                // Removing the callbacks ends the chain; the question stays as far as it was
                // typed.
                stopTypewriter();
            }
        }
    };

    /**
     * Runs the first step on the calling thread; later steps come from typewriterHandler.
     */
    void startTypewriter() {
        typewriterTask.run();
    }

    /**
     * Cancels the next pending step; questionView keeps the text typed so far.
     */
    void stopTypewriter() {
        typewriterHandler.removeCallbacks(typewriterTask);
    }

    /**
     * Called when a family button is tapped, freezing the question at its current length.
     */
    public void pauseTypewriter() {
        stopTypewriter();
    }

    //endregion

    //region Métodos principales/lógicos

    public static String removeAccents(String text)
    {
        // NFD splits each accented letter into its base letter and a combining mark, and the regex
        // deletes the marks, so "CAFÉ" becomes "CAFE" and "Ñ" becomes "N". Case is kept and null
        // comes back as null; answer comparisons strip accents so typed and stored text match
        // without them.
        return text == null ? null
                :Normalizer.normalize(text,Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+","");

    }
    /**
     * Oculta los cuadros de sugerencias
     */
    public void hideSuggestions(){
        // INVISIBLE keeps the boxes' space in the layout, so the panel does not shift when they
        // come back.
        option1View.setVisibility(View.INVISIBLE);
        option2View.setVisibility(View.INVISIBLE);
        option3View.setVisibility(View.INVISIBLE);

    }


    /**
     * Closes the soft keyboard attached to the given view's window; called before each reveal and
     * each miss.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * Stores the text and starts typing it; the new Handler binds to the calling thread, which is
     * the main thread when onCreateView calls this.
     */
    private void showQuestion(String question) {
        questionText = question;
        typewriterHandler = new Handler();
        startTypewriter();
    }

    /**
     * Called by both family buttons. After 800 ms it hides the family choice, shows the answer box
     * and the go button, then starts the auto-submit timer, the visible countdown and, 400 ms
     * later, the clock music.
     */
    private void showInputPanel() {
        // Oculta botones, muestra EditText y botón go
        // Pequeña pausa antes de mostrar el panel
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                t.cancel(); // a one-shot delay: its timer thread ends after this run
                // Timer tasks run on their own thread, so the view changes are sent to the main
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buttonLayout.setVisibility(View.GONE);
                        familyTurnFrame.setVisibility(View.GONE);
                        answerInput.setVisibility(View.VISIBLE);
                        goButton.setVisibility(View.VISIBLE);
                        // startRoundTimer has to come first: it loads the clock drawable that
                        // startCountdown then starts.
                        startRoundTimer();
                        startCountdown();
                        playCountdownSound();
                    }
                });
            }
        }, 800); // 800ms después del toque
    }

    /**
     * Stops the music at once and the winner sprite 2250 ms later, so a sprite started just before
     * this call plays for about that long.
     */
    private void stopBuzzer() {
        VolumeControlClass.stopMusic(getActivity().getApplication());
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                t.cancel();
                // The sprite field may have been cleared by onDestroy by the time this runs.
                if (GameUiState.spriteAnimation != null) {
                    GameUiState.spriteAnimation.stop();
                }
            }
        }, 2250);
    }


    /**
     * Restarts both timers from savedCountdown. The countdown starts first and calls
     * clockAnimation.start, so an earlier startRoundTimer must already have set clockAnimation;
     * startRoundTimer then loads a fresh clock drawable.
     */
    public void restartTimers() {
        startCountdown();
        startRoundTimer();
    }


    /**
     * After delay ms, on the main thread, it clears a first strike mark, makes the gameplay panel
     * visible, hides the turn banner and runs GamePlay.showGameplayRunnable to start the next
     * turn. Callers pass 2000 to 3000 ms so sounds and animations can finish first.
     */
    public void scheduleNextTurn(int delay) {
        //Ejecución del contador de las respuestas
        roundTimer = new Timer();
        // The task captures this local copy because the static roundTimer can be replaced by a
        // later call before this task fires.
        final Timer timer = roundTimer;
        roundTimerTask = new TimerTask() {
            public void run() {
                timer.cancel(); // this turn's timer thread ends once the turn begins
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        // strikeShown is set by handleWrongAnswer; only the first strike image is
                        // hidden here, the second and third stay as they are.
                        if(strikeShown){
                            GamePlay.strikeOneImage.setVisibility(View.INVISIBLE);
                            strikeShown =false;
                        }
                        // Reveals and misses hide this panel, so it is shown again before the next
                        // turn starts.
                        if(GamePlay.gameplayFragmentLayout.getVisibility()!=View.VISIBLE){ GamePlay.gameplayFragmentLayout.setVisibility(View.VISIBLE);}

                        // The next turn begins with a cleared saved answer; its new fragment starts
                        // the timers, which pick up savedCountdown (normally "0", meaning 20 s).
                        savedAnswer = "";
                        GamePlay.turnFamilyLayout.setVisibility(View.GONE);
                        // The next turn's own setup is left to GamePlay.showGameplayRunnable.
                        GamePlay.showGameplayRunnable.run();
                    }
                });
            }
        };
        // Kept in the static fields so awardPoints can cancel this turn change when the round
        // ends.
        roundTimer.schedule(roundTimerTask, delay);
    }




    /**
     * Anima el contador de puntos asignados a una respuesta
     * @param start Punto inicial
     * @param end Punto Final
     * @param display Dialogo donde se van desplegando los numeros
     * @param speed Velocidad con la que se ejecuta el contador
     */

    public void animateCounter( int start ,final int end, final TextView display, final int speed)//number is the counter to start at and #2 is the end
    {
        // Counting runs on a background thread, with each value posted to the view. From 40 to 70
        // at speed 10 that is 30 steps of about 10 ms, showing 41 up to 70.
        new Thread(new Runnable() {

            // The value last shown; each step sends current + 1 to the view before incrementing.
            int current = start;

            @Override
            public void run(){

                // When start is already at or above end nothing is shown, so a lower end never
                // counts down.
                while(current < end){
                    try {
                        // An interrupt only prints the stack trace; counting goes on.
                        Thread.sleep(speed);}catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    final int shown = current + 1; // the value this step reaches
                    // post runs the update on the view's UI thread, as the loop itself runs on a
                    // worker thread.
                    display.post(new Runnable() {
                        @Override
                        public void run() {
                            display.setText(""+shown);
                        }
                    });

                    current++;
                }

            }
        }).start();


    }

    /**
     * Handles the go button and the auto-submit at time-out: clears and hides the suggestion
     * boxes, checks the typed text, then echoes the box content into GamePlay.answerHintText.
     */
    public void submitAnswer(View view){

        hideSuggestions();
        option1View.setText("");
        option2View.setText("");
        option3View.setText("");
        // Runs before the hint is written, so a reveal or a miss starts while the box still holds
        // the answer.
        submitTypedAnswer();
        GamePlay.answerHintText.setVisibility(View.VISIBLE);
        GamePlay.answerHintText.setText(answerInput.getText());
        // Clearing both lists makes the next typed prefix trigger a new AnswerSearch query.
        categoryWords.clear();
        matchingWords.clear();

    }

    /**
     * Revisa cada una de las respuestas hasta que se acierta con una
     * @param s String proveniente del boton en paneles
     */
    public void checkAnswer(String s){

        // Starts as a miss and is cleared on the first match; board answers are tried in
        // AnswerBoard order and the search stops at the first hit.
        boolean strike = true;
        // Kept so revealAnswer can show the player's own wording when a board description itself
        // matched.
        lastQuery = s;


        // For each board answer the description is tested first, then every alternative text
        // loaded for its id. A match is a substring either way after stripping accents, with no
        // minimum length, unlike submitTypedAnswer.
        for (int i = 0; i < AnswerBoard.answers.size(); i++){

            String a = removeAccents(AnswerBoard.answers.get(i).description);
            if(removeAccents(a).contains(removeAccents(s)) || removeAccents(s).contains(removeAccents(a))){
                // A direct hit passes the tapped text in upper case; revealAnswer then picks the
                // slot by that text.
                revealAnswer(lastQuery.toUpperCase(),i);

                strike = false;
                break;

            }

            //Obtiene todas las opciones de la pregunta mostrada y las compara
            currentAnswers =  Answer.loadAnswers(getActivity(),AnswerBoard.answers.get(i).getAnswerId());
            // Alternatives of answer i: a hit reveals with the board description, so revealAnswer
            // finds the slot by its stored wording rather than the player's.
            for (int j = 0; j <currentAnswers.size(); j++){

                if(removeAccents(currentAnswers.get(j).getText()).contains(removeAccents(s)) || removeAccents(s).contains(removeAccents(currentAnswers.get(j).getText()))){

                    revealAnswer(AnswerBoard.answers.get(i).getDescription(),i);

                    strike = false;
                    break;
                }
            }
            // The list is shared and reloaded for each board answer.
            currentAnswers.clear();
            // Leaves the outer loop once an alternative has matched.
            if(!strike) {
                break;
            }

        }

        // No board answer or alternative matched, so the turn ends as a miss.
        if(strike) {
            handleWrongAnswer();
        }
        categoryWords.clear();

    }

    /**
     * Devela una respuesta en la ventana de juego al compararla con las de la db
     * @param s String que se compara con la respuestas y si acierta se revela
     * @param i Posicion de la respuesta dentro de la lista de entradas de respuestas totales
     */

    public void revealAnswer(final String s,final int i){

        // The gameplay panel fades out first; the slot flip starts 1000 ms after this fade ends.
        Animation outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
        // One flip is prepared per slot, turning its cover from 0 to 90 degrees about the X axis
        // over 1000 ms; only the one for the matched slot is started, and at 90 degrees the cover
        // is hidden and the answer and its points are shown.
        final ObjectAnimator anim_cover1 = ObjectAnimator.ofFloat(AnswerBoard.hint1, "rotationX", 0.0f, 90f);
        anim_cover1.setDuration(1000);
        final ObjectAnimator anim_cover2 = ObjectAnimator.ofFloat(AnswerBoard.hint2, "rotationX", 0.0f, 90f);
        anim_cover2.setDuration(1000);
        final ObjectAnimator anim_cover3 = ObjectAnimator.ofFloat(AnswerBoard.hint3, "rotationX", 0.0f, 90f);
        anim_cover3.setDuration(1000);
        final ObjectAnimator anim_cover4 = ObjectAnimator.ofFloat(AnswerBoard.hint4, "rotationX", 0.0f, 90f);
        anim_cover4.setDuration(1000);
        final ObjectAnimator anim_cover5 = ObjectAnimator.ofFloat(AnswerBoard.hint5, "rotationX", 0.0f, 90f);
        anim_cover5.setDuration(1000);
        final ObjectAnimator anim_cover6 = ObjectAnimator.ofFloat(AnswerBoard.hint6, "rotationX", 0.0f, 90f);
        anim_cover6.setDuration(1000);
        hideKeyboard(answerInput);


        // Slots are tried in order 1 to 6 and the first hidden, non-empty slot whose text and s
        // contain one another wins. The slot comes from this text test, while the points come from
        // AnswerBoard.answers at index i. For s = "PERRO" and a hidden slot 1 reading "PERRO
        // CALIENTE", slot 1 opens; if slot 1 is already shown, slot 2 is tried next.
        if((removeAccents(removeAccents(s)).contains(AnswerBoard.ans1.getText().toString()) ||
                removeAccents(AnswerBoard.ans1.getText().toString()).contains(removeAccents(s))) &&
                AnswerBoard.ans1.getVisibility()==View.INVISIBLE && !AnswerBoard.ans1.getText().equals("")) {
            // Stops the clock drawable and rewinds it to its first frame, cancels the visible
            // countdown and the auto-submit timer, and resets savedCountdown so the next turn gets
            // a full 20 seconds.
            clockAnimation.stop();
            VolumeControlClass.pauseMusic(getActivity().getApplication());
            clockAnimation.selectDrawable(0);
            countDown.cancel();
            savedCountdown ="0";
            countView.setText("");
            GameUiState.timer.cancel();
            // The panel hides while the typed answer stays on screen in GamePlay.answerHintText.
            GamePlay.gameplayFragmentLayout.setVisibility(View.INVISIBLE);
            GamePlay.answerHintText.setVisibility(View.VISIBLE);
            GamePlay.answerHintText.setText(answerInput.getText());
            GamePlay.gameplayFragmentLayout.setAnimation(outAnimation);

            // The listener is attached after setAnimation; nothing in the flip happens until this
            // fade ends.
            outAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A one-shot Timer adds a 1000 ms pause between the fade and the flip, and the
                    // cover animation is then started on the main thread.
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            t.cancel();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The listener is added right after start, in the same
                                    // main-thread step, so it still receives the end of the 1000
                                    // ms flip.
                                    anim_cover1.start();
                                    anim_cover1.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationEnd(Animator animation) {

                                            // Only slot 1 plays the board sound before updating
                                            // the views; slots 2 to 6 play it at the end of their
                                            // handler.
                                            VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_respuesta_tablero1);
                                            AnswerBoard.hint1.setVisibility(View.GONE);
                                            AnswerBoard.ans1.setVisibility(View.VISIBLE); // Revela text1
                                            AnswerBoard.pntans1.setVisibility(View.VISIBLE);
                                            // An answered turn unlocks continue; unlike slots 2 to
                                            // 6, slot 1 leaves pause locked and dimmed.
                                            GamePlay.continueButton.setClickable(true);
                                            GamePlay.continueButton.getBackground().setAlpha(255);
                                            GamePlay.pauseButton.setClickable(false);
                                            GamePlay.pauseButton.getBackground().setAlpha(128);
                                            // The order matters: when awardPoints finds the round
                                            // over, it cancels the roundTimer and roundTimerTask
                                            // set up by this call.
                                            scheduleNextTurn(3000);
                                            // Adds answerPoints, set before the fade began,
                                            // weighted by the current round.
                                            awardPoints();


                                            // In multiplayer a correct answer during a steal ends
                                            // the round at once with the winner screen; slot 1
                                            // does not call validateWinner, as
                                            // GameUiState.isFamilySelected was already set when
                                            // this reveal began.
                                            if (!GameUiState.isSinglePlayer) {

                                                // isStealing is set by the third strike in
                                                // handleWrongAnswer, so a hit here means the steal
                                                // succeeded.
                                                if (GameUiState.isStealing) {

                                                    VolumeControlClass.stopMusic(getActivity().getApplication());
                                                    switch (GameUiState.currentPage) {
                                                        case 0:
                                                            GameUiState.currentPage = 0;
                                                            break;
                                                        case 1:
                                                            GameUiState.currentPage = 1;
                                                            break;
                                                    }
                                                    // Opens every slot and posts winnerTask again with a
                                                    // fresh 5000 ms delay.
                                                    showWinnerScreen();
                                                }

                                            }


                                        }


                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }
                                    });

                                }
                            });
                        }
                    }, 1000);
                }

            });

            roundActive=false;
            // Set before changeTurn, which compares it during the face-off, and before the
            // deferred awardPoints adds it.
            answerPoints = AnswerBoard.answers.get(i).getValue();
            // In this branch changeTurn runs before isFamilySelected is set to true, so the
            // first-turn comparison still applies for slot 1.
            changeTurn();
            // Once this flag is set, later turns of the round take the direct-timer path in
            // onCreateView instead of the family buttons.
            GameUiState.isFamilySelected =true;
        }
        else if((removeAccents(removeAccents(s)).contains(AnswerBoard.ans2.getText().toString()) ||
                removeAccents(AnswerBoard.ans2.getText().toString()).contains(removeAccents(s))) &&
                AnswerBoard.ans2.getVisibility()==View.INVISIBLE  && !AnswerBoard.ans2.getText().equals("")) {
            Log.d("RESPUESTAS", "" + AnswerBoard.answers);
            clockAnimation.stop();
            VolumeControlClass.pauseMusic(getActivity().getApplication());
            clockAnimation.selectDrawable(0);
            countDown.cancel();
            savedCountdown ="0";
            countView.setText("");
            GameUiState.timer.cancel();
            GamePlay.gameplayFragmentLayout.setVisibility(View.INVISIBLE);
            GamePlay.answerHintText.setVisibility(View.VISIBLE);
            GamePlay.answerHintText.setText(answerInput.getText());
            GamePlay.gameplayFragmentLayout.setAnimation(outAnimation);
            answerPoints = AnswerBoard.answers.get(i).getValue();
            // For slots 2 to 6 GameUiState.isFamilySelected is left alone here; validateWinner
            // updates it after the flip, so changeTurn sees the state from before this answer.
            changeTurn();
            outAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            t.cancel();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Same flip as slot 1, on the second cover.
                                    anim_cover2.start();
                                    anim_cover2.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // Cover hidden, answer text and points shown; the slot
                                            // no longer passes the INVISIBLE test, so it cannot be
                                            // matched again.
                                            AnswerBoard.hint2.setVisibility(View.GONE);
                                            AnswerBoard.ans2.setVisibility(View.VISIBLE); // Revela text2
                                            AnswerBoard.pntans2.setVisibility(View.VISIBLE);
                                            GamePlay.continueButton.setClickable(true);
                                            GamePlay.continueButton.getBackground().setAlpha(255);
                                            // Slots 2 to 6 unlock pause as well as continue.
                                            GamePlay.pauseButton.setClickable(true);
                                            GamePlay.pauseButton.getBackground().setAlpha(255);
                                            scheduleNextTurn(3000);
                                            awardPoints();


                                            if (!GameUiState.isSinglePlayer) {
                                                // Runs before the steal check and settles which
                                                // family holds the board, ending the face-off if it
                                                // was still open.
                                                validateWinner();
                                                if (GameUiState.isStealing) {

                                                    VolumeControlClass.stopMusic(getActivity().getApplication());
                                                    switch (GameUiState.currentPage) {
                                                        case 0:
                                                            GameUiState.currentPage = 0;
                                                            break;
                                                        case 1:
                                                            GameUiState.currentPage = 1;
                                                            break;
                                                    }
                                                    showWinnerScreen();
                                                }

                                            }
                                            // Board sound at the end, after scores and turn state
                                            // are updated.
                                            VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_respuesta_tablero1);
                                        }


                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }
                                    });

                                }
                            });
                        }
                    }, 1000);
                }

            });

            roundActive=false;
        }
        else if( (removeAccents(removeAccents(s)).contains(AnswerBoard.ans3.getText().toString()) ||
                removeAccents(AnswerBoard.ans3.getText().toString()).contains(removeAccents(s)))  &&
                AnswerBoard.ans3.getVisibility()==View.INVISIBLE && !AnswerBoard.ans3.getText().equals("")) {
            clockAnimation.stop();
            VolumeControlClass.pauseMusic(getActivity().getApplication());
            clockAnimation.selectDrawable(0);
            countDown.cancel();
            savedCountdown ="0";
            countView.setText("");
            GameUiState.timer.cancel();
            GamePlay.gameplayFragmentLayout.setVisibility(View.INVISIBLE);
            GamePlay.answerHintText.setVisibility(View.VISIBLE);
            GamePlay.answerHintText.setText(answerInput.getText());
            GamePlay.gameplayFragmentLayout.setAnimation(outAnimation);
            answerPoints =AnswerBoard.answers.get(i).getValue();
            changeTurn();
            outAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            t.cancel();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Third cover; the steps match slot 2.
                                    anim_cover3.start();
                                    anim_cover3.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            AnswerBoard.hint3.setVisibility(View.GONE);
                                            AnswerBoard.ans3.setVisibility(View.VISIBLE); // Revela text3
                                            AnswerBoard.pntans3.setVisibility(View.VISIBLE);
                                            GamePlay.continueButton.setClickable(true);
                                            GamePlay.continueButton.getBackground().setAlpha(255);
                                            GamePlay.pauseButton.setClickable(true);
                                            GamePlay.pauseButton.getBackground().setAlpha(255);
                                            scheduleNextTurn(3000);
                                            awardPoints();


                                            if (!GameUiState.isSinglePlayer) {
                                                validateWinner();
                                                if (GameUiState.isStealing) {

                                                    VolumeControlClass.stopMusic(getActivity().getApplication());
                                                    switch (GameUiState.currentPage) {
                                                        case 0:
                                                            GameUiState.currentPage = 0;
                                                            break;
                                                        case 1:
                                                            GameUiState.currentPage = 1;
                                                            break;
                                                    }
                                                    showWinnerScreen();
                                                }

                                            }
                                            VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_respuesta_tablero1);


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
                    }, 1000);
                }

            });

            roundActive=false;
        }
        else if( (removeAccents(removeAccents(s)).contains(AnswerBoard.ans4.getText().toString()) ||
                removeAccents(AnswerBoard.ans4.getText().toString()).contains(removeAccents(s))) &&
                AnswerBoard.ans4.getVisibility()==View.INVISIBLE  && !AnswerBoard.ans4.getText().equals("")) {
            // Slot 4 follows the same sequence as slots 2 and 3: timers stopped, points taken from
            // answers.get(i), changeTurn, then a delayed flip.
            clockAnimation.stop();
            VolumeControlClass.pauseMusic(getActivity().getApplication());
            clockAnimation.selectDrawable(0);
            countDown.cancel();
            savedCountdown ="0";
            countView.setText("");
            GameUiState.timer.cancel();
            GamePlay.gameplayFragmentLayout.setVisibility(View.INVISIBLE);
            GamePlay.answerHintText.setVisibility(View.VISIBLE);
            GamePlay.answerHintText.setText(answerInput.getText());

            GamePlay.gameplayFragmentLayout.setAnimation(outAnimation);
            answerPoints = AnswerBoard.answers.get(i).getValue();
            changeTurn();
            outAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            t.cancel();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Fourth cover flip.
                                    anim_cover4.start();
                                    anim_cover4.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            AnswerBoard.hint4.setVisibility(View.GONE);
                                            AnswerBoard.ans4.setVisibility(View.VISIBLE); // Revela text4
                                            AnswerBoard.pntans4.setVisibility(View.VISIBLE);
                                            GamePlay.continueButton.setClickable(true);
                                            GamePlay.continueButton.getBackground().setAlpha(255);
                                            GamePlay.pauseButton.setClickable(true);
                                            GamePlay.pauseButton.getBackground().setAlpha(255);
                                            scheduleNextTurn(3000);
                                            awardPoints();


                                            if (!GameUiState.isSinglePlayer) {
                                                validateWinner();
                                                if (GameUiState.isStealing) {

                                                    VolumeControlClass.stopMusic(getActivity().getApplication());
                                                    switch (GameUiState.currentPage) {
                                                        case 0:
                                                            GameUiState.currentPage = 0;
                                                            break;
                                                        case 1:
                                                            GameUiState.currentPage = 1;
                                                            break;
                                                    }
                                                    showWinnerScreen();
                                                }

                                            }
                                            VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_respuesta_tablero1);


                                        }


                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }
                                    });

                                }
                            });
                        }
                    }, 1000);
                }

            });

            roundActive=false;
        }
        else if( (removeAccents(removeAccents(s)).contains(AnswerBoard.ans5.getText().toString()) ||
                removeAccents(AnswerBoard.ans5.getText().toString()).contains(removeAccents(s)))  &&
                AnswerBoard.ans5.getVisibility()==View.INVISIBLE && !AnswerBoard.ans5.getText().equals("")) {
            // Slot 5, same sequence as slot 4.
            clockAnimation.stop();
            VolumeControlClass.pauseMusic(getActivity().getApplication());
            clockAnimation.selectDrawable(0);
            countDown.cancel();
            savedCountdown ="0";
            countView.setText("");
            GameUiState.timer.cancel();
            GamePlay.gameplayFragmentLayout.setVisibility(View.INVISIBLE);
            GamePlay.answerHintText.setVisibility(View.VISIBLE);
            GamePlay.answerHintText.setText(answerInput.getText());


            GamePlay.gameplayFragmentLayout.setAnimation(outAnimation);
            answerPoints =AnswerBoard.answers.get(i).getValue();
            changeTurn();
            outAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            t.cancel();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    anim_cover5.start();
                                    anim_cover5.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            AnswerBoard.hint5.setVisibility(View.GONE);
                                            AnswerBoard.ans5.setVisibility(View.VISIBLE); // Revela text5
                                            AnswerBoard.pntans5.setVisibility(View.VISIBLE);
                                            GamePlay.continueButton.setClickable(true);
                                            GamePlay.continueButton.getBackground().setAlpha(255);
                                            GamePlay.pauseButton.setClickable(true);
                                            GamePlay.pauseButton.getBackground().setAlpha(255);
                                            scheduleNextTurn(3000);
                                            awardPoints();


                                            if (!GameUiState.isSinglePlayer) {
                                                validateWinner();
                                                if (GameUiState.isStealing) {

                                                    VolumeControlClass.stopMusic(getActivity().getApplication());
                                                    switch (GameUiState.currentPage) {
                                                        case 0:
                                                            GameUiState.currentPage = 0;
                                                            break;
                                                        case 1:
                                                            GameUiState.currentPage = 1;
                                                            break;
                                                    }
                                                    showWinnerScreen();
                                                }

                                            }
                                            VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_respuesta_tablero1);


                                        }


                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }
                                    });

                                }
                            });
                        }
                    }, 1000);
                }

            });

            roundActive=false;
        }
        else if( (removeAccents(removeAccents(s)).contains(AnswerBoard.ans6.getText().toString()) ||
                removeAccents(AnswerBoard.ans6.getText().toString()).contains(removeAccents(s)))  &&
                (AnswerBoard.ans6.getVisibility()==View.INVISIBLE && !AnswerBoard.ans6.getText().equals(""))) {
            // Slot 6 is the last tested; a text that opens no slot falls into the else below.
            clockAnimation.stop();
            VolumeControlClass.pauseMusic(getActivity().getApplication());
            clockAnimation.selectDrawable(0);
            countDown.cancel();
            savedCountdown ="0";
            countView.setText("");
            GameUiState.timer.cancel();
            GamePlay.gameplayFragmentLayout.setVisibility(View.INVISIBLE);
            GamePlay.answerHintText.setVisibility(View.VISIBLE);
            GamePlay.answerHintText.setText(answerInput.getText());

            GamePlay.gameplayFragmentLayout.setAnimation(outAnimation);
            answerPoints = AnswerBoard.answers.get(i).getValue();
            changeTurn();
            outAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            t.cancel();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    anim_cover6.start();
                                    anim_cover6.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            AnswerBoard.hint6.setVisibility(View.GONE);
                                            AnswerBoard.ans6.setVisibility(View.VISIBLE); // Revela text6
                                            AnswerBoard.pntans6.setVisibility(View.VISIBLE);
                                            GamePlay.continueButton.setClickable(true);
                                            GamePlay.continueButton.getBackground().setAlpha(255);
                                            GamePlay.pauseButton.setClickable(true);
                                            GamePlay.pauseButton.getBackground().setAlpha(255);
                                            scheduleNextTurn(3000);
                                            awardPoints();


                                            if (!GameUiState.isSinglePlayer) {
                                                validateWinner();
                                                if (GameUiState.isStealing) {

                                                    VolumeControlClass.stopMusic(getActivity().getApplication());
                                                    switch (GameUiState.currentPage) {
                                                        case 0:
                                                            GameUiState.currentPage = 0;
                                                            break;
                                                        case 1:
                                                            GameUiState.currentPage = 1;
                                                            break;
                                                    }
                                                    showWinnerScreen();
                                                }

                                            }
                                            VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_respuesta_tablero1);


                                        }


                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }
                                    });

                                }
                            });
                        }
                    }, 1000);
                }

            });

            roundActive=false;
        }
        else{
            //La respuesta no coincide con ninguna oculta del tablero
            VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_respuesta_doble1);
            // No hidden slot matched the text, for instance when that answer is already showing;
            // the box is cleared and, while time remains, the turn goes on with its timers
            // running.
            answerInput.setText("");
            // Only after time has run out does this count as a miss: the timers stop and
            // handleWrongAnswer runs.
            if (timeExpired) {
                // Exceptions thrown by this cleanup are caught and dropped.
                try {
                    GamePlay.gameplayFragmentLayout.setVisibility(View.INVISIBLE);
                    GamePlay.answerHintText.setVisibility(View.VISIBLE);
                    GamePlay.answerHintText.setText(answerInput.getText());
                    clockAnimation.stop();
                    clockAnimation.selectDrawable(0);
                    countDown.cancel();
                    savedCountdown = "0";
                    countView.setText("");
                    GameUiState.timer.cancel();
                    handleWrongAnswer();
                } catch (Exception ex) {

                }
            }
        }

    }


    //endregion

    //region Cuadros de sugerencia

    View.OnClickListener suggestionOption1Click = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Shows the tapped word as the hint, clears the AnswerSearch results and checks the
            // word; exceptions are caught and dropped.
            try{
                GamePlay.answerHintText.setVisibility(View.VISIBLE);
                GamePlay.answerHintText.setText(option1View.getText().toString());
                AnswerSearch.clearResults();
                checkAnswer(option1View.getText().toString());
                hideSuggestions();
            }
            catch (Exception ex){

            }
        }
    };

    View.OnClickListener suggestionOption2Click = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Same as the first box except that the hint is written after checkAnswer rather than
            // before.
            try{
                AnswerSearch.clearResults();
                checkAnswer(option2View.getText().toString());
                GamePlay.answerHintText.setVisibility(View.VISIBLE);
                GamePlay.answerHintText.setText(option2View.getText().toString());
                hideSuggestions();
            }
            catch (Exception ex){

            }
        }
    };

    View.OnClickListener suggestionOption3Click = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Third box, in the same order as the second.
            try{
                AnswerSearch.clearResults();
                checkAnswer(option3View.getText().toString());
                GamePlay.answerHintText.setVisibility(View.VISIBLE);
                GamePlay.answerHintText.setText(option3View.getText().toString());
                hideSuggestions();
            }
            catch (Exception ex){

            }
        }
    };

    //endregion

    //region Gatilladores de las sugerencias

    /**
     * Asigna los botones de elección de la familia que inicia la ronda
     */
    public void setupFamilyButtons(){

        // Family chosen to answer first: turn index 0, rival dimmed, names coloured green for the
        // active family and red for the other, the rival button locked, and the answer panel shown
        // 800 ms later.
        myFamilyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseTypewriter();
                // Wherever this class highlights a family by currentPage, 0 is the family and 1
                // the rival.
                GameUiState.currentPage = 0;
                Log.i("XXX", "Turno cuando se selecciona el primer boton : " + GameUiState.currentPage);
                GamePlay.rivalImage.getBackground().setAlpha(100);
                buttonLayout.setClickable(false);
                familyTurnFrame.setVisibility(View.VISIBLE);
                // The banner takes the name typed in MultiPlayer.familyNameText.
                familyNameView.setText("Turno de la familia " + MultiPlayer.familyNameText.getText().toString());
                GamePlay.familyNameText.setTextColor(Color.GREEN);
                GamePlay.rivalNameText.setTextColor(Color.RED);
                rivalButton.setClickable(false);
                // Marks the face-off as open; changeTurn and validateWinner read it and clear it
                // once the first answer is settled.
                firstTurnPending = true;
                showInputPanel();
            }
        });

        // Rival chosen: the mirror image, with turn index 1, the family dimmed and the family
        // button locked.
        rivalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseTypewriter();
                GameUiState.currentPage = 1;
                Log.i("XXX", "Turno cuando se selecciona el segundo boton: " + GameUiState.currentPage);
                GamePlay.familyImage.getBackground().setAlpha(100);
                buttonLayout.setClickable(false);
                familyTurnFrame.setVisibility(View.VISIBLE);
                familyNameView.setText("Turno de la familia " + MultiPlayer.rivalNameText.getText().toString());
                GamePlay.rivalNameText.setTextColor(Color.GREEN);
                GamePlay.familyNameText.setTextColor(Color.RED);
                myFamilyButton.setClickable(false);
                firstTurnPending = true;
                showInputPanel();
            }
        });

        answerInput.requestFocus();
    }

    public void startRoundTimer(){

        // A saved count resumes with one extra second, so "7" gives 8000 ms here against 7000 ms
        // for the visible countdown, and the auto-submit fires after the display reaches 0. "0",
        // an empty string or null give 20000 ms for both.
        long miliseconds = savedCountdown!=null && !savedCountdown.equals("0") && !savedCountdown.equals("")?(Long.valueOf(savedCountdown)+1)*1000:20000;
        // A new clock drawable per call; startCountdown and the reveal and miss paths start, stop
        // and rewind this one.
        clockAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.clock);
        countdownImage.setImageDrawable(clockAnimation);
        // Stored in GameUiState so reveals, misses, onStop and onDestroy can cancel the
        // auto-submit.
        GameUiState.timer = new Timer();
        GameUiState.timerTaskOne = new TimerTask() {
            public void run() {

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        countView.setText("");
                        // timeExpired lets revealAnswer treat a text that opens no slot as a miss
                        // instead of letting the turn go on.
                        timeExpired=true;
                        Log.d("COUNT_DOWN", "Tiempo agotado "+ timeExpired);
                        clockAnimation.selectDrawable(0);
                        answerInput.clearFocus();
                        // Submits whatever is in the box. With an empty box the description test
                        // fails its three-character rule and, unless an alternative text is empty,
                        // so do the alternatives, so a time-out normally ends in
                        // handleWrongAnswer.
                        submitAnswer(answerInput);

                    }
                });
            }
        };
        GameUiState.timer.schedule(GameUiState.timerTaskOne, miliseconds); // Delay en milliseconds antes de ejecutar el timerTask
    }

    public void startCountdown(){


        // A saved count of "7" runs 7000 ms; "0", empty or null run the full 20000 ms.
        long milis = savedCountdown!=null && !savedCountdown.equals("0") && !savedCountdown.equals("")?Long.valueOf(savedCountdown)*1000:20000;
        // Ticks every 1000 ms; integer division shows whole seconds, so 19999 ms left displays as
        // 19.
        countDown = new CountDownTimer(milis, 1000) {
            public void onTick(long millisUntilFinished) {

                countView.setText(String.valueOf(millisUntilFinished/1000));
            }

            // Only the display, music and end sound change here; the answer itself is submitted by
            // the round timer from startRoundTimer.
            public void onFinish() {

                countView.setText("0");
                VolumeControlClass.stopMusic(getActivity().getApplication());
                VolumeControlClass.playSfx(getActivity().getApplication(),R.raw.snd_fin_cronometro1);

            }

        }.start();

        // clockAnimation must already have been loaded by startRoundTimer for this call to have a
        // drawable to start.
        clockAnimation.start();

    }

    public void playCountdownSound(){

        // The Handler binds to the calling thread, the main thread in every caller shown; the
        // clock music starts 400 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                VolumeControlClass.playMusic(getActivity().getApplication(), R.raw.snd_cronometro);

            }
        }, 400);
    }

    /**
     * A partir de la respuesta tomada del EditText se compara con las respuestas del tablero para evaluar si es correcta
     */
    public void submitTypedAnswer() {



        // The trimmed text is also kept in lastQuery, so a reveal shows the player's own wording.
        lastQuery = answerInput.getText().toString().trim();
        // Upper case and accent-free: "  perró " is trimmed to "perró" and becomes "PERRO".
        String typedAnswer = removeAccents(lastQuery.toUpperCase());

        boolean strike = true;

        for (int i = 0; i < AnswerBoard.answers.size(); i++){

            // A description hit needs at least three characters: "PE" is rejected, while "PER"
            // matches a description such as "PERRO CALIENTE" because the description contains it.
            if((typedAnswer.contains(removeAccents(AnswerBoard.answers.get(i).description)) || removeAccents(AnswerBoard.answers.get(i).description).contains(typedAnswer)) && (typedAnswer.length() >= 3)){
                revealAnswer(lastQuery.toUpperCase(),i);
                strike = false;
                break;
            }
            // Alternatives are loaded per board answer and tested only when its description did
            // not match.
            currentAnswers = Answer.loadAnswers(getActivity(),AnswerBoard.answers.get(i).getAnswerId());
            for (int j = 0; j < currentAnswers.size(); j++){
                // A hit on an alternative reveals with the board description, so revealAnswer can
                // locate the slot by its stored text.
                if(typedAnswer.contains(removeAccents(currentAnswers.get(j).getText())) ||
                   removeAccents(currentAnswers.get(j).getText()).contains(typedAnswer) &&
                   (typedAnswer.length() >= 3) && !typedAnswer.equals("UNO") ){

                    revealAnswer(AnswerBoard.answers.get(i).getDescription(),i);
                    strike = false;
                    break;
                }
            }
            currentAnswers.clear();
            if(!strike) {
                break;
            }
        }
        // Nothing matched, so the turn ends as a miss.
        if(strike){
            handleWrongAnswer();
        }


    }

    /**
     * Conductor de la accion en caso de una respuesta incorrecta.
     * Crea el efecto de cancelación y suena el sonido de incorrecto
     * Finalmente inicia los procesos para cambiar de turno
     */

    public void handleWrongAnswer(){

        // Runs at once: hides the panel, stops the clock and both timers, resets savedCountdown to
        // "0" for a full next turn and zeroes answerPoints so nothing is awarded; the strike
        // handling follows 1000 ms later.
        GamePlay.gameplayFragmentLayout.setVisibility(View.INVISIBLE);

        clockAnimation.stop();
        clockAnimation.selectDrawable(0);

        countDown.cancel();
        savedCountdown ="0";
        countView.setText("");

        GameUiState.timer.cancel();

        answerPoints = 0;
        hideKeyboard(answerInput);
        Timer t = new Timer();

        t.schedule(new TimerTask() {

            public void run() {
                t.cancel();

                 getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Face-off miss in multiplayer, while no family holds the board yet: one
                        // strike is shown, isTimerActive is raised for changeTurn, validateWinner
                        // hands the board over after 2000 ms and the next turn begins after 2250
                        // ms.
                        if (!GameUiState.isFamilySelected && !GameUiState.isSinglePlayer) {

                            strikeShown = true;

                            GameUiState.isVoicesEnabled = false;
                            GameUiState.isTimerActive = true;
                            GamePlay.strikeOneImage.setVisibility(View.VISIBLE);
                            Timer t2 = new Timer();
                            // validateWinner runs 250 ms before scheduleNextTurn's task, so the
                            // banner and turn index are set before the next turn starts.
                            t2.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    t2.cancel();
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            validateWinner();

                                        }
                                    });
                                }
                            }, 2000);

                            scheduleNextTurn(2250);

                            VolumeControlClass.stopMusic(getActivity().getApplication());
                            VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_strike1);

                        } else {
                            // Reached when the board is held but isVoicesEnabled is false, as
                            // validateWinner leaves it after the face-off: one strike, then the
                            // board passes to the other family.
                            if (!GameUiState.isVoicesEnabled) {


                                VolumeControlClass.pauseMusic(getActivity().getApplicationContext());
                                VolumeControlClass.playSfx(getActivity().getApplicationContext(), R.raw.snd_strike1);

                                strikeShown = true;

                                // With isVoicesEnabled set, the next miss takes the steal or
                                // strike-count branches below.
                                GameUiState.isVoicesEnabled = true;
                                GameUiState.isTimerActive = false;
                                GamePlay.strikeOneImage.setVisibility(View.VISIBLE);

                                scheduleNextTurn(2250);

                                // Flips the turn index, 0 to 1 and 1 to 0, with the images and
                                // name colours following.
                                switch (GameUiState.currentPage) {
                                    case 0:
                                        GameUiState.currentPage = 1;
                                        GamePlay.familyImage.getBackground().setAlpha(100);
                                        GamePlay.rivalImage.getBackground().setAlpha(225);
                                        GamePlay.familyNameText.setTextColor(Color.RED);
                                        GamePlay.rivalNameText.setTextColor(Color.GREEN);
                                        break;
                                    case 1:
                                        GameUiState.currentPage = 0;
                                        GamePlay.familyImage.getBackground().setAlpha(225);
                                        GamePlay.rivalImage.getBackground().setAlpha(100);
                                        GamePlay.familyNameText.setTextColor(Color.GREEN);
                                        GamePlay.rivalNameText.setTextColor(Color.RED);
                                        break;
                                }
                                Log.i("XXX", "Turno cuando falla el primero y falla el segundo: " + GameUiState.currentPage);


                            } else if (GameUiState.isStealing) {
                                // Failed steal: after a strike mark, 2250 ms later the turn index
                                // flips back to the family that held the board, the round's points
                                // go to it and the winner screen follows.
                                VolumeControlClass.pauseMusic(getActivity().getApplicationContext());
                                VolumeControlClass.playSfx(getActivity().getApplicationContext(), R.raw.snd_strike1);
                                GamePlay.strikeOneImage.setVisibility(View.VISIBLE);
                                Log.i("XXX", "Turno try to steal strike visible: " + GameUiState.currentPage);

                                Timer t3 = new Timer();
                                t3.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        t3.cancel();
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // stealAllowed limits this payout to once;
                                                // showWinnerScreen still runs either way.
                                                if (stealAllowed) {
                                                    // Round 0 replaces the total with pointsBase1, while
                                                    // rounds 1 and 2 add pointsBase2 or pointsBase3.
                                                    // Example: in round 1 with savedTotalTwo at 120 and
                                                    // pointsBase2 at 80, the rival's total becomes 200.
                                                    if (GamePlay.currentRound == 0) {
                                                        if (GameUiState.currentPage == 0) {
                                                            GameUiState.currentPage = 1;
                                                            savedTotalTwo = pointsBase1;
                                                            GamePlay.rivalRoundScore = savedTotalTwo;
                                                        } else if (GameUiState.currentPage == 1) {
                                                            GameUiState.currentPage = 0;
                                                            savedTotalOne = pointsBase1;
                                                            GamePlay.familyRoundScore = savedTotalOne;
                                                        }}else if (GamePlay.currentRound == 1) {
                                                            if (GameUiState.currentPage == 0) {
                                                                GameUiState.currentPage = 1;
                                                                savedTotalTwo += pointsBase2;
                                                                GamePlay.rivalRoundScore = savedTotalTwo;
                                                            } else if (GameUiState.currentPage == 1) {
                                                                GameUiState.currentPage = 0;
                                                                savedTotalOne += pointsBase2;
                                                                GamePlay.familyRoundScore = savedTotalOne;
                                                            }
                                                        } else if (GamePlay.currentRound == 2) {
                                                            if (GameUiState.currentPage == 0) {
                                                                GameUiState.currentPage = 1;
                                                                savedTotalTwo += pointsBase3;
                                                                GamePlay.rivalRoundScore = savedTotalTwo;
                                                            } else if (GameUiState.currentPage == 1) {
                                                                GameUiState.currentPage = 0;
                                                                savedTotalOne += pointsBase3;
                                                                GamePlay.familyRoundScore = savedTotalOne;
                                                            }
                                                        }

                                                    stealAllowed = false;
                                                }
                                                // showWinnerScreen highlights currentPage, now the
                                                // family that held the board, and shows its saved
                                                // total.
                                                showWinnerScreen();
                                            }
                                        });

                                    }
                                }, 2250);

                            } else {
                                // Strikes are counted from the images: strike one hidden means a
                                // first strike, one shown and two hidden a second, both shown a
                                // third.
                                GamePlay.answerHintText.setVisibility(View.GONE);
                                if (GamePlay.strikeOneImage.getVisibility() == View.INVISIBLE) {

                                    VolumeControlClass.stopMusic(getActivity().getApplication());
                                    VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_strike1);
                                    VolumeControlClass.playVoice(getActivity().getApplication(), R.raw.voice_primer_strait);
                                    GamePlay.strikeOneImage.setVisibility(View.VISIBLE);

                                    AnimationSet animSet = new AnimationSet(true); //true if you want to share the anim data
                                    // fillAfter keeps the mark small and at its end position once
                                    // the 2000 ms animation finishes.
                                    animSet.setFillAfter(true);
                                    animSet.setDuration(2000);

                                    // The visible rectangle of GamePlay.mainLayout sizes the
                                    // flight of the mark.
                                    Rect activityRect = new Rect();
                                    GamePlay.mainLayout.getLocalVisibleRect(activityRect);

                                    // Offsets run from the strike image's location to
                                    // GamePlay.targetX and targetY. With targetX 500, image x 300
                                    // and a 1080-pixel-wide rectangle, the mark starts 200 to the
                                    // right and ends at -70 * 0.7 = -49, to the left.
                                    int startingLeft = GamePlay.targetX - GamePlay.strikeOneLocation[0];
                                    int endingLeft = startingLeft - (activityRect.width() / 4);


                                    int startingTop = GamePlay.targetY - GamePlay.strikeOneLocation[1];
                                    int endingtop = startingTop + activityRect.height() +
                                            getResources().getInteger(R.integer.strike_ypos) ;
                                    // An end above the visible bottom is pulled a quarter of the
                                    // remaining gap down: 1000 with a bottom of 1920 becomes 1000
                                    // + 920 / 4 = 1230, and the animation then stops at 1230 * 0.7
                                    // = 861.
                                    if (endingtop < activityRect.bottom)
                                        endingtop = endingtop + (activityRect.bottom - endingtop) / 4;

                                    // Shrinks the mark to 20% about its own center while it moves.
                                    Animation scale = new ScaleAnimation(1f, 0.2f, 1f, 0.2f
                                            , Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);

                                    animSet.addAnimation(scale);
                                    Animation animationTranslate = new TranslateAnimation(startingLeft, endingLeft * 0.7f, startingTop, endingtop * 0.7f);

                                    animSet.addAnimation(animationTranslate);

                                    GamePlay.strikeOneImage.startAnimation(animSet);
                                    // The listener is set right after startAnimation, in the same
                                    // main-thread step, so it still sees the end.
                                    animSet.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                            // Unlocks continue and pause, settles the board holder
                                            // in multiplayer, then starts the next turn after 2000
                                            // ms.
                                            GamePlay.continueButton.setClickable(true);
                                            GamePlay.continueButton.getBackground().setAlpha(255);
                                            GamePlay.pauseButton.setClickable(true);
                                            GamePlay.pauseButton.getBackground().setAlpha(255);
                                            if (!GameUiState.isSinglePlayer) {
                                                validateWinner();
                                            }
                                            GamePlay.answerHintText.setVisibility(View.VISIBLE);
                                            scheduleNextTurn(2000);

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });


                                } else if (GamePlay.strikeOneImage.getVisibility() == View.VISIBLE && GamePlay.strikeTwoImage.getVisibility() == View.INVISIBLE) {

                                    // Second strike: in multiplayer the steal warning voice is
                                    // queued about 1050 ms later, and answerPoints is zeroed
                                    // again.
                                    VolumeControlClass.stopMusic(getActivity().getApplication());
                                    VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_strike1);
                                    VolumeControlClass.playVoice(getActivity().getApplication(), R.raw.voice_segundo_strait);
                                    if (!GameUiState.isSinglePlayer) {
                                        announceStealPrompt();
                                    }
                                    GamePlay.strikeTwoImage.setVisibility(View.VISIBLE);
                                    answerPoints = 0;

                                    AnimationSet animSet = new AnimationSet(true); //true if you want to share the anim data
                                    animSet.setFillAfter(true);
                                    animSet.setDuration(2000);

                                    Rect activityRect = new Rect();
                                    GamePlay.mainLayout.getLocalVisibleRect(activityRect);

                                    // The mark drops straight down: start and end x are both
                                    // startingLeft, five pixels left of the plain offset.
                                    int startingLeft = GamePlay.targetX - GamePlay.strikeTwoLocation[0]-5;
                                    int startingTop = GamePlay.targetY - GamePlay.strikeTwoLocation[1];
                                    int endingtop = startingTop + activityRect.height() +
                                            getResources().getInteger(R.integer.strike_ypos);
                                    if (endingtop < activityRect.bottom)
                                        endingtop = endingtop + (activityRect.bottom - endingtop) / 4;


                                    Animation scale = new ScaleAnimation(1f, 0.2f, 1f, 0.2f
                                            , Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);

                                    animSet.addAnimation(scale);
                                    Animation animationTranslate = new TranslateAnimation(startingLeft, startingLeft, startingTop, endingtop * 0.7f);

                                    animSet.addAnimation(animationTranslate);

                                    GamePlay.strikeTwoImage.startAnimation(animSet);
                                    animSet.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                            GamePlay.continueButton.setClickable(true);
                                            GamePlay.continueButton.getBackground().setAlpha(255);
                                            GamePlay.pauseButton.setClickable(true);
                                            GamePlay.pauseButton.getBackground().setAlpha(255);
                                            GamePlay.answerHintText.setVisibility(View.VISIBLE);
                                            // No validateWinner here; the next turn simply follows
                                            // after 2000 ms.
                                            scheduleNextTurn(2000);

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });

                                } else if (GamePlay.strikeOneImage.getVisibility() == View.VISIBLE && GamePlay.strikeTwoImage.getVisibility() == View.VISIBLE) {
                                    // Third strike: points cleared, clock and auto-submit stopped,
                                    // and a 3000 ms animation moving the mark right by a quarter
                                    // of the width less ten pixels, so 1080 pixels add 260.
                                    GamePlay.adPending = true;
                                    VolumeControlClass.stopMusic(getActivity().getApplication());
                                    VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_strike1);
                                    VolumeControlClass.playVoice(getActivity().getApplication(), R.raw.voice_tres_straits);
                                    answerPoints = 0;
                                    shownPoints = 0;
                                    clockAnimation.stop();
                                    GameUiState.timer.cancel();
                                    GamePlay.strikeThreeImage.setVisibility(View.VISIBLE);

                                    AnimationSet animSet = new AnimationSet(true); //true if you want to share the anim data
                                    animSet.setFillAfter(true);
                                    animSet.setDuration(3000);
                                    Rect activityRect = new Rect();
                                    GamePlay.mainLayout.getLocalVisibleRect(activityRect);

                                    int startingLeft = GamePlay.targetX - GamePlay.strikeThreeLocation[0];
                                    int endingLeft = startingLeft + (activityRect.width() / 4) - 10;

                                    int startingTop = GamePlay.targetY - GamePlay.strikeThreeLocation[1];
                                    int endingtop = startingTop + activityRect.height() +
                                            getResources().getInteger(R.integer.strike_ypos);
                                    if (endingtop < activityRect.bottom)
                                        endingtop = endingtop + (activityRect.bottom - endingtop) / 4;

                                    //SCALE ANIMATION
                                    Animation scale = new ScaleAnimation(1f, 0.2f, 1f, 0.2f
                                            , Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);

                                    animSet.addAnimation(scale);
                                    Animation animationTranslate = new TranslateAnimation(startingLeft, endingLeft * 0.7f, startingTop, endingtop * 0.7f);

                                    animSet.addAnimation(animationTranslate);

                                    GamePlay.strikeThreeImage.startAnimation(animSet);
                                    animSet.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                            VolumeControlClass.stopMusic(getActivity().getApplication());

                                            if(GameUiState.isSinglePlayer){
                                                VolumeControlClass.playVoice(getActivity().getApplication(), R.raw.voice_como_te_fue);
                                            }

                                            // Single player: the round ends here, every slot is
                                            // opened and the round's totalPoints becomes the
                                            // family score.
                                            if (GameUiState.isSinglePlayer) {

                                                GamePlay.answerHintText.setText("");
                                                GamePlay.answerHintText.setBackgroundResource(0);
                                                AnswerBoard.ans1.setVisibility(View.VISIBLE);
                                                AnswerBoard.pntans1.setVisibility(View.VISIBLE);
                                                AnswerBoard.hint1.setVisibility(View.GONE);
                                                AnswerBoard.ans2.setVisibility(View.VISIBLE);
                                                AnswerBoard.pntans2.setVisibility(View.VISIBLE);
                                                AnswerBoard.hint2.setVisibility(View.GONE);
                                                AnswerBoard.ans3.setVisibility(View.VISIBLE);
                                                AnswerBoard.pntans3.setVisibility(View.VISIBLE);
                                                AnswerBoard.hint3.setVisibility(View.GONE);
                                                AnswerBoard.ans4.setVisibility(View.VISIBLE);
                                                AnswerBoard.pntans4.setVisibility(View.VISIBLE);
                                                AnswerBoard.hint4.setVisibility(View.GONE);
                                                AnswerBoard.ans5.setVisibility(View.VISIBLE);
                                                AnswerBoard.pntans5.setVisibility(View.VISIBLE);
                                                AnswerBoard.hint5.setVisibility(View.GONE);
                                                AnswerBoard.ans6.setVisibility(View.VISIBLE);
                                                AnswerBoard.pntans6.setVisibility(View.VISIBLE);
                                                AnswerBoard.hint6.setVisibility(View.GONE);

                                                GameUiState.spriteAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.winner);
                                                GamePlay.backgroundImage.setImageDrawable(GameUiState.spriteAnimation);
                                                GamePlay.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                                GameUiState.spriteAnimation.start();

                                                stopBuzzer();

                                                GamePlay.familyRoundScore = totalPoints;
                                                GamePlay.singleScoreText.setText(String.valueOf(GamePlay.familyRoundScore));

                                                // Rounds 0 and 1 go on: the next-round button is
                                                // shown and winnerTask posted for 5000 ms.
                                                if (GamePlay.currentRound != 2) {
                                                    VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_ganadores1);
                                                    GamePlay.continueButton.setVisibility(View.GONE);
                                                    GamePlay.continueButton.setClickable(false);
                                                    GamePlay.nextRoundButton.setVisibility(View.VISIBLE);

                                                    winnerHandler.postDelayed(winnerTask, 5000);

                                                } else {
                                                    // In the last round a score of 300 or more goes on
                                                    // like an earlier round; below 300 the score dialog
                                                    // appears after 3000 ms instead.
                                                    if (GamePlay.familyRoundScore >= 300) {
                                                        VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_ganadores1);

                                                        GamePlay.continueButton.setVisibility(View.GONE);
                                                        GamePlay.continueButton.setClickable(false);
                                                        GamePlay.nextRoundButton.setVisibility(View.VISIBLE);
                                                        GamePlay.nextRoundButton.setClickable(true);

                                                        winnerHandler.postDelayed(winnerTask, 5000);


                                                    } else {

                                                        // The handler and runnable are kept in GameUiState
                                                        // so onStop can remove the pending dialog.
                                                        GameUiState.handler = new Handler();

                                                        GameUiState.pendingRunnable = new Runnable() {
                                                            public void run() {
                                                                GamePlay.continueButton.setVisibility(View.GONE);
                                                                GamePlay.continueButton.setClickable(false);
                                                                GamePlay.nextRoundButton.setVisibility(View.GONE);
                                                                GamePlay.nextRoundButton.setClickable(false);
                                                                GamePlay.famscoreFragmentLayout.setVisibility(View.VISIBLE);
                                                                // With no family name typed, a placeholder name is
                                                                // shown instead.
                                                                if(SinglePlayer.familyText.getText().equals("")) {
                                                                    WinnerDialog.familyName.setText("Familia Test");
                                                                }
                                                                else{
                                                                    WinnerDialog.familyName.setText("Familia " + SinglePlayer.familyText.getText());
                                                                }
                                                                WinnerDialog.txtScore.setText(String.valueOf(GamePlay.familyRoundScore) + "pts.");
                                                                VolumeControlClass.playVoice(getActivity().getApplication(), R.raw.voice_ya_cajeteaste);
                                                                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_anti_fanfarria);

                                                            }
                                                        };

                                                        GameUiState.handler.postDelayed(GameUiState.pendingRunnable, 3000);
                                                    }
                                                }


                                            } else {
                                                // In multiplayer, the third strike passes control to
                                                // the rival for a steal. isStealing marks that the
                                                // steal attempt is in progress.
                                                GameUiState.isStealing = true;
                                                // 0 becomes 1 and 1 becomes 0, and the family now
                                                // answering is highlighted.
                                                switch (GameUiState.currentPage) {
                                                    case 0:
                                                        GameUiState.currentPage = 1;
                                                        GamePlay.familyImage.getBackground().setAlpha(100);
                                                        GamePlay.rivalImage.getBackground().setAlpha(225);
                                                        GamePlay.familyNameText.setTextColor(Color.RED);
                                                        GamePlay.rivalNameText.setTextColor(Color.GREEN);
                                                        break;
                                                    case 1:
                                                        GameUiState.currentPage = 0;
                                                        GamePlay.familyImage.getBackground().setAlpha(225);
                                                        GamePlay.rivalImage.getBackground().setAlpha(100);
                                                        GamePlay.familyNameText.setTextColor(Color.GREEN);
                                                        GamePlay.rivalNameText.setTextColor(Color.RED);
                                                        break;
                                                }

                                                Log.i("XXX", "Turno robo de puntos: " + GameUiState.currentPage);
                                                // A steal overlay fades in; its voice plays about
                                                // 800 ms after the fade starts, and when the fade
                                                // ends the overlay leaves.
                                                GamePlay.backgroundRoundsImage.setBackgroundResource(R.mipmap.fondo_robodepuntos);
                                                GamePlay.roboImage.setBackgroundResource(R.mipmap.robo_puntos);
                                                Animation alphaIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpha_in);
                                                Animation scaleIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpha_in);
                                                GamePlay.backgroundRoundsImage.setVisibility(View.VISIBLE);
                                                GamePlay.backgroundRoundsImage.startAnimation(alphaIn);
                                                GamePlay.roboImage.setVisibility(View.VISIBLE);
                                                GamePlay.roboImage.startAnimation(scaleIn);
                                                scaleIn.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {

                                                        announceStealVoice();
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {

                                                        Animation scaleOut = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.abc_slide_out_bottom);
                                                        Animation alphaOut = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpha_out);
                                                        GamePlay.roboImage.setVisibility(View.GONE);
                                                        GamePlay.roboImage.startAnimation(scaleOut);
                                                        GamePlay.backgroundRoundsImage.setVisibility(View.GONE);
                                                        GamePlay.backgroundRoundsImage.startAnimation(alphaOut);
                                                        // The next turn, the steal attempt, starts 2000 ms
                                                        // after the overlay leaves.
                                                        scheduleNextTurn(2000);

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {

                                                    }
                                                });

                                            }


                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });


                                }

                            }
                        }
                    }});
            }
        }, 1000);


    }

    public void announceStealPrompt(){

        // A CountDownTimer used as a single delay: onTick is empty, so only onFinish, after about
        // 1050 ms, plays the steal warning voice.
        new CountDownTimer(1050, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                VolumeControlClass.playVoice(getActivity().getApplication(), R.raw.voice_preparate_robo_puntos);

            }

        }.start();

    }

    public void announceStealVoice(){

        // Same pattern with 800 ms; only onFinish has an effect.
        new CountDownTimer(800, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                VolumeControlClass.playVoice(getActivity().getApplicationContext(), R.raw.voice_robo_puntos);

            }

        }.start();

    }

    public void awardPoints(){


        // Adds answerPoints to the round's counters: pointsBase1 always gets the plain value for
        // the board-complete test, while rounds 1 and 2 also keep a doubled or tripled total in
        // pointsBase2 or pointsBase3. Example: a 25-point answer in round 1 adds 25 to pointsBase1
        // and 50 to pointsBase2 and totalPoints.
        switch (GamePlay.currentRound) {
            case 0:
                // In round 0 the plain sum is also the shown score, so totalPoints is assigned
                // instead of added.
                pointsBase1 += answerPoints;
                // The counter climbs on a worker thread from the last shown value; shownPoints is
                // updated right away for the next call.
                animateCounter( shownPoints,pointsBase1, GamePlay.genScoreText, 10 );
                shownPoints = pointsBase1;
                totalPoints = pointsBase1;
                break;
            case 1:
                pointsBase1 += answerPoints;
                pointsBase2 += answerPoints * 2;
                animateCounter( shownPoints,pointsBase2, GamePlay.genScoreText, 10 );
                shownPoints = pointsBase2;
                totalPoints += answerPoints * 2;
                break;
            case 2:
                pointsBase1 += answerPoints;
                pointsBase3 += answerPoints * 3;
                animateCounter( shownPoints,pointsBase3, GamePlay.genScoreText, 10 );
                shownPoints = pointsBase3;
                totalPoints += answerPoints * 3;
                break;
        }

        Log.d("PUNTOS", "win: "+pointsBase1+ ", total points: "+AnswerBoard.totalPoints);

        // The round ends once the plain sum equals AnswerBoard.totalPoints, or at once during a
        // steal.
        if(pointsBase1 == AnswerBoard.totalPoints || GameUiState.isStealing){
            GamePlay.adPending = true;
            // Copied for updateScores, whose equality check then credits the board points.
            roundTargetPoints = AnswerBoard.totalPoints;
            if (GameUiState.isStealing) {
                switch (GameUiState.currentPage) {
                    case 0:
                        GameUiState.currentPage = 0;
                        break;
                    case 1:
                        GameUiState.currentPage = 1;
                        break;
                }
            }
            Log.i("XXX", "Turno cuando ya se robaron los puntos: " + GameUiState.currentPage);

            // Cancels the next turn that revealAnswer scheduled just before calling this method.
            roundTimerTask.cancel();
            roundTimer.cancel();
            GamePlay.answerHintText.setText("");
            GamePlay.answerHintText.setBackgroundResource(0);

            // updateScores runs 50 ms later and reads pointsBase2, pointsBase3 and totalPoints,
            // none of which is reset below.
            updateScores();
            showWinnerDelayed();
            GameUiState.spriteAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.winner);
            GamePlay.backgroundImage.setImageDrawable(GameUiState.spriteAnimation);
            GamePlay.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
            GameUiState.spriteAnimation.start();

            // pointsBase1 and shownPoints start again at 0 for the next round's test and counter.
            pointsBase1 = 0;
            answerPoints = 0;
            shownPoints = 0;
            // onRoundOver follows 5000 ms later unless onStop or showWinnerScreen removes this
            // post.
            winnerHandler.postDelayed(winnerTask, 5000);

        }

    }

    public void updateScores() {

        // 50 ms later on the main thread, copies the round's points into the family scores: in
        // multiplayer to the family in currentPage, in single player straight from totalPoints.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                t.cancel();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!GameUiState.isSinglePlayer) {
                            if (GameUiState.isStealing) {

                                // Round 0 sets the score to totalPoints; rounds 1 and 2 add
                                // pointsBase2 or pointsBase3 to the score already held. Example: a
                                // family at 120 winning round 1 with pointsBase2 at 160 ends at
                                // 280.
                                if (GamePlay.currentRound == 0) {
                                    if (GameUiState.currentPage == 0) {
                                        GamePlay.familyRoundScore = totalPoints;
                                        savedTotalOne = GamePlay.familyRoundScore;
                                        GamePlay.singleScoreText.setText(String.valueOf(GamePlay.familyRoundScore));

                                    } else if (GameUiState.currentPage == 1) {
                                        GamePlay.rivalRoundScore = totalPoints;
                                        savedTotalTwo = GamePlay.rivalRoundScore;
                                        GamePlay.rivalScoreText.setText(String.valueOf(GamePlay.rivalRoundScore));

                                    }
                                } else if (GamePlay.currentRound == 1) {
                                    if (GameUiState.currentPage == 0) {
                                        savedTotalOne = GamePlay.familyRoundScore + pointsBase2;
                                        GamePlay.familyRoundScore = savedTotalOne;
                                        savedTotalTwo = GamePlay.rivalRoundScore;
                                        GamePlay.singleScoreText.setText(String.valueOf(GamePlay.familyRoundScore));

                                    } else if (GameUiState.currentPage == 1) {
                                        savedTotalTwo = GamePlay.rivalRoundScore + pointsBase2;
                                        GamePlay.rivalRoundScore = savedTotalTwo;
                                        savedTotalOne = GamePlay.familyRoundScore;

                                        GamePlay.rivalScoreText.setText(String.valueOf(GamePlay.rivalRoundScore));
                                    }
                                } else if (GamePlay.currentRound == 2) {
                                    if (GameUiState.currentPage == 0) {
                                        savedTotalOne = 0;
                                        savedTotalOne = GamePlay.familyRoundScore + pointsBase3;
                                        GamePlay.familyRoundScore = savedTotalOne;
                                        savedTotalTwo = GamePlay.rivalRoundScore;
                                        GamePlay.singleScoreText.setText(String.valueOf(GamePlay.familyRoundScore));
                                    } else if (GameUiState.currentPage == 1) {
                                        savedTotalTwo = 0;
                                        savedTotalTwo = GamePlay.rivalRoundScore + pointsBase3;
                                        GamePlay.rivalRoundScore = savedTotalTwo;
                                        savedTotalOne = GamePlay.familyRoundScore;
                                        GamePlay.rivalScoreText.setText(String.valueOf(GamePlay.rivalRoundScore));
                                    }
                                }
                                // After a successful steal, the failed-steal payout in
                                // handleWrongAnswer can no longer run.
                                stealAllowed = false;

                            } else {
                                // Without a steal, points are credited only when awardPoints has
                                // just recorded a completed board; roundTargetPoints is then reset
                                // so the credit happens once.
                                if (roundTargetPoints == AnswerBoard.totalPoints) {
                                    if (GamePlay.currentRound == 0) {
                                        if (GameUiState.currentPage == 0) {
                                            GamePlay.familyRoundScore = roundTargetPoints;
                                            savedTotalOne = GamePlay.familyRoundScore;
                                            GamePlay.singleScoreText.setText(String.valueOf(GamePlay.familyRoundScore));

                                        } else if (GameUiState.currentPage == 1) {

                                            GamePlay.rivalRoundScore = roundTargetPoints;
                                            savedTotalTwo = GamePlay.rivalRoundScore;

                                            GamePlay.rivalScoreText.setText(String.valueOf(GamePlay.rivalRoundScore));
                                        }
                                    } else if (GamePlay.currentRound == 1) {
                                        if (GameUiState.currentPage == 0) {
                                            savedTotalOne = GamePlay.familyRoundScore + pointsBase2;
                                            GamePlay.familyRoundScore = savedTotalOne;
                                            GamePlay.singleScoreText.setText(String.valueOf(GamePlay.familyRoundScore));

                                        } else if (GameUiState.currentPage == 1) {
                                            savedTotalTwo = GamePlay.rivalRoundScore + pointsBase2;
                                            GamePlay.rivalRoundScore = savedTotalTwo;
                                            GamePlay.rivalScoreText.setText(String.valueOf(GamePlay.rivalRoundScore));
                                        }
                                    } else if (GamePlay.currentRound == 2) {
                                        if (GameUiState.currentPage == 0) {
                                            savedTotalOne = 0;
                                            savedTotalOne = GamePlay.familyRoundScore + pointsBase3;
                                            GamePlay.familyRoundScore = savedTotalOne;

                                            GamePlay.singleScoreText.setText(String.valueOf(GamePlay.familyRoundScore));
                                        } else if (GameUiState.currentPage == 1) {
                                            savedTotalTwo = 0;
                                            savedTotalTwo = GamePlay.rivalRoundScore + pointsBase3;
                                            GamePlay.rivalRoundScore = savedTotalTwo;
                                            GamePlay.rivalScoreText.setText(String.valueOf(GamePlay.rivalRoundScore));
                                        }
                                    }
                                    roundTargetPoints = 0;
                                    stealAllowed = false;
                                }}} else {
                            // Single player shows the running weighted total.
                            GamePlay.familyRoundScore = totalPoints;
                            GamePlay.singleScoreText.setText(String.valueOf(GamePlay.familyRoundScore));
                        }
                    }
                });

                    }
        }, 50);


    }

    //endregion

    //region Metodos de ciclo de vida de Activity para pasar estados


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement ActivityFragmentLink; any other context fails at attach time
        // with a RuntimeException.
        if(context instanceof ActivityFragmentLink)
            host = (ActivityFragmentLink)context;
        else
            throw new RuntimeException(context.toString()
            + " debe implementar ActivityFragmentLink");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_gameplay, container, false);

        // Continue and pause stay locked and half transparent until a reveal or a strike unlocks
        // them.
        GamePlay.continueButton.setClickable(false);
        GamePlay.continueButton.getBackground().setAlpha(128);
        GamePlay.pauseButton.setClickable(false);
        GamePlay.pauseButton.getBackground().setAlpha(128);

        buttonLayout = (LinearLayout) v.findViewById(R.id.btnLayout);
        familyTurnFrame =(FrameLayout)v.findViewById(R.id.turnodefamilia);
        familyNameView = (CustomTextViews)v.findViewById(R.id.turnofamilianombre);
        myFamilyButton = (ImageButton)v.findViewById(R.id.mybtn);
        rivalButton = (ImageButton)v.findViewById(R.id.hisbtn);
        goButton= (ImageButton) v.findViewById(R.id.imgbtnGo);
        answerInput=(EditText) v.findViewById(R.id.etAnswer);
        Typeface myCustomTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/LiquidCrystal-Normal.otf");
        answerInput.setHint(R.string.contesta_aqui);
        answerInput.setTypeface(myCustomTypeface);
        rootLayout = (RelativeLayout) v.findViewById(R.id.fragmen_gameplay_root);
        questionView=(CustomTextViews)v.findViewById(R.id.txtQuestion);
        option1View=(CustomTextViews)v.findViewById(R.id.txtOpt1);
        option2View=(CustomTextViews)v.findViewById(R.id.txtOpt2);
        option3View=(CustomTextViews)v.findViewById(R.id.txtOpt3);
        option1View.setText("");
        option2View.setText("");
        option3View.setText("");
        countdownImage = (ImageView) v.findViewById(R.id.imgcountdown);
        countView = (CustomTextViews)v.findViewById(R.id.numcount);
        countView.setText("");

        ArrayList<Question> questionList = Question.loadRandomQuestions(getActivity());
        questionList.clear();

        //Programación de inicio del juego dependiendo del modo de juego
        if((GameUiState.isSinglePlayer || GameUiState.isFamilySelected)){

            // Single player, or a multiplayer turn after the board holder is settled: the question
            // appears at once and the timers start right away.
            Log.d("SINGLE_PLAYER", "");

            //load questions
            ArrayList<Question> questions = Question.loadRandomQuestions(getActivity());
            // Question.loadRandomQuestions is called again until it returns at least one question;
            // the first one is shown.
            if (questions.size() == 0) {
                while (questions.size() == 0) {
                    questions = Question.loadRandomQuestions(getActivity());
                    if (questions.size() != 0) break;
                }
                questionView.setText(questions.get(0).getDescription());
            } else {
                questionView.setText(questions.get(0).getDescription());
            }

            // Same order as showInputPanel: startRoundTimer loads the clock drawable before
            // startCountdown starts it.
            startRoundTimer();
            startCountdown();
            playCountdownSound();

        }
        //MultiPlayer Game
        else{

            Log.d("MULTI", "");

            // Face-off turn: the family buttons show and the answer box stays hidden until one is
            // tapped.
            buttonLayout.setVisibility(View.VISIBLE);
            comparePoints = 0; // a new face-off: a missed first answer holds 0 points
            answerInput.setVisibility(View.INVISIBLE);
            goButton.setVisibility(View.INVISIBLE);

            ArrayList<Question> questions = Question.loadRandomQuestions(getActivity());
            while (questions.size() == 0) { // as in single player, until a pool id has its question
                questions = Question.loadRandomQuestions(getActivity());
            }
            // The question is typed out rather than shown at once; a family tap freezes it.
            showQuestion(questions.get(0).getDescription());

            setupFamilyButtons();



        }

        Log.d("MEMORY TEST", "onCreate GamePlay Frag");
        Log.d("RESOLUCION", ""+GameUiState.screenInches);


        answerInput.addTextChangedListener(answerWatcher);
        // Every onCreateView re-arms stealAllowed.
        stealAllowed = true;

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer(v);

            }
        });

        // Bound to the main thread, where answerWatcher posts suggestionTask.
        suggestionHandler=new Handler();

        /*
         * Busca las sugerencias y ajusta las vistas para mostrarlas
         */
        suggestionTask = new Runnable() {
            @Override
            public void run() {

                // Builds the three suggestions. The first run after a reset searches by the first
                // two typed letters and keeps that list; later keystrokes only filter it again,
                // until answerWatcher or submitAnswer clears it.
                String typedPrefix="";

                Collections.shuffle(categoryWords);
                matchingWords.clear();

                typedText = answerInput.getText().toString();

                // No candidates yet: search by the first two letters, upper case and without
                // accents, so "pé" searches "PE"; answerWatcher posts this task only for two or
                // more characters.
                if(categoryWords.size()<1){
                    // Eight fixed prefixes are appended on each such search, as the pool for
                    // random fallback searches.
                    fallbackCategories.add("TE");
                    fallbackCategories.add("MU");
                    fallbackCategories.add("DE");
                    fallbackCategories.add("CE");
                    fallbackCategories.add("RO");
                    fallbackCategories.add("UN");
                    fallbackCategories.add("AL");
                    fallbackCategories.add("AR");
                    char[] typedChars = typedText.toCharArray();
                    typedPrefix = removeAccents(String.valueOf(typedChars[0]).toUpperCase())+removeAccents(String.valueOf(typedChars[1]).toUpperCase());
                    categoryWords = AnswerSearch.searchOriginals(getActivity(),typedPrefix);

                    // When the typed prefix finds nothing, one fallback prefix is drawn at random
                    // and searched instead.
                    if(categoryWords.size()<1){
                    Collections.shuffle(fallbackCategories);
                    fallbackCategory = fallbackCategories.get(0);
                    categoryWords = AnswerSearch.searchOriginals(getActivity(),fallbackCategory);
                    }
                    Collections.shuffle(categoryWords);
                }

                // Keeps the candidates that start with the whole typed text. With "per" typed and
                // candidates PERRO, PERA and PELOTA, matchingWords holds PERRO and PERA.
                for (int i = 0; i <categoryWords.size(); i++) {

                    String word = removeAccents(categoryWords.get(i));

                    if (word.startsWith(removeAccents(typedText.toUpperCase()))) {
                        matchingWords.add(categoryWords.get(i));
                    }
                }

                // Three or more matches: three random ones fill the boxes.
                if (matchingWords.size() >= 3) {

                    Collections.shuffle(matchingWords);

                    option1View.setText(matchingWords.get(0));
                    option2View.setText(matchingWords.get(1));
                    option3View.setText(matchingWords.get(2));

                } else {

                    // A single candidate word is swapped for a fallback search, giving the side
                    // boxes other words to draw from.
                    if(categoryWords.size()==1){

                        Collections.shuffle(fallbackCategories);
                        fallbackCategory = fallbackCategories.get(2);
                        categoryWords = AnswerSearch.searchOriginals(getActivity(),fallbackCategory);
                    }

                    Log.d("SUGERENCIAS", "");
                    // Fewer than three matches: the matches go in the middle and right boxes and
                    // the rest is filled from the candidate list.
                    switch (matchingWords.size()){
                        case 0:
                            // Scan positions and free flags restart on each run.
                            suggestionIndex1=0;
                            suggestionIndex2=0;
                            firstSuggestionFree = true;
                            secondSuggestionFree = true;
                            Collections.shuffle(categoryWords);
                            option1View.setVisibility(View.VISIBLE);
                            option2View.setVisibility(View.VISIBLE);
                            option3View.setVisibility(View.VISIBLE);


                            // When nothing matches, three different category words are shown, and
                            // the first one sits in the middle slot. A list holding only copies of
                            // the first entry leaves the side slots as they were.
                            if (categoryWords.isEmpty()) break;
                            option2View.setText(categoryWords.get(0));

                            // Walks the list for the first entry unlike entry 0. With A, A and B
                            // the scan passes positions 0 and 1 and puts B in the left box.
                            while (firstSuggestionFree && categoryWords.size() > suggestionIndex1) {

                                if(!(categoryWords.get(suggestionIndex1).equals(categoryWords.get(0)))){
                                    option1View.setText(categoryWords.get(suggestionIndex1));
                                    firstSuggestionFree = false;
                                }
                                else{
                                    suggestionIndex1+=1;
                                }
                            }

                              // Looks for an entry unlike entry 0 and unlike the left box; the
                              // size check ends the scan when none is left.
                              while (secondSuggestionFree) {
                                  if(categoryWords.size()>suggestionIndex2) {

                                      if (!(categoryWords.get(suggestionIndex2).equals(categoryWords.get(0)) ||
                                              categoryWords.get(suggestionIndex2).equals(option1View.getText()))) {
                                          option3View.setText(categoryWords.get(suggestionIndex2));
                                          secondSuggestionFree = false;
                                      } else {
                                          suggestionIndex2 += 1;
                                      }
                                  }
                                  else break;

                              }
                            break;
                        // One match: it takes the middle box and the side boxes get other
                        // candidates.
                        case 1:

                            suggestionIndex1=0;
                            suggestionIndex2=0;
                            firstSuggestionFree = true;
                            secondSuggestionFree = true;
                            Collections.shuffle(matchingWords);
                            Collections.shuffle(categoryWords);
                            option1View.setVisibility(View.VISIBLE);
                            option2View.setVisibility(View.VISIBLE);
                            option3View.setVisibility(View.VISIBLE);

                            option2View.setText(matchingWords.get(0));
                                // With two or more candidates, the left box takes the first one
                                // unlike the match and the right box the first unlike both; each
                                // do-while checks at least once, which is in range because the
                                // size exceeds 1.
                                if (categoryWords.size() > 1) {
                                    do {

                                        if(!(categoryWords.get(suggestionIndex1).equals(matchingWords.get(0)))){
                                            option1View.setText(categoryWords.get(suggestionIndex1));
                                            firstSuggestionFree = false;
                                        }
                                        else{
                                            suggestionIndex1+=1;
                                        }

                                    } while(firstSuggestionFree && categoryWords.size()> suggestionIndex1);
                                    do {

                                        try {

                                            if (!(categoryWords.get(suggestionIndex2).equals(matchingWords.get(0)) || categoryWords.get(suggestionIndex2).equals(option1View.getText()))) {
                                                option3View.setText(categoryWords.get(suggestionIndex2));
                                                secondSuggestionFree = false;
                                            } else {
                                                suggestionIndex2 += 1;
                                            }
                                        }
                                        catch (Exception ex){

                                        }
                                    } while(secondSuggestionFree && categoryWords.size()> suggestionIndex2);

                                }
                                else{
                                    // With one candidate or none, the side boxes take two of five
                                    // fixed words, read from a shuffled list at positions 0 and 3
                                    // so they differ.
                                    ArrayList<String> randomSuggestions = new ArrayList<String>();
                                    randomSuggestions.add("FOTOGRAF\u00cdAS");
                                    randomSuggestions.add("DISCOS");
                                    randomSuggestions.add("GANCHOS");
                                    randomSuggestions.add("UN ESPEJO");
                                    randomSuggestions.add("CREMAS");
                                    Collections.shuffle(randomSuggestions);
                                    option3View.setText(randomSuggestions.get(0));
                                    option1View.setText(randomSuggestions.get(3));
                                }

                            break;
                        // Two matches fill the middle and right boxes, and the left box takes the
                        // first candidate unlike both. The matches came from categoryWords, so it
                        // holds at least two entries and the first get is in range.
                        case 2:
                            suggestionIndex1=0;
                            suggestionIndex2=0;
                            firstSuggestionFree = true;
                            Collections.shuffle(matchingWords);
                            Collections.shuffle(categoryWords);
                            option1View.setVisibility(View.VISIBLE);
                            option2View.setVisibility(View.VISIBLE);
                            option3View.setVisibility(View.VISIBLE);

                            option2View.setText(matchingWords.get(0));
                            option3View.setText(matchingWords.get(1));
                             do{
                                if(!(categoryWords.get(suggestionIndex1).equals(option2View.getText()) || categoryWords.get(suggestionIndex1).equals(option3View.getText()))){
                                    option1View.setText(categoryWords.get(suggestionIndex1));
                                    firstSuggestionFree = false;
                                }
                                else{
                                    suggestionIndex1+=1;
                                }
                            }while(firstSuggestionFree && categoryWords.size()> suggestionIndex1);

                            break;

                    }
                }
            }
        };
        option1View.setOnClickListener(suggestionOption1Click);
        option2View.setOnClickListener(suggestionOption2Click);
        option3View.setOnClickListener(suggestionOption3Click);
        answerInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {


                Log.d("CAMBIO_FOCO", ""+hasFocus);
                // The keyboard is forced open or focus restored only on screens over 7 inches.
                if (hasFocus && GameUiState.screenInches > 7.0) {
                    InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.showSoftInput(answerInput, InputMethodManager.SHOW_IMPLICIT);

                }if (!hasFocus && GameUiState.screenInches > 7.0) {

                }
                // On large screens an empty box that loses focus takes it back, so typing can
                // start without a tap.
                if (!hasFocus && answerInput.length()==0 && GameUiState.screenInches > 7.0 ) {
                    answerInput.requestFocus();

                }

            }
        });
            answerInput.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {

                    // SYSTEM_UI_FLAG_VISIBLE is 0, so this branch runs when no system-UI hiding
                    // flag is set: the box regains focus if the panel is shown, and secondaryFrame
                    // hides; any hiding flag shows secondaryFrame.
                    if(visibility==View.SYSTEM_UI_FLAG_VISIBLE){

                        if(GamePlay.gameplayFragmentLayout.getVisibility()==View.VISIBLE){
                            answerInput.requestFocus();
                        }
                        GamePlay.secondaryFrame.setVisibility(View.GONE);
                    }
                    else{
                        GamePlay.secondaryFrame.setVisibility(View.VISIBLE);
                    }
                }
            });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("MEMORY TEST", "onStop GamePlay Frag");
        // Closes the database held in GameUiState, then drops the word lists and the watcher; the
        // timers, tasks, animations and box listeners below are cancelled or cleared where set.
        GameUiState.sqliteDatabase.close();
        currentAnswers = null;
        fallbackCategories.clear();
        fallbackCategories = null;
        matchingWords= null;
        categoryWords =null;
        answerInput.removeTextChangedListener(answerWatcher);

        if (clockAnimation != null) {
            clockAnimation.stop();
        }

        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }

        if (GameUiState.timerTaskOne != null) {
            GameUiState.timerTaskOne.cancel();
            GameUiState.timerTaskOne = null;
        }

        if (GameUiState.timer != null) {
            GameUiState.timer.cancel();
            GameUiState.timer = null;
        }

        if (roundTimerTask != null) {
            roundTimerTask.cancel();
            roundTimerTask = null;
        }

        if (GameUiState.spriteAnimation != null) {
            GameUiState.spriteAnimation.stop();
            GameUiState.spriteAnimation = null;
        }

        if (GameUiState.timerTaskTwo != null) {
            GameUiState.timerTaskTwo.cancel();
            GameUiState.timerTaskTwo =null;
        }

        option1View.setOnClickListener(null);
        option2View.setOnClickListener(null);
        option3View.setOnClickListener(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }





    @Override
    public void onPause() {
        super.onPause();
        // Music and effects stop whenever the fragment pauses.
        Log.d("FRAG_GAME", "Pausando");

        //Detenemos la música/SFX al cualquier ocurrencia
        VolumeControlClass.stopMusic(getActivity().getApplication());
    }

    @Override
    public void onResume() {

        super.onResume();
        answerInput.requestFocus();
        // winnerHandler and winnerTask are made here, so the paths in awardPoints,
        // handleWrongAnswer and showWinnerScreen that post winnerTask rely on onResume having run.
        winnerHandler=new Handler();
        winnerTask = new Runnable() {
            @Override
            public void run() {

                // onRoundOver goes to the stored host, or to the activity checked again for
                // ActivityFragmentLink when onDetach has cleared it.
                if (host != null) {
                    host.onRoundOver();
                } else {
                    if (getActivity() instanceof ActivityFragmentLink)
                        host = (ActivityFragmentLink) getActivity();
                    else
                        throw new RuntimeException(getActivity().toString()
                                + " debe implementar ActivityFragmentLink");
                    host.onRoundOver();
                }

            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the visible seconds so restarted timers resume from them: "12" gives a 12-second
        // countdown and a 13-second auto-submit.
        savedCountdown = countView.getText().toString();
    }

    @Override
    public void onStop() {
        Log.d("FRAG_GAME", "Deteniendo");
        super.onStop();


        savedAnswer = answerInput.getText().toString();

        if(clockAnimation!=null){
        clockAnimation.stop();
        }

        if(countDown!=null && !isRemoving()){ // a replaced turn leaves the next turn's timers
        countDown.cancel();
        }

        // The pending turn change is cancelled on every stop.
        if(roundTimerTask!=null){
        roundTimerTask.cancel();
        }

        if(GameUiState.timer!=null && !isRemoving()){
        GameUiState.timer.cancel();}

        if(GameUiState.timerTaskOne!=null && !isRemoving()){
        GameUiState.timerTaskOne.cancel();}

        if(GameUiState.spriteAnimation!=null){
            GameUiState.spriteAnimation.stop();
        }

        if(GameUiState.timerTaskTwo!=null){
        GameUiState.timerTaskTwo.cancel();}

        // Removes the single-player score dialog still waiting in GameUiState.handler.
        if(GameUiState.handler!=null && GameUiState.pendingRunnable!=null){
            GameUiState.handler.removeCallbacks(GameUiState.pendingRunnable);
        }

        // The 5000 ms onRoundOver post is removed as well.
        if(winnerHandler!=null){
            winnerHandler.removeCallbacks(winnerTask);
        }

    }

    //endregion

    //region Pantallas de mostrado de victoria

    public void showWinnerScreen() {
        winnerHandler.removeCallbacks(winnerTask); // a steal's awardPoints posted it already
        // Opens every slot, starts the winner sprite, highlights the family in currentPage with
        // its saved total and, outside the last round, posts winnerTask for 5000 ms.
        GamePlay.answerHintText.setText("");
        GamePlay.answerHintText.setBackgroundResource(0);
        AnswerBoard.ans1.setVisibility(View.VISIBLE);
        AnswerBoard.pntans1.setVisibility(View.VISIBLE);
        AnswerBoard.hint1.setVisibility(View.GONE);
        AnswerBoard.ans2.setVisibility(View.VISIBLE);
        AnswerBoard.pntans2.setVisibility(View.VISIBLE);
        AnswerBoard.hint2.setVisibility(View.GONE);
        AnswerBoard.ans3.setVisibility(View.VISIBLE);
        AnswerBoard.pntans3.setVisibility(View.VISIBLE);
        AnswerBoard.hint3.setVisibility(View.GONE);
        AnswerBoard.ans4.setVisibility(View.VISIBLE);
        AnswerBoard.pntans4.setVisibility(View.VISIBLE);
        AnswerBoard.hint4.setVisibility(View.GONE);
        AnswerBoard.ans5.setVisibility(View.VISIBLE);
        AnswerBoard.pntans5.setVisibility(View.VISIBLE);
        AnswerBoard.hint5.setVisibility(View.GONE);
        AnswerBoard.ans6.setVisibility(View.VISIBLE);
        AnswerBoard.pntans6.setVisibility(View.VISIBLE);
        AnswerBoard.hint6.setVisibility(View.GONE);

        GameUiState.spriteAnimation =(AnimationDrawable) getResources().getDrawable(R.drawable.winner);
        GamePlay.backgroundImage.setImageDrawable(GameUiState.spriteAnimation);
        GamePlay.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        GameUiState.spriteAnimation.start();

        stopBuzzer();

        // Case 0 shows savedTotalOne as the family score, case 1 savedTotalTwo as the rival score.
        switch (GameUiState.currentPage) {
            case 0:
                GameUiState.currentPage = 0;
                GamePlay.familyImage.getBackground().setAlpha(225);
                GamePlay.rivalImage.getBackground().setAlpha(100);
                GamePlay.rivalNameText.setTextColor(Color.RED);
                GamePlay.familyNameText.setTextColor(Color.GREEN);
                GamePlay.familyRoundScore = savedTotalOne;
                GamePlay.singleScoreText.setText(String.valueOf(GamePlay.familyRoundScore));
                break;
            case 1:
                GameUiState.currentPage = 1;
                GamePlay.familyImage.getBackground().setAlpha(100);
                GamePlay.rivalImage.getBackground().setAlpha(225);
                GamePlay.rivalNameText.setTextColor(Color.GREEN);
                GamePlay.familyNameText.setTextColor(Color.RED);
                GamePlay.rivalRoundScore = savedTotalTwo;
                GamePlay.rivalScoreText.setText(String.valueOf(GamePlay.rivalRoundScore));
                break;

        }

        if (GamePlay.currentRound != 2) {
            GamePlay.continueButton.setVisibility(View.GONE);
            GamePlay.continueButton.setClickable(false);
            GamePlay.nextRoundButton.setVisibility(View.VISIBLE);

            winnerHandler.postDelayed(winnerTask, 5000);

        } else {
            int familyPoints = GamePlay.familyRoundScore,rivalPoints = GamePlay.rivalRoundScore ;


            if (familyPoints < rivalPoints && rivalPoints < familyPoints) {
                GamePlay.continueButton.setVisibility(View.GONE);
                GamePlay.continueButton.setClickable(false);
                GamePlay.nextRoundButton.setVisibility(View.GONE);
                GamePlay.nextRoundButton.setClickable(false);
                GamePlay.famscoreFragmentLayout.setVisibility(View.VISIBLE);

                if(!GameUiState.isSinglePlayer){
                    if(familyPoints>=rivalPoints){
                        WinnerDialog.familyName.setText("Familia "+MultiPlayer.familyNameText.getText());}
                    else{
                        WinnerDialog.familyName.setText("Familia "+MultiPlayer.rivalNameText.getText());
                    }
                    Log.i("XXX", "Turno multiplayer: " + GameUiState.currentPage);
                }
                else{
                    WinnerDialog.familyName.setText("Familia "+SinglePlayer.familyText.getText());
                }
                WinnerDialog.txtScore.setText(String.valueOf(familyPoints)+"pts.");

                new Random();

            }
            else {
                // Next-round button shown and onRoundOver posted for 5000 ms.
                GamePlay.continueButton.setVisibility(View.GONE);
                GamePlay.continueButton.setClickable(false);
                GamePlay.nextRoundButton.setVisibility(View.VISIBLE);
                GamePlay.nextRoundButton.setClickable(true);

                winnerHandler.postDelayed(winnerTask, 5000);

            }
        }



    }

    public void showWinnerDelayed() {

        // 70 ms later on the main thread: the winner sound and the next-round button in place of
        // continue.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                t.cancel();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (GamePlay.currentRound != 2) {

                            VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_ganadores1);
                            GamePlay.continueButton.setVisibility(View.GONE);
                            GamePlay.continueButton.setClickable(false);
                            GamePlay.nextRoundButton.setVisibility(View.VISIBLE);


                        } else {
                            if (GamePlay.familyRoundScore < GamePlay.rivalRoundScore && GamePlay.rivalRoundScore < GamePlay.familyRoundScore) {

                               showWinnerFamilyDelayed();


                            } else {
                                VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_ganadores1);

                                GamePlay.continueButton.setVisibility(View.GONE);
                                GamePlay.continueButton.setClickable(false);
                                GamePlay.nextRoundButton.setVisibility(View.VISIBLE);
                                GamePlay.nextRoundButton.setClickable(true);

                                // The winner dialog is named from currentPage, 0 the family and 1
                                // the rival; the family case catches and drops exceptions.
                                switch (GameUiState.currentPage) {
                                    case 0:
                                        try {
                                            WinnerDialog.familyName.setText("Familia " + MultiPlayer.familyNameText.getText());
                                        }
                                        catch (Exception ex){

                                        }
                                        break;
                                    case 1:
                                        WinnerDialog.familyName.setText("Familia " + MultiPlayer.rivalNameText.getText());
                                        break;

                                }
                                Log.i("XXX", "Turno Validate Winner: " + GameUiState.currentPage);
                            }

                        }

                    }
                });

            }
        }, 70);


    }

    public void showWinnerFamilyDelayed() {

        // Shows the score dialog 2000 ms later with the single-player family name and
        // familyRoundScore; called only from showWinnerDelayed.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                t.cancel();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        GamePlay.famscoreFragmentLayout.setVisibility(View.VISIBLE);

                        WinnerDialog.familyName.setText("Familia " + SinglePlayer.familyText.getText());
                        WinnerDialog.txtScore.setText(String.valueOf(GamePlay.familyRoundScore)+"pts.");

                    }
                });

            }
        }, 2000);


    }

    /**
     * Valida al ganador una vez que una respuesta haya sido la correcta y que toca el cambio de turno
     */
    public void validateWinner() {

        Log.d("GANADOR", "Validando ganador");

        // Face-off still open: the board passes to the other family, the turn banner names it,
        // isTimerActive is cleared, firstTurnSet marks the handover and firstTurnPending closes.
        // Example: the family (0) misses the face-off, so currentPage becomes 1 and the banner
        // shows the rival.
        if (firstTurnPending && !GameUiState.isFamilySelected)
        {
            GameUiState.isVoicesEnabled=false;
            GamePlay.turnFamilyLayout.setVisibility(View.VISIBLE);

            switch (GameUiState.currentPage) {
                case 0:
                    GamePlay.turnFamilyNameText.setText("Turno de la familia " + MultiPlayer.rivalNameText.getText().toString());
                    GamePlay.familyImage.getBackground().setAlpha(100);
                    GamePlay.rivalImage.getBackground().setAlpha(225);
                    GamePlay.familyNameText.setTextColor(Color.RED);
                    GamePlay.rivalNameText.setTextColor(Color.GREEN);
                    GameUiState.currentPage = 1;
                    GameUiState.isTimerActive = false;
                    firstTurnSet =true;
                    break;
                case 1:
                    GamePlay.turnFamilyNameText.setText("Turno de la familia " + MultiPlayer.familyNameText.getText().toString());
                    GamePlay.familyImage.getBackground().setAlpha(225);
                    GamePlay.rivalImage.getBackground().setAlpha(100);
                    GamePlay.familyNameText.setTextColor(Color.GREEN);
                    GamePlay.rivalNameText.setTextColor(Color.RED);
                    GameUiState.currentPage = 0;
                    GameUiState.isTimerActive = false;
                    firstTurnSet =true;
                    break;

            }
            Log.i("XXX", "Turno primer turnooooo: " + GameUiState.currentPage);
            firstTurnPending = false;
        }

        // Board holder not yet fixed: the banner and highlight follow currentPage, which may have
        // just been flipped above, and isFamilySelected is set so later turns skip the face-off.
        if (!GameUiState.isFamilySelected) {


            GameUiState.isVoicesEnabled=false;
            GamePlay.turnFamilyLayout.setVisibility(View.VISIBLE);
            switch (GameUiState.currentPage) {

                case 0:

                    GamePlay.turnFamilyNameText.setText("Turno de la familia " + MultiPlayer.familyNameText.getText().toString());
                    GamePlay.familyImage.getBackground().setAlpha(225);
                    GamePlay.rivalImage.getBackground().setAlpha(100);
                    GamePlay.familyNameText.setTextColor(Color.GREEN);
                    GamePlay.rivalNameText.setTextColor(Color.RED);
                    GameUiState.currentPage = 0;
                    break;

                case 1:

                    GamePlay.turnFamilyNameText.setText("Turno de la familia " + MultiPlayer.rivalNameText.getText().toString());
                    GamePlay.familyImage.getBackground().setAlpha(100);
                    GamePlay.rivalImage.getBackground().setAlpha(225);
                    GamePlay.familyNameText.setTextColor(Color.RED);
                    GamePlay.rivalNameText.setTextColor(Color.GREEN);
                    GameUiState.currentPage = 1;
                    break;

            }
            Log.i("XXX", "Turno validate wich family if !Tools.familyselected: " + GameUiState.currentPage);

            GameUiState.isFamilySelected = true;

        } else {
            // Board holder already fixed: the banner is refreshed for currentPage and familyChosen
            // is set.
            GameUiState.isVoicesEnabled=true;

            switch (GameUiState.currentPage) {
                case 0:
                    GamePlay.turnFamilyNameText.setText("Turno de la familia " + MultiPlayer.familyNameText.getText().toString());
                    GamePlay.familyImage.getBackground().setAlpha(225);
                    GamePlay.rivalImage.getBackground().setAlpha(100);
                    GamePlay.familyNameText.setTextColor(Color.GREEN);
                    GamePlay.rivalNameText.setTextColor(Color.RED);
                    GameUiState.currentPage = 0;
                    break;
                case 1:
                    GamePlay.turnFamilyNameText.setText("Turno de la familia " + MultiPlayer.rivalNameText.getText().toString());
                    GamePlay.familyImage.getBackground().setAlpha(100);
                    GamePlay.rivalImage.getBackground().setAlpha(225);
                    GamePlay.familyNameText.setTextColor(Color.RED);
                    GamePlay.rivalNameText.setTextColor(Color.GREEN);
                    GameUiState.currentPage = 1;
                    break;

            }

            familyChosen =true;

            Log.i("XXX", "Turno validate wich family if Tools.familyselected: " + GameUiState.currentPage);
            GameUiState.isVoicesEnabled = true;
        }

    }

    public void changeTurn() {


        //Primer Turno Multiplayer

        int topAnswerPoints = AnswerBoard.answers.get(0).getValue();

        // Face-off answer: only the top answer, entry 0 of AnswerBoard.answers, decides here, and
        // it keeps the board with the family that gave it. Example: the family (0) gives the
        // 40-point top answer, so comparePoints is 40 and currentPage ends at 0.
        if (!GameUiState.isFamilySelected && firstTurnPending) {

            comparePoints = answerPoints;

            // Any other answer changes nothing here: firstTurnPending stays true, so
            // validateWinner, called after slots 2 to 6 open, passes the board to the other
            // family.
            if (topAnswerPoints == comparePoints) {
                switch (GameUiState.currentPage) {

                    case 0:

                        lastPointsTwo = answerPoints;

                        GameUiState.isVoicesEnabled=true;
                        GameUiState.isTimerActive = true;

                        if (lastPointsTwo > lastPointsOne) {
                            GameUiState.currentPage = 1;
                            firstTurnPending = false;

                        } else {
                            GameUiState.currentPage = 0;
                            firstTurnPending = false;
                        }
                        // This branch only runs for a top answer, so the family (0) keeps the
                        // board.
                        if (topAnswerPoints == comparePoints) {
                            GameUiState.currentPage = 0;
                        }

                        Log.i("XXX", "Turno Change Player primer turno case 0: " + GameUiState.currentPage);
                        break;

                    case 1:

                        lastPointsOne = answerPoints;

                        GameUiState.isVoicesEnabled=true;
                        GameUiState.isTimerActive = true;

                        if (comparePoints > lastPointsTwo) {
                            GameUiState.currentPage = 0;
                            firstTurnPending = false;


                        } else {
                            GameUiState.currentPage = 1;
                            firstTurnPending = false;
                        }
                        // Likewise the rival (1) keeps the board after a top answer.
                        if (topAnswerPoints == comparePoints) {
                            GameUiState.currentPage = 1;
                        }
                        Log.i("XXX", "Turno Change Player primer turno case 1: " + GameUiState.currentPage);
                        break;
                }
            }

        }

        //Si está intentando robar
        else if ((GameUiState.isTimerActive && !firstTurnSet )) {

            // Taken when the face-off branch does not apply while isTimerActive is set and
            // firstTurnSet is not; with firstTurnPending still set, the higher of this answer and
            // comparePoints takes the board. Example: the family (0) answers 30 against a
            // comparePoints of 20 and keeps it; 20 or less passes it to the rival.
            GameUiState.isVoicesEnabled=true;

           if (firstTurnPending) {
                switch (GameUiState.currentPage) {
                    case 0:

                        lastPointsOne = answerPoints;

                        if (lastPointsOne > comparePoints) {
                            GamePlay.familyImage.getBackground().setAlpha(225);
                            GamePlay.rivalImage.getBackground().setAlpha(100);
                            GamePlay.familyNameText.setTextColor(Color.GREEN);
                            GamePlay.rivalNameText.setTextColor(Color.RED);

                            GameUiState.currentPage = 0;
                        } else {
                            GamePlay.familyImage.getBackground().setAlpha(100);
                            GamePlay.rivalImage.getBackground().setAlpha(225);
                            GamePlay.familyNameText.setTextColor(Color.RED);
                            GamePlay.rivalNameText.setTextColor(Color.GREEN);
                            GameUiState.currentPage = 1;
                        }
                        Log.i("XXX", "Turno Change Player Tools.tryingtostart && !comparacionprimerturno turnocase 0: " + GameUiState.currentPage);
                        break;

                    case 1:

                        lastPointsTwo = answerPoints;

                        if (lastPointsTwo > comparePoints) {
                            GamePlay.familyImage.getBackground().setAlpha(100);
                            GamePlay.rivalImage.getBackground().setAlpha(225);
                            GamePlay.familyNameText.setTextColor(Color.RED);
                            GamePlay.rivalNameText.setTextColor(Color.GREEN);
                            GameUiState.currentPage = 1;
                        } else {
                            GamePlay.familyImage.getBackground().setAlpha(225);
                            GamePlay.rivalImage.getBackground().setAlpha(100);
                            GamePlay.familyNameText.setTextColor(Color.GREEN);
                            GamePlay.rivalNameText.setTextColor(Color.RED);
                            GameUiState.currentPage = 0;
                        }
                        Log.i("XXX", "Turno Change Player Tools.tryingtostart && !comparacionprimerturno case 1: " + GameUiState.currentPage);

                        break;

                }
            }
        }
        else if (!GameUiState.isVoicesEnabled) {

                // Both values are compared strictly: a higher answer keeps the board for
                // currentPage, a higher comparePoints gives it to the other family, and equal
                // values, such as 20 and 20, leave currentPage as it was.
                switch (GameUiState.currentPage) {
                    case 0:

                        lastPointsOne = answerPoints;

                            GameUiState.isVoicesEnabled = true;

                            if (lastPointsOne > comparePoints) {
                                GamePlay.familyImage.getBackground().setAlpha(225);
                                GamePlay.rivalImage.getBackground().setAlpha(100);
                                GamePlay.familyNameText.setTextColor(Color.GREEN);
                                GamePlay.rivalNameText.setTextColor(Color.RED);
                                GameUiState.currentPage = 0;
                            }
                            if (comparePoints > lastPointsOne) {
                                GamePlay.familyImage.getBackground().setAlpha(100);
                                GamePlay.rivalImage.getBackground().setAlpha(225);
                                GamePlay.familyNameText.setTextColor(Color.RED);
                                GamePlay.rivalNameText.setTextColor(Color.GREEN);
                                GameUiState.currentPage = 1;
                            }

                        Log.i("XXX", "Change Player !Tools.wrongstealpnts case 0: " + GameUiState.currentPage);

                        break;

                    case 1:

                        lastPointsTwo = answerPoints;

                            GameUiState.isVoicesEnabled = true;

                            if (lastPointsTwo > comparePoints) {
                                GamePlay.familyImage.getBackground().setAlpha(100);
                                GamePlay.rivalImage.getBackground().setAlpha(225);
                                GamePlay.familyNameText.setTextColor(Color.RED);
                                GamePlay.rivalNameText.setTextColor(Color.GREEN);
                                GameUiState.currentPage = 1;
                            }
                            if (comparePoints > lastPointsTwo) {
                                GamePlay.familyImage.getBackground().setAlpha(225);
                                GamePlay.rivalImage.getBackground().setAlpha(100);
                                GamePlay.familyNameText.setTextColor(Color.GREEN);
                                GamePlay.rivalNameText.setTextColor(Color.RED);
                                GameUiState.currentPage = 0;
                            }

                        Log.i("XXX", "Change Player !Tools.wrongstealpnts case 1: " + GameUiState.currentPage);

                        break;

                }


    }

    }

    //endregion
}
