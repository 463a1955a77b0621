package app.dialog;

import com.belvalix.answer.home.HomeActivity;

/**
 * Refreshes the home's my page.
 */
public class HomeHelper {

    public static void update(HomeActivity home) {
        // A null home is skipped, so callers need not check it.
        if (home != null) {
            home.refreshMyPage();
        }
    }
}
