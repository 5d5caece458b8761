/*
 * Holds a banner's list of items, which Gson fills from the JSON key "items", and counts as valid
 * only when that list exists and holds at least one item.
 */
package smo.edian.libs.base.bean.banner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;

public class BannerBean extends BaseBean {

    @SerializedName(value = "items")
    List<BannerItemBean> mItemBeans;

    public List<BannerItemBean> getItemBeans() {
        return mItemBeans;
    }

    public void setItemBeans(List<BannerItemBean> itemBeans) {
        mItemBeans = itemBeans;
    }

    @Override
    public boolean isValid() {
        return mItemBeans != null && mItemBeans.size() > 0;
    }

    @Override
    public String toString() {
        return "BannerBean{" +
                "mItemBeans=" + mItemBeans +
                '}';
    }
}
