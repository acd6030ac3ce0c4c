package com.talnetix.a100mexicanos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * The app's start on this machine: launches SplashGame, lets the splash chain run to the main
 * menu, prints the activity on screen and saves its screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Host.prepare clears the activity map, sets the media info and connects the network; nothing
     * below works before it.
     */
    @Test
    public void start() throws Exception {
        Host.prepare();
        Activity screen = Host.start(SplashGame.class);
        // Follows each started activity until MainMenu is on screen, or until a screen starts
        // nothing within 3 s.
        for (Activity next; !(screen instanceof MainMenu) && (next = waitForNext(screen)) != null; ) {
            screen = next;
        }
        // Runs 4 s on the main looper's clock before the picture, so the menu has time to lay out.
        Host.run(4000);
        System.out.println("On screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The host draws no frames, so view animations stand still at their start: draw once to
        // start them at the clock's time, then once when they have ended.
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        long now = SystemClock.uptimeMillis();
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", now);
        root.draw(new Canvas(bitmap));
        // 5000 ms after the first draw, so any view animation of up to 5 s has ended by the second
        // draw.
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", now + 5000);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Runs 3 s, then returns the activity the screen asked for, or null if it asked for none.
     */
    private static Activity waitForNext(Activity screen) {
        Host.run(3000);
        return Host.follow(screen);
    }
}
