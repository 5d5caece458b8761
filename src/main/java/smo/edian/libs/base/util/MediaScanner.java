/*
 * Asks the platform media scanner to index one file path, with no MIME type and no completion
 * callback.
 */
package smo.edian.libs.base.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 通知媒体库扫描文件
 */
public class MediaScanner {

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
