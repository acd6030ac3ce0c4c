/*
 * Tests the single-player and multiplayer setup screens reached from the main menu. Each test
 * opens the menu, dismisses its first-run panel with btn_later, taps a mode and follows into the
 * setup screen, where at least eight questions must be active in the pool. The checks cover the
 * self-scrolling rules and their info toggle, the refusal of empty names with a toast, the reset
 * of static game state when play starts, and the return to the menu, after which the rules stop
 * scrolling.
 */
package com.talnetix.a100mexicanos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    /**
     * The toast text expected whenever a required name is empty.
     */
    private static final String NO_NAME = "Por favor ingresa un nombre de familia";
    /**
     * Kept in a field so tearDown can cancel its scroll timer, even if the test fails partway.
     */
    private MultiPlayer multi;

    @Before
    public void setUp() {
        Host.prepare();
        // Every test starts logged out of the Facebook login.
        LoginManager.getInstance().logOut();
        // A phone opened by a tap is in touch mode: no field takes focus by itself.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    @After
    public void tearDown() {
        // lastShownRound is static, so it is put back to 1, the value RoundsTest.reset also uses.
        GamePlay.lastShownRound = 1;
        if (multi != null) {
            multi.scrollTimer.cancel();
        }
    }

    /** From the menu, past the first-run panel, taps a mode button and opens the setup it asks for. */
    private static Activity setup(int button) {
        MainMenu menu = Host.start(MainMenu.class);
        Host.run(2600);
        menu.findViewById(R.id.btn_later).performClick();
        menu.findViewById(button).performClick();
        Activity screen = Host.follow(menu);
        // Counts active pool rows through the new screen's context; at least eight must be active
        // once setup is showing.
        long active = DatabaseUtils.longForQuery(new DatabaseHelper(screen).getReadableDatabase(),
                "SELECT COUNT(*) FROM Random_Pool WHERE active=1", null);
        assertTrue(active >= 8);
        return screen;
    }

    /**
     * Writes non-zero or true values into the statics that play must clear; assertGameStateReset
     * then checks that each one is zero or false again.
     */
    private static void dirtyGameState() {
        GameFragment.totalPoints = 120;
        GameFragment.bonusPoints = 30;
        GamePlay.familyRoundScore = 50;
        GamePlay.currentRound = 2;
        GameUiState.isFamilySelected = true;
    }

    private static void assertGameStateReset() {
        assertEquals(0, GameFragment.totalPoints);
        assertEquals(0, GameFragment.bonusPoints);
        assertEquals(0, GamePlay.familyRoundScore);
        assertEquals(0, GamePlay.currentRound);
        assertFalse(GameUiState.isFamilySelected);
    }

    /** Empty name: the toast, and no round screen. */
    private static void assertRefused(Activity screen) {
        // The play button is imgbtnPlay on single player and multiPlay on multiplayer; the tap
        // must show the NO_NAME toast, start nothing and leave the screen open.
        screen.findViewById(screen instanceof SinglePlayer ? R.id.imgbtnPlay : R.id.multiPlay).performClick();
        assertEquals(NO_NAME, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    /** Rules scroll by themselves; info hides them, and shows them again. */
    private static void assertRulesScrollAndToggle(Activity screen, View scroll, View text, int info) {
        // Six seconds of drawn frames lets the rules scroll; then one info tap hides both the
        // scroll and its text, and a second tap shows them again.
        MainMenuTest.runDrawn(screen, 6000);
        assertTrue(scroll.getScrollY() > 0);
        screen.findViewById(info).performClick();
        assertEquals(View.INVISIBLE, scroll.getVisibility());
        assertEquals(View.INVISIBLE, text.getVisibility());
        screen.findViewById(info).performClick();
        assertEquals(View.VISIBLE, scroll.getVisibility());
        assertEquals(View.VISIBLE, text.getVisibility());
    }

    /** A screen that is left scrolls its rules no more, once a scroll under way has ended. */
    private static void assertStopsScrolling(Activity left, View scroll) {
        // The first 500 ms lets a scroll already under way finish; the position must then hold
        // through 4 s more.
        MainMenuTest.runDrawn(left, 500);
        int stopped = scroll.getScrollY();
        MainMenuTest.runDrawn(left, 4000);
        assertEquals(stopped, scroll.getScrollY());
    }

    @Test
    public void singlePlayerSetupStartsRound() {
        SinglePlayer single = (SinglePlayer) setup(R.id.imgSinglePlayer);
        assertRulesScrollAndToggle(single, single.rulesScroll, single.rulesText, R.id.imgbtnInfo);
        assertRefused(single);
        SinglePlayer.familyText.setText("Pérez");
        // The state is dirtied after the name is set and before play, so the play tap itself must
        // reset it.
        dirtyGameState();
        single.findViewById(R.id.imgbtnPlay).performClick();
        // The family name is saved in the activity's preferences under the key Family.
        assertEquals("Pérez", single.getPreferences(0).getString("Family", null));
        Activity round = Host.follow(single);
        assertTrue(round instanceof GamePlay);
        assertTrue(single.isFinishing());
        assertTrue(GameUiState.isSinglePlayer);
        assertGameStateReset();
        assertEquals("Pérez", GamePlay.familyNameText.getText().toString());
    }

    @Test
    public void multiPlayerSetupNeedsBothNames() {
        multi = (MultiPlayer) setup(R.id.imgMultiPlayer);
        assertRulesScrollAndToggle(multi, multi.rulesScroll, multi.rulesText, R.id.multiInfo);
        // A name field hides the rules; the next info tap shows them.
        for (EditText name : new EditText[]{MultiPlayer.familyNameText, MultiPlayer.rivalNameText}) {
            name.requestFocus();
            assertEquals(View.INVISIBLE, multi.rulesScroll.getVisibility());
            multi.findViewById(R.id.multiInfo).performClick();
            assertEquals(View.VISIBLE, multi.rulesScroll.getVisibility());
        }
        MultiPlayer.rivalNameText.setText("Gómez");
        // A rival name alone is refused, and so is a family name alone.
        assertRefused(multi);
        MultiPlayer.familyNameText.setText("Pérez");
        MultiPlayer.rivalNameText.setText("");
        assertRefused(multi);
        MultiPlayer.rivalNameText.setText("Gómez");
        dirtyGameState();
        multi.findViewById(R.id.multiPlay).performClick();
        assertTrue(Host.follow(multi) instanceof GamePlay);
        assertTrue(multi.isFinishing());
        assertFalse(GameUiState.isSinglePlayer);
        assertGameStateReset();
        assertEquals("Pérez", GamePlay.familyNameText.getText().toString());
        assertEquals("Gómez", GamePlay.rivalNameText.getText().toString());
    }

    @Test
    public void backReturnsToMenu() {
        Activity single = setup(R.id.imgSinglePlayer);
        single.findViewById(R.id.imgbtnBack).performClick();
        assertTrue(Host.follow(single) instanceof MainMenu);
        assertTrue(single.isFinishing());
        assertStopsScrolling(single, single.findViewById(R.id.singlescrollrules));
        multi = (MultiPlayer) setup(R.id.imgMultiPlayer);
        // Multiplayer leaves through onBackPressed rather than through a back button.
        multi.onBackPressed();
        assertTrue(Host.follow(multi) instanceof MainMenu);
        assertTrue(multi.isFinishing());
        assertStopsScrolling(multi, multi.rulesScroll);
    }
}
