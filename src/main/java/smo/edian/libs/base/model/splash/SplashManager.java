/*
 * Keeps a list of splash screens fetched from the server in DiskStore, along with an expiry time.
 * fetchSplashes writes the list and an expiry ten days ahead when the server answers with code 0,
 * and resets the expiry to 0 otherwise. getRandomSplash returns a random entry only while that
 * expiry is in the future and a non-empty list is stored; any other case, including a read error,
 * yields null.
 */
package smo.edian.libs.base.model.splash;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import smo.edian.libs.base.app.AppContextHolder;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.model.network.RetrofitManager;
import smo.edian.libs.base.model.network.api.ActionService;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.model.splash.bean.SplashInfo;
import smo.edian.libs.base.util.DiskStore;

/**
 * 启动屏管理器
 */
public class SplashManager {

    /**
     * 随机获取一个启动屏
     */
    public static SplashInfo getRandomSplash() {
        try {
            // A missing expiry reads as 0, which is never in the future, so nothing is returned
            // before the first successful fetch.
            long expiry = DiskStore.getInstance(AppContextHolder.getContext()).getLong("core", "splashs_expiry", 0L);
            if (expiry > System.currentTimeMillis()) {
                List<SplashInfo> list = (List<SplashInfo>) DiskStore.getInstance(AppContextHolder.getContext()).getObject("core", "splashs");
                if (list != null && list.size() > 0) {
                    // Each stored entry is equally likely to be picked.
                    return list.get(new Random().nextInt(list.size()));
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 拉取启动屏清单
     */
    public static void fetchSplashes() {
        RetrofitManager.createService(ActionService.class).getSplashes().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<ResultModel<ArrayList<SplashInfo>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultModel<ArrayList<SplashInfo>> result) {
                handleSplashes(result);
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("" + e);
            }

            @Override
            public void onComplete() {

            }

            public void handleSplashes(ResultModel<ArrayList<SplashInfo>> result) {
                if (result != null && result.getCode() == 0) {
                    // 864000000 ms is 10 × 86,400,000 ms, so a successful fetch keeps the list
                    // valid for ten days.
                    DiskStore.getInstance(AppContextHolder.getContext()).putObject("core", "splashs_expiry", System.currentTimeMillis() + 864000000l);
                    DiskStore.getInstance(AppContextHolder.getContext()).putObject("core", "splashs", result.getData());
                } else {
                    // The old list stays on disk, but an expiry of 0 hides it from getRandomSplash
                    // until the next successful fetch. A network error reaches onError instead and
                    // leaves the expiry unchanged.
                    DiskStore.getInstance(AppContextHolder.getContext()).putObject("core", "splashs_expiry", 0);
                }
            }
        });
    }

}
