/*
 * Sets or clears the light-status-bar flag on the window of a fragment's activity, so the bar's
 * icons and text draw dark or light.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Sets the status bar's font colour for a page.
 */
public class StatusBarHelper {
    private final Activity activity;
    private boolean darkFont;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Fragment fragment) {
        return new StatusBarHelper(fragment.getActivity());
    }

    public StatusBarHelper setDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public void apply() {
        // A fragment that is not attached gives a null activity, so apply then does nothing.
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first so that only the light-status-bar bit changes and the
        // other UI flags stay as they are.
        int flags = decor.getSystemUiVisibility();
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
