/*
 * Shows a toast, or does nothing when the context is null or the message is empty.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        Toast.makeText(context, msg, duration).show();
    }
}
