/*
 * Checks the rules that rounds depend on under Robolectric: answer matching, misses and the turn
 * clock, the round end, suggestions and the question pool. It drives the real GamePlay screen
 * through RoundsTest's helpers and reads the database directly. Each test starts from
 * RoundsTest.reset and ends with RoundsTest.end, so no static score, round or timer carries over
 * between tests. Tests that need different data edit tables through sql before calling single, so
 * the round reads the changed rows. activePool reads the active rows of Random_Pool so that
 * retiring and refilling questions can be checked id by id.
 */
package com.talnetix.a100mexicanos;

import static com.talnetix.a100mexicanos.RoundsTest.answer;
import static com.talnetix.a100mexicanos.RoundsTest.hit;
import static com.talnetix.a100mexicanos.RoundsTest.nextTurn;
import static com.talnetix.a100mexicanos.RoundsTest.single;
import static com.talnetix.a100mexicanos.RoundsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.TextView;

import com.talnetix.a100mexicanos.database.AnswerSearch;
import com.talnetix.a100mexicanos.database.DatabaseHelper;
import com.talnetix.a100mexicanos.database.Question;
import com.talnetix.a100mexicanos.database.RandomPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the rounds rest on: matching, misses and the clock, the round end, suggestions, the pool. */
@RunWith(RobolectricTestRunner.class)
public class RoundRulesTest {

    @Before
    public void setUp() throws Exception {
        // The rounds keep points, the round number and flags in static fields, so without this
        // reset one test's score and round would carry into the next.
        RoundsTest.reset();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including a failing one, so no activity or one-shot timer from it
        // is still running when the next test begins.
        RoundsTest.end();
    }

    @Test
    public void answersMatchWithoutAccentsAndByEquivalentsButNotByTwoLetters() throws Exception {
        // Pool 13 then 2 makes the round play question 2, whose answers fill the board; the
        // helper's own comment says each GamePlay retires the first id.
        GamePlay game = single(13, 2);
        hit(game, "armario", AnswerBoard.ans3);
        // The accented input still flips ans5, so matching ignores accents; the two hits together
        // bring totalPoints to 23.
        hit(game, "Televisión", AnswerBoard.ans5);
        assertEquals(23, GameFragment.totalPoints);
        // CA begins CAMA, the answer on ans1, but two letters are not enough to match: the input
        // counts as a miss, so the first strike shows, ans1 stays hidden and the total stays at
        // 23.
        answer(game, "ca");
        waitFor(() -> GamePlay.strikeOneImage.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, AnswerBoard.ans1.getVisibility());
        assertEquals(23, GameFragment.totalPoints);
    }

    @Test
    public void answeredTurnsLeaveNoClockBehindAndATurnTimesOutAfter20s() throws Exception {
        GamePlay game = single(13, 2);
        hit(game, "cama", AnswerBoard.ans1);
        hit(game, "almohada", AnswerBoard.ans2);
        // Timing starts only after the second hit's turn is up, so a clock left running from an
        // answered turn would strike well before the 19 s floor checked below.
        long start = System.currentTimeMillis();
        while (GamePlay.strikeOneImage.getVisibility() != View.VISIBLE) {
            assertTrue("timed out", System.currentTimeMillis() - start < 30000);
            Thread.sleep(500); // the clock runs in real time; the looper only has to deliver its strike
            Host.run(100);
        }
        // A fresh 20 s turn lands between this floor and the 30 s cap in the loop; a leftover
        // clock from an earlier turn would strike too early and fail here.
        assertTrue(System.currentTimeMillis() - start > 19000);
    }

