/*
 * Static helpers that resolve drawables, colors and strings from resource ids, convert sp and dp
 * to pixels and find child views.
 */
package smo.edian.libs.widget.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class LoadingUtils {

    public static Drawable getDrawable(Context context, @DrawableRes int resId){
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColor(Context context, @ColorRes int resId){
        return ContextCompat.getColor(context, resId);
    }

    public static String getString(Context context, @StringRes int resId){
        return context.getResources().getString(resId);
    }

    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 at a scale of 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (sp * scale + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static <T extends View> T findView(View view, int resId){
        // The result type is inferred from the caller's variable, and a mismatched type fails
        // there with ClassCastException.
        return view.findViewById(resId);
    }
}
