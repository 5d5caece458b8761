// Small replacement for the refresh library's OnLoadmoreListener (an outside library that no
// registry serves): called when the list reaches its end with load more enabled.
package smo.edian.libs.widget.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(@NonNull RefreshLayout refreshLayout);
}
