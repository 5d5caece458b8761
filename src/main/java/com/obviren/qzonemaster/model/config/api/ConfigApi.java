package com.obviren.qzonemaster.model.config.api;

import io.reactivex.Observable;

import com.obviren.qzonemaster.model.config.bean.AppConfigBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import smo.edian.libs.base.bean.ResultModel;

/**
 * 配置相关api调用
 */
public interface ConfigApi {

    /**
     * 获取app配置
     */
    @GET("app/config")
    Observable<ResultModel<AppConfigBean>> fetchConfig(@Query("ver") int clientVersion);
}
