/*
 * A single Robolectric test that plays the app's start. It builds SplashActivity, polls until the
 * splash asks for the next activity, checks that this is MainViewActivity, and starts it with the
 * same intent. After letting it load, the test lays out its window at 1080x1920 and draws it into
 * a bitmap that is saved as PNG. settle is the shared pump: it advances the paused main looper and
 * also sleeps in real time, so replies from real network threads can arrive and post back.
 */
package com.obviren.qzonemaster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obviren.qzonemaster.ui.main.MainViewActivity;
import com.obviren.qzonemaster.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (the manifest's App, then its launcher), against the API server
 * that is already running (see README), follows the splash into MainViewActivity and writes a PNG
 * of the screen it reaches to target/screen.png. Run by name only: mvn test -Dtest=AppHost
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Up to 100 rounds of about 100 ms, which gives the splash roughly 10 s to move on before
        // the loop gives up.
        for (int i = 0; i < 100 && next == null; i++) {
            settle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainViewActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainViewActivity.class, next).setup().get();
        settle(3000);
        View root = main.getWindow().getDecorView();
        // Measuring and laying out by hand gives the decor view an exact frame that matches the
        // bitmap's size before draw paints into it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * Lets the main looper run, and the network threads answer, for about ms milliseconds.
     */
    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            // idleFor runs the tasks due in the looper's next 50 ms, and the real sleep gives
            // background threads the same 50 ms, so the two clocks move together.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }
}
