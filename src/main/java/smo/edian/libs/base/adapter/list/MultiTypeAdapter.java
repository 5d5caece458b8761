/*
 * ListView adapter that, for each item, picks one of a list of BaseAdapter2 factories to create
 * and bind its row. A factory's index doubles as the view type. Index 0 is the SimpleAdapter added
 * in the constructor and acts as the fallback; later factories are tested in insertion order
 * through isModel. Row holders are stored as the view tag, so recycled views skip creation.
 */
package smo.edian.libs.base.adapter.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.adapter.generic.BaseAdapter2;
import smo.edian.libs.base.adapter.generic.SimpleAdapter;

/**
 * 多类型适配器
 */
public class MultiTypeAdapter extends BaseAdapter {
    protected List<BaseAdapter2> itemFactories;
    /**
     * The caller's list is used directly rather than copied, so changes made to it through either
     * reference are shared.
     */
    protected List<Serializable> items;
    private int lastPosition = -1;

    public MultiTypeAdapter(Activity activity, List<Serializable> data) {
        if (data == null)
            items = new ArrayList<>();
        else
            items = data;
        itemFactories = new ArrayList<>();
        addItemFactory(new SimpleAdapter(activity));
    }

    public List<Serializable> getItems() {
        return items;
    }

    public void addItemFactory(BaseAdapter2 factory) {
        if (factory != null) {
            boolean repeated = false;
            for (BaseAdapter2 f : itemFactories) {
                // Duplicates are detected by simple class name, so a second factory of the same
                // class is ignored and the first one registered stays.
                if (f.getClass().getSimpleName().equals(factory.getClass().getSimpleName())) {
                    repeated = true;
                    break;
                }
            }
            if (!repeated) {
                itemFactories.add(factory);
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int viewType = getItemViewType(position);
        // The view type is the factory's index, so this lookup stays in range while the factory
        // list is unchanged.
        BaseAdapter2 adapter = itemFactories.get(viewType);
        if (convertView == null) {
            holder = adapter.createViewHolder(parent, viewType);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            // A recycled view is taken to carry a holder from the same factory, since ListView
            // recycles views by the type that getItemViewType returns.
            holder = (ViewHolder) convertView.getTag();
        }
        adapter.bind(holder, items.get(position), position, convertView);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return itemFactories.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewCount = getViewTypeCount();
        Serializable item = items.get(position);
        int index = 0;
        // The loop starts at 1 because index 0 is the fallback. For example, with factories
        // [Simple, A, B] and an item that both A and B accept, the type is 1.
        for (int i = 1; i < viewCount; i++) {
            if (itemFactories.get(i) != null &&
                    itemFactories.get(i).isModel(item)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Releases each factory and nulls both lists, so the adapter cannot be used after this call.
     */
    public void release() {
        for (BaseAdapter2 adapter : itemFactories) {
            adapter.release();
        }
        items.clear();
        items = null;
        itemFactories.clear();
        itemFactories = null;
    }

    public static abstract class ViewHolder {
        public View itemView;

        public ViewHolder(View view) {
            itemView = view;
        }
    }
}
