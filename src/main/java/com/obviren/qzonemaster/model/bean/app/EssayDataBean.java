/*
 * Gson-mapped essay item whose action URL is /essay/ followed by its id; items with a missing or
 * non-positive id count as invalid.
 */
package com.obviren.qzonemaster.model.bean.app;

import com.google.gson.annotations.SerializedName;
import com.obviren.qzonemaster.model.bean.BaseActionBean;

/**
 * 美文条目(type 102)：点击打开 /essay/ID
 */
public class EssayDataBean extends BaseActionBean {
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
    @SerializedName("time")
    private long time;

    @Override
    public String getActionUrl(int position) {
        // E.g. id 42 yields /essay/42; the position argument is ignored.
        return "/essay/" + id;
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

    public long getTime() {
        return time;
    }

    @Override
    public boolean isValid() {
        // A missing id deserializes to 0, so BeanConverterFactory drops such an item before it
        // reaches a list.
        return id > 0;
    }
}
