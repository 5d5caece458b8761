/*
 * Routes each ViewPager transform call to one of three hooks by the page's position relative to
 * the current page, so subclasses only write the effect for each range.
 */
package smo.edian.libs.widget.loopview.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/******************************************************************************************
 * ViewPager动画基类
 ******************************************************************************************/

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {

        // Boundaries: -1 and 0 go to the left-page hook, 1 goes to the right-page hook, and
        // anything below -1 or above 1 goes to the offscreen hook.
        if (position < -1) { // [-Infinity,-1)
            transformOffscreen(page, position);
        } else if (position <= 0) { // [-1,0]
            transformLeftPage(page, position);
        } else if (position <= 1) { // (0,1]
            transformRightPage(page, position);
        } else { // (1,+Infinity]
            transformOffscreen(page, position);
        }
    }

    public abstract void transformOffscreen(View page, float position);

    public abstract void transformLeftPage(View page, float position);

    public abstract void transformRightPage(View page, float position);
}
