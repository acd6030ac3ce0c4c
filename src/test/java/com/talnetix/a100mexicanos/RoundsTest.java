/*
 * Drives the game's rounds end to end under Robolectric, starting each from the real setup screen
 * and following the activities it launches, and provides the helpers that RoundRulesTest imports.
 * Because rounds keep their state in static fields, reset rewinds those fields before a test and
 * end tears down activities and timers after it. The helpers build on one another: pool fixes
 * which questions are drawn, single or roundThree opens a round and waits for its first turn,
 * answer types an answer and taps go, and hit and strike wait for the result and for the next
 * turn. waitFor polls with real sleeps because turn clocks and delays run on timer threads in real
 * time, not only on the looper.
 */
package com.talnetix.a100mexicanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.database.AnswerSearch;
import com.talnetix.a100mexicanos.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

/** The rounds as the app runs them, from the setup screens. */
@RunWith(RobolectricTestRunner.class)
public class RoundsTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** What a fresh start of the app holds; the rounds keep their state in static fields. */
    static void reset() throws Exception {
        Host.prepare();
        // View animations take their time on the looper's clock, as on a phone, so a round's
        // banner ends after the last round's GamePlay has stopped.
        ShadowChoreographer.setPaused(true);
        // MainMenu copies the database asset before any setup screen opens.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).ensureDatabase();
        // Each static the rounds read is set back to the value a fresh start holds; a field missed
        // here would carry a score, round or flag over from the previous test.
        GamePlay.currentRound = 0;
        GamePlay.lastShownRound = 1;
        GamePlay.familyRoundScore = GamePlay.rivalRoundScore = 0;
        GamePlay.showGameplayRunnable = null;
        GameFragment.pointsBase1 = GameFragment.pointsBase2 = GameFragment.pointsBase3 = 0;
        GameFragment.totalPoints = GameFragment.answerPoints = GameFragment.shownPoints = 0;
        GameFragment.savedTotalOne = GameFragment.savedTotalTwo = 0;
        GameFragment.lastPointsOne = GameFragment.lastPointsTwo = 0;
        GameFragment.roundTimerTask = null;
        GameFragment.savedCountdown = "0";
        GameUiState.isStealing = GameUiState.isFamilySelected = GameUiState.isTimerActive = false;
        GameUiState.isVoicesEnabled = true;
        GameUiState.currentPage = 0;
        // Empties the shared answer list and the cached search results, so a new board and a new
        // suggestion search see only their own rows.
        Answer.allAnswers.clear();
        AnswerSearch.clearResults();
    }

    @After
    public void tearDown() throws Exception {
        end();
    }

    static void end() throws Exception {
        Host.destroyAll();
        // The null check covers tests in which no round timer was ever made.
        if (GameFragment.roundTimer != null) GameFragment.roundTimer.cancel();
        Thread.sleep(3500); // lets the code's one-shot timers end before the next test
    }

    /** Runs the looper and the timer threads until the condition holds, up to 25 s of real time. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in real time, not looper time, so a condition that never comes true
        // fails after 25 s instead of hanging the run.
        long end = System.currentTimeMillis() + 25000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass lets the looper run 100 ms, then sleeps 50 ms of real time so timer
            // threads can post their work before the condition is checked again.
            Host.run(100);
            Thread.sleep(50);
        }
    }

    /** Puts these questions in the random pool, in this order; each GamePlay retires the first. */
    static void pool(int... questionIds) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Empties the pool first so only these ids are active, inserted in order and each marked
        // active with 1.
        db.execSQL("DELETE FROM Random_Pool");
        for (int id : questionIds) db.execSQL("INSERT INTO Random_Pool VALUES (?, 1)", new Object[]{id});
        db.close();
    }

    static GameFragment turn(Activity game) {
        // The current turn is the fragment tagged gameplay; each new turn replaces it, so
        // comparing references tells one turn from the next.
        return (GameFragment) game.getFragmentManager().findFragmentByTag("gameplay");
    }

    /** Waits for the answer input of a new turn. */
    static GameFragment nextTurn(Activity game, GameFragment before) throws Exception {
        // A turn counts as ready only when it is a different fragment from before, is resumed, and
        // both the gameplay layout and its input are visible; passing null as before accepts the
        // round's first turn.
        waitFor(() -> turn(game) != before && turn(game).isResumed()
                && GamePlay.gameplayFragmentLayout.getVisibility() == View.VISIBLE
                && turn(game).answerInput.getVisibility() == View.VISIBLE);
        return turn(game);
    }

    static GameFragment answer(Activity game, String text) {
        GameFragment f = turn(game);
        // Sets the text and taps go without waiting, leaving the caller to wait for whatever
        // outcome it expects. Returning the fragment lets the caller wait for a turn other than
        // this one.
        f.answerInput.setText(text);
        f.goButton.performClick();
        return f;
    }

    /** Types the answer, waits for the tile to flip and the next turn. */
    static void hit(Activity game, String text, TextView tile) throws Exception {
        GameFragment f = answer(game, text);
        // The tile turning visible marks the match; only then is the next turn awaited.
        waitFor(() -> tile.getVisibility() == View.VISIBLE);
        nextTurn(game, f);
    }

    static void strike(Activity game, View strike) throws Exception {
        // ZZZ is used throughout as a sure miss, which should make the given strike image appear.
        GameFragment f = answer(game, "zzz");
        waitFor(() -> strike.getVisibility() == View.VISIBLE);
        nextTurn(game, f);
    }

    /** Single player: setup screen, name, play, and the first turn of the round. */
    static GamePlay single(int... questionIds) throws Exception {
        SinglePlayer setup = Host.start(SinglePlayer.class);
        // The pool is written after the setup screen has started and before play is tapped, so the
        // round draws exactly these ids.
        pool(questionIds);
        SinglePlayer.familyText.setText("Lopez");
        setup.playButton.performClick();
        // Host.follow returns the activity that the setup screen started, here the round.
        GamePlay game = (GamePlay) Host.follow(setup);
        nextTurn(game, null);
        return game;
    }

    @Test
    public void singlePlayerRoundStartsAnswersAndStrikes() throws Exception {
        SinglePlayer setup = Host.start(SinglePlayer.class);
        pool(13, 2);
        SinglePlayer.familyText.setText("Lopez");
        setup.playButton.performClick();
        GamePlay game = (GamePlay) Host.follow(setup);
        // Round one shows the first-round banner, and the answer board is added only once the
        // banner is done, so the tag lookup finds nothing yet.
        assertEquals(R.mipmap.primera_ronda, shadowOf(game.roundsImage.getBackground()).getCreatedFromResId());
        assertNull("the board waits for the banner", game.getFragmentManager().findFragmentByTag("answers"));
        nextTurn(game, null);
        waitFor(() -> AnswerBoard.hint6.getVisibility() == View.VISIBLE);
        // One hidden tile per answer of question 2, the question with the input and its clock
        assertEquals(6, AnswerBoard.answers.size());
        assertEquals("CAMA", AnswerBoard.ans1.getText().toString());
        assertEquals(View.INVISIBLE, AnswerBoard.ans1.getVisibility());
        assertEquals("ALGO QUE HAY EN TU CUARTO", GameFragment.questionView.getText().toString());
        assertEquals("Lopez", GamePlay.familyNameText.getText().toString());
        // At the turn's start the countdown shows at most 20 and more than 10; after two more
        // seconds of looper time it has fallen.
        int shown = Integer.parseInt(GameFragment.countView.getText().toString());
        assertTrue(shown <= 20 && shown > 10);
        Host.run(2000);
        assertTrue(Integer.parseInt(GameFragment.countView.getText().toString()) < shown);

        hit(game, "almohada", AnswerBoard.ans2);
        assertEquals(View.VISIBLE, AnswerBoard.pntans2.getVisibility());
        // ALMOHADA is worth 20 in round one. The score header updates after totalPoints, hence the
        // wait for its text.
        assertEquals(20, GameFragment.totalPoints);
        waitFor(() -> GamePlay.genScoreText.getText().toString().equals("20"));
        strike(game, GamePlay.strikeOneImage);
        // One miss shows only the first strike.
        assertEquals(View.INVISIBLE, GamePlay.strikeTwoImage.getVisibility());
    }

    static void click(View button) {
        // performClick calls the listener even on a button the app has made unclickable, so this
        // check catches a button that a real tap could not hit.
        assertTrue("enabled", button.isClickable());
        button.performClick();
    }

    /** Three strikes in a row end the round. */
    static void threeStrikes(Activity game) throws Exception {
        strike(game, GamePlay.strikeOneImage);
        strike(game, GamePlay.strikeTwoImage);
        // The third miss is only submitted, not awaited, because it ends the round and no next
        // turn follows.
        answer(game, "zzz");
    }

    @Test
    public void nextRoundDoublesPointsAndCarriesTheScore() throws Exception {
        // Pool 13, 1, 3: round one plays question 1 and round two plays question 3.
        GamePlay game = single(13, 1, 3);
        hit(game, "toalla", AnswerBoard.ans1);
        threeStrikes(game);
        waitFor(() -> GamePlay.nextRoundButton.getVisibility() == View.VISIBLE);
        // Once the round ends, the board reveals the answers left hidden, such as ans5.
        assertEquals(View.VISIBLE, AnswerBoard.ans5.getVisibility());
        // TOALLA alone gives 36 in round one.
        assertEquals(36, GamePlay.familyRoundScore);
        // No interstitial loads here, so the code's own branch goes on to the next round.
        assertFalse(game.interstitialAd.isLoaded());
        click(GamePlay.nextRoundButton);
        GamePlay next = (GamePlay) Host.follow(game);
        // currentRound counts from 0, so 1 is the second round, shown by its banner.
        assertEquals(1, GamePlay.currentRound);
        assertEquals(R.mipmap.segunda_ronda, shadowOf(next.roundsImage.getBackground()).getCreatedFromResId());
        nextTurn(next, null);
        // The score carried from round one shows in the new round's header.
        assertEquals("36", GamePlay.singleScoreText.getText().toString());
        hit(next, "algodón", AnswerBoard.ans2);
        // Round two doubles the points: ALGODÓN gives a pointsBase2 of 44, and the total goes from
        // the carried 36 to 80.
        assertEquals(44, GameFragment.pointsBase2);
        assertEquals(80, GameFragment.totalPoints);
    }

    /** Starts the third round as the first two leave it, with this score. */
    static GamePlay roundThree(int score, int... questionIds) throws Exception {
        SinglePlayer setup = Host.start(SinglePlayer.class);
        pool(questionIds);
        SinglePlayer.familyText.setText("Lopez");
        setup.playButton.performClick();
        // Set after the play tap and before following into GamePlay, so the new screen opens as
        // the third round (index 2) holding this score.
        GamePlay.currentRound = 2;
        GamePlay.familyRoundScore = GameFragment.totalPoints = score;
        GamePlay game = (GamePlay) Host.follow(setup);
        nextTurn(game, null);
        return game;
    }

    @Test
    public void roundThreeTriplesPointsAndLeadsTo300ToTheBonusRound() throws Exception {
        GamePlay game = roundThree(200, 13, 1);
        hit(game, "toalla", AnswerBoard.ans1);
        // TOALLA, worth 36 in round one, gives 108 in round three: three times as much.
        assertEquals(108, GameFragment.pointsBase3);
        threeStrikes(game);
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // 200 + 108 = 308, which reaches 300, so the next activity started is FastMoney.
        assertEquals(308, GamePlay.familyRoundScore);
        assertEquals(FastMoney.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void losingScreenUnder300ShowsTheFamilyAndResets() throws Exception {
        // 120 with no hits stays under 300, so three strikes lead to the losing screen instead of
        // the bonus round.
        GamePlay game = roundThree(120, 13, 1);
        threeStrikes(game);
        waitFor(() -> GamePlay.famscoreFragmentLayout.getVisibility() == View.VISIBLE);
        assertEquals("Familia Lopez", WinnerDialog.familyName.getText().toString());
        assertEquals("120pts.", WinnerDialog.txtScore.getText().toString());
        WinnerDialog dialog = (WinnerDialog) game.getFragmentManager().findFragmentByTag("famscore");
        click(dialog.continueButton);
        assertEquals(SinglePlayer.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Continue clears the round, the family score and the points, checked together as one sum.
        assertEquals(0, GamePlay.currentRound + GamePlay.familyRoundScore + GameFragment.totalPoints);
        // The state is set again so that the exit button's own reset is checked separately from
        // continue's.
        GamePlay.currentRound = 2;
        GamePlay.familyRoundScore = GameFragment.totalPoints = 120;
        click(dialog.exitButton);
        assertEquals(MainMenu.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, GamePlay.currentRound + GamePlay.familyRoundScore + GameFragment.totalPoints);
    }

    @Test
    public void pauseHoldsTheRoundTogglesSoundAndVoicesAndContinues() throws Exception {
        GamePlay game = single(13, 2);
        // Answering ALMOHADA schedules the next turn, which the pause must hold back.
        GameFragment f = answer(game, "almohada");
        waitFor(() -> GamePlay.pauseButton.isClickable());
        click(GamePlay.pauseButton);
        Host.run(500);
        PauseFragment pause = (PauseFragment) game.getFragmentManager().findFragmentByTag("pause");
        assertEquals(View.VISIBLE, GamePlay.pauseFragmentLayout.getVisibility());
        Thread.sleep(4000); // the next turn was due 3 s after the answer
        Host.run(100);
        // The same fragment after the due time shows that the pause held the turn.
        assertTrue("no turn while paused", turn(game) == f);

        SharedPreferences prefs = game.getSharedPreferences("Preferences", 0);
        click(pause.soundButton);
        click(pause.voicesButton);
        // Each tap stores 0 and swaps in the off image; the default of 1 would show through if the
        // key were never written.
        assertEquals(0f, prefs.getFloat("volumenS", 1), 0);
        assertEquals(0f, prefs.getFloat("volumenV", 1), 0);
        assertEquals(R.mipmap.sonidooff, shadowOf(pause.soundButton.getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.vocesoff, shadowOf(pause.voicesButton.getBackground()).getCreatedFromResId());
        click(pause.soundButton);
        // Turning sound back on stores 0.5, not the 1 that the default would give.
        assertEquals(0.5f, prefs.getFloat("volumenS", 1), 0);
        assertEquals(R.mipmap.sonido, shadowOf(pause.soundButton.getBackground()).getCreatedFromResId());

        click(pause.continueButton);
        assertEquals(View.INVISIBLE, GamePlay.pauseFragmentLayout.getVisibility());
        nextTurn(game, f);
        // The answer given before the pause still counts its 20 points once play continues.
        assertEquals(20, GameFragment.totalPoints);
    }

    @Test
    public void newGameAfterLeavingRoundOneThroughPause() throws Exception {
        GamePlay game = single(13, 2);
        answer(game, "zzz");
        waitFor(() -> GamePlay.pauseButton.isClickable());
        click(GamePlay.pauseButton);
        Host.run(500);
        PauseFragment pause = (PauseFragment) game.getFragmentManager().findFragmentByTag("pause");
        // A score set just before exit checks that leaving through pause clears it.
        GamePlay.familyRoundScore = 50;
        click(pause.exitButton);
        MainMenu menu = (MainMenu) Host.follow(game);
        assertEquals(0, GamePlay.currentRound + GamePlay.familyRoundScore + GameFragment.pointsBase1);
        // The menu runs 3 s before its btn_later tap, and then single player is opened again from
        // it.
        Host.run(3000);
        menu.findViewById(R.id.btn_later).performClick();
        click(MainMenu.imgSinglePlayer);
        SinglePlayer setup = (SinglePlayer) Host.follow(menu);
        SinglePlayer.familyText.setText("Perez");
        setup.playButton.performClick();
        GamePlay again = (GamePlay) Host.follow(setup);
        nextTurn(again, null);
        // The new game opens without the old pause panel and with a fresh board.
        assertEquals(View.INVISIBLE, GamePlay.pauseFragmentLayout.getVisibility());
        assertEquals(View.VISIBLE, AnswerBoard.hint1.getVisibility());
    }

    @Test
    public void multiplayerRoundTurnsStealAndOneNextRound() throws Exception {
        GamePlay game = multiplayerSteal(0, 0);
        // The steal with CAMA wins the round for Lopez with 60.
        assertEquals(60, GamePlay.familyRoundScore);
        assertEquals(Color.GREEN, GamePlay.familyNameText.getCurrentTextColor());
        Host.run(1000);
        // getNextStartedActivity removes the intent it returns, so the null that follows shows
        // that only one next GamePlay was started.
        assertEquals(GamePlay.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertNull("one next round", shadowOf(game).getNextStartedActivity());
        assertEquals(1, GamePlay.currentRound);
    }

    @Test
    public void multiplayerRoundThreeSendsTheLeadingFamilyToTheBonusRound() throws Exception {
        // The third round (index 2) with the rival at 100, after which the bonus round follows.
        GamePlay game = multiplayerSteal(2, 100);
        Activity bonus = Host.follow(game);
        assertTrue(bonus instanceof FastMoney);
        // The bonus round names Lopez, the leading family.
        waitFor(() -> ((TextView) bonus.findViewById(R.id.endingfamily)).getText().toString().equals("FAMILIA Lopez"));
        Host.destroyAll();
    }

    /**
     * The face-off passes over a pool id without its question, as a gap in the ids leaves one;
     * left and taken up again, it waits behind the pause panel, and continue starts it anew.
     */
    @Test
    public void faceOffSkipsAMissingQuestionAndContinuesAfterAReturn() throws Exception {
        MultiPlayer setup = Host.start(MultiPlayer.class);
        // Stops the setup screen's rules scrolling so its timer does not run beside the round.
        setup.scrollTimer.cancel();
        pool(13, 2);
        MultiPlayer.familyNameText.setText("Lopez");
        MultiPlayer.rivalNameText.setText("Perez");
        setup.playButton.performClick();
        GamePlay game = (GamePlay) Host.follow(setup);
        waitFor(() -> game.getFragmentManager().findFragmentByTag("answers") != null
                && game.getFragmentManager().findFragmentByTag("answers").isResumed());
        // Once the board is up, the pool is rewritten to 99, 2, so the face-off's draw meets id
        // 99, which has no question, and must go on to question 2, as the wait for its text
        // confirms.
        pool(99, 2);
        waitFor(() -> turn(game) != null && turn(game).isResumed());
        GameFragment f = turn(game);
        waitFor(() -> GameFragment.questionView.getText().toString().equals("ALGO QUE HAY EN TU CUARTO"));
        // Leaving and coming back puts the pause panel over the face-off; continue closes it, and
        // the round's continue button then starts the face-off as a new turn.
        Host.leaveAndReturn(game);
        Host.run(500);
        PauseFragment pause = (PauseFragment) game.getFragmentManager().findFragmentByTag("pause");
        click(pause.continueButton);
        Host.run(1500);
        click(GamePlay.continueButton);
        waitFor(() -> turn(game) != f && turn(game).isResumed());
        // The restarted turn opens at the family choice again.
        assertEquals(View.VISIBLE, turn(game).myFamilyButton.getVisibility());
    }

    /**
     * Multiplayer from the setup screen, in the given round with the rival's points so far, after
     * a face-off won with TOALLA: Lopez misses, Perez finds ALMOHADA, keeps play and strikes out,
     * Lopez steals with CAMA.
     */
    static GamePlay multiplayerSteal(int round, int rivalScore) throws Exception {
        MultiPlayer setup = Host.start(MultiPlayer.class);
        setup.scrollTimer.cancel();
        pool(13, 2, 3, 4, 5, 6, 7, 8, 9); // the round draws 2; the bonus round five more
        MultiPlayer.familyNameText.setText("Lopez");
        MultiPlayer.rivalNameText.setText("Perez");
        setup.playButton.performClick();
        GamePlay.currentRound = round;
        GamePlay.rivalRoundScore = rivalScore;
        GameFragment.comparePoints = 36; // as an earlier face-off won with TOALLA leaves it
        GamePlay game = (GamePlay) Host.follow(setup);
        waitFor(() -> turn(game) != null && turn(game).isResumed()
                && GamePlay.gameplayFragmentLayout.getVisibility() == View.VISIBLE);
        GameFragment f = turn(game);
        assertEquals(View.VISIBLE, f.myFamilyButton.getVisibility());
        assertEquals(View.INVISIBLE, f.answerInput.getVisibility());
        String question = "ALGO QUE HAY EN TU CUARTO";
        // The question appears bit by bit, so at first the view holds only a prefix of it.
        assertTrue(question.startsWith(GameFragment.questionView.getText().toString()));
        waitFor(() -> GameFragment.questionView.getText().toString().equals(question));
        // Lopez answers first and misses: the turn passes to Perez.
        click(f.myFamilyButton);
        waitFor(() -> f.answerInput.getVisibility() == View.VISIBLE);
        assertEquals("Turno de la familia Lopez", GameFragment.familyNameView.getText().toString());
        answer(game, "zzz");
        nextTurn(game, f);
        assertEquals("Turno de la familia Perez", GamePlay.turnFamilyNameText.getText().toString());
        // currentPage 1 marks the rival's turn; it goes back to 0 for Lopez's steal.
        assertEquals(1, GameUiState.currentPage);
        // Perez finds an answer worth less than TOALLA and keeps play, then strikes out: Lopez steals.
        hit(game, "almohada", AnswerBoard.ans2);
        assertEquals(1, GameUiState.currentPage);
        strike(game, GamePlay.strikeOneImage);
        strike(game, GamePlay.strikeTwoImage);
        GameFragment last = answer(game, "zzz");
        // The third miss brings up roboImage before Lopez's steal turn.
        waitFor(() -> GamePlay.roboImage.getVisibility() == View.VISIBLE);
        nextTurn(game, last);
        assertEquals(0, GameUiState.currentPage);
        answer(game, "cama");
        // A correct steal ends the round, and the next activity is started.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return game;
    }
}
