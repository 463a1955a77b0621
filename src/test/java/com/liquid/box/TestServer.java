package com.liquid.box;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import server.QuizServer;

/**
 * Starts the quiz server stand-in for a test and points the HTTP client at it.
 */
public class TestServer {

    public static QuizServer start(File dataDir) throws Exception {
        // Port 0 lets the system pick a free port; getPort reads it back.
        QuizServer server = QuizServer.start(dataDir, 0);
        // Each start overwrites this, so the last started server gets the requests.
        System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    public static File shippedData() {
        // This path is relative to the working folder, which must be the project root.
        return new File("stubs/server/data");
    }

    /** Copies a data folder (the shipped one, or a test's own files) over another. */
    public static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(target);
                else Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Runs the main looper until cond holds, for up to about 5 s. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // 250 tries of 20 ms is about 5 s. On timeout it just returns, so callers assert
        // afterwards.
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
