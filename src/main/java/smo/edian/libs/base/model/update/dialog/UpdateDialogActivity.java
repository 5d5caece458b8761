/*
 * Hosts the update dialog as a full activity for callers that are not FragmentActivity, handing
 * the layout to UpdateDialogController. It receives an UpdateInfo through the "data" extra and
 * closes itself when the controller calls exit. For a forced update, Back sends the user to the
 * home screen and exits the whole app instead of closing the dialog.
 */
package smo.edian.libs.base.model.update.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.R;
import smo.edian.libs.base.model.update.info.UpdateInfo;

public class UpdateDialogActivity extends FragmentActivity implements UpdateDialogController.ExitListener {

    private UpdateDialogController controller;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_app_dialog);
        UpdateInfo updateModel = (UpdateInfo) getIntent().getSerializableExtra("data");
        // A missing payload closes the activity at once. The controller is still null at that
        // point, so onBackPressed takes the normal finish path.
        if (updateModel == null || updateModel.getVerInfo() == null) {
            onBackPressed();
            return;
        }
        controller = new UpdateDialogController(this, updateModel, this);
    }

    @Override
    public void onBackPressed() {
        // canDismiss is false for flag 3, so Back cannot bypass a forced update.
        if (controller != null && !controller.canDismiss()) {
            startActivity(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME));
            BaseApp.getApp().exit();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (controller != null) {
            controller.release();
            controller = null;
        }
        super.onDestroy();
    }

    public static void show(Context context, UpdateInfo updateModel) {
        if (context == null || updateModel == null || updateModel.getVerInfo() == null)
            return;
        final Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra("data", updateModel);
        // A non-activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // for the launch.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void exit() {
        finish();
    }
}
