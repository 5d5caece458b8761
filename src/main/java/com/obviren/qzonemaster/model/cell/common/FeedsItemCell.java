/*
 * Binds one feed entry (author, text, optional picture, relative time and favourite state) into a
 * recycler row and handles taps on it. onCreateViewHolder inflates the row and makes this one cell
 * object the click and long-click listener for every holder. The handlers therefore find their
 * entry through tags: getModelView stores the FeedsDataBean as the R.id.data tag on the row root
 * and the picture URL as the R.id.url tag on the picture. Tapping the picture opens it full
 * screen, the copy, favourite and share buttons act on the entry, and a long press offers copy
 * plus download when there is a picture. Favourite state lives in FavoriteStore under the key (0L,
 * id, 1001), and setFavsStatus redraws the star after each bind or toggle.
 */
package com.obviren.qzonemaster.model.cell.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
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
import com.obviren.qzonemaster.model.bean.app.FeedsDataBean;
import com.obviren.qzonemaster.model.db.FavoriteStore;
import com.obviren.qzonemaster.model.share.ShareHandler;
import com.obviren.qzonemaster.model.share.data.ShareDataBean;

import java.io.File;

import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.model.download.listener.DownloadListener;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.util.AppInfoUtils;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.widget.photos.PhotoActivity;
import smo.edian.libs.widget.photos.save.ImageSaver;

/**
 * One instance serves every row, so it keeps no per-row state; everything a handler needs comes
 * from view tags.
 */
