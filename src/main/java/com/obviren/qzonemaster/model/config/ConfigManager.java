/*
 * Keeps the single app configuration, mainly named groups of DataViewBean keyed by field name.
 * loadConfig first reads a cached copy from DiskStore and falls back to the bundled config.json
 * when that copy is missing or invalid. It then asks the server for a newer version, passing the
 * current ver. A successful reply on the main thread replaces the in-memory config and overwrites
 * the disk cache. Until that reply arrives, the getters serve the cached or bundled config.
 */
package com.obviren.qzonemaster.model.config;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obviren.qzonemaster.App;
import com.obviren.qzonemaster.model.config.api.ConfigApi;
import com.obviren.qzonemaster.model.config.bean.AppConfigBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import smo.edian.libs.base.app.AppContextHolder;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.model.network.RetrofitManager;
import smo.edian.libs.base.util.AppInfoUtils;
import smo.edian.libs.base.util.DiskStore;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

/**
 * 全局配置：如DataView等的管理器
 */
public class ConfigManager {

    /**
     * Can stay null if the asset parse yields nothing. Every getter checks for that.
     */
    private AppConfigBean appConfig = null;

    private static ConfigManager instance = null;

    /**
     * 获取单例
     */
    public static ConfigManager getInstance() {
        // Lazy creation runs loadConfig in the constructor, so the first call does disk and asset
        // reads on the calling thread.
        if (instance == null)
            instance = new ConfigManager();
        return instance;
    }

    private ConfigManager() {
        loadConfig();
    }

    /**
     * 加载或更新配置
     */
    public void loadConfig() {
        // 先尝试从本地磁盘读取缓存的配置
        appConfig = DiskStore.getInstance(AppContextHolder.getContext())
                .getSerializable("config", "app_config", null);
        Logger.error(this, "config：" + appConfig);

        // 缓存的配置无效，则从asset中读取(bootstrap)
        if (appConfig == null || !appConfig.isValid()) {
            String json = AppInfoUtils.readAsset(App.getApp().getApplicationContext(),
                    "config.json");
            Type type = new TypeToken<AppConfigBean>() {
            }.getType();
            Logger.error(this, "json：" + type);
            appConfig = new Gson().fromJson(json, type);
            Logger.error(this, "config：" + appConfig);
        }

        // Sends 0 when no config could be loaded at all. The network call runs on the io
        // scheduler, with results delivered on the main thread.
        RetrofitManager.createService(ConfigApi.class)
                .fetchConfig(appConfig == null ? 0 : appConfig.getVer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultModel<AppConfigBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultModel<AppConfigBean> model) {
                        handleResult(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("TAG_CONFIG", this, e.getMessage() + "");
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleResult(ResultModel<AppConfigBean> model) {
                        Logger.error("TAG_CONFIG", this, model + "");
                        // A non-zero code or missing data keeps the current config and the disk
                        // cache unchanged.
                        if (model == null || model.getCode() != 0
                                || model.getData() == null) {

                            return;
                        }
                        //加载了更新的config，保存到本地磁盘
                        appConfig = model.getData();
                        DiskStore.getInstance(AppContextHolder.getContext())
                                .putObject("config", "app_config",
                                        appConfig);
                    }
                });
    }

    /**
     * Returns the group held inside the config itself, so changes to the returned map change the
     * live config. Returns null for an empty name, no config, or an unknown group.
     */
    public HashMap<String, DataViewBean> getDataViewMap(String viewName) {
        if (!TextUtils.isEmpty(viewName) && appConfig != null && appConfig.getDataViews()
                != null) {
            return appConfig.getDataViews().get(viewName);
        }
        return null;
    }

    /**
     * Returns null unless both names are non-empty and the group and field both exist.
     */
    public DataViewBean getDataView(String viewName, String fieldName) {
        DataViewBean view = null;
        if (!TextUtils.isEmpty(viewName) && !TextUtils.isEmpty(fieldName)) {
            HashMap<String, DataViewBean> map = getDataViewMap(viewName);
            if (map != null) {
                view = map.get(fieldName);
            }
        }
        return view;
    }

    /**
     * 获取视图配置
     *
     * @param viewName 视图名
     */
    public List<DataViewBean> getDataViewList(String viewName) {
        // Never returns null. Entries follow the LinkedHashMap insertion order, which is their
        // order in the parsed JSON.
        List<DataViewBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(viewName) && appConfig != null && appConfig.getDataViews()
                != null) {
            HashMap<String, DataViewBean> map = appConfig.getDataViews().get(viewName);
            if (map != null) {
                for (DataViewBean view : map.values()) {
                    list.add(view);
                }
            }
        }
        return list;
    }
}
