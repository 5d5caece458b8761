/*
 * Callbacks for one download: its start, progress as a 0 to 1 fraction with the total size, the
 * finished file, or an error message.
 */
package smo.edian.libs.base.model.download.listener;

import java.io.File;

/**
 * 下载监听，回调在主线程
 */
public interface DownloadListener {
    void onStart();

    /**
     * @param progress 0~1
     * @param totalSize 文件总字节数
     */
    void onProgress(float progress, long totalSize);

    boolean onFinish(File file);

    void onError(String error);
}
