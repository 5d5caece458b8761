/*
 * Blank cell that the BaseRecyclerAdapter constructor places at view type 0, used for items that
 * no other cell accepts; it creates an empty View and binds nothing.
 */
package smo.edian.libs.base.adapter.recycler.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;
import smo.edian.libs.base.app.AppContextHolder;
import smo.edian.libs.base.bean.common.BaseBean;

/**
 * 空白recycler
 */

public class NullRecyclerItemCell extends BaseGodRecyclerItemCell<BaseBean, NullRecyclerItemCell.ViewHolder> {

    private ViewHolder mViewHolder = null;

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v;
        // The context comes from the parent, then the inflater, then the app-wide holder, so a
        // holder can be made even with no parent and no inflater.
        if (parent != null)
            v = new View(parent.getContext());
        else if (inflater != null)
            v = new View(inflater.getContext());
        else
            v = new View(AppContextHolder.getContext());
        // Only the latest holder is kept, and since CellManager shares one instance of this cell,
        // adapters overwrite each other's reference.
        mViewHolder = new ViewHolder(v);
        return mViewHolder;
    }

    @Override
    protected void getModelView(Object context, ViewHolder holder, BaseBean model, int position, View itemView) {
    }

    @Override
    public void exit() {
        // Called from CellManager.release() to drop the kept holder.
        mViewHolder = null;
        super.exit();
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
