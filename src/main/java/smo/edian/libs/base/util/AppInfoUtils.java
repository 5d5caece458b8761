/*
 * Static helpers for app, device and resource information. Most reading helpers catch their own
 * failures and return a fallback such as null or an empty string instead of throwing. getDeviceId
 * takes its context from AppContextHolder instead of a parameter, so it depends on init having
 * run; before that the failure is caught and an empty string is returned.
 */
package smo.edian.libs.base.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import smo.edian.libs.base.app.AppContextHolder;

/**
 * 应用与设备信息工具
 */
public class AppInfoUtils {

    /**
     * 设备标识(ANDROID_ID)，取不到时为空串
     */
    public static String getDeviceId() {
        String id = null;
        try {
            // Any failure, including a null holder context, is caught here.
            id = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id == null ? "" : id;
    }

    public static String getUserAgent(Context context) {
        // http.agent is the runtime's default HTTP agent string; when it is unset, Android is
        // used, so the result is that string, a space and the package name.
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            agent = "Android";
        }
        return agent + " " + context.getPackageName();
    }

    /**
     * 读取manifest中application的meta-data，没有时返回null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Values of any type are turned into strings, e.g. an integer meta-data value 3
            // becomes "3".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 当前进程是否为主进程(进程名等于包名)，查不到进程信息时视为主进程
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list both fall through to true.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // A secondary process is named like package:suffix, so it fails this equality.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // Also reached when no listed process has our pid.
        return true;
    }

    /**
     * 读取assets文件文本，失败返回null
     */
    public static String readAsset(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads 4 KB chunks until end of stream; bytes are decoded as UTF-8 only once all are
            // collected, so multi-byte characters split across chunks stay intact.
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // A missing file and read or decode errors all give null.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void copyText(Context context, String text) {
        // Same as copyToClipboard, but its result is dropped.
        copyToClipboard(context, text);
    }

    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // The clip is labelled text and replaces whatever was on the clipboard.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
