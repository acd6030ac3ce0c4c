/*
 * Starts SplashGame under Robolectric and walks the splash screens to MainMenu. At each step it
 * checks that nothing starts before the delay ends, that the covered screen is finishing, and that
 * the intro sound plays at the volume saved in preferences.
 */
package com.talnetix.a100mexicanos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** SplashGame -> SplashCredit1 (intro sound at the saved volume) -> SplashCredit2 -> MainMenu. */
    @Test
    public void splashChainEndsOnMainMenu() {
        Host.prepare();
        // The volume is saved before the first screen starts, and commit writes it synchronously,
        // so SplashCredit1 can read 0.4 rather than a default.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).edit()
                .putFloat("volumenS", 0.4f).commit();
        // Set to zero so that the assertion after start shows SplashGame measured the screen
        // itself.
        GameUiState.screenInches = 0;
        Activity screen = Host.start(SplashGame.class);
        assertTrue(GameUiState.screenInches > 0);
        Class<?>[] chain = {SplashCredit1.class, SplashCredit2.class, MainMenu.class};
        for (Class<?> next : chain) {
            // Each step waits 2900 ms with nothing started, then 100 ms more, so the hand-off must
            // come after 2900 ms and by 3000 ms.
            Host.run(2900);
            assertNull(shadowOf(screen).peekNextStartedActivity());
            Host.run(100);
            Activity covered = screen;
            screen = Host.follow(screen);
            assertEquals(next, screen.getClass());
            assertTrue(covered.isFinishing());
            if (next == SplashCredit1.class) {
                assertEquals(R.raw.snd_100mex_main, shadowOf(VolumeControlClass.sfxPlayer).getSourceResId());
                assertEquals(0.4f, shadowOf(VolumeControlClass.sfxPlayer).getLeftVolume(), 0);
            }
        }
    }
}