    @Test
    public void aClearedBoardEndsTheRoundWithItsPoints() throws Exception {
        // Pool 13, 1, 2 makes this round play question 1, whose five answers are all found below;
        // question 2 is left for the next round.
        GamePlay game = single(13, 1, 2);
        hit(game, "toalla", AnswerBoard.ans1);
        hit(game, "sombrilla", AnswerBoard.ans2);
        hit(game, "pelota", AnswerBoard.ans3);
        hit(game, "sombrero", AnswerBoard.ans4);
        // The fifth hit clears the board. The round ends with 100 banked and no strike shown, and
        // GamePlay is started again for the next round.
        answer(game, "cubeta");
        waitFor(() -> GamePlay.nextRoundButton.getVisibility() == View.VISIBLE);
        waitFor(() -> GamePlay.familyRoundScore == 100);
        assertEquals(View.INVISIBLE, GamePlay.strikeOneImage.getVisibility());
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(GamePlay.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs one bound statement on a fresh writable connection and closes it, so a test can reshape
     * the copied database before a round opens it.
     */
    static void sql(String statement, Object... values) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL(statement, values);
        db.close();
    }

    /** A question of one answer shows its tile and ends the round once found; one of none still plays. */
    @Test
    public void boardsOfOneAnswerOrOfNoneStillPlay() throws Exception {
        // Question 2 keeps only CAMA, and question 3 loses every answer; with pool 13, 2, 3 the
        // first round plays 2 and the next round plays 3.
        sql("DELETE FROM Answer WHERE question_id = ? AND answer_description <> ?", 2, "CAMA");
        sql("DELETE FROM Answer WHERE question_id = ?", 3);
        GamePlay game = single(13, 2, 3);
        waitFor(() -> AnswerBoard.hint1.getVisibility() == View.VISIBLE);
        assertEquals("CAMA", AnswerBoard.ans1.getText().toString());
        answer(game, "cama");
        waitFor(() -> GamePlay.nextRoundButton.getVisibility() == View.VISIBLE);
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // The lone CAMA, found in round one, gives the round 40.
        assertEquals(40, GamePlay.familyRoundScore);
        GamePlay next = (GamePlay) Host.follow(game);
        // The answerless board still reaches a turn with its input showing, and it holds zero
        // points and no hint tile.
        nextTurn(next, null);
        assertEquals(0, AnswerBoard.totalPoints);
        assertEquals(View.INVISIBLE, AnswerBoard.hint1.getVisibility());
    }

    @Test
    public void suggestionsComeFromTheAnswersAndTheirEquivalentsAndATapAnswers() throws Exception {
        GamePlay game = single(13, 2);
        // Typing starts the suggestion search; the first option getting text shows that the search
        // has returned.
        RoundsTest.turn(game).answerInput.setText("re");
        TextView[] options = {GameFragment.option1View, GameFragment.option2View, GameFragment.option3View};
        waitFor(() -> options[0].getText().length() > 0);
        Set<String> shown = new HashSet<>();
        TextView reloj = null;
        for (TextView option : options) {
            assertEquals(View.VISIBLE, option.getVisibility());
            shown.add(option.getText().toString());
            // Keeps DESPERTADOR's view so the tap below can answer through it.
            if (option.getText().toString().equals("DESPERTADOR")) reloj = option;
        }
        // REFRESCO and REGALOS start with the letters; DESPERTADOR comes by its equivalent RELOJ.
        assertEquals(Set.of("DESPERTADOR", "REFRESCO", "REGALOS"), shown);
        // Tapping a suggestion answers with its word: DESPERTADOR flips ans6 and is worth 7
        // points.
        reloj.performClick();
        waitFor(() -> AnswerBoard.ans6.getVisibility() == View.VISIBLE);
        assertEquals(7, GameFragment.totalPoints);
    }

    @Test
    public void aFailedSuggestionSearchIsNotShownAsNoWords() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        // Dropping the view that the search reads makes its query fail. The search must pass the
        // SQLiteException up rather than return an empty list, which would look like no matching
        // words.
        db.execSQL("DROP VIEW V_TOTAL_ANSWERS");
        db.close();
        assertThrows(SQLiteException.class, () -> AnswerSearch.searchOriginals(context, "CA"));
    }

