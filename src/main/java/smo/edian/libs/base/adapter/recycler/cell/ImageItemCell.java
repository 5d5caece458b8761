/*
 * Cell that shows an ImageBean in a full-width SimpleDraweeView loaded through Fresco. When the
 * bean carries a usable width and height, the aspect ratio is set before loading; otherwise the
 * ratio is reset and a controller listener sets it from the decoded image size. Icon URLs ending
 * in .gif, in any letter case, get a controller that plays the animation automatically.
 */
package smo.edian.libs.base.adapter.recycler.cell;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import smo.edian.libs.base.R;
import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;
import smo.edian.libs.base.bean.common.ImageBean;

/**
 * 通用图片类型recycler cell
 */

public class ImageItemCell extends BaseGodRecyclerItemCell<ImageBean, ImageItemCell.ViewHolder> {

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The view is built in code from the parent's context, so the layout inflater is not
        // needed.
        SimpleDraweeView sv = new SimpleDraweeView(parent.getContext());
        // Width fills the parent; once an aspect ratio is set, the drawee derives its height from
        // that width.
        sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(sv);
    }

    @Override
    protected void getModelView(Object context, ImageItemCell.ViewHolder holder, ImageBean model, int position, View itemView) {
        // Keeps the item URL on the view under R.id.url so it can be read back from the
        // view.
        holder.sv.setTag(R.id.url, model.getUrl());
        // Both sides must exceed 1 to be used; for w 600 and h 400 the ratio is 1.5.
        if (model.getH() > 1 && model.getW() > 1) {
            holder.sv.setAspectRatio((float) model.getW() / model.getH());
            // getIcon() is read without a null check here and below, so beans reaching this cell
            // need a non-null icon.
            if (model.getIcon().toLowerCase().endsWith(".gif")) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(model.getIcon())).build();
                holder.sv.setController(controller);
            } else {
                holder.sv.setImageURI(Uri.parse(model.getIcon()));
            }
        } else {
            // Resets any ratio left by an earlier bind of this recycled holder; the listener sets
            // the real one once the image is decoded.
            holder.sv.setAspectRatio(0f);
            setControllerListener(holder.sv, model.getIcon());
        }
    }

    public static void setControllerListener(final SimpleDraweeView simpleDraweeView, final String url) {
        // Only the final image sets the ratio; intermediate results and failures leave the view as
        // it is.
        BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {

                if (imageInfo != null) {
                    int h = imageInfo.getHeight();
                    int w = imageInfo.getWidth();
                    // Images 10 px or smaller on either side are ignored; a 300 by 200 image gives
                    // a ratio of 1.5.
                    if (w > 10 && h > 10) {
                        simpleDraweeView.setAspectRatio((float) w / h);
                    }
                }
            }
        };
        // Both branches attach the same listener; the gif branch also turns on automatic animation
        // playback.
        if (url.toLowerCase().endsWith(".gif")) {
            PipelineDraweeControllerBuilder builder =
                    Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true);
            builder.setControllerListener(listener);
            AbstractDraweeController controller = builder.setUri(Uri.parse(url)).build();
            simpleDraweeView.setController(controller);
        } else {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(Uri.parse(url)).build();
            simpleDraweeView.setController(controller);
        }
    }


    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        /**
         * The drawee is also the holder's itemView.
         */
        private SimpleDraweeView sv;

        public ViewHolder(SimpleDraweeView view) {
            super(view);
            this.sv = view;
        }
    }
}
