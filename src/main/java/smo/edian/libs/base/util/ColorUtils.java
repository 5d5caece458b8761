/*
 * Small colour helpers: a pressed/enabled ColorStateList, a fixed 20% darken, a luma-based
 * lightness test, and random colours whose RGB channels RandomColor draws independently between
 * clamped bounds.
 */
package smo.edian.libs.base.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

import java.util.Random;

public class ColorUtils {
    public static ColorStateList createPressedColorStateList(int enabledPressedColor, int enabledColor) {
        int[][] states = new int[3][];
        int[] colors = new int[3];
        // ColorStateList takes the first matching state set, so the pressed entry must come before
        // the plain enabled one. The empty set matches anything left over, giving white when
        // disabled.
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        colors[0] = enabledPressedColor;
        states[1] = new int[]{android.R.attr.state_enabled};
        colors[1] = enabledColor;
        states[2] = new int[]{};
        colors[2] = Color.WHITE;
        return new ColorStateList(states, colors);
    }

    public static int darkenColor(int colorToDarken) {
        float shadeRatio = 0.8F; // darken by 20%
        // Each channel is scaled and truncated while alpha is kept, so (100,150,200) becomes
        // (80,120,160).
        int newR = (int) (Color.red(colorToDarken) * shadeRatio);
        int newG = (int) (Color.green(colorToDarken) * shadeRatio);
        int newB = (int) (Color.blue(colorToDarken) * shadeRatio);

        return Color.argb(Color.alpha(colorToDarken), newR, newG, newB);
    }

    public static boolean isLightColor(int color) {
        // Weighted luma in 0..255. White scores 255 and counts as light; pure green scores about
        // 150 and does not.
        float luminance = Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f;
        return luminance > 180;
    }

    /**
     * 返回随机生成的颜色，控制上、下限避免颜色太深或太浅
     *
     * @param lower Grey value.[0-255]
     */
    public static int randomColorInRange(int alpha, int lower, int upper) {
        return new RandomColor(alpha, lower, upper).nextColor();
    }

    /**
     * 返回在 80-200 范围内随机生成的不透明颜色
     */
    public static int randomColor() {
        return new RandomColor(255, 80, 200).nextColor();
    }

    public static class RandomColor {

        int min, max, alpha;

        public RandomColor(int alpha, int min, int max) {
            // The check runs on the raw arguments, before the setters clamp them.
            if (max <= min) {
                throw new IllegalArgumentException("must be lower < upper");
            }
            this.setAlpha(alpha);
            this.setMin(min);
            this.setMax(max);
        }

        public int nextColor() {
            // nextInt's bound is exclusive, so the +1 makes max reachable. For 80..200 each
            // channel takes one of 121 values, and each channel uses a fresh Random.
            int r = this.getMin() + new Random().nextInt(this.getMax() - this.getMin() + 1);
            int g = this.getMin() + new Random().nextInt(this.getMax() - this.getMin() + 1);
            int b = this.getMin() + new Random().nextInt(this.getMax() - this.getMin() + 1);
            return Color.argb(this.getAlpha(), r, g, b);
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha > 255 ? 255 : alpha;
            this.alpha = this.alpha < 0 ? 0 : this.alpha;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            // Only the lower bound is clamped here, and setMax clamps only the upper one.
            this.min = min < 0 ? 0 : min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max > 255 ? 255 : max;
        }
    }
}
