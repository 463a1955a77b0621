/*
 * Asks the system for runtime permissions through a chained builder.
 */
package app.dialog;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the user for runtime permissions: {@code with(activity).permissions(...).request()}.
 */
public class PermissionRequest {
    /**
     * The grant result arrives in the activity's onRequestPermissionsResult with this code.
     * Nothing here reads the result.
     */
    private static final int REQUEST_CODE = 1001;

    private final Activity activity;
    /**
     * Without a permissions call the request is made with an empty array.
     */
    private String[] permissions = new String[0];

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
