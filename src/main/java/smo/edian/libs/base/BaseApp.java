/*
 * Base Application that publishes itself through a static accessor, sets up SDKs and runs the
 * subclass startup hook only in the main process. It also exposes overridable defaults (factories,
 * resource ids, download directory, file provider authority) that library code can read through
 * getApp(). Subclasses supply debug mode, the API root and the startup logic. exit() undoes part
 * of the startup: it finishes the tracked activities and clears the parameter and context holders.
 */
package smo.edian.libs.base;

import android.app.Application;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;

import smo.edian.libs.base.adapter.recycler.ItemCellFactory2;
import smo.edian.libs.base.app.ActivityStack;
import smo.edian.libs.base.app.AppContextHolder;
import smo.edian.libs.base.bean.ItemBeanFactory;
import smo.edian.libs.base.bean.user.UserToken;
import smo.edian.libs.base.model.action.protocol.ActionProtocol;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.model.params.ParamManager;
import smo.edian.libs.base.util.AppInfoUtils;
import smo.edian.libs.base.util.DataCache;

/**
 * 应用 Application 基类
 */
public abstract class BaseApp extends Application {
    /**
     * Assigned at the start of onCreate, so getApp() returns null only before the Application has
     * been created.
     */
    private static BaseApp instance = null;

    private DataCache cache = null;

    public static BaseApp getApp() {
        return instance;
    }

    protected abstract void onStartup();

    protected abstract boolean isDebug();

    public abstract String getApiRootUrl();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.init(instance);
        // The instance and context holder are set before this check, so getApp() works in every
        // process, but SDK setup and onStartup run only in the main process.
        if (AppInfoUtils.isMainProcess(this)) {
            initSdks(this);
            onStartup();
        }
    }

    public DataCache getCache() {
        // Created on the first call and reused after that.
        if (cache == null)
            cache = DataCache.of(this);
        return cache;
    }

    public void exit() {
        tearDown(this);
    }

    public ItemBeanFactory getItemBeanFactory() {
        return new ItemBeanFactory();
    }

    public ItemCellFactory2 getItemCellFactory() {
        return new ItemCellFactory2();
    }

    /**
     * The default of null means no logged-in user; subclasses override this to return one.
     */
    public UserToken getCurrentUserToken() {
        return null;
    }

    private void initSdks(Application app) {
        // One debug flag drives both log output and the statistics SDK's debug mode.
        boolean isDebug = isDebug();
        Logger.setEnabled(isDebug);
        ParamManager.fetchParams();

        StatService.start(this);
        StatService.setDebugOn(isDebug);

        Fresco.initialize(getApplicationContext());
    }

    private void tearDown(Application app) {
        ActivityStack.getInstance().finishAll();
        ParamManager.clearCache();
        AppContextHolder.release();
    }

    public String getImageDownloadDir() {
        return "Download";
    }

    public ActionProtocol getActionProtocol() {
        return new ActionProtocol();
    }

    public int getLoadingRes() {
        return 0;
    }

    public int getMinLoadingRes() {
        return 0;
    }

    public String getFileProvider() {
        return getPackageName() + ".fileprovider";
    }
}
