/*
 * Wraps the UMeng share library so the app shares a web link card. buildImage picks a thumbnail,
 * and buildWeb packs it with title, description and link into a UMWeb. share or openShareBoard
 * then hands that card to a ShareAction. share targets one platform directly, while openShareBoard
 * lets the user choose from a list. shareWithLog and shareToAll add ready-made listeners that log
 * or toast the outcome.
 */
package com.obviren.qzonemaster.model.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obviren.qzonemaster.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.util.ToastUtils;

public class ShareUtils {

    /**
     * 分享，并输出日志
     */
    public static void shareWithLog(Activity activity, SHARE_MEDIA platform,
                                    String iconUrl, String title, String text, String url) {

        // Each callback only writes a log line, and nothing about the outcome is returned to the
        // caller.
        share(activity, platform, iconUrl, title, text, url, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //分享开始的回调
                Logger.error("开始分享:" + platform);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Logger.error("分享 - onResult:" + platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Logger.error("分享 - onError:" + t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Logger.error("分享 - onCancel:" + platform);
            }
        });
    }

    public static void share(Activity activity, SHARE_MEDIA platform,
                             String iconUrl, String title, String text, String url, UMShareListener listener) {

        // For WeChat Moments the title is replaced by the text, so title "A" with text "B" goes
        // out with both title and description "B".
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            //朋友圈分享时标题使用描述文字
            title = text;
        }

        Logger.error(activity, "SHARE_MEDIA:" + platform + "   title:" + title + "   text:" + text + "     url:" + url + "   icon:" + iconUrl);
        UMImage image = buildImage(activity, iconUrl);
        UMWeb web = buildWeb(image, title, text, url);
        // share() starts the action, so platform, callback and media must all be set on the
        // builder before it.
        new ShareAction(activity).setPlatform(platform)
                .setCallback(listener).withMedia(web).share();
    }

    /**
     * The board lists only displayList. Whichever platform is picked gets the same UMWeb, without
     * the Moments title swap that share does.
     */
    public static void openShareBoard(Activity activity, SHARE_MEDIA[] displayList,
                                      String iconUrl, String title, String text, String url,
                                      UMShareListener listener) {

        UMImage image = buildImage(activity, iconUrl);
        UMWeb web = buildWeb(image, title, text, url);
        //分享
        new ShareAction(activity).setDisplayList(displayList).setCallback(listener).withMedia(web).open();
    }

    public static void shareToAll(Activity activity,
                                  String iconUrl, String title, String text, String url) {

        //需要分享的平台
        SHARE_MEDIA[] displays = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS
        };

        // Success, error and cancel each show a short toast, and start does nothing.
        openShareBoard(activity, displays, iconUrl, title, text, url, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.show("分享成功");

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.show("分享出错");

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.show("分享取消");

            }
        });

    }

    /**
     * url becomes the link the card opens, text its description and image its thumbnail.
     */
    public static UMWeb buildWeb(UMImage image, String title, String text, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(text);//描述
        return web;
    }

    public static UMImage buildImage(Context activity, String url) {
        UMImage webImage;
        if (!TextUtils.isEmpty(url)
                && url.startsWith("http")) {
            //网络图片
            webImage = new UMImage(activity, url);
        } else {
            //默认图片
            webImage = new UMImage(activity, R.mipmap.ic_launcher);
        }
        return webImage;
    }
}
