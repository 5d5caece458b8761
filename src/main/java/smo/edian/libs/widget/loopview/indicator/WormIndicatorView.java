/*
 * Draws a row of rounded dots for a pager, with one dot stretched into a capsule; the stretch
 * flows from one dot to the next as the pager scrolls. The page count and selected page come from
 * setPageState, and after attachTo the pager's callbacks update the scroll position and offset
 * that onDraw reads. onDraw maps positions onto dots modulo the page count, so the large raw
 * positions of a looping pager still land on the right dot. In a normal forward or backward
 * scroll, the two stretched dots together add one wormSize times the width ratio, which is the
 * extra room onMeasure reserves.
 */
package smo.edian.libs.widget.loopview.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import smo.edian.libs.base.util.AppInfoUtils;
import smo.edian.libs.widget.R;

public class WormIndicatorView extends View implements ViewPager.OnPageChangeListener {

    /**
     * A value of -1 means unset; init replaces negative values with defaults.
     */
    private float wormWidthRatio = -1;
    private int wormSize = -1;
    private int wormMargin = -1;

    /**
     * Stays -1 until setPageState is called, and nothing is drawn while it is below 1.
     */
    private int pageCount = -1;
    private int currentPage = -1;
    /**
     * Set from onPageScrolled; onDraw compares it with currentPage to tell the scroll direction.
     */
    private int scrollPosition = -1;
    private float positionOffset = 0;

    private Paint paint;

    public WormIndicatorView(Context context) {
        super(context);
        init(context, null);
    }

    public WormIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public WormIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WormIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WormIndicatorView);

            // Attribute defaults are a ratio of 1.5 and red. A missing size or margin stays -1 and
            // is filled in below.
            wormWidthRatio = typedArray.getFloat(R.styleable.WormIndicatorView_wormWidget, 1.5f);
            wormSize = (int) typedArray.getDimension(R.styleable.WormIndicatorView_WormSize, -1);
            wormMargin = (int) typedArray.getDimension(R.styleable.WormIndicatorView_WormMargin, -1);
            int color = typedArray.getColor(R.styleable.WormIndicatorView_WormColor, Color.RED);
            paint.setColor(color);

            typedArray.recycle();
        } else {
            paint.setColor(Color.RED);
        }

        // Fallbacks for values not supplied: a negative ratio becomes 1.5, the size 8dp and the
        // margin 3.6dp.
        if (wormWidthRatio < 0) {
            wormWidthRatio = 1.5f;
        }

        if (wormSize < 0) {
            wormSize = AppInfoUtils.dp2px(getContext(), 8);
        }

        if (wormMargin < 0) {
            wormMargin = AppInfoUtils.dp2px(getContext(), 3.6f);
        }

    }

    /**
     * 监听View
     */
    public WormIndicatorView attachTo(ViewPager viewPager) {
        // Removing first means repeated calls do not register this view twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        return this;
    }

    /***
     * <pre>
     *    <code>pageCount</code> 分页总数
     *    <code>currentPage</code> 当前页
     * </pre>
     */
    public void setPageState(int pageCount, int currentPage) {
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        scrollPosition = position;
        this.positionOffset = positionOffset;

        // With one page the drawing does not depend on scrolling, so no redraw is requested.
        if (pageCount > 1) {
            invalidate();
        }

    }

    @Override
    public void onPageSelected(int position) {
        // No redraw is requested here; the next onPageScrolled call draws with this page.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int finalWidth;
        int finalHeight;

        if (widthMode == MeasureSpec.EXACTLY) {
            finalWidth = widthSize;
        } else {
            if (pageCount > 0) {
                // Example: 3 pages, size 8, margin 4 and ratio 1.5 give 24 + 8 + 12 = 44 plus the
                // horizontal padding.
                finalWidth = (int) (wormSize * pageCount + wormMargin * (pageCount - 1) + wormSize * wormWidthRatio + getPaddingLeft() + getPaddingRight());
            } else {
                finalWidth = getPaddingLeft() + getPaddingRight();
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            finalHeight = heightSize;
        } else {
            if (pageCount > 0) {
                finalHeight = (wormSize + getPaddingTop() + getPaddingBottom());
            } else {
                finalHeight = getPaddingTop() + getPaddingBottom();
            }
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pageCount < 1) {
            return;
        }

        float radius = wormSize / 2f;
        // A single page is drawn as one fully stretched capsule starting at the left padding.
        if (pageCount == 1) {
            float centerX = getPaddingLeft();

            //直接绘制
            float width = wormSize + wormSize * wormWidthRatio;
            canvas.drawRoundRect(new RectF(centerX,
                            getPaddingTop(),
                            centerX + width,
                            getPaddingTop() + wormSize),
                    radius, radius, paint);
            return;
        }

        int centerIndex;
        int disIndex;

        // When the scroll position equals the current page, the pager is moving toward the next
        // page, and the extra width moves from the current dot to the following one as the offset
        // grows. Otherwise it is moving back, and the extra moves from the current dot to the
        // previous one as the offset falls toward 0.
        if (scrollPosition == currentPage) {
            //左滑动
            centerIndex = (currentPage + 1) % pageCount;
            disIndex = (currentPage) % pageCount;
        } else {
            //右滑动
            centerIndex = (currentPage) % pageCount;
            disIndex = (currentPage - 1) % pageCount;
        }

        float cx = getPaddingLeft();
        for (int i = 0; i < pageCount; i++) {
            float width;
            if (i == centerIndex) {
                // Example: size 8, ratio 1.5, 3 pages, current page and scroll position 4, offset
                // 0.25. Dot 1 is 8 + 12 * 0.75 = 17 wide, dot 2 is 8 + 12 * 0.25 = 11, and dot 0
                // is 8.
                width = wormSize + wormSize * wormWidthRatio * positionOffset;
            } else if (i == disIndex) {
                width = wormSize + wormSize * wormWidthRatio * (1 - positionOffset);
            } else {
                width = wormSize;
            }

            canvas.drawRoundRect(new RectF(cx, getPaddingTop(), cx + width, getPaddingTop() + wormSize),
                    radius, radius, paint);

            // Each dot starts after the previous dot's actual width plus the margin, so stretched
            // dots push the later ones to the right.
            cx += width + wormMargin;
        }



    }
}
