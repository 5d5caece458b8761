/*
 * Root of list item beans; the default isValid accepts every item and subclasses narrow it.
 */
package smo.edian.libs.base.bean.common;

import java.io.Serializable;

/**
 * 条目bean基类
 */
public class BaseBean implements Serializable {

    /**
     * 数据是否有效
     */
    public boolean isValid() {
        return true;
    }
}
