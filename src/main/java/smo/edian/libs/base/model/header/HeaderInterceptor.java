package smo.edian.libs.base.model.header;

import java.io.IOException;

import okhttp3.ac;
import okhttp3.ae;
import okhttp3.w;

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

public class HeaderInterceptor implements w {

    private String deviceId;
    private String userAgent;
    private String channel;


    @Override
    public ae intercept(w.a_2 chain) throws IOException {
        if (deviceId == null)
            deviceId = AppInfoUtils.getDeviceId();
        if (userAgent == null)
            userAgent = AppInfoUtils.getUserAgent(AppContextHolder.getContext());
        if (channel == null)
            channel = AppInfoUtils.getMetaData(AppContextHolder.getContext(), "BaiduMobAd_CHANNEL");

        UserToken userToken = BaseApp.getApp().getCurrentUserToken();
        String url = chain.request().a().toString();
        url = url.replace("%2F", "/");
        if (url.contains("%3F")) {
            url = url.replaceFirst("\\?", "&").replaceFirst("%3F", "?");
        }

        ac request = chain.request().f()
                .b("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .b("Accept-Encoding", "gzip, deflate")
                .b("Connection", "keep-alive")
                .b("Accept", "*/*")
                .b("uuid", "" + deviceId)
                .b("User-Agent", "" + userAgent)
                .b("Channel", "" + channel)
                .b("sesid", "" + ((userToken != null && userToken.isValid()) ? userToken.getToken() : ""))
                .a(url)
                .d();

        Logger.warn(this, request.a().toString());

        return chain.proceed(request);
    }
}
