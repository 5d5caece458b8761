/*
 * Placeholder adapter that accepts any model and shows nothing: it lazily builds one empty View
 * holder, returns that same holder on every createViewHolder call until release(), and ignores
 * binding.
 */
package smo.edian.libs.base.adapter.generic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.base.adapter.list.MultiTypeAdapter;

/**
 * 空的adapter
 *
 */

public class SimpleAdapter extends BaseAdapter2<Object, SimpleAdapter.SimpleViewHolder> {

    private SimpleViewHolder holder;

    public SimpleAdapter(Activity activity) {
        super(activity);
        holder = null;
    }

    @Override
    public MultiTypeAdapter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The holder is cached across calls, so every view type shares this one holder.
        if (holder == null) {
            View v = new View(activity);
            holder = new SimpleViewHolder(v);
        }
        return holder;
    }

    @Override
    protected void bindItem(SimpleViewHolder holder, Object model, int position, View view) {
        // do nothing;
    }

    @Override
    public void release() {
        // Drops the cached holder before the base class clears the activity.
        holder = null;
        super.release();
    }

    public static class SimpleViewHolder extends MultiTypeAdapter.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
