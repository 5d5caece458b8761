/*
 * Runs file downloads one at a time on an IntentService worker thread, keeps one progress
 * notification, and reports start, progress, finish and error to listeners on the main thread.
 * startDownload binds to the service. startBinding, the hook this service gives its
 * DownloadConnectionManager binder, records the request in downloadTasks under its key and queues
 * a start with a null intent. Each onHandleIntent call takes one entry, streams its URL to a file,
 * then installs an APK or opens an image. Once the map is empty, the notification is cancelled,
 * listeners and bindings are released and the service stops itself.
 */
package smo.edian.libs.base.model.download;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.R;
import smo.edian.libs.base.model.download.connection.DownloadConnectionManager;
import smo.edian.libs.base.model.download.info.DownloadRequest;
import smo.edian.libs.base.model.download.listener.DownloadListener;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.util.ApkOpener;
import smo.edian.libs.base.util.BitmapUtils;
import smo.edian.libs.base.util.MediaScanner;
import smo.edian.libs.base.util.Md5Utils;
import smo.edian.libs.base.util.StorageUtils;

public class DownloadService extends IntentService {
    /**
     * One ID is shared by the initial, progress and cancel calls, so every task updates the same
     * notification entry instead of adding new ones.
     */
    private static final int NOTIFICATION_ID = 1236;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Created when the service is constructed, which Android does on the main thread, so runnables
     * posted here run listener callbacks on the main thread, not the worker thread.
     */
    private Handler handler = new Handler();
    /**
     * Pending downloads by binding key; startBinding writes it while the worker thread reads and
     * removes entries, hence the concurrent map. Its size also drives the notification title and
     * the decision to stop.
     */
    private ConcurrentHashMap<String, DownloadRequest> downloadTasks = new ConcurrentHashMap<>();


    public DownloadService() {
        // The name passed to IntentService names its worker thread.
        super("DownloadService");
        Log.d(TAG, "DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification appears as soon as the service is created, before any task starts, with
        // connecting text that updateProgressNotification later overwrites.
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder
                .setContentTitle("开始下载")
                .setContentText("正在连接服务器")
                .setSmallIcon(R.drawable.lib_update_app_update_icon)
                .setLargeIcon(BitmapUtils.toBitmap(getResources().getDrawable(R.drawable.lib_update_app_update_icon)))//设置通知栏显示的图标图片
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());// 设置该通知发生的时间
        Notification notification = notificationBuilder.build();
        notificationManager.notify(NOTIFICATION_ID, notification); // Display the notification
    }

