/*
 * Handles commands that page script sends to a WebView. A "share" command becomes a call on the
 * hosting context's ShareHandler, and image viewing opens PhotosActivity. handleJsCommand matches
 * the command name and passes every other command to the parent ImageJsHandler, returning whatever
 * it returns. shareContent maps a platform name to a SHARE_MEDIA value and parses a JSON string
 * into a ShareDataBean before calling startShare.
 */
package com.obviren.qzonemaster.model.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.obviren.qzonemaster.model.share.ShareHandler;
import com.obviren.qzonemaster.model.share.data.ShareDataBean;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.web.bridge.ImageJsHandler;
import smo.edian.libs.widget.photos.PhotosActivity;

public class WebShareBridge extends ImageJsHandler {

    @Override
    public String handleJsCommand(WebView view, String cmd, String param1, String param2) {
        String result = null;
        Logger.verbose("runCmd");
        // A "share" command always returns null to the page, whether or not sharing could start.
        if ("share".equals(cmd)) {
            Logger.verbose("runCmd:share");
            shareContent(view.getContext(), param1, param2);
        } else {
            result = super.handleJsCommand(view, cmd, param1, param2);
        }

        return result;
    }

    @Override
    public String openImages(WebView view, String[] imgs, String pos) {

        ArrayList<String> items = new ArrayList<>();
        // A null array gives an empty list, and null or empty URLs are skipped; pos is passed on
        // unchanged.
        if (imgs != null) {
            for (String item : imgs) {
                if (!TextUtils.isEmpty(item)) {
                    items.add(item);
                }
            }
        }
        PhotosActivity.start(view.getContext(), pos, items);
        return null;
    }

    private void shareContent(Context activity, String platformName, String shareDataStr) {

        // The WebView's context must itself implement ShareHandler, as FavorActivity does;
        // otherwise only a toast is shown.
        if (activity == null || !(activity instanceof ShareHandler)) {
            ToastUtils.show("该页面暂不支持分享");
            return;
        }

        Logger.verbose("runCmd:share2");
        // A null or unknown platformName leaves media null, and it is passed on that way.
        SHARE_MEDIA media = null;
        if ("qq".equals(platformName)) {
            media = SHARE_MEDIA.QQ;
        } else if ("qzone".equals(platformName)) {
            media = SHARE_MEDIA.QZONE;
        } else if ("weixin".equals(platformName)) {
            media = SHARE_MEDIA.WEIXIN;
        } else if ("weixin_circle".equals(platformName)) {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if ("whatsapp".equals(platformName)) {
            media = SHARE_MEDIA.WHATSAPP;
        }

        ShareDataBean shareDataBean = new ShareDataBean();
        try {
            // Missing keys become empty strings. The bean is kept only if hasTargetUrl() accepts
            // it, and malformed JSON also yields null, so the handler gets null rather than a
            // partial bean.
            JSONObject json = new JSONObject(shareDataStr);
            shareDataBean.setIcon(json.optString("icon", ""));
            shareDataBean.setText(json.optString("text", ""));
            shareDataBean.setTitle(json.optString("title", ""));
            shareDataBean.setTargetUrl(json.optString("url", ""));
            if (!shareDataBean.hasTargetUrl()) {
                shareDataBean = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            shareDataBean = null;
        }
        Logger.verbose("runCmd:share3");
        ((ShareHandler) activity).startShare(media, shareDataBean);
    }

}
