// Small replacement for the refresh library's OnRefreshListener (an outside library that no
// registry serves): called when a pull on the list's top is released far enough.
package smo.edian.libs.widget.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
