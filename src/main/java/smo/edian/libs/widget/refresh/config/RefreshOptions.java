/*
 * Plain mutable settings held in public fields. The defaults give a one-column list with refresh
 * on, load-more off, scroll-to-top shown and no loading cell.
 */
package smo.edian.libs.widget.refresh.config;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * List settings that ViewDelegate reads; DataViewActivity and DataViewFragment fill them from a
 * DataViewBean, and a null options in ViewDelegate.init means these defaults.
 */
public class RefreshOptions {
    /**
     * Cell show types registered on the adapter.
     */
    public int[] cellTypes;
    public boolean enableRefresh = true;
    public boolean enableLoadmore = false;
    /**
     * 1 or less gives a linear list; layoutType 1 a grid, anything else a staggered grid.
     */
    public int spanCount = 1;
    /**
     * Read only when spanCount is above 1.
     */
    public int layoutType = 1;
    public boolean showScrollTop = true;
    /**
     * Appended when nothing more is coming.
     */
    public BaseBean footerCell;
    /**
     * Stands in for an empty first page that has nothing more to load.
     */
    public BaseBean headerCell;
    public boolean addLoadingCell = false;
}
