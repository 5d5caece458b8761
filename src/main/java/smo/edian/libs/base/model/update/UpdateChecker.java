/*
 * Asks the server whether a newer build exists for the installed version code, caches the returned
 * version record in DiskStore under "core"/"update_data", and asks UpdateDisplayer to show an
 * update dialog. The request and the disk work run on the io scheduler, and the result is handled
 * on the main thread so the dialog and the callback touch UI safely. A silent check hides an
 * optional update (flag 1) whose version code is at or below the code saved by saveSkipVersion. An
 * active check shows the dialog whenever an update exists. getCachedUpdate later reads the cached
 * record back without a network call.
 */
package smo.edian.libs.base.model.update;

import android.app.Activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;

import smo.edian.libs.base.app.AppContextHolder;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.model.network.RetrofitManager;
import smo.edian.libs.base.model.network.api.ActionService;
import smo.edian.libs.base.model.update.dispatch.UpdateDisplayer;
import smo.edian.libs.base.model.update.dispatch.VersionUtils;
import smo.edian.libs.base.model.update.info.UpdateInfo;
import smo.edian.libs.base.model.update.info.UpdateVerBean;
import smo.edian.libs.base.util.DiskStore;

/**
 * 自动检测升级工具
 */
public class UpdateChecker {

    /**
     * 静默检查升级（只在有升级的情况下弹出提示）
     */
    public static void check(final Activity activity) {
        // Passes no callback, so failures and "no update" results are silently dropped.
        checkInternal(activity, false, 0, null);
    }

    /**
     * 主动检查升级
     */
    public static void check(final Activity activity, final UpdateCallback callback) {
        // Passing true for active means the dialog appears for any update, including one the user
        // chose to ignore.
        checkInternal(activity, true, 0, callback);
    }

    /**
     * The number sent is the installed version code plus versionOffset, for example code 10 and
     * offset 0 sends 10. The callback may be null, and every use of it below is null-checked.
     */
    public static void checkInternal(final Activity activity, final boolean active, int versionOffset, final UpdateCallback callback) {
        RetrofitManager.createService(ActionService.class).checkUpdate(VersionUtils.getVersionCode(activity) + versionOffset)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ResultModel<UpdateVerBean>, ResultModel<UpdateVerBean>>() {
                    @Override
                    public ResultModel<UpdateVerBean> apply(ResultModel<UpdateVerBean> model) {
                        // A result counts as an update only when code is 0 and data is present.
                        // Code 1 is handled later as "no update".
                        if (model != null && model.getCode() == 0 && model.getData() != null) {
                            DiskStore.getInstance(activity).putObject("core", "update_data", model.getData());
                            // Skipping applies only to silent checks of optional updates. For
                            // example, with a stored skip code of 12, an offer of version 12 turns
                            // flag 1 into 0 and no dialog shows, while an offer of 13 keeps flag
                            // 1.
                            if (!active && model.getData().getFlag() == 1) {
                                if (DiskStore.getInstance(activity).getLong("core", "update_data_skip", 0L) >= model.getData().getVersionCode())
                                    model.getData().setFlag(0);
                            }
                        }
                        return model;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultModel<UpdateVerBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultModel<UpdateVerBean> model) {
                        handleResult(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network, parsing and mapping errors all reach here and are reported as
                        // code -1 with the generic message.
                        if (callback != null)
                            callback.onFailure(-1, "未知错误");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(ResultModel<UpdateVerBean> model) {
                        Logger.error(this, "更新信息:" + model);
                        if (model != null && model.getCode() == 0 && model.getData() != null) {
                            DiskStore.getInstance(activity).putObject("core", "update_data", model.getData());
                            // The dialog is shown when the check is active or the possibly
                            // rewritten flag is nonzero. Flag 3 makes it non-cancelable, and a top
                            // image of -1 falls back to the controller's default image because it
                            // is not positive.
                            if (active || model.getData().getFlag() != 0) {
                                final UpdateInfo updateInfo = new UpdateInfo();
                                updateInfo.setTitle("是否升级到" + model.getData().getVersionName() + "版本？");
                                updateInfo.setContent("" + model.getData().getDescription());
                                updateInfo.setButtonText("升级版本");
                                updateInfo.setCancelable(model.getData().getFlag() != 3);
                                updateInfo.setTopImageRes(-1);
                                updateInfo.setColor(0xFF114494);
                                updateInfo.setVerInfo(model.getData());
                                UpdateDisplayer.show(activity, updateInfo);
                            }
                            // The callback reports true whenever an update exists, even if the
                            // dialog was suppressed.
                            if (callback != null)
                                callback.onResult(true, model.getData());
                        } else if (model != null && model.getCode() == 1) {
                            if (callback != null)
                                callback.onResult(false, null);
                        } else {
                            if (callback != null)
                                callback.onFailure(-1, "未知错误");
                        }
                    }
                });
    }

    /**
     * Returns the cached record only when it is newer than the installed build. For example,
     * installed 10 and cached 12 returns the record, while cached 10 returns null. Anything
     * missing or of another type also gives null.
     */
    public static UpdateVerBean getCachedUpdate() {
        Serializable data = DiskStore.getInstance(AppContextHolder.getContext()).getObject("core", "update_data");
        if (data != null && data instanceof UpdateVerBean) {
            UpdateVerBean verBean = (UpdateVerBean) data;
            return (VersionUtils.getVersionCode(AppContextHolder.getContext()) < verBean.getVersionCode()) ? verBean : null;
        }
        return null;
    }

    public static void saveSkipVersion(final long versionCode) {
        // The write runs on its own thread so a click handler on the main thread is not blocked by
        // disk I/O. Nothing waits for it, so an immediate re-check may not see the new value yet.
        new Thread() {
            @Override
            public void run() {
                DiskStore.getInstance(AppContextHolder.getContext()).putObject("core", "update_data_skip", versionCode);
            }
        }.start();
    }

    /**
     * Both methods are invoked on the main thread from the observer above.
     */
    public interface UpdateCallback {
        void onResult(boolean hasUpdate, UpdateVerBean updateInfo);

        void onFailure(int code, String msg);
    }
}
