// Small replacement for the refresh library's RefreshLayout type (an outside library that no
// registry serves): the handle a refresh or load-more callback receives to end its gesture.
package smo.edian.libs.widget.smartrefresh.layout.api;

import smo.edian.libs.widget.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {

    RefreshState getState();

    void finishRefresh(int delayed);

    void finishLoadmore();

    boolean isEnableLoadmore();
}
