/*
 * Drives paged list loading for a DataView: it tracks the server path, the next page number, the
 * base string returned by the server and whether more pages remain. It can serve a page from the
 * app cache and otherwise asks a subclass to fetch it through loadRemote. The subclass passes each
 * response back to handleResult, which updates that state and tells the view about success, end of
 * data or an error. A list starts with load or loadWithCacheMode, and reload then asks for each
 * following page; saveState and restoreState carry this state across recreation.
 */
package smo.edian.libs.base.presenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.mvp.view.DataView;

public abstract class CachedDataLoader<T extends DataView> extends BasePresenter<T> {
    /**
     * 页码及是否还有数据
     */
    private int page = 0;
    /**
     * Becomes false only when the view accepts a code-1 response, and each new load resets it to
     * true.
     */
    private boolean hasData = true;
    /**
     * 服务端数据地址
     */
    private String path = null;

    /**
     * Copied from each successful response and sent with the next request; it goes back to empty
     * when a new path is loaded.
     */
    private String base = "";

    /**
     * 缓存模式
     */
    private int cacheMode = 1;

    public CachedDataLoader(T view) {
        super(view);

        page = 0;
        hasData = true;
        path = null;
    }

    /**
     * 保存状态用于意外恢复
     * @param outState
     */
    @Override
    public void saveState(Bundle outState) {
        outState.putString("data_loader_base", base);
        outState.putInt("data_loader_page", page);
        outState.putBoolean("data_loader_hasdata", hasData);
        outState.putString("data_loader_path", path);
        outState.putInt("data_loader_cache_mode", cacheMode);
    }

    /**
     * 恢复状态
     * @param savedState
     */
    @Override
    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            page = savedState.getInt("data_loader_page", 0);
            hasData = savedState.getBoolean("data_loader_hasdata", true);
            path = savedState.getString("data_loader_path");
            // No default is given for this key, so a Bundle without it sets base to null instead
            // of empty.
            base = savedState.getString("data_loader_base");
            cacheMode = savedState.getInt("data_loader_cache_mode", 1);
        }
    }

    /**
     * 加载数据
     * @param path 服务端数据地址
     */
    public void load(String path, boolean reload) {
        // Always uses cache mode 1, which skips the cache before the request; NetworkDataLoader
        // reads the cache in that mode only after a network error.
        loadWithCacheMode(path, reload, 1);
    }

    /**
     * 加载数据
     * @param path 服务端数据地址
     * @param reload 是否刷新
     * @param cacheMode 缓存模式
     */
    public void loadWithCacheMode(String path, boolean reload, int cacheMode) {
        Logger.debug(this, "服务器地址:" + path);

        // A new path discards the old paging state, so the first request asks for page 0 with an
        // empty base.
        base = "";
        this.path = path;
        page = 0;
        hasData = true;
        this.cacheMode = cacheMode;
        // start=true marks the first page, and reload is passed on as the refresh flag, which also
        // becomes part of the cache key.
        loadData(true, reload);
    }

    /**
     * 继续加载后续数据
     */
    public void reload() {
        // start is false here, so once hasData is false this only calls loadNotData and sends no
        // request.
        loadData(false, false);
    }

    public int getPage() {
        return page;
    }

    public boolean hasData() {
        return hasData;
    }

    public String getPath() {
        return path;
    }

    public String getBase() {
        return base;
    }

    public int getCacheMode() {
        return cacheMode;
    }
    protected void loadData(boolean start, boolean refresh) {
        // A null or empty path is reported to the view as error code -1 and no request is made.
        if (TextUtils.isEmpty(path)) {
            view.loadDataError(path, start, -1, "服务地址获取失败...");
            return;
        }
        // 没有更多数据时不再加载
        if (!start && !hasData) {
            view.loadNotData(path, start);
            return;
        }
        String url = path;
        // Modes above 10 read the cache before going remote; on a hit the cached model is handled
        // like a server response and no request is sent.
        if (cacheMode > 10) {
            String key = buildCacheKey(url, page, base, refresh);
            ResultItemsModel cached = readCache(key);
            if (cached != null) {
                Logger.error("获取加载缓存");
                handleResult(url, start, refresh, cached);
                return;
            } else {
                Logger.error("获取缓存失败："+key);
            }

        }

        // The current page and base are sent; handleResult advances them only after the response
        // arrives.
        loadRemote(start, url, page, base, refresh);
    }
    /**
     * 加载远端数据，结束请求后调用handleResult()
     * @param start
     * @param url
     * @param page
     * @param base
     * @param refresh
     */
    protected abstract void loadRemote(boolean start, String url, int page, String base, boolean refresh);
    protected void handleResult(String url, boolean start, boolean refresh,
                                ResultItemsModel model) {
        // 如果没有得到任何模型则错误处理
        if (model == null) {
            view.loadDataError(url, start, -1, "未知错误，数据加载失败！");
            return;
        }
        // 状态码为0表示加载成功
        if (model.getCode() == 0) {
            // base is taken from every code-0 response, even when the view then returns false and
            // page stays the same.
            base = model.getBase();
            // 首次加载且刷新时初始化描述信息
            if (start && refresh && model.getDesc() != null) {
                view.initViewDescInfo(path, model.getDesc());
            }
            // 视图确认数据加载完成后页码才自增
            if (view.loadDataCompleted(url, start, model.isHasData(), model.getData(), model.getHeader())) {
                // A view that returns false makes the next reload ask for the same page again.
                page++;
            }
        }
        // 没有更多信息
        else if (model.getCode() == 1) {
            // A code-1 reply ends paging only if the view returns true from loadNotData.
            if (view.loadNotData(url, start)) {
                hasData = false;
            }
        }
        // 数据加载错误信息
        else {
            // Any code other than 0 or 1 goes to the view as is; a null message becomes the text
            // "null".
            view.loadDataError(url, start, model.getCode(), "" + model.getMsg());
        }
    }

    protected String buildCacheKey(String url, int page, String base, boolean refresh) {
        // For example url "a", page 2, base "x" and refresh false give "a_2_x_false"; the cache
        // stores entries under this key with a "list_data_" prefix.
        return String.format("%s_%d_%s_%b", url, page, base, refresh);
    }

    protected ResultItemsModel readCache(final String key) {
        ResultItemsModel cached = null;
        try {
            Logger.error("获取缓存：" + key);
            // Any failure while reading or casting is logged and counts as a miss, so the method
            // returns null instead of throwing.
            cached = (ResultItemsModel) BaseApp.getApp().getCache().getAsObject("list_data_" + key);
        } catch (Exception e) {
            Logger.error("获取缓存失败：" + e.getMessage());
        }
        return cached;
    }

    /**
     * The cache write runs in an AsyncTask, so the caller returns at once; seconds is passed to
     * the cache's put along with the model.
     */
    protected void writeCache(final String key, final ResultItemsModel model, final int seconds) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Logger.error("保存缓存：" + key);
                BaseApp.getApp().getCache().put("list_data_" + key, model, seconds);
                return null;
            }
        }.execute();
    }

    /**
     * Does no work on start; loading begins only when load or loadWithCacheMode is called.
     */
    @Override
    public void onStart() {
    }
}
