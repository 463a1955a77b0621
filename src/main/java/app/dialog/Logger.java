/*
 * Thin wrappers over android.util.Log. String.valueOf writes a null message as the text "null".
 */
package app.dialog;

import android.util.Log;

/**
 * The app's log, over android.util.Log.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        e("Logger", e);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
