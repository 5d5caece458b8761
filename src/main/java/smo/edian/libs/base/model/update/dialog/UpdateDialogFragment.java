/*
 * Shows the update dialog as a DialogFragment inside a FragmentActivity, reading an UpdateInfo
 * from the "data" argument and letting UpdateDialogController bind the view. Touches outside the
 * dialog never dismiss it. The Back key dismisses it unless the update is forced, in which case
 * the user is sent home and the app exits. exit and a bad payload both use
 * dismissAllowingStateLoss.
 */
package smo.edian.libs.base.model.update.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.R;
import smo.edian.libs.base.model.update.info.UpdateInfo;

public class UpdateDialogFragment extends DialogFragment implements UpdateDialogController.ExitListener {

    private UpdateDialogController controller;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the dialog theme with no title bar. This must be called in onCreate, before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is set in onStart because the dialog exists only after the base onStart has
        // run.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回按钮
                    if (controller != null && !controller.canDismiss()) {
                        startActivity(new Intent(Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_HOME));
                        BaseApp.getApp().exit();
                        return true;
                    }
                }
                // Returning false lets the default Back handling cancel the dialog when dismissal
                // is allowed.
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.download_app_dialog, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UpdateInfo updateModel = (UpdateInfo) getArguments().getSerializable("data");
        if (updateModel == null || updateModel.getVerInfo() == null) {
            dismissAllowingStateLoss();
            return;
        }
        controller = new UpdateDialogController(view, updateModel, this);
    }

    @Override
    public void onDestroyView() {
        if (controller != null) {
            controller.release();
            controller = null;
        }
        super.onDestroyView();
    }

    public static void show(FragmentActivity activity, UpdateInfo updateModel) {
        if (activity == null || updateModel == null || updateModel.getVerInfo() == null)
            return;
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", updateModel);
        fragment.setArguments(bundle);
        // The fixed tag names this dialog in the activity's fragment manager.
        fragment.show(activity.getSupportFragmentManager(), "download_dialog");
    }

    @Override
    public void exit() {
        // The state-loss variant avoids an exception when the exit arrives, for example from a
        // download callback, after the activity has saved its state.
        dismissAllowingStateLoss();
    }
}
