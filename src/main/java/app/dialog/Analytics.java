package app.dialog;

import java.util.Map;

/**
 * Records the app's events in the log (no analytics service).
 */
public class Analytics {

    public static void onEvent(String event, Map<String, String> params) {
        // With null params, only the event name is logged.
        Logger.d("Analytics", event + (params == null ? "" : " " + params));
    }
}
