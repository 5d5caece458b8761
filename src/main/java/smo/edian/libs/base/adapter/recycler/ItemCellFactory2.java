/*
 * Maps integer type codes to cell classes, checking the built-in table first and falling back to
 * getUserItemCls, which returns null unless a subclass overrides it.
 */
package smo.edian.libs.base.adapter.recycler;

import smo.edian.libs.base.adapter.recycler.cell.ImageItemCell;

/**
 * 创建cell的模型类，可以继承本类重写其中方法，以实现自定义的cell简单映射
 */
public class ItemCellFactory2 {
    public Class getItemCls(int type) {
        Class cls = getCoreItemCls(type);
        return cls == null ? getUserItemCls(type) : cls;
    }

    public Class getCoreItemCls(int type) {
        Class cls = null;
        switch (type) {
            // This is the only built-in code; any other type falls through to the user mapping.
            case 10:
                cls = ImageItemCell.class;
                break;
        }
        return cls;
    }

    public Class getUserItemCls(int type) {
//        根据项目自行增加Bean与Cell,格式类比上面函数
        return null;
    }

}
