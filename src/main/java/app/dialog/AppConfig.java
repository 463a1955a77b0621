package app.dialog;

/**
 * The app's settings.
 */
public class AppConfig {
    /** "s3": the answer page with the pot (AnswerFragmentNew); "d": the plain style. */
    public static String uiStyle = "s3";
    /** "d" hides the navigation tabs. */
    public static String tabStyle = "";
    /** Shown when all questions are done; the server's /behaviors/config fills it. */
    public static String endText = "";
    /**
     * These start at these values and are assigned from elsewhere. Nothing in this class reads
     * them.
     */
    public static int luckyBoxSwitch = 1;
    public static int hideRewardEntry = 0;
    public static int answerMusicSwitch = 0;
    public static int answerMusicMode = 0;
    public static int titleHidden = 0;
}
