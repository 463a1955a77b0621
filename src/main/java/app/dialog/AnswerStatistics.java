/*
 * Turns a shown question's game count and ids into a string map and logs it as the b_question_show
 * event through Analytics.
 */
package app.dialog;

import java.util.HashMap;

/**
 * Records each question shown, through Analytics.
 */
public class AnswerStatistics {

    public static void record(int totalGameCount, String questionId, String musicId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("total_game_count", String.valueOf(totalGameCount));
        data.put("question_id", questionId);
        data.put("music_id", musicId);
        Analytics.onEvent("b_question_show", data);
    }
}
