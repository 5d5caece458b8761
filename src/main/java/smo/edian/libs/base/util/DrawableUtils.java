/*
 * Builds a two-state background from rounded rectangles: the given color normally, and the color
 * from ColorUtils.darkenColor while pressed.
 */
package smo.edian.libs.base.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawable工具
 */
public class DrawableUtils {

    /**
     * 圆角矩形背景，按下时颜色加深
     */
    public static Drawable createRoundRectDrawable(int radius, int color) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, roundRect(radius, ColorUtils.darkenColor(color)));
        // The empty state set matches every state and StateListDrawable takes the first match, so
        // this entry must come after the pressed one.
        drawable.addState(new int[]{}, roundRect(radius, color));
        return drawable;
    }

    private static GradientDrawable roundRect(int radius, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(radius);
        shape.setColor(color);
        return shape;
    }
}
