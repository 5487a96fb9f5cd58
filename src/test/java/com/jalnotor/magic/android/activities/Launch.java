/*
 * A single test drives the whole run: AppStart.launch builds the launcher activity, the main
 * looper is drained, the visible players are printed and the decor view is drawn into a bitmap
 * that is saved as a PNG.
 */
package com.jalnotor.magic.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here (README): Robolectric plays Android, starts the launcher activity, prints
 * what the main screen shows and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w731dp-h411dp-land")
public class Launch {
    @Test
    public void start() throws Exception {
        MainActivity main = (MainActivity) AppStart.launch().get();
        // Runs work already posted to the main thread, so the printed texts and the picture show
        // the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Each row pairs a name label with its life counter; hidden players, such as 3 and 4 at
        // the two-player start, fail isShown and are skipped.
        TextView[][] players = {{main.player1Name, main.player1LifeCounter},
                {main.player2Name, main.player2LifeCounter}, {main.player3Name, main.player3LifeCounter},
                {main.player4Name, main.player4LifeCounter}};
        for (TextView[] player : players) {
            if (player[0].isShown()) {
                System.out.println(player[0].getText() + ": " + player[1].getText() + " life");
            }
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the landscape qualifiers fix;
        // NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist or FileOutputStream throws; try-with-resources
        // closes the file, and PNG ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
