/*
 * Maps show type 20 to the BannerItemCell class, matching the bean factory's mapping for that
 * type. Other types defer to ItemCellFactory2.
 */
package smo.edian.libs.widget.model.cell;

import smo.edian.libs.base.adapter.recycler.ItemCellFactory2;

public class ItemCellFactory extends ItemCellFactory2 {

    @Override
    public Class getCoreItemCls(int showType) {
        switch (showType) {
            case 20:
                return BannerItemCell.class;
        }
        return super.getCoreItemCls(showType);
    }

}
