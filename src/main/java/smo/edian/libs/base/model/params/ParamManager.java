/*
 * Serves string, boolean and long settings from a key-to-string map, and refreshes that map from
 * the server. getCache loads the map lazily, first from memory and then from DiskStore under
 * "core"/"params", and falls back to an empty map. fetchParams replaces the map in memory and on
 * disk when the server answers with code 0. clearCache only drops the in-memory copy, so the next
 * read reloads the copy saved on disk.
 */
package smo.edian.libs.base.model.params;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import smo.edian.libs.base.app.AppContextHolder;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.model.network.RetrofitManager;
import smo.edian.libs.base.model.network.api.ActionService;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.util.DiskStore;

/**
 * 参数清单管理器
 */
public class ParamManager {

    /**
     * Null means "not loaded yet"; getCache fills it on first use.
     */
    private static Map<String, String> cache = null;

    /**
     * 清空缓存
     */
    public static void clearCache() {
        cache = null;
    }

    /**
     * A missing key and an empty value both return defValue.
     */
    public static String getString(String key, String defValue) {
        String ret = getCache().get(key);
        if (TextUtils.isEmpty(ret)) {
            ret = defValue;
        }
        return ret;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // Only the exact string "1" counts as true; for example, a stored "true" or "yes" reads as
        // false.
        return "1".equals(getString(key, defValue ? "1" : "0"));
    }

    public static long getLong(String key, long defValue) {
        try {
            // A stored value that does not parse as a long leaves defValue unchanged.
            defValue = Long.parseLong(getString(key, "" + defValue));
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * 拉取参数清单
     */
    public static void fetchParams() {
        // The request runs on the IO scheduler and the callbacks run there too, so the map is
        // replaced off the main thread.
        RetrofitManager.createService(ActionService.class).getParams().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<ResultModel<ConcurrentHashMap<String, String>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultModel<ConcurrentHashMap<String, String>> result) {
                handleParams(result);
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("" + e);
            }

            @Override
            public void onComplete() {

            }

            public void handleParams(ResultModel<ConcurrentHashMap<String, String>> result) {
                if (result != null && result.getCode() == 0) {
                    // The string literal is interned, so this and getCache lock on the same object
                    // and a fetch cannot interleave with a disk load.
                    synchronized ("ParamManage") {
                        cache = result.getData();
                        // Saving the result to disk keeps the values across restarts and after
                        // clearCache.
                        DiskStore.getInstance(AppContextHolder.getContext()).putObject("core", "params", result.getData());
                    }
                }
            }
        });
    }

    /**
     * A disk read that fails or finds nothing yields an empty map kept only in memory, so later
     * reads return their defaults until a fetch succeeds.
     */
    private static Map<String, String> getCache() {
        if (cache == null) {
            synchronized ("ParamManage") {
                try {
                    cache = (Map<String, String>) DiskStore.getInstance(AppContextHolder.getContext()).getObject("core", "params");
                } catch (Exception e) {
                }
                if (cache == null) {
                    cache = new ConcurrentHashMap<>();
                }
            }
        }
        return cache;
    }
}
