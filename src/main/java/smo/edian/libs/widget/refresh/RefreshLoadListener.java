/*
 * Receives pull-to-refresh and load-more requests; ViewDelegate forwards them after init, and
 * passes null on retry.
 */
package smo.edian.libs.widget.refresh;

import android.support.annotation.NonNull;

import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

public interface RefreshLoadListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
