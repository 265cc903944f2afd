package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

/**
 * Stand-in for a newer support-v4 ActivityCompat. It takes the place of support-v4 r7's class of
 * the same name (this source root comes first), so it keeps the members r7's own classes call
 * (invalidateOptionsMenu from FragmentActivity, startActivities from TaskStackBuilder) and adds
 * checkSelfPermission and requestPermissions, which the app calls.
 */
public class ActivityCompat {

    public static boolean invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 no result callback ever comes, unlike support-v4, which reports the current
        // grants.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
