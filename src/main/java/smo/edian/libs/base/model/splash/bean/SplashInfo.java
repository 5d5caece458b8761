/*
 * Holds one splash screen as mapped from JSON: an id, main and footer image addresses, an ad label
 * and a link target. hasHttpImage tells SplashView whether to load remote images or fall back to
 * local resources.
 */
package smo.edian.libs.base.model.splash.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 启动屏
 */
public class SplashInfo implements Serializable {

    /**
     * 启动屏id，用于每日展示次数
     */
    @SerializedName("id")
    private String id;
    /**
     * 启动屏
     */
    @SerializedName("icon")
    private String icon;
    /**
     * 启动栏
     */
    @SerializedName("iconFooter")
    private String iconFooter;
    /**
     * 广告标识
     */
    @SerializedName("mark")
    private String mark;
    /**
     * 跳转链接
     */
    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconFooter() {
        return iconFooter;
    }

    public void setIconFooter(String iconFooter) {
        this.iconFooter = iconFooter;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Leaves out id.
        return "SplashInfoBean{" + "icon='" + icon + '\'' + ", iconFooter='" + iconFooter + '\'' + ", mark='" + mark + '\'' + ", url='" + url + '\'' + '}';
    }

    /**
     * 是否包含网络图片
     */
    public boolean hasHttpImage() {
        // True when either image is a remote address; it is enough for one of the two to start
        // with "http".
        return (this.icon != null && this.icon.startsWith("http")) || (this.iconFooter != null && this.iconFooter.startsWith("http"));
    }

}
