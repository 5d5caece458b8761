package smo.edian.libs.base.model.network.context;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import smo.edian.libs.base.model.update.dispatch.VersionUtils;

/**
 * 应用信息拦截器：为请求加上包名与版本号
 */
public class ContextInterceptor implements Interceptor {

    private final String packageName;
    private final int versionCode;

    public ContextInterceptor(Context context) {
        this.packageName = context.getPackageName();
        this.versionCode = VersionUtils.getVersionCode(context);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("Package", packageName)
                .header("Version", "" + versionCode)
                .build());
    }
}
