// Small replacement for the refresh library's RefreshState (an outside library that no registry
// serves): where a SmartRefreshLayout's gesture is.
package smo.edian.libs.widget.smartrefresh.layout.constant;

/**
 * Five states only, unlike the library's enum, which also has release and cancel states such as
 * ReleaseToRefresh.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    Refreshing,
    Loading
}
