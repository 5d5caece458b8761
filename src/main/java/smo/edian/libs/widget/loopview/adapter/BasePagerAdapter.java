/*
 * Supplies pages for an endless ViewPager loop: a non-empty list reports Integer.MAX_VALUE pages,
 * and each position is mapped back to an item by taking it modulo the list size. instantiateItem
 * reuses a view cached under the item's key or asks the subclass to create one, then calls
 * bindViewHolder and adds the view. destroyItem detaches the view and files it back under the same
 * key. The holder travels with its view as the view's tag, which is how a cached view is turned
 * back into a holder.
 */
package smo.edian.libs.widget.loopview.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/******************************************************************************************
 * 基础的ViewPager循环适配器
 ******************************************************************************************/
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    public BasePagerAdapter(List<T> items) {
        // A null list becomes an empty one; a given list is kept as the same object, so clearing
        // it through getItems also empties the caller's list.
        this.items = items == null ? new ArrayList<>() : items;
    }



    public static class ViewHolder {
        public View itemView;

        public ViewHolder(View view) {
            itemView = view;
        }
    }

    /**
     * 获取数据源
     */
    public List<T> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * 获取用于展开Holder布局的LayoutInflater
     */
    public LayoutInflater getInflater() {
        // Null until the first instantiateItem call creates it from the container's context.
        return inflater;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public int getCount() {
        if(items == null || items.size() < 1){
            return 0;
        }

        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (inflater == null) {
            inflater = container.getContext() instanceof Activity ?
                    ((Activity) container.getContext()).getLayoutInflater() :
                    LayoutInflater.from(container.getContext());
        }

        ViewHolder holder;
        String posKey = getItemKey(position);
        if(viewCache != null){
            List<View> laterList = viewCache.get(posKey);
            if(laterList != null && laterList.size() >= 1){
                holder = (ViewHolder) laterList.remove(0).getTag();
            } else {
                holder = createViewHolder(container, posKey);
                if (holder != null) {
                    // The tag lets a cached view be turned back into its holder when it is reused.
                    holder.itemView.setTag(holder);
                }
            }
        } else {
            holder = createViewHolder(container, posKey);
            if (holder != null) {
                holder.itemView.setTag(holder);
            }
        }

        bindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        View child = (View)object;
        container.removeView(child);

        // ViewPager的视图是重复的, 额外缓存下
        String viewKey = getItemKey(position);
        // Views whose item gives a null or empty key are not cached and are simply dropped.
        if(!TextUtils.isEmpty(viewKey)){
            if(viewCache == null){
                viewCache = new HashMap<>();
            }

            List<View> laterList = viewCache.get(viewKey);
            if(laterList == null){
                laterList = new ArrayList<>();
                viewCache.put(viewKey, laterList);
            }

            // At most two spare views are kept per key; extra views are discarded.
            if(laterList.size() < 2){
                laterList.add(child);
            }
        }
    }

    /**
     * 通过position获得列表项
     */
    public T getItem(int position) {
        // Example: with three items, position 1073741823 gives index 0, and the next position
        // gives index 1.
        return items == null ? null : items.get(position % items.size());
    }

    /**
     * 通过position来返回对应的类型信息, 使用holder类型值
     */
    public String getItemKey(int position) {
        return getKeyFor(getItem(position));
    }

    /**
     * 获取列表项对应的类型信息, 使用holder类型值
     */
    public String getKeyFor(T item) {
        // By default all items of one class share a key, so their pages draw from one pool of
        // cached views; override this to split them.
        return item == null ? null : item.getClass().getName();
    }

    /**
     * 将item绑定到列表项上
     */
    public abstract void bindViewHolder(BasePagerAdapter.ViewHolder holder, int position);

    /**
     * 根据类型创建holder
     */
    public abstract BasePagerAdapter.ViewHolder createViewHolder(ViewGroup parent, String viewType);

    private LayoutInflater inflater;
    private List<T> items;

    private Map<String, List<View>> viewCache = null;
}
