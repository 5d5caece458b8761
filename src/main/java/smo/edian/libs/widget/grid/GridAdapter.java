/*
 * Base adapter that builds grid item views through three subclass hooks and keeps item views
 * handed back by the layout in a ViewCache keyed by strings from getItemKey. getView first looks
 * for a cached view under the position's key; only when none is found does it call
 * createViewHolder, stamping the holder with that key and storing it as the view's tag.
 * recycleView later reads that tag to file the view back under its original key, with each key's
 * list capped by the holder's getRecycleLimit. release empties the data and the cache, after which
 * recycleView does nothing.
 */
package smo.edian.libs.widget.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class GridAdapter<T, VH extends GridAdapter.ViewHolder> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected ViewCache viewCache;
    protected List<T> items;

    /**
     * Starts with a fresh cache of its own.
     */
    public GridAdapter(List<T> items) {
        this(new ViewCache(), items);
    }

    public GridAdapter(ViewCache viewCache, List<T> items) {
        this.viewCache = viewCache;
        // A null list becomes an empty ArrayList, so the list is non-null from here until release.
        if (items == null)
            this.items = new ArrayList<>();
        else
            this.items = items;
    }

    public List<T> getData() {
        return items;
    }

    /**
     * Keeps the given list object itself rather than a copy, so later edits to it show up at the
     * next notifyDataSetChanged.
     */
    public void setData(List<T> items) {
        if (items == null)
            this.items = new ArrayList<>();
        else
            this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Refills the list already held instead of swapping references, so a list obtained earlier
     * from getData sees the new contents. Must not be called after release, which sets the list to
     * null.
     */
    public void replaceData(List<T> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions wrap around the list: with 4 items, position 6 returns item 2.
        return items == null ? null : items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Built once from the application context and kept for the subclasses' createViewHolder
        // code.
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext().getApplicationContext());

        VH holder;
        View view = convertView;
        String itemKey = getItemKey(position);

        LinkedList<View> cacheList = viewCache == null ? null : viewCache.getViews(itemKey);
        // No cached view for this key, so a new holder and view are built.
        if (cacheList == null || cacheList.size() < 1) {
            holder = createViewHolder(parent, itemKey);
            if (holder != null) {
                holder.viewCacheKey = itemKey;
                view = holder.itemView;
            }
            // The holder goes in the tag so that the cache-hit branch and recycleView can get it
            // back from the view.
            if (view != null)
                view.setTag(holder);
        } else {
            // Taking the view out of the list keeps it from being handed out again while it is
            // attached.
            view = cacheList.remove(0);
            holder = (VH) view.getTag();
        }

        // Both branches rebind, because a cached view still shows whatever item it last held.
        bindViewHolder(holder, position);

        return view;
    }

    /**
     * 回收被从父视图移除的子视图
     *
     * @param position 位置
     * @param view     未回收的子视图
     */
    public void recycleView(ViewGroup parent, int position, Object view) {
        // After release there is no cache, and the view is simply not kept.
        if (viewCache == null)
            return;
        ViewHolder vh = (ViewHolder) ((View) view).getTag();
        // The view goes back under the key it was created for, whatever the data now holds.
        String itemKey = vh == null ? getItemKey(position) : vh.viewCacheKey;
        LinkedList<View> cacheList = viewCache.getViews(itemKey);
        // The first view for a key always gets in, whatever the limit.
        if (cacheList == null) {
            cacheList = new LinkedList<>();
            cacheList.add((View) view);
            viewCache.putViews(itemKey, cacheList);
        } else {
            // Views with no holder get a limit of 3; with 3 already cached, a fourth view is not
            // kept.
            int limit = vh == null ? 3 : vh.getRecycleLimit();
            if (cacheList.size() < limit) {
                cacheList.add((View) view);
            }
        }
    }

    /**
     * 释放
     */
    public void release() {
        // This clears the list object that was passed in or set, not just this adapter's reference
        // to it.
        if (items != null) {
            items.clear();
            items = null;
        }

        if (viewCache != null) {
            viewCache.clear();
            viewCache = null;
        }
    }

    /**
     * 生成视图缓存使用的key值
     *
     * @param position 位置
     * @return key
     */
    public abstract String getItemKey(int position);

    /**
     * 创建并返回 {@link GridAdapter.ViewHolder}
     *
     * @param parent  父视图
     * @param viewCacheKey 视图缓存key
     * @return {@link GridAdapter.ViewHolder}
     */
    public abstract VH createViewHolder(ViewGroup parent, String viewCacheKey);

    /**
     * 绑定item
     *
     * @param holder   GridAdapter.ViewHolder
     * @param position 位置
     */
    public abstract void bindViewHolder(VH holder, int position);

    public static class ViewHolder {

        public View itemView;
        String viewCacheKey;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * @return 视图缓存数量上限
         */
        public int getRecycleLimit() {
            return 3;
        }
    }
}
