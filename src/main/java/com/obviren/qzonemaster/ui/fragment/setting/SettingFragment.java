/*
 * Builds the settings page, where one shared click listener handles cache clearing, the update
 * check, store rating, app sharing, the help page, a contact hint and favorites. A new-version
 * hint is filled once, from the update checker's cached result, when the view is built. Clearing
 * the image cache schedules a refresh of the size label two seconds later through updateCacheSize,
 * which is the only place that label is shown and written. Sharing is handed to the hosting
 * activity when it implements ShareHandler.
 */
package com.obviren.qzonemaster.ui.fragment.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.model.share.ShareHandler;
import com.obviren.qzonemaster.model.share.data.ShareDataBean;
import com.obviren.qzonemaster.ui.favor.FavorActivity;
import com.obviren.qzonemaster.ui.web.SmoWebActivity;

import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.base.model.update.UpdateChecker;
import smo.edian.libs.base.model.update.UpdateChecker.UpdateCallback;
import smo.edian.libs.base.model.update.info.UpdateVerBean;
import smo.edian.libs.base.util.ToastUtils;

public class SettingFragment extends BaseFragment{

    private TextView clearSizeView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        clearSizeView = rootView.findViewById(R.id.id_clear_size);

        // 设置点击
        int[] idArr = new int[]{
                R.id.id_clear_cache, R.id.id_check_uppdate, R.id.id_good_comment,
                R.id.id_share_app, R.id.id_help, R.id.id_qq, R.id.id_favor};
        // Every id in the array must exist in fragment_setting, since a null result from
        // findViewById would make setOnClickListener throw.
        for (int id : idArr) {
            rootView.findViewById(id).setOnClickListener(clickListener);
        }

        UpdateVerBean updateVer = UpdateChecker.getCachedUpdate();
        TextView newVersionHint = rootView.findViewById(R.id.id_clear_ver);
        // A non-null cached update shows the new-version hint; otherwise the label is set to an
        // empty string.
        newVersionHint.setText(updateVer != null ? "发现新版本" : "");
    }

    @Override
    protected void onFirstShow() {}

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_clear_cache:
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    showToast("开始清理..");
                    imagePipeline.clearCaches();
                    // The size label is refreshed two seconds after clearCaches, through a Handler
                    // bound to the thread running the click, which is the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast("垃圾清理完毕!");
                            updateCacheSize();
                        }
                    }, 2000);
                    break;

                case R.id.id_check_uppdate:

                    UpdateChecker.checkInternal(activity, true, 0, new UpdateCallback() {

                        @Override
                        public void onResult(boolean hasUpdate, UpdateVerBean ver) {
                            // Only the no-update case is reported here; when an update exists this
                            // callback shows nothing.
                            if (!hasUpdate) {
                                showToast("当前为最新版本");
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            showToast(message);
                        }
                    });
                    break;

                case R.id.id_good_comment:

                    // The market: URI opens this app's own store listing; when no installed app
                    // handles it, startActivity throws ActivityNotFoundException and a toast is
                    // shown instead.
                    try {
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        showToast("未发现应用市场！");
                    }

                    break;

                case R.id.id_share_app:
                    // Passing a null medium leaves the channel choice to the host; in
                    // MainViewActivity this opens the share popup with the default share data.
                    if(activity != null && activity instanceof ShareHandler){
                        ((ShareHandler) activity).startShare(null, ShareDataBean.createDefault());
                    }else {
                        showToast("当前不可分享...");
                    }
                    break;

                case R.id.id_help:
                    SmoWebActivity.start(activity, "http://faq-host.example/faq/v2.html");
                    break;

                case R.id.id_qq:
                    // This entry only shows a long toast and opens nothing.
                    Toast.makeText(activity, "目前仅支持微信公众号投稿，大家可以关注微信公众号\"示例公众号\"联系我们！！", Toast.LENGTH_LONG).show();
                    break;

                case R.id.id_favor:
                    FavorActivity.start(activity);
                    break;
            }
        }
    };

    /**
     * 更新缓存的数据
     */
    private void updateCacheSize() {
        // This is the only place in this class that changes the label's visibility or text.
        clearSizeView.setVisibility(View.VISIBLE);

        long cacheSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize();

        if (cacheSize <= 0) {
            clearSizeView.setText("0.00B");
        } else {
            // Both divisions are integer divisions done before the float cast, so each unit is a
            // whole number: 1536 bytes gives 1 KB and 0 MB, shown as "1.0KB"; 3,000,000 bytes
            // gives 2929 KB and 2 MB, shown as "2.0MB"; under 1024 bytes the raw count is shown,
            // e.g. "500B".
            float cacheSizeToKb = (float) (cacheSize / 1024);
            float cacheSizeToM = (float) (cacheSize / 1024 / 1024);

            if (cacheSizeToKb < 1) {
                clearSizeView.setText(cacheSize + "B");
            } else if (cacheSizeToKb >= 1 && cacheSizeToM < 1) {
                clearSizeView.setText(cacheSizeToKb + "KB");
            } else if (cacheSizeToM >= 1) {
                clearSizeView.setText(cacheSizeToM + "MB");
            }
        }
    }

    private void openUrl(String url) {
        // Opens the URL in whatever app handles ACTION_VIEW and shows a toast when none does.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("无法打开指定页面！");
        }
    }

    private void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public boolean openQqQrCode(String code) {
        // The code is appended to the URI as given, with no further encoding; the method returns
        // true once startActivity succeeds and false on any exception.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + code));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
}
