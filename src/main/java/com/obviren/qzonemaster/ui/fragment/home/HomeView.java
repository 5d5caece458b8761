package com.obviren.qzonemaster.ui.fragment.home;

import java.util.List;

import smo.edian.libs.base.mvp.view.BaseView;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

/**
 * 首页View
 *
 */
public interface HomeView extends BaseView {

    /**
     * 显示视图
     */
    void showViews(List<DataViewBean> views);

}
