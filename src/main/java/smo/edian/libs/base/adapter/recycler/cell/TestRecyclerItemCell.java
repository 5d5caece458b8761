/*
 * Cell that shows a TestBean's title as plain text in a padded TextView created in code.
 */
package smo.edian.libs.base.adapter.recycler.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;
import smo.edian.libs.base.bean.common.TestBean;
import smo.edian.libs.base.util.AppInfoUtils;

/**
 * 提示语句recycler cell
 */

public class TestRecyclerItemCell extends BaseGodRecyclerItemCell<TestBean, TestRecyclerItemCell.ViewHolder> {

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The inflater must not be null; only its context is used.
        return new ViewHolder(new TextView(inflater.getContext()));
    }

    @Override
    protected void getModelView(Object context, ViewHolder holder, TestBean model, int position, View itemView) {
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // throwing.
        holder.tv.setText(model.getTitle() + "");
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private TextView tv;

        public ViewHolder(TextView textView) {
            super(textView);
            tv = textView;
            // The same dp2px(context, 20) pixel value pads all four sides.
            int padding = AppInfoUtils.dp2px(textView.getContext(), 20.0F);
            tv.setPadding(padding, padding, padding, padding);
        }
    }
}
