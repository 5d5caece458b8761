/*
 * Sends a user interaction on a target to the server through ActionService and reports the outcome
 * to an optional callback. It also has a helper that puts a drawable on the left of a TextView.
 * performAction runs the request on the IO scheduler and delivers the result on the main thread.
 * There, handleResult turns each ResultModel into one onSuccess or onFailure call, and every
 * failure carries either the server's message or a fixed fallback.
 */
package smo.edian.libs.base.model.action;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.model.network.RetrofitManager;
import smo.edian.libs.base.model.network.api.ActionService;

/**
 * <pre>
 *     desc   : 互动辅助类
 * </pre>
 */

public class ActionHelper {
    /**
     * Action names passed unchanged as the action argument of ActionService.action; most come in
     * do/undo pairs such as like and unlike.
     */
    public static final String ACTION_LOOK = "look";
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_REPORT = "report";
    public static final String ACTION_LIKE = "like";
    public static final String ACTION_UNLIKE = "unlike";
    public static final String ACTION_FAVOR = "favor";
    public static final String ACTION_UNFAVOR = "unfavor";
    public static final String ACTION_COMMENT = "comment";
    public static final String ACTION_SUBSCRIBE = "subscribe";
    public static final String ACTION_UNSUBSCRIBE = "unsubscribe";
    public static final String ACTION_SUBSCRIBE_TOPIC = "subscribetopic";
    public static final String ACTION_UNSUBSCRIBE_TOPIC = "unsubscribetopic";


    /**
     * 回调接口
     */
    public interface ActionCallback {
        /**
         * Both methods echo targetId, action and count back, so one callback shared by several
         * requests can tell which request finished; onFailure also returns desc.
         */
        void onSuccess(String targetId, String action, long count, String msg);

        void onFailure(String targetId, String action, long count, String desc, String errorMsg);
    }

    /**
     * 互动操作
     */
    public static void performAction(final String targetId,
                                     final String action,
                                     final long count,
                                     final String desc,
                                     final ActionCallback callback) {
        // subscribeOn(io) keeps the network call off the caller's thread, and
        // observeOn(mainThread) makes every callback run on the main thread, so callbacks may
        // update views directly.
        RetrofitManager
                .createService(ActionService.class)
                .action(targetId, action, count, desc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultModel<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultModel<Boolean> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors such as a timeout or no connection arrive here instead
                        // of in handleResult and map to a fixed connection-error message.
                        Logger.error(this, e.getMessage());
                        if (callback != null) {
                            callback.onFailure(targetId, action, count, desc, "连接服务器错误!");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleResult(ResultModel<Boolean> result) {
                        if (result != null) {
                            // Success needs both code 0 and data true; for example, code 0 with
                            // data false falls through to failure, using the server message when
                            // it is non-empty.
                            if (result.getCode() == 0 && result.getData()) {
                                if (callback != null) {
                                    callback.onSuccess(targetId, action, count, result.getMsg());
                                }
                            } else if (!TextUtils.isEmpty(result.getMsg())) {
                                if (callback != null) {
                                    callback.onFailure(targetId, action, count, desc, result.getMsg());
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(targetId, action, count, desc, "意外错误，操作失败！请联系管理员！");
                                }
                            }
                        } else {
                            // A null result gets its own fallback message, separate from the
                            // non-null, empty-message case above.
                            if (callback != null) {
                                callback.onFailure(targetId, action, count, desc, "未知错误，操作失败！请联系管理员！");
                            }
                        }
                    }
                });
    }

    /**
     * 设置TextView复合图片
     */
    public static void setCompoundDrawable(View view, int res) {
        // Returns silently for a null view, a non-TextView, or res below 1, since valid resource
        // IDs are positive.
        if (view == null)
            return;
        if (!(view instanceof TextView))
            return;
        if (res < 1)
            return;
        Drawable drawable = view.getResources().getDrawable(res);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set first,
        // here to its minimum size; the other three sides are cleared.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) view).setCompoundDrawables(drawable, null, null, null);
    }
}
