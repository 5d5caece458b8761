/*
 * Base bean whose action URL is "" for every position unless a subclass overrides getActionUrl.
 */
package com.obviren.qzonemaster.model.bean;

import smo.edian.libs.base.bean.common.BaseBean;

public class BaseActionBean extends BaseBean {

    public String getActionUrl(int position) {
        return "";
    }
}
