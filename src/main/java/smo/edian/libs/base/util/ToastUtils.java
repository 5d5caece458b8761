/*
 * Shows a short toast with the application context from AppContextHolder, and does nothing before
 * that context is set.
 */
package smo.edian.libs.base.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import smo.edian.libs.base.app.AppContextHolder;

/**
 * 提示工具，任意线程可调用
 */
public class ToastUtils {

    public static void show(final String msg) {
        if (AppContextHolder.getContext() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread the call is posted to the main looper, where it enters show
            // again and takes the first branch.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }
}
