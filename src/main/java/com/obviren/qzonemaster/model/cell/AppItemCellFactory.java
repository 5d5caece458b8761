/*
 * Maps a numeric item type to the cell class that builds and binds its row view. It uses the same
 * codes 101, 102 and 103 as the bean factory, so each type's data bean and its cell line up.
 */
package com.obviren.qzonemaster.model.cell;

import com.obviren.qzonemaster.model.cell.common.EssayItemCell;
import com.obviren.qzonemaster.model.cell.common.FeedsItemCell;
import com.obviren.qzonemaster.model.cell.common.VideoItemCell;

import smo.edian.libs.widget.model.cell.ItemCellFactory;

public class AppItemCellFactory extends ItemCellFactory {

    @Override
    public Class getUserItemCls(int type) {
        Class cls;
        switch (type) {
            case 101:
                cls = FeedsItemCell.class;
                break;
            case 102:
                cls = EssayItemCell.class;
                break;
            case 103:
                cls = VideoItemCell.class;
                break;
            default:
                // Codes other than these three fall through to the parent ItemCellFactory.
                cls = super.getUserItemCls(type);
                break;
        }

        return cls;
    }
}
