/*
 * Non-scrolling ViewGroup that lays out up to maxItem views from a GridAdapter in rows of gridSpan
 * square cells. populate rebuilds every child from the adapter when an adapter is set, when the
 * view is attached and on each data change. Before each rebuild, clearViews returns the old
 * children to the adapter's recycleView, which lets getView reuse them. Each child keeps its
 * position in the R.id.obj tag so onClick can report it.
 */
package smo.edian.libs.widget.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.widget.R;

/**
 * 网格布局 按顺序放置
 * 支持设置item最大数量
 * 不支持滚动
 */
public class GridLayout extends ViewGroup implements View.OnClickListener {
    /**
     * 网格跨度
     */
    private int gridSpan = 3;

    /**
     * 网格水平间距
     */
    private int horizontalSpace = 0;

    /**
     * 网格垂直间距
     */
    private int verticalSpace = 0;

    /**
     * 最大显示的子元素数量
     */
    private int maxItem = 9;

    protected GridAdapter adapter;
    protected OnItemClickListener itemClickListener;

    public GridLayout(Context context) {
        this(context, null);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // XML attributes override the field defaults of 3 columns, no spacing and 9 items.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GridLayout);

        gridSpan = ta.getInteger(R.styleable.GridLayout_gridSpan, gridSpan);
        horizontalSpace = (int) ta.getDimension(R.styleable.GridLayout_gridHorizontalSpace, horizontalSpace);
        verticalSpace = (int) ta.getDimension(R.styleable.GridLayout_gridVerticalSpace, verticalSpace);
        maxItem = ta.getInteger(R.styleable.GridLayout_gridMaxItem, maxItem);

        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size set here is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Cell width is the inner width less the gaps, split evenly: a width of 330 with no
        // padding, a 15 px gap and 3 columns gives (330 - 30) / 3 = 100.
        int itemWidthSize = (specWidth - getPaddingLeft() - getPaddingRight() - horizontalSpace * (gridSpan - 1)) / gridSpan;

        // Children past maxItem are neither measured nor laid out.
        int itemCount = Math.min(getChildCount(), maxItem);
        if (itemCount <= 0) {
            setMeasuredDimension(0, 0);
        } else {
            int itemHeightSize = 0; //所有子元素高度
            for (int i = 0; i < itemCount; i++) {
                View child = getChildAt(i);
                int wms = MeasureSpec.makeMeasureSpec(itemWidthSize, MeasureSpec.EXACTLY);
                // The height spec also uses the cell width, so every cell is square.
                int hms = MeasureSpec.makeMeasureSpec(itemWidthSize, MeasureSpec.EXACTLY);
                child.measure(wms, hms);
            }

            int rows;
            // Rows are rounded up: 7 items in 3 columns make 3 rows.
            if (itemCount % gridSpan == 0)
                rows = itemCount / gridSpan;
            else
                rows = itemCount / gridSpan + 1;

            // Row gaps are counted as (itemCount - 1) / gridSpan: for 7 items and 100 px cells, 3
            // * 100 + 2 * verticalSpace.
            itemHeightSize = rows * itemWidthSize + verticalSpace * ((itemCount - 1) / gridSpan);

            setMeasuredDimension(specWidth, itemHeightSize);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int itemCount = Math.min(getChildCount(), maxItem);
        if (itemCount > 0) {
            // Rows start at the top edge, with the left padding as the first column's x.
            int itemLeft = getPaddingLeft(), itemTop = 0;
            for (int i = 0; i < itemCount; i++) {
                View child = getChildAt(i);
                // A GONE child takes no column slot, so later children in its row move left, but
                // rows still break at each multiple of gridSpan by index.
                if (child.getVisibility() != View.GONE) {
                    int width = child.getMeasuredWidth(), height = child.getMeasuredHeight();
                    child.layout(itemLeft, itemTop, itemLeft + width, itemTop + height);
                    itemLeft += width + horizontalSpace;
                }
                if ((i + 1) % gridSpan == 0) {
                    itemLeft = getPaddingLeft();
                    itemTop += child.getMeasuredHeight() + verticalSpace;
                }
            }
        }
    }

    /**
     * 添加适配器
     * 添加前将被移除的视图由适配器回收
     * @param adapter 适配器
     */
    public void setAdapter(GridAdapter adapter) {
        // The old observer is removed first, and any exception from unregistering is ignored.
        if (this.adapter != null && dataSetObserver != null) {
            try {
                this.adapter.unregisterDataSetObserver(dataSetObserver);
            } catch (Exception e) {
            }
            // The old children go back to the old adapter's cache.
            clearViews();
            this.adapter = null;
        }
        this.adapter = adapter;
        // With a null adapter this only clears the children.
        populate();

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    public GridAdapter getAdapter() {
        return adapter;
    }

    protected void populate() {
        clearViews();

        if (adapter != null) {
            // At most maxItem views are requested, whatever the adapter's count.
            int count = Math.min(adapter.getCount(), maxItem);
            for (int i = 0; i < count; i++) {
                // No convertView is passed, and reuse comes only from the adapter's own cache.
                View child = adapter.getView(i, null, this);
                child.setTag(R.id.obj, i);
                child.setOnClickListener(this);
                addView(child);
            }
        }
    }

    /**
     * 移除所有的子视图
     * 并回收被移除的子视图
     */
    public void clearViews() {
        // Walking from the last child to the first keeps the indices of the children still to
        // visit unchanged; since populate adds children in order, index i is also that child's
        // position.
        for (int i = (getChildCount() - 1); i >= 0; i--) {
            View childAt = getChildAt(i);
            removeView(childAt);
            if (adapter != null) {
                adapter.recycleView(this, i, childAt);
            }
        }
    }

    /**
     * Any notifyDataSetChanged rebuilds all children.
     */
    protected DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Children are rebuilt on attach because detaching cleared them into the cache.
        populate();
    }

    @Override
    protected void onDetachedFromWindow() {
        clearViews();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        try {
            // The position comes from the tag set in populate; checking it against the current
            // count drops clicks on positions the data no longer holds, and any exception is
            // ignored.
            int position = (int) v.getTag(R.id.obj);
            if (itemClickListener != null && position < adapter.getCount())
                itemClickListener.onItemClick(this, v, position);
        } catch (Exception e) {

        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(GridLayout parent, View item, int position);
    }

}