    /** The left suggestion never repeats a match, and copies of one word run no slot past the list. */
    @Test
    public void suggestionsKeepTheLeftSlotApartAndWithinTheList() throws Exception {
        // Ties LITERA and LITERAS to answer row 6, which the last check shows as CAMA, so a LI
        // search finds CAMA twice.
        sql("INSERT INTO AnswerEquivalent VALUES (?, ?), (?, ?)", 6, "LITERA", 6, "LITERAS");
        GamePlay game = single(13, 2);
        TextView input = RoundsTest.turn(game).answerInput;
        // Of the LA words (LAPICES, LAMPARA, LABIAL and LAPICES again) LAM matches one, LAP two;
        // the shuffles pick the left slot's word, so this runs often.
        for (int i = 0; i < 16; i++) {
            input.setText("lam");
            Host.run(50);
            input.setText("lap");
            Host.run(50);
            // LAPICES, found twice, takes the middle slot and never the left one as well,
            // whichever word the shuffle puts there.
            assertEquals("LAPICES", GameFragment.option2View.getText().toString());
            assertNotEquals("LAPICES", GameFragment.option1View.getText().toString());
        }
        input.setText("l");
        input.setText("li"); // finds CAMA twice, by LITERA and LITERAS, and matches neither
        Host.run(50);
        // Both copies of CAMA end up as the one middle word, and no slot reads past the two-entry
        // result.
        assertEquals("CAMA", GameFragment.option2View.getText().toString());
    }

    /**
     * Duplicates are kept in the order the cursor returns them, so comparing the list's size with
     * a set of it shows whether an id is active twice.
     */
    static List<Integer> activePool() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        List<Integer> ids = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT question_id FROM Random_Pool WHERE active = ?", new String[]{"1"})) {
            while (c.moveToNext()) ids.add(c.getInt(0));
        }
        db.close();
        return ids;
    }

    @Test
    public void thePoolRetiresEachQuestionUsedAndRefillsBelowNine() {
        Context context = RuntimeEnvironment.getApplication();
        RandomPool.ensureRandomPool(context);
        // Filling the pool from empty gives thirteen active ids; the set and the raw list both
        // having size 13 shows that none repeats.
        assertEquals(13, new HashSet<>(activePool()).size());
        assertEquals(13, activePool().size());
        int first = RandomPool.getRandomQuestionId(context);
        RandomPool.deactivateQuestion(context, first);
        // A retired id is not drawn again.
        assertNotEquals(first, RandomPool.getRandomQuestionId(context));
        // Five retirements in all leave eight active ids, below the nine that the test name gives
        // as the refill line.
        for (int i = 0; i < 4; i++) RandomPool.deactivateQuestion(context, RandomPool.getRandomQuestionId(context));
        assertEquals(8, activePool().size()); // a game from here would find no sixth bonus-round question
        assertTrue(!activePool().contains(first));
        // With eight active, ensureRandomPool brings the pool back to thirteen distinct ids.
        RandomPool.ensureRandomPool(context);
        assertEquals(13, activePool().size());
        assertEquals(13, new HashSet<>(activePool()).size());
    }

    @Test
    public void theQuestionLoaderGivesOnlyTheCurrentQuestionAndRetiresAMissingOne() {
        Context context = RuntimeEnvironment.getApplication();
        // With 2 as the only id, the first load retires it, as the pool helper describes.
        RoundsTest.pool(2);
        Question.loadRandomQuestions(context);
        // Pool 99, 1: id 99 has no question, so the load returns an empty list and retires 99,
        // leaving only 1 active; the next load then returns question 1.
        RoundsTest.pool(99, 1);
        assertEquals(0, Question.loadRandomQuestions(context).size());
        assertEquals(List.of(1), activePool());
        assertEquals("ALGO QUE SE LLEVA A LA PLAYA", Question.loadRandomQuestions(context).get(0).getDescription());
    }
}
