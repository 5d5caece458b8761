/*
 * Maps show type 20 to BannerBean as the item class, and hands every other show type to the parent
 * factory's mapping.
 */
package smo.edian.libs.widget.model.bean;

import smo.edian.libs.base.bean.banner.BannerBean;

public class ItemBeanFactory extends smo.edian.libs.base.bean.ItemBeanFactory {
    @Override
    public Class getCoreItemCls(int showType) {
        switch (showType) {
            case 20:
                return BannerBean.class;
        }
        return super.getCoreItemCls(showType);
    }
}
