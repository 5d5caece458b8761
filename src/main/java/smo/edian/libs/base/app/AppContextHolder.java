/*
 * Process-wide holder for one Context: init keeps the application context when there is one, else
 * the given context; getContext returns null before init or after release.
 */
package smo.edian.libs.base.app;

import android.content.Context;

/**
 * 全局 application context
 */
public class AppContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void release() {
        context = null;
    }
}
