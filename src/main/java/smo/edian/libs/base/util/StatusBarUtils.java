/*
 * Switches status bar icons between dark and light and makes the bar transparent, choosing the
 * path by API level. API 23 and above uses the platform light-status flag; API 19 to 22 tries two
 * reflective vendor hooks in turn; below 19 nothing is done. The Activity and Dialog overloads
 * pass their Window to the Window version, whose int result reports which path ran. It also reads
 * the framework status_bar_height dimension.
 */
package smo.edian.libs.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * 设置 StatusBar 字体颜色
     * <p>Android 6.0 及以上系统可以设置 Activity Window Flags 区分亮暗色</p>
     * <p>MIUI 使用其他 API, MEIZU 配色比较特殊, 特殊处理</p>
     * <p>返回值: 0 系统版本过低, 1 MIUI, 2 MEIZU, 3 Android 6.0+, 4 设置失败</p>
     */
    public static int setLightStatusBar(Activity activity, boolean isLight) {
        return setLightStatusBar(activity.getWindow(), isLight);
    }

    public static int setLightStatusBar(Dialog dialog, boolean isLight) {
        return setLightStatusBar(dialog.getWindow(), isLight);
    }

    public static int setLightStatusBar(Window window, boolean isLight) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (window.getDecorView() != null) {
                    // Only the light-status bit is set or cleared; the other visibility flags
                    // carried in oldVis stay as they were.
                    int oldVis = window.getDecorView().getSystemUiVisibility();
                    int newVis = isLight ? oldVis |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :
                            oldVis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    window.getDecorView().setSystemUiVisibility(newVis);
                }
                // Reported as 3 even when the decor view was null and nothing changed.
                result = 3;
            } else {
                // isLight is passed as the dark-mode flag. The first hook that succeeds wins, so
                // the second is tried only when the first returns false.
                if (setMiuiStatusBarDarkMode(window, isLight)) {
                    result = 1;
                } else if (setMeizuStatusBarDarkIcon(window, isLight)) {
                    result = 2;
                } else {
                    result = 4;
                }
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(Activity activity) {// 透明 StatusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, so both happen before the colour is set. The
            // navigation bar is also made translucent.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        } else {//4.4 - 5.0设置透明
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the name is absent the identifier is 0, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static boolean setMiuiStatusBarDarkMode(Window window, boolean darkMode) { // 设置 MIUI 深色 StatusBar
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                // The flag value is read by reflection from a vendor LayoutParams class. On builds
                // without that class the lookup throws and the method returns false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkMode) {
                    // setExtraFlags takes a value and then a mask: passing the flag as both sets
                    // the bit, while 0 with the flag as mask clears it.
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {// 设置 MEIZU 深色 StatusBar
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are vendor additions to WindowManager.LayoutParams. On other builds
                // getDeclaredField throws, and false is returned.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing the params field alone does not update the window; setAttributes
                // applies the change.
                window.setAttributes(lp);
                result = true;
            } catch (Exception ignore) {
            }
        }
        return result;
    }

}
