/*
 * Builds and shows a one-page guide overlay for an activity through chained setters ending in
 * show. Each label's shown flag lives in the "file_guide" preferences file. The flag is written
 * before the controller shows, so a later show with the same label is skipped unless alwaysShow is
 * true.
 */
package app.dialog;

import android.app.Activity;

/**
 * Builds a guide overlay for an activity; a label's guide shows once unless alwaysShow(true).
 */
public class GuideManager {
    private static final String FILE = "file_guide";
    private final Activity activity;
    private String label;
    private boolean alwaysShow;
    private HighlightBuilder page;
    private GuideListener listener;

    private GuideManager(Activity activity) {
        this.activity = activity;
    }

    public static GuideManager with(Activity activity) {
        return new GuideManager(activity);
    }

    public GuideManager setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideManager alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public GuideManager addGuidePage(HighlightBuilder page) {
        // Only one page is kept, so a second call replaces the first.
        this.page = page;
        return this;
    }

    public GuideManager setOnGuideChangedListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the guide unless its label's guide was shown before. */
    public GuideController show() {
        // The controller is built and returned even when nothing is shown, so callers always get
        // an object back.
        GuideController controller = new GuideController(activity, page, listener);
        if (alwaysShow || !SpUtils.getBoolean(FILE, label, false)) {
            SpUtils.putBoolean(FILE, label, true);
            controller.show();
        }
        return controller;
    }
}
