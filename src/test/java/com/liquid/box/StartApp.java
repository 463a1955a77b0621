/*
 * Builds HomeActivity in Robolectric on a fixed 411×891 dp xxhdpi screen with native graphics,
 * against one QuizServer that runs for the whole class on the shipped data. It lets requests
 * finish, prints the text of every visible non-empty TextView in view-tree order, and then draws
 * the decor view into a PNG.
 */
package com.liquid.box;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalix.answer.home.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.QuizServer;

/**
 * The app's start here (README): HomeActivity in Robolectric against the quiz server stand-in with its
 * shipped data; prints the texts on the screen and writes target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    /**
     * Static because the server is started and stopped in the static class hooks.
     */
    private static QuizServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs before any activity is built, so "api.base" already points at this server.
        server = TestServer.start(TestServer.shippedData());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The condition is never true, so this always runs all 250 rounds of sleeping 20 ms and
        // idling the looper, about 5 s, giving responses time to arrive.
        TestServer.waitFor(() -> false);
        View screen = home.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // the options' layout animation starts at the first draw; the picture shows where it ends
        screen.draw(new Canvas(bitmap));
        endAnimations(screen);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/home.png");
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        // Views with no visible area on screen, such as gone or clipped ones, are skipped together
        // with all their children.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
