/*
 * Feeds the home screen: on start it reads the "home_views" data-view list from ConfigManager and
 * hands it unchanged to the view's showViews; nothing is released on destroy.
 */
package com.obviren.qzonemaster.ui.fragment.home;

import com.obviren.qzonemaster.model.config.ConfigManager;

import java.util.List;

import smo.edian.libs.base.presenter.BasePresenter;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

public class HomePresenter extends BasePresenter<HomeView>{

    public HomePresenter(HomeView view) {
        super(view);
    }

    @Override
    public void onDestroy() {}


    @Override
    public void onStart() {
        List<DataViewBean> list = ConfigManager.getInstance().getDataViewList("home_views");
        this.view.showViews(list);
    }
}
