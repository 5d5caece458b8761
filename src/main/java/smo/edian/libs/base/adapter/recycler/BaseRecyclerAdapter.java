/*
 * RecyclerView adapter that shows headers, contents and footers as one list and hands each row to
 * a cell object. Cells come from the shared CellManager cache, and a cell's index in the cells
 * list is its view type: index 0 is the blank cell added by the constructor, and getItemViewType
 * picks the first later cell whose model class accepts the item. Creation and binding both look
 * the cell up by that index, and attach and detach are forwarded to the holders. After release()
 * the cells list is null, so the adapter must not be used again.
 */
package smo.edian.libs.base.adapter.recycler;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.adapter.recycler.cell.NullRecyclerItemCell;
import smo.edian.libs.base.bean.common.BaseBean;

/**
 * RecyclerAdapter基类，实现自定义RecyclerAdapter时,请强制继承本类,方便引用RecyclerView.ViewHolder时,无需再次引用RecyclerView的包
 */
@SuppressWarnings("unused")
public class BaseRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Positions run through headers, then contents, then footers; the getters recreate a list if
     * release() set it to null.
     */
    protected ArrayList<BaseBean>
            headers = new ArrayList<>(), footers = new ArrayList<>(), contents = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Object context;
    protected List<BaseGodRecyclerItemCell> cells = new ArrayList<>();
    /**
     * A row spans all staggered-grid columns only when this flag and the holder's isSpanFull() are
     * both true.
     */
    protected boolean fullSpan = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((BaseViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((BaseViewHolder) holder);
    }

    /**
     * 设置上下文,可以是Activity或Fragment;
     *
     * @param context 上下文
     */
    public BaseRecyclerAdapter(Object context) {
        if (context == null)
            throw new RuntimeException("Ctx 不能为空！");
        this.context = context;
        if (context instanceof Activity) {
            inflater = ((Activity) context).getLayoutInflater();
        } else if (context instanceof Fragment) {
            // getActivity() is used directly, so the fragment has to be attached when the adapter
            // is built.
            inflater = ((Fragment) context).getActivity().getLayoutInflater();
        } else {
            // Plain objects get no inflater, so cells that inflate through it cannot be used with
            // such a context.
            inflater = null;
        }

//        添加空白
        BaseGodRecyclerItemCell nullCell = CellManager.getInstance().getCell(NullRecyclerItemCell.class);
        // Slot 0 has to stay the blank cell, because getItemViewType falls back to 0 when no other
        // cell matches.
        cells.add(nullCell);
    }

    /***************************************************************************************************
     *     cell相关方法
     ***************************************************************************************************/

    public void addCellByClass(Class cls) {
        BaseGodRecyclerItemCell cell = CellManager.getInstance().getCell(cls);
        if (cell != null)
            addCell(cell);
    }

    public void addCellByType(int type) {
        // A null from the factory lookup is ignored by addCell.
        BaseGodRecyclerItemCell cell = CellManager.getInstance().getCellByType(type);
        addCell(cell);
    }

    public void addCell(BaseGodRecyclerItemCell cell) {
//        如果cell为null，或者相同类型的cell已经存在，则不添加
        if (cell == null)
            return;
        for (BaseGodRecyclerItemCell c : cells) {
            // Duplicates are judged by simple class name, so two cell classes with the same name
            // in different packages cannot both be added.
            if (c.getClass().getSimpleName().equals(cell.getClass().getSimpleName()))
                return;
        }
        // Appending keeps the indices of existing cells, and those indices are the view types
        // already handed out.
        cells.add(cell);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
//        viewType即实体序列号，已从实体识别成功
        return cells.get(viewType).onCreateViewHolder(context, inflater, parent, viewType);
    }

    public void bindViewHolder(final BaseViewHolder holder, final int position) {
        // The view type is recomputed from the item rather than read from the holder; a null cell
        // at that index leaves the row unbound.
        int viewType = getItemViewType(position);
        BaseGodRecyclerItemCell cell = cells.get(viewType);
        if (cell != null) {
            cell.getView(context, holder, getItem(position), position, holder.itemView);
        }
    }

    public Serializable getItem(int position) {
        // Example with 2 headers, 3 contents and 1 footer: position 1 is header 1, position 4 is
        // content 2, position 5 is footer 0, and position 6 or more returns null.
        if (position < getHeaders().size())
            return getHeaders().get(position);
        else if (position - getHeaders().size() < getContents().size())
            return getContents().get(position - getHeaders().size());
        else if (position - getHeaders().size() - getContents().size() < getFooters().size())
            return getFooters().get(position - getHeaders().size() - getContents().size());
        return null;
    }

    @Override
    public int getItemCount() {
        return getHeaders().size() + getContents().size() + getFooters().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Scans the cells from index 1 in order and returns the first whose model class accepts
        // the item. With cells [blank, ImageItemCell, NoDataItemCell], an ImageBean gets type 1,
        // while a null item or one that no cell accepts gets 0.
        int cellCount = cells.size();
        Serializable item = getItem(position);
        int viewType = 0;
        for (int i = 1; i < cellCount; i++) {
//            i从1开始=>默认使用空白cell
            if (cells.get(i) != null) {
                if (cells.get(i).isModelView(item)) {
                    viewType = i;
                    break;
                }
            }
        }
        return viewType;
    }

    /**
     * holder的视图附加到窗口时调用
     *
     * @param holder 此个holder
     */
    public void attachHolder(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only staggered-grid layout params can be set to full span; rows under other layout
        // managers are left alone.
        if (fullSpan && holder.isSpanFull()) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null) {
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            }
        }
        if (holder != null)
            holder.attached();
    }

    public boolean isFullSpan() {
        return fullSpan;
    }

    public void setFullSpan(boolean fullSpan) {
        this.fullSpan = fullSpan;
    }

    /**
     * holder的视图从窗口分离时调用
     *
     * @param holder 此个holder
     */
    public void detachHolder(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder != null)
            holder.detached();
    }

    public ArrayList<BaseBean> getHeaders() {
        if (headers==null){headers = new ArrayList<>();}
        return headers;
    }

    public ArrayList<BaseBean> getContents() {
        if (contents==null){contents = new ArrayList<>();}
        return contents;
    }

    public ArrayList<BaseBean> getFooters() {
        if (footers==null){footers = new ArrayList<>();}
        return footers;
    }


    public void addContents(Collection collection) {
        if (collection == null || collection.size() < 1)
            return;
        // The insert range begins after the existing headers and contents. With 1 header and 4
        // contents, adding 3 items notifies positions 5 to 7, and the footers shift down by 3.
        final int start = getHeaders().size() + getContents().size();
        //noinspection unchecked
        getContents().addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public int getSpanCount(int position) {
        int type = getItemViewType(position);
        BaseGodRecyclerItemCell cell = cells.get(type);
        // Returns the cell's weight, which is 20 unless the cell overrides it, or 1 when no cell
        // is at that type.
        return cell == null ? 1 : cell.getSpanCountWeight();
    }

    public boolean removeItem(int position) {
        boolean removed = true;
        // The position is matched to headers, contents or footers the same way as in getItem; an
        // out-of-range position returns false without notifying.
        if (position < getHeaders().size())
            getHeaders().remove(position);
        else if (position < getHeaders().size() + getContents().size())
            getContents().remove(position - getHeaders().size());
        else if (position < getItemCount())
            getFooters().remove(position - getHeaders().size() - getContents().size());
        else
            removed = false;

        if (removed) {
            notifyItemRemoved(position);
        }
        return removed;
    }

    public void clearContents() {
        // Empties all three lists but does not notify the RecyclerView, so the displayed rows
        // change only after a later notify call.
        if (headers != null)
            headers.clear();
        if (contents != null)
            contents.clear();
        if (footers != null)
            footers.clear();
    }

    /**
     * Clears and nulls every list and the cells; the getters recreate the item lists, but cell
     * lookups after this throw.
     */
    public void release() {
        context = null;
        inflater = null;
        if (headers != null)
            headers.clear();
        headers = null;
        if (contents != null)
            contents.clear();
        contents = null;
        if (footers != null)
            footers.clear();
        footers = null;
        if (cells != null)
            cells.clear();
        cells = null;
    }

    /**
     * 基类ViewHolder;
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Default holders are not full span; a subclass returns true to fill a whole staggered row
         * when the adapter's flag is on.
         */
        public boolean isSpanFull() {
            return false;
        }

        /**
         * Hooks called from attachHolder and detachHolder; they do nothing by default.
         */
        public void attached() {
        }

        public void detached() {
        }
    }
}
