/*
 * Hosts the app's main screen as a FragmentTabHost whose tabs come from MainPresenter. onCreate
 * sets the layout, sizes the status-bar strip and sets up the tab host, then starts the presenter,
 * which calls back into updateTabView. The activity also serves as the ShareHandler for its
 * fragments, either opening a reused share popup or sharing straight to a chosen medium, and it
 * forwards activity results to the Umeng share API. On first resume it runs the update check and,
 * five seconds later, a one-time rating prompt governed by a counter kept in DiskStore.
 */
package com.obviren.qzonemaster.ui.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.obviren.qzonemaster.App;
import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.model.config.ConfigManager;
import com.obviren.qzonemaster.model.share.ShareHandler;
import com.obviren.qzonemaster.model.share.ShareUtils;
import com.obviren.qzonemaster.model.share.data.ShareDataBean;
import com.obviren.qzonemaster.model.share.popup.SharePopup;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.concurrent.TimeUnit;

import smo.edian.libs.base.activity.BaseMVPActivity;
import smo.edian.libs.base.app.Throttle;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.model.params.ParamManager;
import smo.edian.libs.base.model.update.UpdateChecker;
import smo.edian.libs.base.presenter.BasePresenter;
import smo.edian.libs.base.util.AppInfoUtils;
import smo.edian.libs.base.util.DiskStore;
import smo.edian.libs.base.util.StatusBarUtils;

/**
 * 主界面
 */
public class MainViewActivity extends BaseMVPActivity implements ShareHandler, MainView {

    public FragmentTabHost mTabHost;

    /**
     * Holds the result of StatusBarUtils.setLightStatusBar, recorded in isStatusBarTranslucent;
     * applyStatusBarPadding acts only when it equals 4, and it stays 0 until that method runs.
     */
    private int statusBarMode;   //沉浸式状态栏
    /**
     * Created on the first popup share and reused afterwards, with its data replaced on each call.
     */
    private SharePopup shareDialog = null;
    private Throttle backPressHelper;

    @Override
    protected BasePresenter createPresenter() {
        return createMainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view);
        applyStatusBarPadding();
        initTabHost();
        // The returned instance is discarded; the call only makes sure ConfigManager.getInstance()
        // has run during onCreate.
        ConfigManager.getInstance();
    }

    protected void initTabHost() {
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        this.backPressHelper = new Throttle();
        // The presenter's onStart builds the tab list and calls updateTabView, so mTabHost must
        // already be set up before this call.
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onFirstResume() {
        UpdateChecker.check(this);
        // The rating prompt waits five seconds; checkUserGood itself returns early if the activity
        // is finishing by then.
        new Handler().postDelayed(()->{
            checkUserGood();
        }, TimeUnit.SECONDS.toMillis(5));
    }

    protected MainPresenter createMainPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void updateTabView(List<MainPresenter.TabItem> tabItems) {
        final int menuCount = tabItems.size();
        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < menuCount; i++) {
            String title = tabItems.get(i).title;
            // Each tab's tag is its title, so changeView selects a tab by passing that title.
            TabHost.TabSpec spec = mTabHost.newTabSpec(title)
                    .setIndicator(createTabView(tabItems.get(i).iconRes, title, layoutInflater));
            mTabHost.addTab(spec, tabItems.get(i).fragmentClass, tabItems.get(i).args);
        }
    }

    private View createTabView(int resId, String title, LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.item_main_menu_tab_view, null);
        ImageView imageView = layout.findViewById(R.id.imageview);
        imageView.setImageResource(resId);
        TextView textView = layout.findViewById(R.id.textview);
        textView.setText(title);
        return layout;
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast; when the throttle reports a rapid repeat, the
        // default back handling runs and then App.exit is called.
        if (backPressHelper.isRapidRepeat()) {
            super.onBackPressed();
            App.getApp().exit();
        } else {
            Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
        }
    }

    public void changeView(String tag) {
        if (mTabHost != null) {
            mTabHost.setCurrentTabByTag(tag);
        }
    }

    @Override
    protected void onDestroy() {
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    //------ 沉浸式状态栏 start
    private void applyStatusBarPadding() {
        // 状态栏透明
        if (statusBarMode == 4) {
            // Only in mode 4 is the status_bar_bg view resized to the status bar's height and
            // tinted with a translucent dark color.
            int statusBarHeight = AppInfoUtils.getStatusBarHeight(this);
            View statusBarBg = findViewById(R.id.status_bar_bg);
            ViewGroup.LayoutParams params = statusBarBg.getLayoutParams();
            params.height = statusBarHeight;
            statusBarBg.setLayoutParams(params);

            statusBarBg.setBackgroundColor(Color.parseColor("#22000000"));
        }
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        statusBarMode = StatusBarUtils.setLightStatusBar(this, true);
        // Also stores the mode for applyStatusBarPadding; the bar is treated as translucent only
        // when the mode is 4.
        return statusBarMode == 4;
    }
    //------ 沉浸式状态栏 end

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that UMShareAPI receives every activity result; its share callbacks depend
        // on these results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //====== 分享 ======
    @Override
    public boolean startShare(SHARE_MEDIA medium, ShareDataBean data) {
        // A null medium means the user picks the channel, so the popup is created once, given the
        // current data and shown anchored to mTabHost; otherwise the data is shared directly. Both
        // paths return false.
        if (medium == null) {
            if (shareDialog == null) {
                shareDialog = SharePopup.createWithData(this, this, data);
            }
            shareDialog.setShareData(data);
            shareDialog.show(mTabHost);
        } else {
            Logger.error("开始分享:" + data);
            ShareUtils.shareWithLog(this.activity, medium, data.getIcon(), data.getTitle(), data.getText(), data.getTargetUrl());
        }
        return false;
    }

    @Override
    public boolean startShare(SHARE_MEDIA medium) {
        startShare(medium, ShareDataBean.createDefault());
        return false;
    }

    public void checkUserGood() {
        // An "ad" parameter of false turns off the rating prompt; it defaults to true when unset.
        if(!ParamManager.getBoolean("ad", true)) {
            return;
        }

        if(this.isFinishing()) {
            return;
        }

        // splash_count counts qualifying resumes: values 0 to 9 are incremented, a value from 10
        // to 99 triggers the prompt and is replaced by 999, and -1 or anything above 99 ends the
        // check. Starting from 0 with "ad" on, the tenth call stores 10, the eleventh shows the
        // dialog, and every later call sees 999 and returns.
        long count = DiskStore.getInstance(getApplicationContext()).getLong("core", "splash_count", 0);
        Logger.error(this, "count:" + count);

        if(count == -1) {
            return;
        }

        if(count > 99) {
            return;
        }

        if(count < 10) {
            DiskStore.getInstance(getApplicationContext()).putObject("core", "splash_count", count + 1);
            return;
        }

        // The counter is written before the dialog is built, so the prompt is not repeated even if
        // showing it throws; any exception from the builder is swallowed.
        DiskStore.getInstance(getApplicationContext()).putObject("core", "splash_count", 999L);

        try {
            new AlertDialog.Builder(this)
                    .setMessage("感谢您的使用，是否愿意支持小编, 给我们一个好评，让小编继续努力呢？")
                    .setNegativeButton("我要吐槽", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .setPositiveButton("赏个好评", new DialogInterface.OnClickListener() {
                        // Only the positive button acts, opening the store listing or showing a
                        // toast when starting it fails; the other two buttons just dismiss the
                        // dialog.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(activity, "未发现应用市场！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .show();
        } catch (Exception e) {
        }

    }

    @Override
    protected String[] getOptionalPermissions() {
        return new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }
}
