/*
 * Drives the bonus round end to end under Robolectric, from the single player setup through the
 * questions, the board that flips answer by answer, and the winner panel with its exit, new game
 * and share buttons. The game keeps its state in static fields of FastMoney, GamePlay and the
 * fragments, which the tests set directly and read back, so setUp clears them and tearDown cancels
 * the timer threads. A typical test calls start, then toQuestions, then go with five answers, then
 * reveal. Time passes only through Host.run, which advances the main looper's clock and lets timer
 * threads run in real time.
 */
package com.talnetix.a100mexicanos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;
import com.talnetix.a100mexicanos.database.AnswerSearch;
import com.talnetix.a100mexicanos.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/** The bonus round from the end of round 3 to the winner screen, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class BonusRoundTest {
    /**
     * The bonus round activity under test; start and turn replace it, and tearDown cancels its
     * scroll timer.
     */
    private FastMoney fm;

    @Before
    public void setUp() {
        // The flags, question lists, clock value and search results are static and would otherwise
        // carry over from the test before; tests that want a short clock overwrite timeLeft after
        // this.
        Host.prepare();
        AccessToken.setCurrentAccessToken(null);
        FastMoney.winnerShown = FastMoneyGameplayFragment.initialized = FastMoneyAnswersFragment.answersShown = false;
        FastMoney.questionIds.clear();
        FastMoneyGameplayFragment.questions.clear();
        FastMoneyGameplayFragment.timeLeft = "0";
        AnswerSearch.clearResults();
    }

    @After
    public void tearDown() {
        // Timer threads outlive the test method, so they are cancelled here or they could fire
        // into the next test's state.
        if (GameUiState.timer != null) GameUiState.timer.cancel();
        if (fm != null && fm.scrollTimer != null) fm.scrollTimer.cancel();
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * From the menu through the single player setup (its play button leaves the flags and the
     * family name), then round 3 ends with 320 points and GamePlay starts FastMoney. With pool
     * ids, the pool is set so the first of them is drawn and dropped, the rest are the questions.
     */
    private FastMoney start(Activity menu, int... pool) {
        menu.findViewById(R.id.imgSinglePlayer).performClick();
        // The setup screen is started from the menu's recorded intent; its family name is set
        // through the static field before play, so the banner later reads "FAMILIA López".
        SinglePlayer setup = (SinglePlayer) Host.follow(menu);
        SinglePlayer.familyText.setText("López");
        setup.playButton.performClick();
        // Without pool ids the questions come from the database as it stands, and only their count
        // and distinctness are checked.
        if (pool.length > 0) {
            RoundsTest.pool(pool);
        }
        // Set after the play click and before FastMoney is built, so these are the scores it
        // starts from; the first test checks the 320 shown in its header.
        GamePlay.familyRoundScore = 320;
        GamePlay.currentRound = 2;
        return fm = Host.start(FastMoney.class);
    }

    private FastMoney start(int... pool) {
        return start(Host.start(MainMenu.class), pool);
    }

    /**
     * Polls in steps of 100 ms of looper time, up to 2000 steps: 200 s on that clock, about 40 s
     * of real sleep since each 50 ms step sleeps 10 ms. The final assert makes a condition that
     * never holds fail the test instead of letting it go on.
     */
    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) Host.run(100);
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns "" while the view is not yet inflated, so until can poll a fragment's text before it
     * exists.
     */
    private String text(int id) {
        TextView view = fm.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * The rules text appears only after the banner, and the first question only some time after
     * continue, hence a wait on each side of the click.
     */
    private void toQuestions() {
        until(() -> text(R.id.fmrules).length() > 0);
        FastMoney.continueButton.performClick();
        until(() -> text(R.id.fmquestion).length() > 0);
    }

    /**
     * Each string is submitted with the go button; an empty string submits an empty answer and
     * moves on like any other.
     */
    private void go(String... typed) {
        for (String t : typed) {
            FastMoneyGameplayFragment.answerField.setText(t);
            fm.findViewById(R.id.fmbtngo).performClick();
        }
    }

    /** Waits for each answer to flip; checks the running total; returns the effect heard then. */
    private int[] reveal(String... totals) {
        // Idling first runs work already posted; totals needs five entries. The source read right
        // after each answer shows is taken as the effect played for that answer.
        int[] heard = new int[5];
        shadowOf(Looper.getMainLooper()).idle();
        TextView[] answers = {FastMoneyAnswersFragment.answer1, FastMoneyAnswersFragment.answer2,
                FastMoneyAnswersFragment.answer3, FastMoneyAnswersFragment.answer4, FastMoneyAnswersFragment.answer5};
        for (int i = 0; i < 5; i++) {
            TextView answer = answers[i];
            until(() -> answer.getVisibility() == View.VISIBLE);
            assertEquals(totals[i], FastMoney.genScoreView.getText().toString());
            heard[i] = shadowOf(VolumeControlClass.sfxPlayer).getSourceResId();
        }
        until(() -> fm.findViewById(R.id.fragment_winner).getVisibility() == View.VISIBLE);
        return heard;
    }

    /** Turns the phone: the bonus round's screen is made again, and fm is the new one. */
    private void turn() {
        // recreate and an idle run the rotation's teardown and rebuild; the remade activity binds
        // the static continue button again, so its context is the new FastMoney.
        fm.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        fm = (FastMoney) FastMoney.continueButton.getContext();
    }

    /**
     * Unlike go, only sets the text and idles so the suggestion options update; nothing is
     * submitted.
     */
    private void type(String... typed) {
        for (String t : typed) {
            FastMoneyGameplayFragment.answerField.setText(t);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The resource id the view's background drawable was created from, which tells the banner
     * images apart.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsFamilyBannerThenRulesWithFiveQuestionsDrawn() {
        // No pool given, so five distinct ids must come out of the real question table.
        start();
        assertEquals(5, new HashSet<>(FastMoney.questionIds).size());
        until(() -> text(R.id.fmrules).length() > 0);
        assertEquals("FAMILIA López", text(R.id.endingfamily));
        assertEquals(R.mipmap.dinero_rapido, background(fm.findViewById(R.id.msgfm)));
        assertEquals(View.VISIBLE, fm.findViewById(R.id.fmscrollrules).getVisibility());
        assertEquals(View.GONE, fm.findViewById(R.id.fragment_winner).getVisibility());
        assertEquals("320", text(R.id.fmsinglescore));
    }

    @Test
    public void questionsCountDownGoPassAndSuggestions() {
        // Pool: 9 is drawn and dropped, then questions 1, 2, 4, 5 and 7 are played in that order.
        start(9, 1, 2, 4, 5, 7);
        until(() -> text(R.id.fmrules).length() > 0);
        FastMoney.continueButton.performClick();
        assertEquals(View.GONE, fm.findViewById(R.id.fmscrollrules).getVisibility());
        // One second after continue the question is still blank; it appears only later.
        Host.run(1000);
        assertEquals("", text(R.id.fmquestion));
        until(() -> text(R.id.fmquestion).length() > 0);
        assertEquals("ALGO QUE SE LLEVA A LA PLAYA", text(R.id.fmquestion));
        // The count starts at 50 and may have ticked once by the time it is read.
        assertTrue(text(R.id.fmnumcount).matches("49|50"));
        // Pass leaves the first question unanswered; it comes back after the fifth, as the last
        // assertions show, with "" in its slot of answers.
        fm.findViewById(R.id.fmbtnpass).performClick();
        assertEquals("ALGO QUE HAY EN TU CUARTO", text(R.id.fmquestion));
        // The stored answer "CAMA" shows the input upper-cased with its accent dropped.
        go("cáma");
        assertEquals("ALGO QUE SE TOMA EN UNA POSADA", text(R.id.fmquestion));
        assertEquals("", FastMoneyGameplayFragment.answerField.getText().toString());
        // The prefix "po" fills all three options with words starting "PO"; clicking one submits
        // it as the answer, so the test reads back which word it was.
        FastMoneyGameplayFragment.answerField.setText("po");
        shadowOf(Looper.getMainLooper()).idle();
        TextView option = fm.findViewById(R.id.fmopt2);
        String chosen = option.getText().toString();
        for (int id : new int[]{R.id.fmopt1, R.id.fmopt2, R.id.fmopt3}) assertTrue(text(id).startsWith("PO"));
        option.performClick();
        assertEquals("UN PLATILLO MEXICANO", text(R.id.fmquestion));
        // "ropa" answers the fifth question, after which the passed first question is shown again.
        go("mole", "ropa");
        assertEquals("ALGO QUE SE LLEVA A LA PLAYA", text(R.id.fmquestion));
        assertEquals(Arrays.asList("", "CAMA", chosen, "MOLE", "ROPA"), FastMoneyGameplayFragment.answers);
    }

    /**
     * Two words start with the typed text: the left option is the prefix's third word, also after
     * one match set it. With only two words under the prefix, the options show them.
     */
    @Test
    public void suggestionsDrawDistinctOtherWordsWhileThereAreAny() {
        start(9, 1, 2, 4, 5, 7);
        toQuestions();
        // Eight rounds of typing give the draw for the left option repeated chances to change; it
        // must stay MUEBLES each time.
        for (int i = 0; i < 8; i++) {
            type("mue", "mus");
            assertEquals("MUEBLES", text(R.id.fmopt1));
        }
        // Deleting CAFETERIA through the app's own helper leaves two words under "ca", so both
        // options show exactly those two in some order, and they still hold them after "cam" and
        // "cax" are typed.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("DELETE FROM Answer WHERE answer_description = ?", new Object[]{"CAFETERIA"});
        db.close();
        type("", "ca", "cam", "cax");
        assertEquals(new HashSet<>(Arrays.asList("CAMA", "CARNE ASADA")),
                new HashSet<>(Arrays.asList(text(R.id.fmopt1), text(R.id.fmopt2))));
    }

    /** Leaving the app mid-round holds the clock; back in the app it runs on to the round's end. */
    @Test
    public void leavingMidRoundAndComingBackRunsTheClockOnToTheEnd() {
        start(9, 1, 2, 4, 5, 7);
        // A short clock, so the round runs out within until's wait after the return.
        FastMoneyGameplayFragment.timeLeft = "3";
        toQuestions();
        // Pause, stop, restart and resume hold and then restart the clock; the stopwatch sound
        // playing again shows it resumed.
        Host.leaveAndReturn(fm);
        assertEquals(R.raw.snd_cronometro, shadowOf(VolumeControlClass.musicPlayer).getSourceResId());
        until(() -> FastMoney.questionsLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, FastMoney.answersLayout.getVisibility());
    }

    /** A turn of the phone mid-round: the remade round goes on from the seconds shown. */
    @Test
    public void turningThePhoneMidRoundKeepsTheSecondsLeft() {
        start(9, 1, 2, 4, 5, 7);
        toQuestions();
        // Five seconds into the count, the number shown is the reference for after the rotation.
        Host.run(5000);
        int shown = Integer.parseInt(text(R.id.fmnumcount));
        RoundsTest.pool(3, 6, 8, 10, 11, 12); // the remade screen draws questions again
        turn();
        // One above the shown value is allowed; a clock that started over from its full count
        // would fail.
        assertTrue(Integer.parseInt(text(R.id.fmnumcount)) <= shown + 1);
    }

    @Test
    public void topAnswersRevealedWithVoiceWinAtExactly100ThenExitResets() {
        start(9, 1, 2, 4, 5, 7);
        toQuestions();
        // Worked: the board adds 36, 40, 14, 10 and 0 for the empty fifth answer, giving the
        // running totals below, and 320 + 100 = 420 on the winner panel.
        go("toalla", "cama", "tequila", "tostadas", "");
        assertEquals(View.GONE, FastMoney.questionsLayout.getVisibility());
        assertEquals(View.VISIBLE, FastMoney.answersLayout.getVisibility());
        int[] heard = reveal("36", "76", "90", "100", "100");
        assertEquals(R.raw.voice_respuesta_popular, heard[0]);
        assertEquals(R.raw.snd_respuesta_tablero1, heard[2]);
        assertEquals("14", FastMoneyAnswersFragment.pointsAnswer3.getText().toString());
        // Exactly 100 counts as a win.
        assertEquals(R.mipmap.ganaste, background(FastMoney.finalStatusView));
        assertEquals("FAMILIA López", WinnerFragment.winnerNameText.getText().toString());
        assertEquals("420 pts.", WinnerFragment.pointsText.getText().toString());
        WinnerFragment.exitButton.performClick();
        // Exit starts MainMenu and resets the round counter, the family score and the bonus
        // round's lists for the next game.
        assertEquals(MainMenu.class.getName(), shadowOf(fm).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, GamePlay.familyRoundScore + GamePlay.currentRound);
        assertTrue(FastMoney.questionIds.isEmpty() && FastMoneyGameplayFragment.questions.isEmpty()
                && FastMoneyGameplayFragment.answers.isEmpty());
    }

    /**
     * Entry contains the typed part (3+ letters), an equivalent, typed contains the entry (accents
     * and case aside), a 2-letter part that matches nothing, another equivalent: 99 loses.
     */
    @Test
    public void matchingRulesPopularFlagsSubtotalsAndLossAt99ThenNewGameResets() {
        start(9, 1, 2, 4, 5, 7);
        toQuestions();
        go("toall", "televisor", "un pónche", "ta", "telefono");
        // Worked: the answers score 36, 9, 38, 0 and 16, totals 36, 45, 83, 83, 99, so the family
        // ends at 320 + 99 = 419, one point short of the win.
        int[] heard = reveal("36", "45", "83", "83", "99");
        String[] points = {"36", "9", "38", "0", "16"};
        TextView[] shown = {FastMoneyAnswersFragment.pointsAnswer1, FastMoneyAnswersFragment.pointsAnswer2,
                FastMoneyAnswersFragment.pointsAnswer3, FastMoneyAnswersFragment.pointsAnswer4, FastMoneyAnswersFragment.pointsAnswer5};
        boolean[] popular = {true, false, true, false, false};
        for (int i = 0; i < 5; i++) {
            assertEquals(points[i], shown[i].getText().toString());
            // Only the first and third answers are top answers, and only they play the
            // popular-answer voice.
            assertEquals(popular[i], heard[i] == R.raw.voice_respuesta_popular);
        }
        assertEquals("419", text(R.id.fmsinglescore));
        assertEquals(R.mipmap.perdiste, background(FastMoney.finalStatusView));
        assertEquals("419 pts.", WinnerFragment.pointsText.getText().toString());
        assertEquals(View.INVISIBLE, WinnerFragment.connectText.getVisibility());
        WinnerFragment.newGameButton.performClick();
        // New game starts the single player setup and clears the same state as exit.
        assertEquals(SinglePlayer.class.getName(), shadowOf(fm).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, GamePlay.familyRoundScore + GamePlay.currentRound);
        assertTrue(FastMoney.questionIds.isEmpty() && FastMoneyGameplayFragment.questions.isEmpty());
    }

    @Test
    public void timeoutEndsQuestionsThenShareAndASecondBonusRound() {
        // A current token is set so this test can share from the winner panel.
        AccessToken.setCurrentAccessToken(new AccessToken("local"));
        start(9, 1, 2, 4, 5, 7);
        FastMoneyGameplayFragment.timeLeft = "1"; // as a saved state leaves it: 2 s left
        toQuestions();
        // Only the first answer goes in before the two seconds run out; the four unanswered slots
        // stay "".
        go("toalla");
        until(() -> FastMoney.questionsLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, FastMoney.answersLayout.getVisibility());
        assertEquals(Arrays.asList("TOALLA", "", "", "", ""), FastMoneyGameplayFragment.answers);
        reveal("36", "36", "36", "36", "36");
        WinnerFragment.facebookButton.performClick();
        // The share text carries the final total: 320 + 36 = 356.
        assertTrue(ShadowLog.getLogsForTag("ShareDialog").get(0).msg.contains("Obtuve 356 puntos"));
        WinnerFragment.exitButton.performClick();
        // The menu that exit started opens a second bonus round, whose winner panel must start
        // hidden again.
        start(Host.follow(fm));
        toQuestions();
        assertEquals(View.GONE, fm.findViewById(R.id.fragment_winner).getVisibility());
        go("", "", "", "", "");
        // All five blank, so nothing is added and the panel shows the untouched 320.
        reveal("0", "0", "0", "0", "0");
        assertEquals("320 pts.", WinnerFragment.pointsText.getText().toString());
        WinnerFragment.facebookButton.performClick();
        // Rotating after the share: the static background must point into the new activity's
        // views, and the winner panel and its total must come back.
        turn();
        assertSame(fm.findViewById(R.id.finalstatusbackground), FastMoney.finalStatusBackground);
        assertEquals("320 pts.", WinnerFragment.pointsText.getText().toString());
        assertEquals(View.VISIBLE, fm.findViewById(R.id.fragment_winner).getVisibility());
    }

    /** Closing the app while the board waits to flip leaves no timer to fail on its own thread. */
    @Test
    public void closingTheAppDuringTheRevealLeavesNoTimerBehind() {
        start(9, 1, 2, 4, 5, 7);
        toQuestions();
        go("", "", "", "", "");
        // Host collects what timer threads throw; the app is closed one second into the reveal and
        // the clock then runs 20 s more, long enough for any leftover flip timer to fire.
        assertEquals(Collections.emptyList(), Host.crashesDuring(() -> {
            Host.run(1000);
            Host.destroyAll();
            Host.run(20000);
        }));
    }

    /** Two families: the rival leads after round 3, so it plays, and its header shows its new total. */
    @Test
    public void rivalsBonusRoundShowsItsNewTotalInItsHeader() {
        Activity menu = Host.start(MainMenu.class);
        menu.findViewById(R.id.imgMultiPlayer).performClick();
        MultiPlayer setup = (MultiPlayer) Host.follow(menu);
        // The setup's scroll timer is cancelled at once, since tearDown only cancels the bonus
        // round's.
        setup.scrollTimer.cancel();
        MultiPlayer.familyNameText.setText("Ortega");
        MultiPlayer.rivalNameText.setText("Núñez");
        setup.playButton.performClick();
        RoundsTest.pool(9, 1, 2, 4, 5, 7);
        // Worked: the rival's 280 beats the family's 100, so the rival plays, and the board's 100
        // points give 280 + 100 = 380.
        GamePlay.familyRoundScore = 100;
        GamePlay.rivalRoundScore = 280;
        GamePlay.currentRound = 2;
        fm = Host.start(FastMoney.class);
        toQuestions();
        assertEquals("280", text(R.id.famRivalScore));
        go("toalla", "cama", "tequila", "tostadas", "");
        reveal("36", "76", "90", "100", "100");
        assertEquals(View.VISIBLE, fm.findViewById(R.id.rivalLayout).getVisibility());
        assertEquals("380", text(R.id.famRivalScore));
    }
}
