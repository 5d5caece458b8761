package smo.edian.libs.base.model.network.api;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.model.splash.bean.SplashInfo;
import smo.edian.libs.base.model.update.info.UpdateVerBean;

/**
 * 基础服务api
 */
public interface ActionService {

    /**
     * 参数清单
     */
    @GET("app/params")
    Observable<ResultModel<ConcurrentHashMap<String, String>>> getParams();

    /**
     * 启动屏清单
     */
    @GET("app/splashes")
    Observable<ResultModel<ArrayList<SplashInfo>>> getSplashes();

    /**
     * 检查升级
     */
    @GET("app/update")
    Observable<ResultModel<UpdateVerBean>> checkUpdate(@Query("ver") int versionCode);

    /**
     * 互动操作
     */
    @FormUrlEncoded
    @POST("app/action")
    Observable<ResultModel<Boolean>> action(@Field("id") String targetId, @Field("action") String action, @Field("count") long count, @Field("desc") String desc);

    /**
     * 列表数据，url中的"/"与"?"由HeaderInterceptor还原
     */
    @GET("{url}")
    Observable<ResultItemsModel> loadItems(@Path("url") String url, @Query("page") int page, @Query("base") String base, @Query("desc") boolean desc, @Query("time") long time);
}
