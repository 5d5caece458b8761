/*
 * Base activity that registers itself in the shared ActivityStack for its lifetime and makes the
 * status bar translucent on KitKat and later. It reports page start and end to Baidu mobile
 * statistics and drives a runtime permission flow. On the first onResume it calls onFirstResume
 * and then requests the subclass's required and optional permissions together. Once all required
 * permissions are held, onPermissionsGranted runs. A denial shows dialogs that retry the request,
 * open system settings or finish the activity.
 */
package smo.edian.libs.base.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.R;
import smo.edian.libs.base.app.ActivityStack;
import smo.edian.libs.base.util.PermissionUtil;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * This code identifies the result in onRequestPermissionsResult; results that carry other
     * codes get no handling here.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 101;

    /**
     * Reset in onCreate, so first-resume work runs once per instance and not each time the
     * activity returns to the foreground.
     */
    private boolean firstResume = true;
    /**
     * Becomes true once onPermissionsGranted has been delivered; requestPermissions clears it so
     * that a new cycle can deliver it again.
     */
    private boolean permissionRequesting = false;

    protected Activity activity = null;
    protected String pageName;

    /**
     * 首次可见
     */
    protected abstract void onFirstResume();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(isStatusBarTranslucent());
        }
        firstResume = true;
        activity = this;
        // The simple class name serves as the statistics page name, so each page start and end
        // pair up by class.
        pageName = getClass().getSimpleName();
        ActivityStack.getInstance().push(activity);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the same reference that onCreate pushed; activity is nulled afterwards, so it
        // must not be used after this point.
        ActivityStack.getInstance().remove(activity);
        super.onDestroy();
        activity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // onFirstResume runs before the permission request, so subclass code inside it cannot
            // assume the permissions are granted.
            onFirstResume();
            requestPermissions();
        }

        // 百度移动统计
        StatService.onPageStart(getApplicationContext(), pageName + "");
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 百度移动统计
        StatService.onPageEnd(getApplicationContext(), pageName + "");
        StatService.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the required permissions decide the outcome. Optional ones were requested alongside
        // them, but their denial does not block handlePermissionsGranted. When the required list
        // is null, nothing happens here.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            String[] requiredPermissions = getRequiredPermissions();
            if (requiredPermissions != null) {
                if (PermissionUtil.isAllGranted(permissions, grantResults, requiredPermissions)) {
                    handlePermissionsGranted();
                } else if (PermissionUtil.shouldShowRationale(activity, permissions, grantResults, requiredPermissions)) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.dialog_some_permissions_denied_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_some_permissions_denied_btn_ok, (dialog, which) -> {
                                // Clicking the positive button shows this follow-up dialog and
                                // opens system settings in the same click, so the dialog is
                                // waiting when the user comes back. Its OK runs requestPermissions
                                // again, and its cancel finishes the activity.
                                new AlertDialog.Builder(activity)
                                        .setMessage(R.string.dialog_some_check_permissions_denied_message)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.dialog_some_check_permissions_denied_btn_ok, (dialog1, which1) -> {
                                            // 再次检查权限
                                            requestPermissions();
                                        })
                                        .setNegativeButton(R.string.dialog_some_check_permissions_denied_btn_cancel, (dialog12, which12) -> {
                                            // 关闭页面
                                            finish();
                                        })
                                        .show();
                                PermissionUtil.openSettings(this);
                            })
                            .setNegativeButton(R.string.dialog_some_permissions_denied_btn_cancel, (dialog, which) -> {
                                // 关闭页面
                                finish();
                            })
                            .show();
                } else {
                    // In the remaining denial case, a single dialog offers to request again or to
                    // close the page.
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.dialog_permissions_denied_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_permissions_denied_btn_ok, (dialog, which) -> {
                                requestPermissions();
                            })
                            .setNegativeButton(R.string.dialog_permissions_denied_btn_cancel, (dialog, which) -> {
                                // 关闭页面
                                finish();
                            })
                            .show();
                }
            }
        }
    }

    /**
     * 必需的权限
     */
    protected String[] getRequiredPermissions() {
        return null;
    }

    /**
     * 可以的权限
     */
    protected String[] getOptionalPermissions() {
        return null;
    }

    /**
     * 目标权限已获取
     */
    protected void onPermissionsGranted() {
        // do nothing.
    }

    /**
     * Delivers onPermissionsGranted at most once until requestPermissions clears the flag, even if
     * a fully granted result arrives twice.
     */
    private void handlePermissionsGranted() {
        if (!permissionRequesting) {
            permissionRequesting = true;
            onPermissionsGranted();
        }
    }

    private void requestPermissions() {
        permissionRequesting = false;
        String[] requiredPermissions = getRequiredPermissions();
        // Goes straight to the granted path when nothing is required or all required permissions
        // are already held; optional permissions are then not requested.
        if (requiredPermissions == null || requiredPermissions.length < 1 || PermissionUtil.hasPermissions(activity, requiredPermissions)) {
            handlePermissionsGranted();
        } else {
            // Required and optional permissions go into one system request, with null or empty
            // names dropped.
            List<String> allPermissions = new ArrayList<>();
            if (requiredPermissions != null) {
                for (int i = 0; i < requiredPermissions.length; i++)
                    if (!TextUtils.isEmpty(requiredPermissions[i]))
                        allPermissions.add(requiredPermissions[i]);
            }
            String[] optionalPermissions = getOptionalPermissions();
            if (optionalPermissions != null) {
                for (int i = 0; i < optionalPermissions.length; i++)
                    if (!TextUtils.isEmpty(optionalPermissions[i]))
                        allPermissions.add(optionalPermissions[i]);
            }

            // If filtering leaves no names, no request is made and onPermissionsGranted is not
            // called.
            if (allPermissions.size() > 0) {
                ActivityCompat.requestPermissions(activity, allPermissions.toArray(new String[allPermissions.size()]), REQUEST_CODE_PERMISSIONS);
            }
        }
    }

    /**
     * 是否设置状态栏透明
     */
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves other window flags untouched;
        // onCreate calls this only on API 19 and above, matching @TargetApi.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
