/*
 * 通用数据浏览视图的 Fragment 实现：从 arguments 读取 DataViewBean，像 Activity 一样构建 RefreshOptions 和可选的
 * LoadingConfig，再初始化 ViewDelegate。如果 delegate 能恢复保存的状态就不重新加载，否则通过 onRetry 开始第一次加载。stateSaved 记录自上次
 * initView 或 onStart 以来是否保存过状态，onDestroy 只在它为 false 时释放 delegate。加载器的 DataView 回调会转发给
 * delegate；delegate 为 null 时返回 false。
 */
package smo.edian.libs.widget.dataview.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.DescInfoBean;
import smo.edian.libs.base.bean.common.NoDataBean;
import smo.edian.libs.base.fragment.BaseMVPFragment;
import smo.edian.libs.base.presenter.BasePresenter;
import smo.edian.libs.base.presenter.CachedDataLoader;
import smo.edian.libs.base.presenter.NetworkDataLoader;
import smo.edian.libs.base.mvp.view.DataView;
import smo.edian.libs.widget.R;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.loading.LoadingConfig;
import smo.edian.libs.widget.refresh.RefreshLoadListener;
import smo.edian.libs.widget.refresh.ViewDelegate;
import smo.edian.libs.widget.refresh.config.RefreshOptions;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

/**
 * 通用数据浏览视图
 */
public class DataViewFragment extends BaseMVPFragment implements DataView, RefreshLoadListener {
    protected DataViewBean dataBean;
    protected ViewDelegate delegate;
    /**
     * True once state has been saved since the last initView or onStart. While it is true,
     * onDestroy keeps the delegate.
     */
    private boolean stateSaved = false;

    @Override
    protected BasePresenter createPresenter() {
        return createPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_list_refresh_view;
    }

    @Override
    protected void initView(ViewGroup rootView, Bundle savedInstanceState) {
        // 每次重建视图都清除标记，这样之后的销毁会释放新的 delegate。
        stateSaved = false;
        try {
            // arguments 为 null 或类型不符时，异常被吞掉，dataBean 保持为 null，由下面的回退处理。
            dataBean = (DataViewBean) getArguments().getSerializable("data");
        } catch (Exception e) {
        }
        if (dataBean == null || !dataBean.isValid()) {
            // 空 bean 没有 path，但它保证后面的读取和 onRefresh 总有非 null 的 dataBean。
            dataBean = new DataViewBean();
        }
        delegate = ViewDelegate.from(this.rootView);
        final RefreshOptions options = new RefreshOptions();
        options.cellTypes = dataBean.getCids();
        options.enableLoadmore = dataBean.isEnableReload();
        options.enableRefresh = dataBean.isEnableRefresh();
        options.spanCount = dataBean.getSpan();
        options.layoutType = dataBean.getSpanType();
        options.showScrollTop = dataBean.isTop();
        if (!TextUtils.isEmpty(dataBean.getNodataText())) {
            options.footerCell = new NoDataBean(dataBean.getNodataText());
        }

        onConfigViewData(options);

        LoadingConfig config = null;
        if (!TextUtils.isEmpty(dataBean.getEmptyText())) {
            config = new LoadingConfig();
            config.setEmptyText(dataBean.getEmptyText());
        }

        delegate.init(this, options, config, this);

        // load fresh data unless the previous state could be restored
        if (delegate.restoreState(savedInstanceState)) {
            super.initView(rootView, savedInstanceState);
        } else {
            delegate.onRetry(null);
        }
    }

    protected void onConfigViewData(RefreshOptions options) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 在 super 和 saveState 之前设置，所以紧随其后的 onDestroy 会保留 delegate。
        stateSaved = true;
        super.onSaveInstanceState(outState);
        // onDestroy 之后 delegate 可能是 null，所以这里需要判空。
        if (delegate != null) {
            delegate.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back in front without a rebuilt view, so a later destroy releases the delegate again.
        stateSaved = false;
    }

    @Override
    public void onDestroy() {
        // 状态已保存时，delegate 既不销毁也不置空，保留给之后的使用。
        if (!stateSaved && delegate != null) {
            delegate.destroy();
            delegate = null;
        }
        super.onDestroy();
    }

    /**
     * 返回值在刷新和加载更多时会被强转为 CachedDataLoader，子类覆写时必须保持这个类型。
     */
    protected CachedDataLoader createPresenterImpl() {
        return new NetworkDataLoader<>(this);
    }

    @Override
    public boolean loadDataCompleted(String key, boolean refresh, boolean hasmore, List<BaseBean> beans, List<BaseBean> alive) {
        return delegate == null ? false : delegate.setData(refresh, hasmore, beans, alive);
    }

    @Override
    public boolean loadDataError(String key, boolean refresh, int code, String message) {
        return delegate == null ? false : delegate.showError(message);
    }

    @Override
    public boolean loadNotData(String key, boolean refresh) {

        return delegate == null ? false : delegate.showEmpty(refresh);

    }

    @Override
    public boolean initViewDescInfo(String key, DescInfoBean data) {
        // 这里从不处理描述信息，总是返回 false。
        return false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 回退用的空 bean 会让这里以 null path 发起加载。
        if (presenter != null) {
            ((CachedDataLoader) presenter).loadWithCacheMode(dataBean.getPath(), true, dataBean.getCacheMode());
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 加载更多不带 path，由加载器重复自己上一次的请求。
        if (presenter != null) {
            ((CachedDataLoader) presenter).reload();
        }
    }
}
