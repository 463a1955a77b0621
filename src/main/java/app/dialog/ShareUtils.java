package app.dialog;

import com.liquid.box.BaseApplication;

public class ShareUtils {

    /** The icon a share shows: the app's own icon resource (0 when the app names none). */
    public static int getShareIcon() {
        // Read from the application's ApplicationInfo on every call.
        return BaseApplication.getContext().getApplicationInfo().icon;
    }
}
