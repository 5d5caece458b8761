/*
 * Cell for NoDataBean rows that inflates a title layout with a transparent background and small 10
 * sp text, and shows the bean's title, or a fixed fallback line when the title is null.
 */
package smo.edian.libs.base.adapter.recycler.cell;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.R;
import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;
import smo.edian.libs.base.bean.common.NoDataBean;

/**
 * 无数据cell
 */

public class NoDataItemCell extends BaseGodRecyclerItemCell<NoDataBean, NoDataItemCell.ViewHolder> {

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Uses the adapter's inflater, which is null unless the adapter was built with an Activity
        // or a Fragment.
        View layout = inflater.inflate(R.layout.cell_item_content_title, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    protected void getModelView(Object context, ViewHolder holder, NoDataBean model, int position, View itemView) {
        holder.title.setText(model.getTitle() == null ? "别扯了，我也是有底线的" : model.getTitle());
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView title;

        public ViewHolder(View view) {
            super(view);
            view.setBackgroundColor(Color.TRANSPARENT);
            // The layout must contain a TextView with the id title, or setTextSize below throws.
            title = view.findViewById(R.id.title);
            title.setTextSize(10f);
        }
    }
}
