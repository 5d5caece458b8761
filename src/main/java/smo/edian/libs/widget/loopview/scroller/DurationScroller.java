/*
 * Makes a ViewPager's page animations a fixed length by putting in a Scroller whose startScroll
 * calls use the duration stored here instead of the one passed in. installScroller swaps it into
 * the pager's private mScroller field by reflection. If that field cannot be found or set, the
 * exception is printed and the pager keeps its own scroller.
 */
package smo.edian.libs.widget.loopview.scroller;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class DurationScroller extends Scroller {

    /**
     * In milliseconds; 1000 unless set through the three-argument constructor or
     * setScrollDuration.
     */
    private int duration = 1000;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }


    /**
     * 设置滚动时长
     */
    public DurationScroller setScrollDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public DurationScroller(Context context, Interpolator interpolator, int duration) {
        this(context, interpolator);
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored in favour of the stored one.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * 替换ViewPager的Scroller
     */
    public static void installScroller(ViewPager viewPager, int duration) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // A null interpolator makes Scroller fall back to its default one.
            DurationScroller scroller = new DurationScroller(viewPager.getContext()
                    , null, duration);
            scrollerField.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
