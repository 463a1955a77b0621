/*
 * True when the string is neither null nor empty. Whitespace counts as content.
 */
package app.dialog;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}
