/*
 * Starts the launcher activity and then repeatedly advances the scheduler, starting each activity
 * the app asks for. It stops after twenty rounds in which no new start is requested. It then draws
 * the last screen's window into a PNG under target and prints the screen's class and the file's
 * path.
 */
package com.cylario;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cylario.MainPack.ChangeServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: launches ChangeServer, the launcher, follows the app's own intents to the
 * screen a user sees, prints its name and saves a PNG of its window as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        // screen always holds the most recently started activity, which is the one drawn at the
        // end.
        Activity screen = Robolectric.buildActivity(ChangeServer.class).setup().get();
        for (int i = 0; i < 20; i++) {
            idleFor(500);
            // The real-time sleep gives background threads a chance to finish, which scheduler
            // time alone does not.
            Thread.sleep(100);
            Intent next = nextStarted();
            if (next != null) {
                screen = (Activity) Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                // The counter is reset after each hop, so the loop ends only after twenty quiet
                // rounds of 500 ms scheduler time each.
                i = 0;
            }
        }
        View window = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode the draw produces real pixels, so the saved PNG shows what
        // the window contains.
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen shown: " + screen.getClass().getName() + " (picture: " + png.getAbsolutePath() + ")");
    }
}
