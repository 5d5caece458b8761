/*
 * Binds the shared update-dialog layout to an UpdateInfo and drives the download that follows.
 * Both the activity and the fragment host construct it from their view tree, and they call release
 * when their views go away. bindViews applies colors, texts and visibility from the version flag.
 * onClick either starts an APK download through DownloadService, or closes the dialog, optionally
 * saving a skip version first. Download callbacks swap the button for a progress bar and tell the
 * host to exit when the download finishes.
 */
package smo.edian.libs.base.model.update.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;

import smo.edian.libs.base.R;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.info.DownloadRequest;
import smo.edian.libs.base.model.download.listener.DownloadListener;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.model.update.UpdateChecker;
import smo.edian.libs.base.model.update.info.UpdateInfo;
import smo.edian.libs.base.util.AppInfoUtils;
import smo.edian.libs.base.util.ColorUtils;
import smo.edian.libs.base.util.DrawableUtils;

public class UpdateDialogController implements View.OnClickListener {

    private Button confirmButton;
    private NumberProgressBar progressBar;
    private ExitListener listener;
    private UpdateInfo updateInfo;
    /**
     * Default button and progress color, used when UpdateInfo's color is 0.
     */
    private final int backgroundColor = 0xFFE94339;
    /**
     * Default header image, used when UpdateInfo's image resource is not positive.
     */
    private final int defaultTopBgRes = R.mipmap.lib_update_app_top_bg;

    /**
     * The activity and view constructors look up the same ids, so both hosts must inflate
     * download_app_dialog.
     */
    public UpdateDialogController(Activity activity, UpdateInfo updateModel, ExitListener listener) {
        this.listener = listener;
        this.updateInfo = updateModel;
        confirmButton = activity.findViewById(R.id.btn_ok);
        progressBar = activity.findViewById(R.id.npb);
        TextView tvTitle = activity.findViewById(R.id.tv_title);
        TextView tvUpdateInfo = activity.findViewById(R.id.tv_update_info);
        ImageView topImage = activity.findViewById(R.id.iv_top);
        View tvIgnore = activity.findViewById(R.id.tv_ignore);
        bindViews(topImage, tvTitle, tvUpdateInfo, activity.findViewById(R.id.ll_close),
                activity.findViewById(R.id.iv_close), tvIgnore);
    }

    public UpdateDialogController(View root, UpdateInfo updateModel, ExitListener listener) {
        this.listener = listener;
        this.updateInfo = updateModel;
        confirmButton = root.findViewById(R.id.btn_ok);
        progressBar = root.findViewById(R.id.npb);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        TextView tvUpdateInfo = root.findViewById(R.id.tv_update_info);
        ImageView topImage = root.findViewById(R.id.iv_top);
        View tvIgnore = root.findViewById(R.id.tv_ignore);
        bindViews(topImage, tvTitle, tvUpdateInfo, root.findViewById(R.id.ll_close),
                root.findViewById(R.id.iv_close), tvIgnore);
    }

    private void bindViews(ImageView topImage, TextView tvTitle, TextView tvUpdateInfo, View llClose, View ivClose, View tvIgnore) {
        // ARGB colors with full alpha are negative ints, so 0 marks "not set"
        final int color = updateInfo.getColor() != 0 ? updateInfo.getColor() : backgroundColor;
        // UpdateChecker passes -1, which lands here on the default image.
        topImage.setImageResource(updateInfo.getTopImageRes() > 0 ? updateInfo.getTopImageRes() : defaultTopBgRes);
        confirmButton.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(AppInfoUtils.dp2px(topImage.getContext(), 4.0F), color));
        progressBar.setProgressTextColor(color);
        progressBar.setReachedBarColor(color);
        // The text color is chosen for contrast against the button color: black on light colors
        // and white on dark ones.
        confirmButton.setTextColor(ColorUtils.isLightColor(color) ? Color.BLACK : Color.WHITE);
        if (TextUtils.isEmpty(updateInfo.getButtonText()))
            confirmButton.setText("升级");
        else
            confirmButton.setText(updateInfo.getButtonText());

        if (!TextUtils.isEmpty(updateInfo.getTitle())) {
            tvTitle.setText(updateInfo.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(updateInfo.getContent())) {
            tvUpdateInfo.setText(updateInfo.getContent());
            tvUpdateInfo.setVisibility(View.VISIBLE);
        } else {
            tvUpdateInfo.setVisibility(View.GONE);
        }

        // The close row shows for flags below 3, so a forced update has no close control. Only
        // flag 1 shows "ignore".
        llClose.setVisibility(updateInfo.getVerInfo().getFlag() < 3 ? View.VISIBLE : View.GONE);
        tvIgnore.setVisibility(updateInfo.getVerInfo().getFlag() == 1 ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        tvIgnore.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // The download runs for the app as a whole, so closing the dialog does not cancel it.
        if (id == R.id.btn_ok) {
            DownloadRequest request = new DownloadRequest(
                    DownloadRequest.TYPE_APK,
                    updateInfo.getVerInfo().getDownloadUrl(),
                    "升级文件下载中...");
            this.startDownload(v.getContext(), request);
        } else if (id == R.id.iv_close) {
            if (listener != null)
                listener.exit();
        } else if (id == R.id.tv_ignore) {
            // The skip is stored before the dialog closes. Later silent checks hide this version
            // and anything older.
            UpdateChecker.saveSkipVersion(updateInfo.getVerInfo().getVersionCode());
            if (listener != null)
                listener.exit();
        }
    }

    /**
     * Flag 3 is treated as a forced update. Both hosts consult this before letting Back close the
     * dialog.
     */
    public boolean canDismiss() {
        return updateInfo.getVerInfo().getFlag() < 3;
    }

    private void startDownload(Context context, DownloadRequest request) {
        // The application context is used because the download can outlive this dialog. Once
        // release has run, the null checks below keep late callbacks from touching views.
        DownloadService.startDownload(context.getApplicationContext(), request, new DownloadListener() {
            @Override
            public void onStart() {
                Logger.error(this, "onStart");
                if (confirmButton != null && progressBar != null) {
                    confirmButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(100);
                }
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                Logger.error(this, "onProgress:" + progress);
                if (confirmButton != null && progressBar != null)
                    progressBar.setProgress(Math.round(progress * 100));
            }

            @Override
            public boolean onFinish(File file) {
                Logger.error(this, "onFinish:" + file);
                if (listener != null)
                    listener.exit();
                return false;
            }

            @Override
            public void onError(String errorInfo) {
                if (confirmButton != null && progressBar != null) {
                    // The button is offered again with retry text, and another click starts a
                    // fresh request.
                    confirmButton.setText("下载失败，重新下载");
                    confirmButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Dropping the views and the listener stops late download callbacks from updating or exiting a
     * host that has been destroyed.
     */
    public void release() {
        listener = null;
        confirmButton = null;
        progressBar = null;
    }

    public interface ExitListener {
        void exit();
    }
}
