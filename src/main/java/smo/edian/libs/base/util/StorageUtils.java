/*
 * Resolves a named folder under external storage when it is mounted, and otherwise under the app's
 * files folder.
 */
package smo.edian.libs.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import smo.edian.libs.base.BaseApp;

/**
 * 存储目录工具
 */
public class StorageUtils {

    /**
     * 默认下载目录(BaseApp.getImageDownloadDir())
     */
    public static File getStorageDir(Context context) {
        // Uses the folder name from BaseApp and creates the folder when it is missing.
        return getStorageDir(context, BaseApp.getApp().getImageDownloadDir(), true);
    }

    /**
     * 外部存储(不可用时为应用files目录)下的dirName目录，create为true时创建；目录不存在时返回null
     */
    public static File getStorageDir(Context context, String dirName, boolean create) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File dir = new File(root, dirName);
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        // Null when the path is missing or is a plain file, which includes the case where mkdirs
        // could not create it.
        return dir.isDirectory() ? dir : null;
    }
}
