package util;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the count that launchers show on the app's icon, through the badge-count broadcast that
 * those launchers listen for.
 */
public class BadgeUtils {

    public static void clearBadge(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher entry there is no icon to badge.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // A count of zero tells the listening launcher to remove the badge.
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The launcher activity's class name, together with the package, tells the launcher which
        // icon the count belongs to.
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
