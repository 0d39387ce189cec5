package com.mz.charge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The program's start (README): the backend stand-in, then the launcher under Robolectric through to
 * MainActivity; writes target/start.png and prints the screen's visible texts. Not a test: surefire
 * runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        AppRunner.prepareDevice();
        List<Activity> screens = AppRunner.startApp();
        Activity main = screens.get(screens.size() - 1);
        AppRunner.pass(2000);
        AppRunner.waitFor(() -> true);
        View decor = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        FileOutputStream out = new FileOutputStream("target/start.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        for (Activity screen : screens) {
            System.out.println("screen: " + screen.getClass().getName());
        }
        for (String text : AppRunner.visibleTexts(main)) {
            System.out.println("text: " + text);
        }
        System.out.println("picture: target/start.png");
    }
}
