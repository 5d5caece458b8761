/*
 * Scales pages vertically only, so the centred page stands slightly taller than its neighbours.
 */
package smo.edian.libs.widget.loopview.transformer;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

/**
 * 相邻页面缩放的切换效果
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        if (position <= 1.5 && position >= -1.5) {
            //页面向其正常位置滚动, 中间重叠区域的动画效果
            float scale = 1.5F - Math.abs(position);

            float scaleY = (1 - MIN_SCALE) * scale + MIN_SCALE;
            view.setScaleY(scaleY);
        } else if ((position > 1.5 && position < 2) || (position < -1.5 && position > -2)) {
            // Pages between 1.5 and 2 away are pinned to the minimum; pages 2 or more away keep
            // their last scale.
            view.setScaleY(MIN_SCALE);
        }
    }

    private void log(String msg) {
        Log.d("TAG", "" + msg);
    }

}
