/*
 * Gson-mapped banner entry pairing an image (icon) with the url it points to; either is null when
 * missing from the JSON.
 */
package smo.edian.libs.base.bean.banner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 轮播图条目
 */
public class BannerItemBean implements Serializable {
    @SerializedName("url")
    private String url;
    @SerializedName("icon")
    private String icon;

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "BannerItemBean{" + "url='" + url + '\'' + ", icon='" + icon + '\'' + '}';
    }
}
