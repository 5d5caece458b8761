/*
 * Holds the four values of a share (icon, title, text and target URL) in a Serializable bean.
 * createDefault and createTestData return filled instances, and hasTargetUrl tells whether there
 * is a link to share.
 */
package com.obviren.qzonemaster.model.share.data;

import android.net.Uri;
import android.text.TextUtils;

import com.obviren.qzonemaster.common.ImageUrlBuilder;

import java.io.Serializable;

public class ShareDataBean implements Serializable {
    private String icon;
    private String title;
    private String text;
    private String targetUrl;

    /**
     * Leaves every field null, so hasTargetUrl is false until a target URL is set.
     */
    public ShareDataBean() {
    }

    public ShareDataBean(String icon, String title, String text, String targetUrl) {
        this.icon = icon;
        this.title = title;
        this.text = text;
        this.targetUrl = targetUrl;
    }

    /**
     * 创建默认的分享数据
     */
    public static ShareDataBean createDefault() {
        // Only title, text and target URL are set, so the icon stays null and getIcon returns null
        // for it.
        ShareDataBean shareDataBean = new ShareDataBean();
        shareDataBean.setTitle("来自 {user} 的心情分享");
        shareDataBean.setText("一幅图，一句话，一个故事，一个世界");
        shareDataBean.setTargetUrl("https://download.example/web/download.html");
        return shareDataBean;
    }

    /**
     * A non-null icon is turned into its thumbnail preview URL by ImageUrlBuilder, and a null icon
     * yields null.
     */
    public String getIcon() {
        String iconUrl;
        if (icon != null) {
            iconUrl = ImageUrlBuilder.toThumbPreviewUrl(icon);//分享图标使用缩略图
        } else {
            //从 store 链接中取出原图地址
            if (icon != null && icon.contains("store.sogou.com")) {
                String queryParameter = Uri.parse(icon).getQueryParameter("url");
                if (!TextUtils.isEmpty(queryParameter)) {
                    icon = queryParameter;
                }
            }
            iconUrl = icon;
        }
        return iconUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return passThrough(title);
    }

    /**
     * Returns its argument unchanged, so getTitle and getText give the stored values as they are.
     */
    private static String passThrough(String title) {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return passThrough(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * 判断是否有分享的url，如果没有，则不允许分享
     */
    public boolean hasTargetUrl() {
        return !TextUtils.isEmpty(targetUrl);
    }

    public static ShareDataBean createTestData() {
        ShareDataBean shareDataBean = new ShareDataBean();
        shareDataBean.setTitle("测试标题");
        shareDataBean.setText("测试说明");
        shareDataBean.setIcon("");
        shareDataBean.setTargetUrl("http://test.example");
        return shareDataBean;
    }

    @Override
    public String toString() {
        return "ShareDataBean{" +
                "icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", tragetUrl='" + targetUrl + '\'' +
                '}';
    }
}
