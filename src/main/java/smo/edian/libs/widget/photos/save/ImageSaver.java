/*
 * Checks the caller and the URL before handing an image download to DownloadService. A bad address
 * is reported to the listener, and then nothing is started.
 */
package smo.edian.libs.widget.photos.save;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.info.DownloadRequest;
import smo.edian.libs.base.model.download.listener.DownloadListener;

/**
 * 图片保存：通过DownloadService以图片请求下载，下载后打开图片并由媒体库扫描；
 * 监听器收到开始、进度、保存的文件或错误。
 */
public class ImageSaver {

    public static void saveImageFromActivity(Activity activity, String url, DownloadListener listener) {
        // A finishing or null activity is skipped silently, and the listener is not told.
        if (activity != null && !activity.isFinishing()) {
            saveImage(activity, url, listener);
        }
    }

    public static void saveImage(Context context, String url, DownloadListener listener) {
        // Only strings starting with http pass, which also covers https; null, empty or other
        // schemes are refused.
        if (context == null || TextUtils.isEmpty(url) || !url.startsWith("http")) {
            if (listener != null) {
                listener.onError("图片地址无效");
            }
            return;
        }
        // Bound through the application context, which the service also unbinds with.
        DownloadService.startDownload(context.getApplicationContext(),
                new DownloadRequest(DownloadRequest.TYPE_IMAGE, url, "图片下载中..."), listener);
    }
}
