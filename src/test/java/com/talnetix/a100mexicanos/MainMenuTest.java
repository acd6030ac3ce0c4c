/*
 * Checks the main menu under Robolectric: the intro that reveals the buttons, the Facebook sign-in
 * panel, the about, rules and settings panels, and the mail chooser for comments and suggestions.
 * Each test opens MainMenu through Host, lets the intro run on the host clock, then clicks and
 * reads the menu's static views directly. While a panel is up, a dimming overlay shows and the
 * menu buttons stop taking clicks; assertMenuBack checks that closing undoes both. setUp signs out
 * and sets the slider progress statics, so every test starts from the same state.
 */
package com.talnetix.a100mexicanos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * The seven menu buttons that a panel disables and that assertMenuBack expects clickable
     * again.
     */
    private static final int[] BUTTONS = {R.id.imgSinglePlayer, R.id.imgMultiPlayer, R.id.imgAbout,
            R.id.imgComments, R.id.imgSuggest, R.id.imgRules, R.id.imgSetting};
    private MainMenu menu;

    @Before
    public void setUp() {
        Host.prepare();
        // Signed out, the Facebook panel comes up after the intro unless a test sets a token
        // first.
        LoginManager.getInstance().logOut();
        // 99 is the top of the volume curve below and what the settings test expects the sliders
        // to show.
        MultimediaFragment.soundsProgress = MultimediaFragment.voicesProgress = 99;
    }

    @After
    public void tearDown() {
        if (GameUiState.timer != null) {
            GameUiState.timer.cancel();
        }
    }

    private void open() {
        menu = Host.start(MainMenu.class);
        // 2600 ms of looper time is past the intro: the buttons are all visible by 2500 ms, as the
        // intro test shows.
        Host.run(2600);
    }

    /** As Host.run, drawing the window every step as a screen does, so animated scrolls move. */
    static void runDrawn(Activity activity, long millis) {
        // Host.run draws no frames, so an animated scroll advances only when the window is drawn;
        // the one canvas is reused for every step.
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long done = 0; done < millis; done += 50) {
            Host.run(50);
            root.draw(canvas);
        }
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
    }

    /** The overlay and the panel are gone and every menu button takes clicks again. */
    private void assertMenuBack(RelativeLayout panel) {
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, MainMenu.layoutAlpha.getVisibility());
        for (int id : BUTTONS) {
            assertTrue(menu.findViewById(id).isClickable());
        }
    }

    @Test
    public void introShowsButtonsFacebookPanelAndVoice() {
        // Starting the menu leaves the game database under this file name with questions in it,
        // checked before the intro runs.
        menu = Host.start(MainMenu.class);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                menu.getDatabasePath("100Mexicanos_v1.1.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertTrue(DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM Question", null) > 0);
        db.close();
        // At 2400 ms the settings button is still hidden; 100 ms later all seven show but take no
        // clicks, since the Facebook panel and overlay are up.
        Host.run(2400);
        assertEquals(View.INVISIBLE, MainMenu.imgSetting.getVisibility());
        Host.run(100);
        for (int id : BUTTONS) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
            assertFalse(menu.findViewById(id).isClickable());
        }
        assertNotNull(MainMenu.imgSetting.getAnimation());
        assertTrue(menu.getFragmentManager().findFragmentById(R.id.fragment_initial_facebook)
                instanceof FacebookLoginFragment);
        assertNotNull(MainMenu.layoutInitialFacebook.findViewById(R.id.btn_connect));
        assertEquals(View.VISIBLE, MainMenu.layoutAlpha.getVisibility());
        assertEquals(R.raw.voice_bienvenidos, shadowOf(VolumeControlClass.voicePlayer).getSourceResId());
        assertTrue(VolumeControlClass.voicePlayer.isPlaying());
    }

    @Test
    public void laterClosesFacebookPanel() {
        open();
        click(R.id.btn_later);
        assertMenuBack(MainMenu.layoutInitialFacebook);
    }

    @Test
    public void connectAsksForNetworkThenSignsIn() {
        // Disconnected Wi-Fi and mobile plus a listed network with no info: the connect button
        // must not sign in on any of these.
        Host.setNetwork(false);
        ShadowConnectivityManager networks = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // A network that has gone away is still listed, with no info.
        networks.addNetwork(ShadowNetwork.newInstance(2), null);
        open();
        click(R.id.btn_connect);
        // Without a network the button only shows the toast and the panel stays.
        assertEquals("Por favor conectate a internet para ingresar con tu cuenta de Facebook",
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, MainMenu.layoutInitialFacebook.getVisibility());
        assertNull(AccessToken.getCurrentAccessToken());
        // The connected network is reported third.
        networks.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // With the connected network found, the same click signs in, stores the user id and closes
        // the panel.
        click(R.id.btn_connect);
        assertNotNull(AccessToken.getCurrentAccessToken());
        assertEquals(AccessToken.getCurrentAccessToken().getUserId(), FacebookLoginFragment.facebookUserId);
        assertMenuBack(MainMenu.layoutInitialFacebook);
    }

    @Test
    public void panelStaysHiddenWhenSignedIn() {
        // Signed in before the menu opens, the panel never shows, so the menu is usable right
        // after the intro.
        AccessToken.setCurrentAccessToken(new AccessToken("u1"));
        open();
        assertMenuBack(MainMenu.layoutInitialFacebook);
    }

    @Test
    public void aboutAndRulesPanelsScrollAndClose() {
        open();
        click(R.id.btn_later);
        int[] buttons = {R.id.imgAbout, R.id.imgRules};
        RelativeLayout[] panels = {MainMenu.layoutAbout, MainMenu.layoutRules};
        for (int i = 0; i < 2; i++) {
            click(buttons[i]);
            // 200 ms for the panel to appear; meanwhile the overlay blocks the menu buttons.
            Host.run(200);
            assertEquals(View.VISIBLE, panels[i].getVisibility());
            assertEquals(View.VISIBLE, MainMenu.layoutAlpha.getVisibility());
            assertFalse(MainMenu.imgSinglePlayer.isClickable());
            ScrollView scroll = panels[i].findViewById(R.id.scrollTv);
            // Eight seconds of drawn frames must move the text's auto scroll off the top.
            runDrawn(menu, 8000);
            assertTrue(scroll.getScrollY() > 0);
            panels[i].findViewById(R.id.imgbtn_close).performClick();
            assertMenuBack(panels[i]);
        }
    }

    @Test
    public void panelLeftOpenStopsWithTheMenu() {
        // Any exception thrown on another thread after the menu is destroyed with a panel open
        // counts as a crash; both panels are tried in turn.
        assertEquals(Collections.emptyList(), Host.crashesDuring(() -> {
            for (int button : new int[]{R.id.imgAbout, R.id.imgRules}) {
                open();
                click(R.id.btn_later);
                click(button);
                Host.run(200);
                Host.destroyAll();
                Host.run(6000); // 1.2 s in real time, past the panel timer's first run
            }
        }));
    }

    private static void touchUp(SeekBar bar, float x) {
        // Sends a lone ACTION_UP at x, halfway down the bar; the test relies on the bar taking its
        // progress from that point and its listener storing it on release.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /**
     * Volume for a slider progress p: 1 − ln(100 − p) / ln(100). For p = 0 it is 0, for p = 50
     * about 0.15, and for p = 99 it is 1, since ln 1 = 0.
     */
    private static float curve(int progress) {
        return (float) (1 - Math.log(100 - progress) / Math.log(100));
    }

    @Test
    public void settingsSlidersStoreProgressAndVolume() {
        open();
        click(R.id.btn_later);
        click(R.id.imgSetting);
        Host.run(200);
        SeekBar sounds = MainMenu.layoutMultimedia.findViewById(R.id.seekBarSounds);
        SeekBar voices = MainMenu.layoutMultimedia.findViewById(R.id.seekBarVoices);
        // The sliders open at the progress set in setUp, and the menu behind them stops taking
        // clicks.
        assertEquals(99, sounds.getProgress());
        assertEquals(99, voices.getProgress());
        assertFalse(MainMenu.imgSinglePlayer.isClickable());
        // Released where it stands, a thumb keeps its volume.
        touchUp(sounds, sounds.getWidth());
        touchUp(voices, voices.getWidth());
        // Each bar stores its progress and its volume from the curve, under "S" keys for sounds
        // and "V" keys for voices.
        SharedPreferences prefs = menu.getSharedPreferences("Preferences", 0);
        assertEquals(curve(99), prefs.getFloat("volumenS", -1), 1e-6);
        assertEquals(curve(99), prefs.getFloat("volumenV", -1), 1e-6);
        // The middle of the bar gives some progress strictly between 0 and 99, read back rather
        // than fixed; the left end gives progress 0 and volume 0.
        touchUp(sounds, sounds.getWidth() / 2f);
        touchUp(voices, 0);
        int progress = sounds.getProgress();
        assertTrue(progress > 0 && progress < 99);
        assertEquals(progress, prefs.getInt("progressS", -1));
        assertEquals(0, prefs.getInt("progressV", -1));
        assertEquals(curve(progress), prefs.getFloat("volumenS", -1), 1e-6);
        assertEquals(0f, prefs.getFloat("volumenV", -1), 1e-6);
        // Closing plays the out sound at the stored sounds volume and gives the menu back.
        click(R.id.btn_close);
        assertEquals(R.raw.snd_menu_out_v2, shadowOf(VolumeControlClass.sfxPlayer).getSourceResId());
        assertEquals(curve(progress), shadowOf(VolumeControlClass.sfxPlayer).getLeftVolume(), 1e-6);
        assertMenuBack(MainMenu.layoutMultimedia);
        // Reopened, the panel shows the stored progress again.
        click(R.id.imgSetting);
        Host.run(200);
        assertEquals(progress, ((SeekBar) MainMenu.layoutMultimedia.findViewById(R.id.seekBarSounds)).getProgress());
    }

    @Test
    public void logoutShowsOnlyWhileSignedIn() {
        AccessToken.setCurrentAccessToken(new AccessToken("u1"));
        open();
        click(R.id.imgSetting);
        Host.run(200);
        // The logout button shows only while a token is set; clicking it clears the token and
        // closes the panel.
        assertEquals(View.VISIBLE, MainMenu.layoutMultimedia.findViewById(R.id.btn_fb_dis).getVisibility());
        click(R.id.btn_fb_dis);
        assertNull(AccessToken.getCurrentAccessToken());
        assertMenuBack(MainMenu.layoutMultimedia);
        click(R.id.imgSetting);
        Host.run(200);
        // Signed out, the reopened panel keeps the logout button invisible.
        assertEquals(View.INVISIBLE, MainMenu.layoutMultimedia.findViewById(R.id.btn_fb_dis).getVisibility());
    }

    @Test
    public void commentAndSuggestOpenMailChooser() {
        open();
        click(R.id.btn_later);
        int[] buttons = {R.id.imgComments, R.id.imgSuggest};
        String[] subjects = {"Comments", "Suggested Questions"};
        for (int i = 0; i < 2; i++) {
            click(buttons[i]);
            // Each button starts a chooser around a send intent to one fixed address, with a
            // subject that ends in the kind of mail.
            Intent chooser = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertArrayEquals(new String[]{"contact@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" - " + subjects[i]));
        }
    }
}
