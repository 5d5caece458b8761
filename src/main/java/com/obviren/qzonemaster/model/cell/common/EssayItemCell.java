/*
 * Shows one essay entry as a list row. onCreateViewHolder inflates the row layout, and the
 * ViewHolder looks up its views and wires the click listener once per row. getModelView then fills
 * those views from an EssayDataBean each time the row is bound. Each bind also puts the entry's
 * action URL in the row's R.id.url tag, and the title and the picture are shown or hidden per
 * entry.
 */
package com.obviren.qzonemaster.model.cell.common;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.common.TimeUtil;
import com.obviren.qzonemaster.model.bean.app.EssayDataBean;

import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.model.action.ActionManager;

/**
 * 文章列表项视图
 */
public class EssayItemCell extends BaseGodRecyclerItemCell<EssayDataBean, EssayItemCell.ViewHolder> {

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.item_list_essay_cell, parent, false);

        return new ViewHolder(view);
    }

    @Override
    protected void getModelView(Object context, ViewHolder viewHolder, EssayDataBean essayBean, int position, View convertView) {
        // This runs on every bind because holders are reused, so a recycled row carries the URL of
        // the entry it now shows rather than a former one.
        viewHolder.itemView.setTag(R.id.url, essayBean.getActionUrl(position));

        viewHolder.userName.setText(essayBean.getUname());

        if (!TextUtils.isEmpty(essayBean.getAvatar())) {
            viewHolder.userIcon.setImageURI(Uri.parse(essayBean.getAvatar()));
        }

        // A title of one character or none hides the text view, while "Hi" is shown as four spaces
        // then "Hi", which indents the first line.
        if (essayBean.getTitle() != null && essayBean.getTitle().length() > 1) {
            viewHolder.content.setText("    " + essayBean.getTitle());
            viewHolder.content.setVisibility(View.VISIBLE);
        } else {
            viewHolder.content.setVisibility(View.GONE);
        }

        if (essayBean.getIcon() != null && essayBean.getIcon().length() > 1) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            // Lower-casing first makes "PIC.GIF" match too. GIFs get a controller with auto-play
            // so the animation runs, while other images just load by URI.
            if (essayBean.getIcon().toLowerCase().endsWith(".gif")) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(essayBean.getIcon()))
                        .build();
                viewHolder.icon.setController(controller);
            } else {
                viewHolder.icon.setImageURI(Uri.parse(essayBean.getIcon()));
            }
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }

        //时间显示
        viewHolder.time.setText(TimeUtil.formatRelativeTime(essayBean.getTime()));
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public SimpleDraweeView userIcon;
        public TextView userName;
        public TextView content;
        public SimpleDraweeView icon;
        public TextView time;

        public ViewHolder(View itemView) {
            super(itemView);

            //给item添加点击事件
            itemView.setOnClickListener(ActionManager.getInstance().getClickListener());

            userIcon = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            content = itemView.findViewById(R.id.said_content);
            icon = itemView.findViewById(R.id.said_icon);
            time = itemView.findViewById(R.id.publish_time);

            //设置宽高比 16:9
            icon.setAspectRatio(16 * 1f / 9);

            //标记为适配器的条目视图
            itemView.setId(R.id.adapter_view);
        }
    }
}
