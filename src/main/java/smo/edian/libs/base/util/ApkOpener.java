/*
 * Opens a file in an external app picked by the MIME type of its extension, sharing it through the
 * app's FileProvider authority with read permission granted; any failure along the way returns
 * false.
 */
package smo.edian.libs.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

import smo.edian.libs.base.BaseApp;

/**
 * 用系统中能处理该类型的应用打开文件
 */
public class ApkOpener {

    public static boolean openFile(Context context, File file) {
        try {
            String name = file.getName();
            // Text after the last dot, lower-cased, e.g. App.APK gives apk; a name without a dot
            // gives an empty extension, which has no MIME type.
            String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            Uri uri = FileProvider.getUriForFile(context, BaseApp.getApp().getFileProvider(), file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type == null ? "*/*" : type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
