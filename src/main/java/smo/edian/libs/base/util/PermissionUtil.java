/*
 * Runtime-permission helpers. hasPermissions checks the current grants before a request.
 * isAllGranted and shouldShowRationale read the arrays an Activity receives in its permission
 * result. openSettings sends the user to the app's system details page once a denial can no longer
 * be asked again.
 */
package smo.edian.libs.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限工具
 */
public class PermissionUtil {

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted, so an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求结果中必需权限是否全部授予
     */
    public static boolean isAllGranted(String[] permissions, int[] grantResults, String[] required) {
        for (String r : required) {
            boolean granted = false;
            // Bounded by both arrays, since a result may be shorter. A required permission missing
            // from the result counts as denied; for example, required {CAMERA} with empty results
            // gives false.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (permissions[i].equals(r)) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    break;
                }
            }
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /**
     * 被拒绝的必需权限中是否有可以再次说明的(未勾选不再询问)
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions, int[] grantResults, String[] required) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                for (String r : required) {
                    // A rationale of true means the user denied without choosing never ask again,
                    // so the app may explain and request once more.
                    if (permissions[i].equals(r) && ActivityCompat.shouldShowRequestPermissionRationale(activity, r)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 打开应用设置页
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
