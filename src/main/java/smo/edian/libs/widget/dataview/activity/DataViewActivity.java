/*
 * Opens a full-screen, refreshable data list described by a DataViewBean that arrives as the
 * intent extra "data". initDataView turns the bean into RefreshOptions and an optional
 * LoadingConfig and passes them to a ViewDelegate. Pull-to-refresh makes the CachedDataLoader
 * presenter load the bean's path with its cache mode, and load-more makes it reload. The loader's
 * DataView callbacks are forwarded to the delegate. The delegate is null before initDataView and
 * after onDestroy, so each callback returns false at those times. The static start methods build
 * the intent that getDataFromIntent reads back.
 */
package smo.edian.libs.widget.dataview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

import smo.edian.libs.base.activity.BaseMVPActivity;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.DescInfoBean;
import smo.edian.libs.base.bean.common.NoDataBean;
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

public class DataViewActivity extends BaseMVPActivity implements DataView, RefreshLoadListener {
    /**
     * Set only when the intent carries a bean, so it stays null if the activity finishes early.
     */
    protected DataViewBean dataBean;
    protected ViewDelegate delegate;

    @Override
    protected BasePresenter createPresenter() {
        return createPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is read here, before the delegate exists, so a subclass override changes the
        // layout that initDataView works over.
        setContentView(getLayoutId());
        initDataView();
    }

    protected void initDataView() {
        delegate = ViewDelegate.from(this);
        DataViewBean bean = getDataFromIntent(getIntent());
        // A missing or unreadable extra finishes the activity. The delegate created above is then
        // never initialised.
        if (bean == null) {
            finish();
        } else {

            dataBean = bean;
            RefreshOptions options = new RefreshOptions();
            options.cellTypes = bean.getCids();
            // The load-more switch comes from the bean's "reload" flag, not from a separate
            // load-more field.
            options.enableLoadmore = bean.isEnableReload();
            options.enableRefresh = bean.isEnableRefresh();
            options.spanCount = bean.getSpan();
            options.layoutType = bean.getSpanType();
            options.showScrollTop = bean.isTop();

            // The no-data footer is added only when the text is non-empty. Null and "" both leave
            // footerCell unset.
            if (!TextUtils.isEmpty(bean.getNodataText())) {
                options.footerCell = new NoDataBean(bean.getNodataText());
            }

            // The hook runs after the bean-derived values and before init, so subclass changes to
            // options override the bean.
            onConfigViewData(options);

            // The config stays null unless the bean has empty-state text.
            LoadingConfig config = null;
            if (!TextUtils.isEmpty(bean.getEmptyText())) {
                config = new LoadingConfig();
                config.setEmptyText(bean.getEmptyText());
            }

            delegate.init(this, options, config, this);
        }
    }

    protected void onConfigViewData(RefreshOptions options) {
    }

    /**
     * Any failure returns null. For example, an extra of another Serializable type throws
     * ClassCastException, and a null intent throws NullPointerException; both are swallowed.
     */
    protected DataViewBean getDataFromIntent(Intent intent) {
        DataViewBean bean = null;
        try {
            bean = (DataViewBean) intent.getSerializableExtra("data");
        } catch (Exception ignored) {
        }
        return bean;
    }

    protected int getLayoutId() {
        return R.layout.item_list_refresh_view;
    }

    @Override
    protected void onPermissionsGranted() {
        // Retries through the delegate once permissions are granted. The null check covers the
        // case where this fires after onDestroy.
        if (delegate != null) {
            delegate.onRetry(null);
        }
    }

    /**
     * The presenter is cast to CachedDataLoader in onRefresh and onLoadMore. A subclass override
     * must therefore keep returning that type.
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
        // Description info is never handled here, so this always reports false.
        return false;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // dataBean is non-null whenever the delegate was initialised, because initDataView
        // finishes the activity before init when no bean is found.
        if (presenter != null) {
            ((CachedDataLoader) presenter).loadWithCacheMode(dataBean.getPath(), true, dataBean.getCacheMode());
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more passes no path or cache mode. The loader repeats its own last request.
        if (presenter != null) {
            ((CachedDataLoader) presenter).reload();
        }
    }

    @Override
    protected void onDestroy() {
        // The delegate is released and nulled before super.onDestroy, so loader callbacks that
        // arrive later return false instead of touching it.
        if (delegate != null) {
            delegate.destroy();
            delegate = null;
        }
        super.onDestroy();
    }

    public static void start(Context context, DataViewBean data) {
        start(context, DataViewActivity.class, data);
    }

    /**
     * Does nothing for a null context. A non-Activity context, such as an application context,
     * needs FLAG_ACTIVITY_NEW_TASK to start an activity. The bean goes under the same "data" key
     * that getDataFromIntent reads.
     */
    public static void start(Context context, Class<? extends DataViewActivity> clz, DataViewBean data) {
        if (context != null) {
            Intent intent = new Intent(context, clz);
            intent.putExtra("data", data);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
