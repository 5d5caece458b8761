/*
 * Binds one video entry into a recycler row and plays it inline when the row is tapped. The cell
 * computes a single 16:9 player height in its constructor and hands it to each ViewHolder. The
 * holder listens for taps on the whole row and reads the VideoDataBean that getModelView stores as
 * the R.id.data tag. startVideo then builds a fresh JCVideoPlayerStandard in the row's container
 * and hides the cover picture and play button; detached tears the player down and shows the cover
 * again. The cell handles the copy, favourite and share buttons, finding the entry by walking up
 * from the button, and keeps favourite state in FavoriteStore under (0L, id, 1002).
 */
package com.obviren.qzonemaster.model.cell.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obviren.qzonemaster.App;
import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.common.TimeUtil;
import com.obviren.qzonemaster.model.bean.app.VideoDataBean;
import com.obviren.qzonemaster.model.db.FavoriteStore;
import com.obviren.qzonemaster.model.share.ShareHandler;
import com.obviren.qzonemaster.model.share.data.ShareDataBean;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.util.AppInfoUtils;
import smo.edian.libs.base.util.ToastUtils;

/**
 * One instance serves every row; its only state is the shared player height.
 */
public class VideoItemCell extends BaseGodRecyclerItemCell<VideoDataBean, VideoItemCell.ViewHolder>
    implements View.OnClickListener {

    private int mVideoHeight = 0;

    /**
     * Height = (screen width minus a 24dp margin) × 360 / 640. For example, 1080px at density 3
     * gives a 72px margin, a width of 1008 and a height of 567. Adding 0.5f rounds the dp-to-pixel
     * conversion to the nearest pixel.
     */
    public VideoItemCell() {
        Context context = App.getApp();
        int width = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int margin = (int) (context.getResources().getDisplayMetrics().density * 24 + 0.5f);
        width -= margin;
        mVideoHeight = (int) ((float) width / 640 * 360);
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent,
                                             int viewType) {
        View view = inflater.inflate(R.layout.item_list_video_cell, parent, false);
        // Row taps are not wired here; the ViewHolder registers itself on the row root in its
        // constructor.
        ViewHolder holder = new ViewHolder(view, mVideoHeight);
        holder.btnCopy.setOnClickListener(this);
        holder.btnFavs.setOnClickListener(this);
        holder.btnShare.setOnClickListener(this);
        return holder;
    }

    @Override
    protected void getModelView(Object context, ViewHolder holder, VideoDataBean item, int position,
                                View convertView) {
        // Both the holder's row-tap handler and this cell's button handler read this tag.
        holder.itemView.setTag(R.id.data, item);
        // Appending "" turns a null name into the text "null" instead of passing null.
        holder.userName.setText(item.getUname() + "");
        // The avatar loads only when a URL is present; an empty one leaves the view as it was.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            holder.userIcon.setImageURI(Uri.parse(item.getAvatar() + ""));
        }
        if (item.getTitle() != null && item.getTitle().length() > 1) {
            holder.content.setText("    " + item.getTitle());
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        // The cover and play button are forced visible on every bind, because a recycled holder
        // may have hidden them while its player ran.
        holder.icon.setVisibility(View.VISIBLE);
        holder.start.setVisibility(View.VISIBLE);
        if (item.getIcon() != null && item.getIcon().length() > 1) {
            holder.icon.setImageURI(Uri.parse(item.getIcon()));
        }
        holder.time.setText(TimeUtil.formatRelativeTime(item.getTime()));
        // Video favourites use 1002 as the last key part, where feed entries use 1001. The same
        // triple is used in the toggle below.
        setFavsStatus(holder.favs,
                      FavoriteStore.getInstance(holder.favs.getContext().getApplicationContext())
                          .exists(0L, item.getId(), 1002));
    }

    /**
     * The bounds are set because setCompoundDrawables draws with the drawable's own bounds;
     * without them the star has zero size.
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

    /**
     * Holds the row's views and, while a video plays, the player it created. mVideoHeight is the
     * height handed over by the cell.
     */
    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder implements View.OnClickListener {
        public SimpleDraweeView userIcon;
        public TextView userName;
        public TextView content;
        public TextView time;
        public TextView favs;
        public View btnCopy;
        public View btnFavs;
        public View btnShare;
        public FrameLayout mVideoContainer;
        public SimpleDraweeView icon;
        public View start;
        /**
         * Null until the first startVideo and again after detached.
         */
        public JCVideoPlayerStandard video;
        public int mVideoHeight = 0;

        public ViewHolder(View itemView, int videoHeight) {
            super(itemView);
            mVideoHeight = videoHeight;
            itemView.setId(R.id.adapter_view);
            // The holder itself, not the cell, receives taps on the whole row. onClick matches
            // them by the R.id.adapter_view id set just above.
            itemView.setOnClickListener(this);
            userIcon = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            content = itemView.findViewById(R.id.said_content);
            time = itemView.findViewById(R.id.publish_time);
            favs = itemView.findViewById(R.id.text_fav);
            btnCopy = itemView.findViewById(R.id.btn_copy);
            btnFavs = itemView.findViewById(R.id.btn_fav);
            btnShare = itemView.findViewById(R.id.btn_share);
            mVideoContainer = itemView.findViewById(R.id.video_container);
            icon = itemView.findViewById(R.id.said_icon);
            start = itemView.findViewById(R.id.start);
        }

        /**
         * A non-empty extend field is used directly as the stream URL. Otherwise the content is
         * URL-encoded as the u query parameter of a lookup endpoint. UTF-8 is always supported, so
         * the catch is not expected to run; if it did, videoUri would stay null and nothing would
         * start.
         */
        public void startVideo(Context context, VideoDataBean data, int videoHeight) {
            String videoUri = null;
            if (!TextUtils.isEmpty(data.getExtend())) {
                videoUri = data.getExtend();
            } else {
                try {
                    videoUri =
                        "http://api.demo-site.example/v1/video/weibo?u=" + URLEncoder.encode(data.getContent(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (null != videoUri) {
                // Removing the old player and clearing the container keep at most one player in
                // the row, so a second tap restarts playback in a new player.
                if (null != video && null != video.getParent()) {
                    ((ViewGroup) video.getParent()).removeView(video);
                }
                if (mVideoContainer.getChildCount() > 0) {
                    mVideoContainer.removeAllViews();
                }
                // The cover and play button come back only when the player reports the normal state, the
                // same state detached() sets. Any other state keeps them hidden.
                video = new JCVideoPlayerStandard(context, new JCVideoPlayerStandard.StateCallback() {
                    @Override
                    public void onStateAndUiChange(int state) {
                        // show the cover again only in the normal state
                        if (state == JCVideoPlayer.CURRENT_STATE_NORMAL) {
                            icon.setVisibility(View.VISIBLE);
                            start.setVisibility(View.VISIBLE);
                        } else {
                            icon.setVisibility(View.INVISIBLE);
                            start.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // The width fills the container, and the height is the 16:9 value computed by the
                // cell.
                video.titleTextView.setVisibility(View.GONE);
                mVideoContainer.addView(video, ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
                // The cover is hidden right away, before the callback reports any state, so it
                // does not sit over the starting player.
                icon.setVisibility(View.INVISIBLE);
                start.setVisibility(View.INVISIBLE);
                // An empty string is passed as the title; the title view is hidden above anyway.
                video.setUp(videoUri, "");
                video.startVideo();
            }
        }

        @Override
        public void detached() {
            Logger.error(this, "VideoItemCell:detached");
            if (null != video) {
                // This moves the player to the normal state, the state in which the callback shows the
                // cover. The cover is also shown explicitly below, after the player is removed and
                // dropped.
                video.setStateAndUi(JCVideoPlayer.CURRENT_STATE_NORMAL);
                if (null != video.getParent()) {
                    ((ViewGroup) video.getParent()).removeView(video);
                }
                video = null;
                icon.setVisibility(View.VISIBLE);
                start.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Only the row root carries this id. The instanceof check skips rows whose tag is
            // missing or holds other data.
            if (v.getId() == R.id.adapter_view) {
                Object obj = v.getTag(R.id.data);
                if (obj != null && obj instanceof VideoDataBean) {
                    startVideo(v.getContext(), (VideoDataBean) obj, mVideoHeight);
                }
            }
        }
    }

    /**
     * Wired to the copy, favourite and share buttons in onCreateViewHolder.
     */
    @Override
    public void onClick(View v) {
        VideoDataBean data;
        try {
            // The buttons must sit three parents below the row root that holds the data tag. A
            // missing parent or a wrong tag type throws, and the tap is dropped.
            Object obj = ((View) v.getParent().getParent().getParent()).getTag(R.id.data);
            if (obj == null) {
                return;
            }
            data = (VideoDataBean) obj;
        } catch (Exception ex) {
            return;
        }
        switch (v.getId()) {
            case R.id.adapter_view: {
                try {
                    Object obj = v.getTag();
                    if (obj != null) {
                        ((ViewHolder) obj).startVideo(v.getContext(), data, mVideoHeight);
                    }
                } catch (Exception ex) {
                }
            }
            break;
            case R.id.btn_copy: {
                AppInfoUtils.copyToClipboard(v.getContext(), "" + data.getTitle());
                ToastUtils.show("内容已复制到粘贴板");
            }
            break;
            case R.id.btn_fav: {
                // isFav holds the new state: the entry is added if it was not yet stored and
                // removed otherwise.
                boolean isFav = !FavoriteStore.getInstance(v.getContext().getApplicationContext())
                    .exists(0L, data.getId(), 1002);
                if (isFav) {
                    FavoriteStore.getInstance(v.getContext().getApplicationContext())
                        .add(0L, data.getId(), 1002, data);
                    ToastUtils.show("收藏成功!");
                } else {
                    FavoriteStore.getInstance(v.getContext().getApplicationContext())
                        .remove(0L, data.getId(), 1002);
                    ToastUtils.show("收藏取消成功!");
                }
                // The text_fav view is searched for within the clicked button and its children. A
                // null result is ignored by setFavsStatus.
                setFavsStatus(v.findViewById(R.id.text_fav), isFav);
            }
            break;
            case R.id.btn_share: {
                // There is no type check here: every video shares its icon, title and a page URL
                // built from its id. A context that is not a ShareHandler gets a toast instead.
                if (v.getContext() != null && v.getContext() instanceof ShareHandler) {
                    ((ShareHandler) v.getContext()).startShare(null, new ShareDataBean(
                        data.getIcon(), "一句话，一幅图，温暖你的心", data.getTitle(),
                        "https://app.demo-site.example/share/feeds/" + data.getId() + ".html"));
                } else {
                    ToastUtils.show("当前不可分享...");
                }
            }
            break;
        }
    }
}
