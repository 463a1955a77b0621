/*
 * Turns a count of seconds into clock text.
 */
package app.dialog;

import java.util.Locale;

public class TimeFormatter {

    /** Seconds as HH:mm:ss. */
    public static String format(long seconds) {
        // 3725 gives 01:02:05. Hours are not capped, so 360000 gives 100:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
