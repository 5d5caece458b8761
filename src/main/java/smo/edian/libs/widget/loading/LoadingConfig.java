/*
 * Serializable set of texts, drawable, color and layout resource ids and sizes that LoadingLayout
 * reads when it first builds each status page. The fields are package-private, and LoadingLayout
 * reads them directly. Setters return this so calls can be chained, as in new
 * LoadingConfig().setEmptyText(text).setTextColor(color). errorText, loadingTextColor,
 * loadingBackground and the empty, error and network layouts have no setter, so outside this
 * package they keep their defaults.
 */
package smo.edian.libs.widget.loading;

import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import java.io.Serializable;

import smo.edian.libs.widget.R;

public class LoadingConfig implements Serializable{
    /**
     * text
     */
    String loadingText = "Loading...";
    String emptyText = "暂无数据";
    String errorText = "加载失败，请稍后重试···";
    String noNetworkText = "无网络连接，请检查网络···";
    String reloadText = "点击重试";

    /**
     * image
     */
    int emptyImage = R.drawable.empty;
    int errorImage = R.drawable.error;
    int noNetworkImage = R.drawable.no_network;

    /**
     * background
     */
    int reloadBackground = R.drawable.selector_btn_back_gray;

    /**
     * text size
     */
    int textSize = 14;
    int secondaryTextSize = 14;

    /**
     * text color
     */
    int loadingTextColor = Color.WHITE;
    int textColor = R.color.base_text_color_light;
    int reloadTextColor = R.color.base_text_color_light;

    /**
     * layout
     */
    int loadingLayout = R.layout.widget_loading_page;
    int emptyLayout = R.layout.widget_empty_page;
    int errorLayout = R.layout.widget_error_page;
    int networkLayout = R.layout.widget_nonetwork_page;

    /**
     * others
     */
    int pageBackground = R.color.base_loading_background;
    int loadingBackground = R.color.base_loading_background;

    /**
     * Changes made after LoadingLayout has built a page do not reach that page, because each page
     * is built once.
     */
    public LoadingConfig setLoadingText(@NonNull String loadingText) {
        this.loadingText = loadingText;
        return this;
    }

    public LoadingConfig setEmptyText(@NonNull String emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    public LoadingConfig setNoNetworkText(@NonNull String noNetworkText) {
        this.noNetworkText = noNetworkText;
        return this;
    }

    public LoadingConfig setReloadText(@NonNull String reloadText) {
        this.reloadText = reloadText;
        return this;
    }

    public LoadingConfig setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * A color resource id, resolved through ContextCompat when a page is built.
     */
    public LoadingConfig setTextColor(@ColorRes int textColor) {
        this.textColor = textColor;
        return this;
    }

    public LoadingConfig setSecondaryTextSize(int secondaryTextSize) {
        this.secondaryTextSize = secondaryTextSize;
        return this;
    }

    public LoadingConfig setReloadTextColor(@ColorRes int reloadTextColor) {
        this.reloadTextColor = reloadTextColor;
        return this;
    }

    /**
     * A drawable resource id, used for the reload button on both the error and network pages.
     */
    public LoadingConfig setReloadBackground(@DrawableRes int reloadBackground) {
        this.reloadBackground = reloadBackground;
        return this;
    }

    public LoadingConfig setErrorImage(@DrawableRes int errorImage) {
        this.errorImage = errorImage;
        return this;
    }

    public LoadingConfig setEmptyImage(@DrawableRes int emptyImage) {
        this.emptyImage = emptyImage;
        return this;
    }

    public LoadingConfig setNoNetworkImage(@DrawableRes int noNetworkImage) {
        this.noNetworkImage = noNetworkImage;
        return this;
    }

    public LoadingConfig setLoadingLayout(@LayoutRes int loadingLayout) {
        this.loadingLayout = loadingLayout;
        return this;
    }

    public LoadingConfig setPageBackground(@ColorRes int pageBackground) {
        this.pageBackground = pageBackground;
        return this;
    }
}