    /**
     * Instance field initializers run right after super() and before the constructor body, so TAG
     * is already set when the constructor logs.
     */
    String TAG = "MENG_TAG";

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "开始:" + startId);
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only the first entry is handled per call; each startBinding queues one start, so there
        // is one call per queued task. The intent is never read, which is why startBinding can
        // pass null.
        Iterator<Map.Entry<String, DownloadRequest>> iterator = downloadTasks.entrySet().iterator();
        if (iterator.hasNext()) {
            final Map.Entry<String, DownloadRequest> entry = iterator.next();
            final String key = entry.getKey();
            final DownloadRequest request = entry.getValue();
            Log.d(TAG, "开始:" + entry.getValue().getSavePath());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : binder.getListeners(key)) {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                }
            });
            long downloadedSize = 0;
            int lastProgress = 0;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(request.getUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoOutput(false);
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                conn.connect();
                final long contentSize = conn.getContentLength();
                is = conn.getInputStream();//获取返回数据
                File saveDir = null;
                // A non-empty request file name is handed to getStorageDir to choose the
                // directory; the saved file's own name always comes from the URL via getFileName.
                // The default storage dir is used when no name is given or none is returned.
                if (!TextUtils.isEmpty(request.getFileName())) {
                    saveDir = StorageUtils.getStorageDir(this, request.getFileName(), true);
                }
                if (saveDir == null) {//父类路径
                    saveDir = StorageUtils.getStorageDir(this);
                }
                String fileName = getFileName(request.getUrl(), request.getType());
                final File destFile = new File(saveDir, fileName);
                fos = new FileOutputStream(destFile);
                // Reads in 100 KB chunks; read may return fewer bytes, so only numread bytes are
                // written and counted.
                byte buf[] = new byte[100 * 1024];
                int numread;
                while ((numread = is.read(buf)) != -1) {
                    downloadedSize = downloadedSize + numread;
                    fos.write(buf, 0, numread);
                    // progress is a fraction for listeners while currentProgress is whole percent;
                    // 250,000 of 1,000,000 bytes gives 0.25 and 25. Listeners and the notification
                    // update only when the percent changes, not on every chunk.
                    final float progress = (float) downloadedSize / contentSize;
                    int currentProgress = (int) (progress * 100);
                    if (currentProgress != lastProgress) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (DownloadListener listener : binder.getListeners(key)) {
                                    if (listener != null) {
                                        listener.onProgress(progress, contentSize);
                                    }
                                }
                            }
                        });
                        lastProgress = currentProgress;
                        updateProgressNotification(currentProgress, request.getSavePath());
                    }
                }
                // onFinish is posted whatever the install or open step below then does, so
                // listeners always hear of a completed transfer.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (DownloadListener listener : binder.getListeners(key)) {
                            if (listener != null) {
                                listener.onFinish(destFile);
                            }
                        }
                    }
                });
                Logger.error(this, "下载完成:" + request);
                // Only APK and image types trigger a follow-up action; any other type is just
                // saved.
                switch (request.getType()) {
                    case DownloadRequest.TYPE_APK://安装类型
                        installApk(this, destFile);
                        break;
                    case DownloadRequest.TYPE_IMAGE://打开类型
                        openFile(this, destFile);
                        break;
                    default:
                        break;
                }
            } catch (final Exception e) {
                Log.e("UpdateService", "download apk file error");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (DownloadListener listener : binder.getListeners(key)) {
                            if (listener != null) {
                                listener.onError("下载失败:" + e.getLocalizedMessage());
                            }
                        }
                    }
                });
            } finally {
                // Closing in finally releases both streams on success and failure alike; close
                // errors are ignored.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
            Log.d(TAG, "线程结束:" + entry.getValue().getSavePath());
            // Removed on the main thread, after the callbacks posted above have run.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    binder.removeListeners(key);
                }
            });
            // Unbinding for this key happens on the worker thread at once, while listener removal
            // waits in the main-thread queue.
            binder.unbind(getApplicationContext(), key);
            // Removing through the iterator deletes this entry, so a later request with the same
            // key is accepted by startBinding as a new task.
            iterator.remove();
        }
        Log.d(TAG, "线程数量:" + downloadTasks.size());
        // A request queued by startBinding while this download ran leaves the map non-empty, so
        // the service stays up for it.
        if (downloadTasks.size() <= 0) {
            Log.d(TAG, "结束程序!");
            notificationManager.cancel(NOTIFICATION_ID);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    binder.clearListeners();
                    binder.unbindAll(getApplicationContext());
                }
            });
            stopSelf();
        }
    }

    /**
     * appName receives the request's save path; while more than one task is in the map, counting
     * the one running, the title is prefixed with the count, e.g. 3 and a fixed label.
     */
    private void updateProgressNotification(int progress, String appName) {
        if (notificationBuilder != null) {
            String title = "";
            if (downloadTasks.size() > 1) {
                title = downloadTasks.size() + "个任务：" + appName;
            } else {
                title = appName;
            }
            notificationBuilder.setContentTitle(title).setContentText(progress + "%").setProgress(100, progress, false).setWhen(System.currentTimeMillis());
            Notification notification = notificationBuilder.build();
            // Assigning flags replaces the ongoing flag set by the builder in onCreate with
            // FLAG_AUTO_CANCEL alone, so the progress notification can be dismissed.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(NOTIFICATION_ID, notification); // Display the notification
        }
    }

    private DownloadConnectionManager binder = new DownloadConnectionManager() {

        @Override
        protected boolean startBinding(ServiceConnection connection, String key, DownloadRequest request) {
            // A key already pending adds no second download. onStart with a random startId pushes
            // a job onto the IntentService queue, which later reaches onHandleIntent; the hook
            // always returns false.
            if (downloadTasks.get(key) == null) {
                downloadTasks.put(key, request);
                onStart(null, new Random().nextInt(1000) + 1);
            }
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // Clients in the same process receive this object itself, which is why startDownload can
        // cast the IBinder to DownloadConnectionManager.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }


    @Override
    public void onDestroy() {
        //把之前的通知栏取消
        notificationManager.cancel(NOTIFICATION_ID);
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * 获取文件名
     */
    private static String getFileName(String url, int type) {
        String filename = null;
        try {
            filename = url.substring(url.lastIndexOf("/") + 1, url.length());
        } catch (Exception e) {
        }
        switch (type) {
            // Appends .apk unless the name already ends with it in any case, so app becomes
            // app.apk while App.APK stays.
            case DownloadRequest.TYPE_APK://安装类型
                if (filename == null) {
                    filename = Md5Utils.md5("" + System.currentTimeMillis()) + ".apk";
                } else if (!filename.toLowerCase().endsWith(".apk")) {
                    filename = filename + ".apk";
                }
                break;
            case DownloadRequest.TYPE_IMAGE://打开类型
                // Images keep any of five common extensions, checked case-insensitively, and
                // otherwise get .jpeg.
                if (filename == null) {
                    filename = Md5Utils.md5("" + System.currentTimeMillis()) + ".jpeg";
                } else if (!filename.toLowerCase().endsWith(".jpeg") &&
                        !filename.toLowerCase().endsWith(".jpg") &&
                        !filename.toLowerCase().endsWith(".png") &&
                        !filename.toLowerCase().endsWith(".gif") &&
                        !filename.toLowerCase().endsWith(".bmp")) {
                    filename = filename + ".jpeg";
                }
                break;
            // TYPE_OTHER keeps the parsed name as is; any other type returns whatever was parsed.
            case DownloadRequest.TYPE_OTHER:
                if (filename == null) {
                    filename = Md5Utils.md5("" + System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
        return filename;
    }

    /**
     * 安装apk
     */
    public static boolean installApk(Context context, File file) {
        Logger.error(context, "安装APP");
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            try {//修改安装包文件权限
                // Starts chmod 644 on the file without waiting for it; an IOException from
                // starting it is ignored so the install still proceeds.
                String[] args = {"chmod", "644", file.toString()};
                ProcessBuilder processBuilder = new ProcessBuilder(args);
                processBuilder.start();
            } catch (IOException e) {
            }
            // The file is exposed through FileProvider with the authority from BaseApp;
            // getUriForFile throws for files outside the provider's configured paths, which the
            // outer catch turns into false.
            installIntent.setDataAndType(FileProvider.getUriForFile(context,
                    BaseApp.getApp().getFileProvider(), file), "application/vnd.android.package-archive");
            // NEW_TASK is required because the context may be a service rather than an Activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android 7.0 the installer must be granted read access to the content URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)//Android7.0以上要添加
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(installIntent);
            Logger.error(context, "启动安装");
            // True only means the install screen was launched, not that installation finished.
            return true;
        } catch (Exception e) {
            Logger.error(context, "安装失败:" + e);
            return false;
        }
    }

    /**
     * 打开文件并通知媒体库扫描
     */
    public static void openFile(Context context, File file) {
        ApkOpener.openFile(context, file);
        MediaScanner.scanFile(context.getApplicationContext(), file.getAbsolutePath());
    }

    /**
     * 绑定服务
     */
    public static void bindToService(Context context, ServiceConnection connection) {
        // BIND_AUTO_CREATE creates the service when it is not running and keeps it alive while
        // bound.
        context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 下载操作
     */
    public static void startDownload(final Context context, final DownloadRequest request, final DownloadListener listener) {
        bindToService(context, new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Hands the request and listener to the binder; when bind returns false, this
                // connection is released right away.
                boolean keepBound = ((DownloadConnectionManager) service).bind(this, request, listener);
                if (!keepBound) {
                    context.unbindService(this);
                }
            }
        });
    }
}
