/*
 * Starts another installed app in a new task, either at its launcher entry or at a named activity;
 * returns false for a null context, an empty package, a package with no launch intent, or any
 * failed start.
 */
package smo.edian.libs.base.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 启动其他应用
 */
public class AppLauncher {

    /**
     * @param activity 要启动的Activity类名，为空时启动应用的入口
     * @param packageName 应用包名
     */
    public static boolean launch(Context context, String activity, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Intent intent;
            if (TextUtils.isEmpty(activity)) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent == null) {
                    return false;
                }
            } else {
                // An explicit component with ACTION_MAIN; if that activity is missing or not
                // exported the start throws and false is returned.
                intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(packageName, activity));
            }
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
