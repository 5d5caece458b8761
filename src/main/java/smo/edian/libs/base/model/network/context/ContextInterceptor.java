/*
 * OkHttp interceptor that passes every request on unchanged; the context given to the constructor
 * is not kept.
 */
package smo.edian.libs.base.model.network.context;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 应用context拦截器：请求原样发出
 */
public class ContextInterceptor implements Interceptor {

    public ContextInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
