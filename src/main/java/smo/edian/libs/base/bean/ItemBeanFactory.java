/*
 * Maps a numeric item type to the bean class that holds it, trying the built-in mapping first and
 * using the user mapping only when that gives null.
 */
package smo.edian.libs.base.bean;

import smo.edian.libs.base.bean.common.ImageBean;

public class ItemBeanFactory {
    public Class getItemCls(int type){
        Class cls = getCoreItemCls(type);
        if(cls == null){
            cls = getUserItemCls(type);
        }
        return cls;
    }

    public Class getCoreItemCls(int type){
        Class cls = null;
        // Only type 10 maps to a class here; any other type leaves cls null, so getItemCls falls
        // through to getUserItemCls.
        switch (type) {
            //图片
            case 10:
                cls = ImageBean.class;
                break;
        }
        return cls;
    }

    public Class getUserItemCls(int type){
        Class cls = null;
        return cls;
    }
}
