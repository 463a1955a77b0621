package com.liquid.box;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.QuizServer;

/**
 * Starts the quiz server stand-in for a test and points the HTTP client at it.
 */
public class TestServer {

    public static QuizServer start(File dataDir) throws Exception {
        QuizServer server = QuizServer.start(dataDir, 0);
        System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    public static File shippedData() {
        return new File("stubs/server/data");
    }

    /** Runs the main looper until cond holds, for up to about 5 s. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
