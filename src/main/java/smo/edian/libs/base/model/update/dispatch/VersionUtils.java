/*
 * Looks up the running package's own info to read its versionCode, using 0 when the lookup fails.
 */
package smo.edian.libs.base.model.update.dispatch;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息
 */
public class VersionUtils {

    /**
     * 当前应用的版本号，读取失败返回0
     */
    public static int getVersionCode(Context context) {
        try {
            // Flag 0 requests only basic package info, which includes versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
