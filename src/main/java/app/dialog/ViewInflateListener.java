package app.dialog;

import android.view.View;

/**
 * Told when a guide page's layout has been put on the screen.
 */
public interface ViewInflateListener {
    /**
     * Set per page through HighlightBuilder.setOnLayoutInflatedListener.
     */
    void onLayoutInflated(View view, GuideController controller);
}
