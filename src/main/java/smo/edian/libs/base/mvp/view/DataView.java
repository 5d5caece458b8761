package smo.edian.libs.base.mvp.view;

import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.DescInfoBean;

/**
 * CachedDataLoader uses two return values: loadDataCompleted returning true advances the page, and
 * loadNotData returning true stops further paging. The other returns are ignored.
 */
public interface DataView extends BaseView {
    /**
     * 数据加载失败
     * @param start
     * @param code
     * @param msg
     */
    boolean loadDataError(String url, boolean start, int code, String msg);
    /**
     * @param start
     * @param hasDataNext
     * @param data
     * @param header
     */
     boolean loadDataCompleted(String url, boolean start, boolean hasDataNext, List<BaseBean> data, List<BaseBean> header);
    /**
     * 没有数据
     * @param start
     */
     boolean loadNotData(String url, boolean start);
    /**
     * 初始化视图描述信息
     *
     * @param desc
     */
     boolean initViewDescInfo(String url, DescInfoBean desc);
}
