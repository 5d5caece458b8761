/*
 * Gson bean for the app configuration: a version number plus named groups of DataViewBean, each
 * kept as an ordered map from field name to bean.
 */
package com.obviren.qzonemaster.model.config.bean;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

/**
 * app配置信息
 */
public class AppConfigBean extends BaseBean {

    @SerializedName("ver")
    private int ver = -1;

    @SerializedName("dataViews")
    private Map<String, LinkedHashMap<String, DataViewBean>> dataViews;

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public Map<String, LinkedHashMap<String, DataViewBean>> getDataViews() {
        return dataViews;
    }

    public void setDataViews(Map<String, LinkedHashMap<String, DataViewBean>> dataViews) {
        this.dataViews = dataViews;
    }

    @Override
    public String toString() {
        return "AppConfigBean{" +
                "ver=" + ver +
                ", dataViews=" + dataViews +
                '}';
    }

    @Override
    public boolean isValid() {
        // Valid only when at least one view group exists. ConfigManager uses this to decide
        // whether to fall back to the bundled asset.
        return dataViews != null && dataViews.size() > 0;
    }
}
