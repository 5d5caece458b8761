/*
 * Screen listing favourites with video playback, which also handles sharing from web pages and the
 * share popup. Its list data comes from FavorDataProvider, and the list setup comes from
 * getDataFromIntent. isStatusBarTranslucent stores the result of setting a light status bar in
 * statusBarMode, which applyStatusBarPadding reads after super.onCreate to size a status-bar
 * background view. Sharing goes either to a popup or straight to ShareUtils. Umeng's share API
 * gets activity results and is released on destroy, and video players are released on pause and on
 * destroy.
 */
package com.obviren.qzonemaster.ui.favor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.model.share.ShareHandler;
import com.obviren.qzonemaster.model.share.ShareUtils;
import com.obviren.qzonemaster.model.share.data.ShareDataBean;
import com.obviren.qzonemaster.model.share.popup.SharePopup;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import smo.edian.libs.base.presenter.BasePresenter;
import smo.edian.libs.base.presenter.CachedDataLoader;
import smo.edian.libs.base.util.AppInfoUtils;
import smo.edian.libs.base.util.StatusBarUtils;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.widget.dataview.activity.DataViewActivity;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

public class FavorActivity extends DataViewActivity implements ShareHandler {
    /**
     * Stays 0 until isStatusBarTranslucent runs; only the value 4 turns on translucency and the
     * padding.
     */
    private int statusBarMode;

    @Override
    protected BasePresenter createPresenter() {
        return createPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; if statusBarMode is still 0 here, the padding step is
        // skipped.
        applyStatusBarPadding();
    }

    @Override
    protected DataViewBean getDataFromIntent(Intent intent) {
        return new DataViewBean("暖心视频",
                "favor/datas",
                new int[]{101, 102, 103},
                true,
                true,
                null,
                "不要扯了，我是有底线的");
    }

    @Override
    protected CachedDataLoader createPresenterImpl() {
        return new FavorDataProvider(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favor;
    }

    @Override
    protected boolean isStatusBarTranslucent() {

        // Each call reapplies the light status bar and overwrites statusBarMode.
        statusBarMode = StatusBarUtils.setLightStatusBar(this, true);
        return statusBarMode == 4;
    }

    /**
     * 应用状态栏头部padding
     */
    private void applyStatusBarPadding() {
        if (statusBarMode == 4) {

            // Sizes the status_bar_bg view to the status bar height. The layout must contain that
            // id, or findViewById returns null.
            int statusBarHeight = AppInfoUtils.getStatusBarHeight(this);
            View statusBarBg = findViewById(R.id.status_bar_bg);
            ViewGroup.LayoutParams layoutParams = statusBarBg.getLayoutParams();
            layoutParams.height = statusBarHeight;

            statusBarBg.setLayoutParams(layoutParams);
            statusBarBg.setBackgroundColor(Color.parseColor("#22000000"));
        }
    }

    @Override
    public boolean startShare(SHARE_MEDIA shareMedia) {
        return startShare(null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results so Umeng's share API can complete a share flow that returned to this
        // Activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean startShare(SHARE_MEDIA shareMedia, ShareDataBean shareDataBean) {

        // A null bean falls back to ShareDataBean.createDefault(), so page data that was
        // unparseable or had no URL still shares something.
        if (shareDataBean == null) {
            shareDataBean = ShareDataBean.createDefault();
        }
        // Null media, as sent for an unknown platform name, opens SharePopup so the user picks a
        // platform. A known media shares at once with a toast. Either way it returns true.
        if (shareMedia == null) {
            SharePopup.createWithData(this, this, shareDataBean)
                    .show(getWindow().getDecorView());
        } else {
            ToastUtils.show("开始分享");
            ShareUtils.shareWithLog(this, shareMedia, shareDataBean.getIcon(), shareDataBean.getTitle(), shareDataBean.getText(), shareDataBean.getTargetUrl());
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops all players whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        UMShareAPI.get(this).release();
        JCVideoPlayer.releaseAllVideos();
    }

    public static void start(Context context) {

        final Intent intent = new Intent(context, FavorActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an Activity; the slide
        // animation is applied only when an Activity is the caller.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
