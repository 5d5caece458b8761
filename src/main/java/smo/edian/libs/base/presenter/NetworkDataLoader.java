/*
 * Fetches each page through a Retrofit ActionService on the io scheduler and delivers it on the
 * main thread to CachedDataLoader.handleResult. Responses for pages 0 to 4 are written to the
 * cache whenever the cache mode is positive. With cache mode 1, a network error falls back to the
 * cached copy of the same request.
 */
package smo.edian.libs.base.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.model.network.RetrofitManager;
import smo.edian.libs.base.model.network.api.ActionService;
import smo.edian.libs.base.mvp.view.DataView;

public class NetworkDataLoader<T extends DataView> extends CachedDataLoader<T> {

    public NetworkDataLoader(T view) {
        super(view);
    }

    @Override
    protected void loadRemote(final boolean start, final String url, final int page, final String base, final boolean refresh) {
        ActionService service = RetrofitManager.createService(ActionService.class);
        // The current time in milliseconds is sent as an extra argument, so each request carries a
        // different value.
        service.loadItems(url, page, base, refresh, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultItemsModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultItemsModel model) {
                handleResult(model);
            }

            @Override
            public void onError(Throwable e) {
                // 网络失败时尝试读取缓存
                if(getCacheMode() == 1){
                    // Only mode 1 reads the cache here; the key uses the failed request's own url,
                    // page, base and refresh, so only a copy saved for that exact request can be
                    // found.
                    ResultItemsModel cached = readCache(buildCacheKey(url, page, base, refresh));
                    if (cached != null) {
                        NetworkDataLoader.this.handleResult(url, start, refresh, cached);
                        return;
                    }
                }
                view.loadDataError(url, start, e.hashCode(), "连接服务器错误，数据加载失败!");
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(ResultItemsModel model){
                Logger.error(this, ""+model);
                // Here page is the final parameter of loadRemote, not the field, so requestPage is
                // the page that was requested even after handleResult increments the field.
                int requestPage = page;
                NetworkDataLoader.this.handleResult(url, start, refresh, model);
                // Caching needs a positive mode, a non-null model and a requested page below 5.
                // The entry is kept for cacheMode seconds when the mode is above 10, otherwise for
                // 30 * 24 * 3600 = 2592000 seconds; mode 3600, for example, gives 3600.
                if (getCacheMode() > 0 && model != null && page < 5) {
                    writeCache(buildCacheKey(url, requestPage, base, refresh), model,
                            getCacheMode() > 10 ? getCacheMode() : 30 * 24 * 3600);
                }
            }
        });
    }
}
