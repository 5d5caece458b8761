/*
 * Receives the ordered tab list that MainPresenter builds on start.
 */
package com.obviren.qzonemaster.ui.main;

import java.util.List;

import smo.edian.libs.base.mvp.view.BaseView;

public interface MainView extends BaseView {

    void updateTabView(List<MainPresenter.TabItem> tabItems);
}