public class FeedsItemCell extends BaseGodRecyclerItemCell<FeedsDataBean, FeedsItemCell.ViewHolder>
    implements View.OnClickListener, View.OnLongClickListener {

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent,
                                             int viewType) {
        View view = inflater.inflate(R.layout.item_list_said_cell, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The long click goes on the row root because that is the view carrying the R.id.data tag
        // that onLongClick reads.
        holder.itemView.setOnLongClickListener(this);
        holder.icon.setOnClickListener(this);
        holder.btnCopy.setOnClickListener(this);
        holder.btnFavs.setOnClickListener(this);
        holder.btnShare.setOnClickListener(this);
        return holder;
    }

    @Override
    protected void getModelView(Object context, ViewHolder holder, FeedsDataBean item, int position,
                                View convertView) {
        // This tag must be set before any tap: onLongClick reads it from this view, and onClick
        // reaches it by walking up from the buttons.
        holder.itemView.setTag(R.id.data, item);
        holder.userName.setText(item.getUname());
        holder.userIcon.setImageURI(item.getAvatar());
        // Titles of length 0 or 1 are hidden, not only null ones. The four leading spaces indent
        // the first line.
        if (item.getTitle() != null && item.getTitle().length() > 1) {
            holder.content.setText("    " + item.getTitle());
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        if (item.getIcon() != null && item.getIcon().length() > 1) {
            // onClick opens the viewer with the URL in this tag, not with the bean's field.
            holder.icon.setTag(R.id.url, item.getIcon());
            holder.icon.setVisibility(View.VISIBLE);
            // The ratio is width over height, so 800x600 gives about 1.33. If either dimension is
            // zero or negative, the 16:9 default (about 1.78) applies, which gives the view a
            // height before the image loads.
            if (item.getH() > 0 && item.getW() > 0) {
                holder.icon.setAspectRatio((float) item.getW() / (float) item.getH());
            } else {
                holder.icon.setAspectRatio(16 / 9f);
            }
            // The suffix test ignores case, so ".GIF" also matches. GIFs get a controller with
            // auto-play so the animation starts by itself; other images use a plain URI load.
            if (item.getIcon().toLowerCase().endsWith(".gif")) {
                AbstractDraweeController controller =
                    Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                        .setUri(Uri.parse(item.getIcon())).build();
                holder.icon.setController(controller);
            } else {
                holder.icon.setImageURI(Uri.parse(item.getIcon()));
            }
        } else {
            // Clearing the tag stops a recycled row from keeping the previous entry's picture URL.
            holder.icon.setTag(R.id.url, "");
            holder.icon.setVisibility(View.GONE);
        }
        holder.time.setText(TimeUtil.formatRelativeTime(item.getTime()));
        // The same (0L, id, 1001) triple is used here and in the favourite toggle. Changing one
        // without the others makes the star disagree with the store.
        setFavsStatus(holder.favs,
                      FavoriteStore.getInstance(holder.favs.getContext().getApplicationContext())
                          .exists(0L, item.getId(), 1001));
    }

    /**
     * Every child is looked up once, at construction. An id missing from item_list_said_cell
     * leaves its field null.
     */
    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public SimpleDraweeView userIcon;
        public TextView userName;
        public TextView content;
        public SimpleDraweeView icon;
        public TextView time;
        public TextView favs;
        public View btnCopy;
        public View btnFavs;
        public View btnShare;

        @Override
        public boolean isSpanFull() {
            return true;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            content = itemView.findViewById(R.id.said_content);
            icon = itemView.findViewById(R.id.said_icon);
            time = itemView.findViewById(R.id.publish_time);
            favs = itemView.findViewById(R.id.text_fav);
            btnCopy = itemView.findViewById(R.id.btn_copy);
            btnFavs = itemView.findViewById(R.id.btn_fav);
            btnShare = itemView.findViewById(R.id.btn_share);
            itemView.setId(R.id.adapter_view);
        }
    }

    @Override
    public boolean onLongClick(final View v) {
        Object obj;
        try {
            obj = v.getTag(R.id.data);
            // A missing tag or a tag that is not a bean returns false, so the long press is not
            // consumed.
            if (obj == null || !(obj instanceof FeedsDataBean)) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        final FeedsDataBean data = (FeedsDataBean) obj;
        // The labels are joined with commas and split back, giving one or two menu entries. The
        // labels themselves must not contain commas.
        final StringBuffer sb = new StringBuffer();
        sb.append("复制内容");
        if (!TextUtils.isEmpty(data.getIcon())) {
            sb.append(",下载配图");
        }
        final String[] items = sb.toString().split(",");
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                String action = items[which];
                // The chosen entry is matched by its label text, so these strings must equal the
                // ones appended above.
                if ("复制内容".equals(action)) {
                    AppInfoUtils.copyToClipboard(v.getContext(), data.getTitle());
                    ToastUtils.show("内容已复制到粘贴板!");
                } else if ("下载配图".equals(action)) {
                    // Only onFinish and onError report to the user. A finish with a null file
                    // shows nothing.
                    ImageSaver.saveImage(v.getContext(), data.getIcon(), new DownloadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(float progress, long totalSize) {

                        }

                        @Override
                        public boolean onFinish(File object) {
                            if (null != object) {
                                ToastUtils.show("图片保存至:" + object.getAbsolutePath());
                            }
                            return false;
                        }

                        @Override
                        public void onError(String error) {
                            ToastUtils.show("图片下载失败:" + error);
                        }
                    });
                }
            }
        });
        builder.show();
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }

    @Override
    public void onClick(View v) {
        // holder.icon is the drawee given this listener, so this branch opens the full-screen
        // viewer with the URL tagged in getModelView.
        if (v instanceof SimpleDraweeView) {
            Logger.error("icon:" + v.getTag(R.id.url));
            PhotoActivity.start(v.getContext(), v, (String) v.getTag(R.id.url));
        } else {
            FeedsDataBean data;
            try {
                // The buttons sit three levels below the row root that carries the data tag, so
                // changing the layout's nesting breaks this lookup. A null parent or a wrong tag
                // type throws, and the tap is dropped silently.
                Object obj = ((View) v.getParent().getParent().getParent()).getTag(R.id.data);
                if (obj == null) {
                    return;
                }
                data = (FeedsDataBean) obj;
            } catch (Exception ex) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_copy: {
                    AppInfoUtils.copyToClipboard(v.getContext(), "" + data.getTitle());
                    ToastUtils.show("内容已复制到粘贴板");
                }
                break;
                case R.id.btn_fav: {
                    // isFav holds the new state. It is true when the entry was not yet stored, so
                    // the entry is added; otherwise it is removed.
                    boolean isFav = !FavoriteStore.getInstance(v.getContext().getApplicationContext())
                        .exists(0L, data.getId(), 1001);
                    if (isFav) {
                        FavoriteStore.getInstance(v.getContext().getApplicationContext())
                            .add(0L, data.getId(), 1001, data);
                        ToastUtils.show("收藏成功!");
                    } else {
                        FavoriteStore.getInstance(v.getContext().getApplicationContext())
                            .remove(0L, data.getId(), 1001);
                        ToastUtils.show("收藏取消成功!");
                    }
                    // findViewById searches the clicked button and its children, so the star
                    // updates only when text_fav sits inside btn_fav. setFavsStatus ignores a null
                    // result.
                    setFavsStatus(v.findViewById(R.id.text_fav), isFav);
                }
                break;
                case R.id.btn_share: {
                    // Sharing needs the hosting context to implement ShareHandler; otherwise a
                    // toast reports that sharing is unavailable.
                    if (v.getContext() != null && v.getContext() instanceof ShareHandler) {
                        ShareDataBean dataBean;
                        // Type 1 entries share the default payload. Any other type shares the
                        // picture, the title and a page URL built from the id.
                        if (data.getType() == 1) {
                            dataBean = ShareDataBean.createDefault();
                        } else {
                            dataBean = new ShareDataBean(data.getIcon(), "一句话，一幅图，温暖你的心", data.getTitle(),
                                                         "https://app.demo-site.example/share/feeds/" + data.getId() + ".html");
                        }
                        ((ShareHandler) v.getContext()).startShare(null, dataBean);
                    } else {
                        ToastUtils.show("当前不可分享...");
                    }
                }
                break;
            }
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set to its
     * minimum size or the icon has zero size. The star is placed to the left of the text.
     */
    private void setFavsStatus(TextView favs, boolean isFav) {
        if (null != favs) {
            Drawable drawable;
            if (isFav) {
                drawable = favs.getResources().getDrawable(R.drawable.ic_action_fav_choose);
            } else {
                drawable = favs.getResources().getDrawable(R.drawable.ic_action_fav_normal);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            favs.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
