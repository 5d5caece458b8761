package com.obviren.qzonemaster.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obviren.qzonemaster.ui.web.SmoWebActivity;

/**
 * 打开淘宝/阿里系链接
 */
public class TaobaoOpener {

    /**
     * @param inWeb true 在应用内网页打开；false 先交给淘宝客户端，未安装时在网页打开
     */
    public static void openUrl(Context context, boolean inWeb, String url) {
        if (!inWeb) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url.replaceFirst("^https?://", "taobao://")));
                // Needed when the context is not an Activity, which Android requires for starting
                // one from outside an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                // 未安装淘宝客户端
            }
        }
        SmoWebActivity.start(context, url);
    }
}
