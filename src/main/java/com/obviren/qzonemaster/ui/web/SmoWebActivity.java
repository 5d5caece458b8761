/*
 * In-app web page that loads the intent's data URL into a WebView with JavaScript enabled, exposes
 * NativeBridge to page scripts and re-hooks image clicks after each load. Script calls come in off
 * the main thread, are run on the main thread through the shared WebShareBridge, and block until
 * the result can be returned to the page. As a ShareHandler it either shows a share popup or
 * shares straight to a given platform, and it forwards activity results to the share SDK. The
 * static start methods open it or a subclass, adding a slide animation when called from an
 * activity.
 */
package com.obviren.qzonemaster.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.model.bridge.WebShareBridge;
import com.obviren.qzonemaster.model.share.ShareHandler;
import com.obviren.qzonemaster.model.share.ShareUtils;
import com.obviren.qzonemaster.model.share.data.ShareDataBean;
import com.obviren.qzonemaster.model.share.popup.SharePopup;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.concurrent.FutureTask;

import smo.edian.libs.base.activity.BaseActivity;

/**
 * 网页：地址来自 intent 的 data，页面通过 window.native.run(cmd, p1, p2) 调用 WebShareBridge
 */
public class SmoWebActivity extends BaseActivity implements ShareHandler {

    /**
     * Protected so subclasses can use the page; set to null in onDestroy, so it is unusable after
     * the activity is destroyed.
     */
    protected WebView webView;
    /**
     * One bridge per activity, shared by the page-load hook and every script command.
     */
    private final WebShareBridge bridge = new WebShareBridge();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeBridge(), "native");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成后接管图片点击
                bridge.hookImageClicks(webView);
            }
        });

        // Without data in the intent nothing is loaded and the page stays blank.
        String url = getIntent().getDataString();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 页面脚本的 window.native，命令在主线程交给 WebShareBridge，结果返回页面
     */
    public class NativeBridge {
        @JavascriptInterface
        public String run(final String cmd, final String param1, final String param2) {
            // The command is wrapped so it runs on the main thread, where WebView methods must be
            // called, and its return value can be carried back.
            FutureTask<String> task = new FutureTask<>(() -> bridge.handleJsCommand(webView, cmd, param1, param2));
            runOnUiThread(task);
            try {
                // Blocks the script's calling thread until the main thread has run the command;
                // any failure, including an exception thrown by the command, returns null to the
                // page.
                return task.get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    protected void onFirstResume() {
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public boolean startShare(SHARE_MEDIA platform) {
        // Without data from the page, the default share content is used.
        return startShare(platform, ShareDataBean.createDefault());
    }

    @Override
    public boolean startShare(SHARE_MEDIA platform, ShareDataBean shareData) {
        // 页面未给出可分享的数据时，分享默认内容
        if (shareData == null) {
            shareData = ShareDataBean.createDefault();
        }
        if (platform == null) {
            // A null platform means the user picks one from a popup anchored to the window's decor
            // view.
            SharePopup.createWithData(this, this, shareData).show(getWindow().getDecorView());
        } else {
            ShareUtils.shareWithLog(this, platform, shareData.getIcon(), shareData.getTitle(), shareData.getText(), shareData.getTargetUrl());
        }
        // Always reports true, whether the popup was shown or the share was sent directly.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives the results of the flows it launched from this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Share SDK and WebView resources are released before super.onDestroy; nulling webView
        // marks the page as gone.
        UMShareAPI.get(this).release();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public static void start(Context context, String url) {
        // Opens the base page class; subclasses pass their own class to the three-argument form.
        start(context, url, SmoWebActivity.class);
    }

    /**
     * Opens url in page, the given SmoWebActivity or a subclass of it.
     */
    protected static void start(Context context, String url, Class<? extends SmoWebActivity> page) {
        final Intent intent = new Intent(context, page);
        // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With an empty url no data is set.
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }

        context.startActivity(intent);

        // The slide transition applies only to activity contexts, since overridePendingTransition
        // is an Activity method.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
