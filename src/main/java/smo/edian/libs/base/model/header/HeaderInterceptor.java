/*
 * Rewrites every outgoing OkHttp request before it proceeds: escaped path and query separators in
 * the URL are restored, and fixed transport headers plus device id, user agent, channel and
 * session token are set, replacing any existing values.
 */
package smo.edian.libs.base.model.header;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.app.AppContextHolder;
import smo.edian.libs.base.bean.user.UserToken;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.util.AppInfoUtils;

/**
 * <pre>
 *     desc   : 请求头拦截器
 * </pre>
 */

public class HeaderInterceptor implements Interceptor {

    private String deviceId;
    private String userAgent;
    private String channel;


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Device id, user agent and channel are looked up on first use and cached; a null result
        // is looked up again next time.
        if (deviceId == null)
            deviceId = AppInfoUtils.getDeviceId();
        if (userAgent == null)
            userAgent = AppInfoUtils.getUserAgent(AppContextHolder.getContext());
        if (channel == null)
            channel = AppInfoUtils.getMetaData(AppContextHolder.getContext(), "BaiduMobAd_CHANNEL");

        // sesid carries the token only while the current user token exists and is valid, otherwise
        // an empty value.
        UserToken userToken = BaseApp.getApp().getCurrentUserToken();
        String url = chain.request().url().toString();
        url = url.replace("%2F", "/");
        if (url.contains("%3F")) {
            url = url.replaceFirst("\\?", "&").replaceFirst("%3F", "?");
        }

        Request request = chain.request().newBuilder()
                .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .header("Accept-Encoding", "gzip, deflate")
                .header("Connection", "keep-alive")
                .header("Accept", "*/*")
                .header("uuid", "" + deviceId)
                .header("User-Agent", "" + userAgent)
                .header("Channel", "" + channel)
                .header("sesid", "" + ((userToken != null && userToken.isValid()) ? userToken.getToken() : ""))
                .url(url)
                .build();

        Logger.warn(this, request.url().toString());

        return chain.proceed(request);
    }
}
