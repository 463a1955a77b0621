/*
 * Checks storage permissions against the application context.
 */
package app.dialog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.liquid.box.BaseApplication;

public class StoragePermissions {

    /** Whether the app may read and write external storage. */
    public static boolean isGranted() {
        // Both read and write must be granted. One alone gives false.
        Context context = BaseApplication.getContext();
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
