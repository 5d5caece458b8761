/*
 * Maps a numeric item type to the data bean class that holds that list item, so lists can mix
 * feed, essay and video entries with the library's own types. Codes 101, 102 and 103 are resolved
 * here.
 */
package com.obviren.qzonemaster.model.bean;

import com.obviren.qzonemaster.model.bean.app.EssayDataBean;
import com.obviren.qzonemaster.model.bean.app.FeedsDataBean;
import com.obviren.qzonemaster.model.bean.app.VideoDataBean;

import smo.edian.libs.widget.model.bean.ItemBeanFactory;

public class AppItemBeanFactory extends ItemBeanFactory {

    @Override
    public Class getUserItemCls(int type) {
        Class cls;
        switch (type) {
            case 101:
                cls = FeedsDataBean.class;
                break;
            case 102:
                cls = EssayDataBean.class;
                break;
            case 103:
                cls = VideoDataBean.class;
                break;
            default:
                // Any other code, for example 5, is left to the parent ItemBeanFactory mapping.
                cls = super.getUserItemCls(type);
                break;
        }

        return cls;
    }
}
