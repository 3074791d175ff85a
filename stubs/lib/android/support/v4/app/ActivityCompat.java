/*
 * Stand-in for the Android support library's ActivityCompat: the permission call this app makes.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /**
     * There is no SDK-version check here. The support library gives false below API 23 without
     * asking the activity.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
