/*
 * Reads and writes single booleans in private SharedPreferences files through the application
 * context.
 */
package app.dialog;

import android.content.Context;

import com.liquid.box.BaseApplication;

/**
 * Booleans in named SharedPreferences files.
 */
public class SpUtils {

    public static boolean getBoolean(String file, String key, boolean def) {
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void putBoolean(String file, String key, boolean value) {
        // apply writes to disk asynchronously, but reads made right after it already see the new
        // value.
        BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
