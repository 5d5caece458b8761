/*
 * Gson-mapped video item with cover icon, title, content and the extend text, plus publisher name,
 * avatar and time; it is valid only with a positive id.
 */
package com.obviren.qzonemaster.model.bean.app;

import com.google.gson.annotations.SerializedName;
import com.obviren.qzonemaster.model.bean.BaseActionBean;

/**
 * 视频条目(type 103)：封面、标题，extend为视频地址
 */
public class VideoDataBean extends BaseActionBean {
    @SerializedName("id")
    private long id;
    @SerializedName("uname")
    private String uname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("title")
    private String title;
    @SerializedName("icon")
    private String icon;
    /**
     * content is kept apart from title, and no field here is checked for null.
     */
    @SerializedName("content")
    private String content;
    @SerializedName("extend")
    private String extend;
    @SerializedName("time")
    private long time;

    public long getId() {
        return id;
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

    public String getContent() {
        return content;
    }

    public String getExtend() {
        return extend;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean isValid() {
        // A missing or non-positive id makes the item invalid, so the list converter skips it.
        return id > 0;
    }
}
