/*
 * Application subclass that wires the app into BaseApp: it starts configuration loading at
 * startup, reports debug mode from the installed package's flags, reads the API root from manifest
 * meta-data, and returns the factories for list item beans and cells and the handler for action
 * URLs.
 */
package com.obviren.qzonemaster;

import android.content.pm.ApplicationInfo;

import com.obviren.qzonemaster.model.action.UrlActionHandler;
import com.obviren.qzonemaster.model.bean.AppItemBeanFactory;
import com.obviren.qzonemaster.model.cell.AppItemCellFactory;
import com.obviren.qzonemaster.model.config.ConfigManager;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.adapter.recycler.ItemCellFactory2;
import smo.edian.libs.base.bean.ItemBeanFactory;
import smo.edian.libs.base.model.action.protocol.ActionProtocol;
import smo.edian.libs.base.util.AppInfoUtils;

/**
 * 应用 Application
 */
public class App extends BaseApp {

    @Override
    protected void onStartup() {
        // 加载配置：磁盘缓存、assets/config.json，再向服务器更新
        ConfigManager.getInstance();
    }

    @Override
    protected boolean isDebug() {
        // Nonzero only when the debuggable bit is set in the application flags.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The API server's root, from the manifest's meta-data API_ROOT_URL.
     */
    @Override
    public String getApiRootUrl() {
        return AppInfoUtils.getMetaData(this, "API_ROOT_URL");
    }

    @Override
    public ItemBeanFactory getItemBeanFactory() {
        // A new factory is built on each call; nothing is cached here.
        return new AppItemBeanFactory();
    }

    @Override
    public ItemCellFactory2 getItemCellFactory() {
        return new AppItemCellFactory();
    }

    @Override
    public ActionProtocol getActionProtocol() {
        return new UrlActionHandler();
    }
}
