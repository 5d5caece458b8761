/*
 * Builds each banner page from one inflated image layout, loads the item's icon URI into its
 * Fresco view, and on tap passes the item's URL to the app's action protocol. BasePagerAdapter
 * drives the calls: createViewHolder runs only when no cached view with the same key is free, and
 * bindViewHolder runs for every position shown.
 */
package smo.edian.libs.widget.loopview.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.bean.banner.BannerItemBean;
import smo.edian.libs.widget.R;

/**
 * 轮播图适配器
 */
public class BannerAdapter extends BasePagerAdapter<BannerItemBean> {

    @Override
    public ViewHolder createViewHolder(ViewGroup container, String key) {
        return inflateHolder(container, key);
    }

    public static class BannerViewHolder extends ViewHolder {

        SimpleDraweeView image;

        public BannerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.icon);

            // A placeholder is set only for a positive resource id; otherwise the view keeps the
            // one from its layout.
            int loadingBg = BaseApp.getApp().getLoadingRes();
            if (loadingBg > 0) {
                image.getHierarchy().setPlaceholderImage(loadingBg, ScalingUtils.ScaleType.CENTER_INSIDE);
            }
        }

    }

    public BannerAdapter(List<BannerItemBean> items) {
        super(items);
    }

    public BannerViewHolder inflateHolder(ViewGroup container, String key) {
        View root = getInflater().inflate(R.layout.item_fresco_image, container, false);
        return new BannerViewHolder(root);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        final BannerItemBean item = getItem(position);

        // The listener is replaced on every bind, so a reused view always acts on the item it was
        // last bound to.
        holder.itemView.setOnClickListener(view -> {
            if (item == null || TextUtils.isEmpty(item.getUrl())) {
                return;
            }

            Context context = view.getContext();
            BaseApp.getApp().getActionProtocol().handle(context, context, item.getUrl() );
        });

        // With no item the image is left as it was, so a reused view can still show an earlier
        // icon.
        if(item != null){
            ((BannerViewHolder) holder).image.setImageURI(Uri.parse(item.getIcon()));
        }
    }
}
