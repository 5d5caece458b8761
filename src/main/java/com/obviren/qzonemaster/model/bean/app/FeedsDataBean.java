/*
 * Gson-mapped phrase item holding text, an image URL with its width and height, the publisher's
 * name and avatar, a type and a time; validity depends only on the id.
 */
package com.obviren.qzonemaster.model.bean.app;

import com.google.gson.annotations.SerializedName;
import com.obviren.qzonemaster.model.bean.BaseActionBean;

/**
 * 短语条目(type 101)：文字、配图及发布者
 */
public class FeedsDataBean extends BaseActionBean {
    @SerializedName("id")
    private long id;
    @SerializedName("type")
    private int type;
    @SerializedName("uname")
    private String uname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("title")
    private String title;
    @SerializedName("icon")
    private String icon;
    /**
     * Image width and height as sent by the server; both are 0 when the fields are absent, so
     * callers should not divide by them unchecked.
     */
    @SerializedName("w")
    private int w;
    @SerializedName("h")
    private int h;
    @SerializedName("time")
    private long time;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUname() {
        return uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean isValid() {
        // Only items with a positive id pass, so BeanConverterFactory discards entries without
        // one.
        return id > 0;
    }
}
