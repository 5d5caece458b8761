/*
 * Chooses the host for the update dialog: a DialogFragment when the activity supports fragments,
 * otherwise the standalone dialog activity. It returns early on any missing input, so callers need
 * no null checks.
 */
package smo.edian.libs.base.model.update.dispatch;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import smo.edian.libs.base.model.update.dialog.UpdateDialogActivity;
import smo.edian.libs.base.model.update.dialog.UpdateDialogFragment;
import smo.edian.libs.base.model.update.info.UpdateInfo;

public class UpdateDisplayer {
    public static void show(Activity activity, UpdateInfo updateModel) {
        if (activity == null || updateModel == null || updateModel.getVerInfo() == null)
            return;
        if (activity instanceof FragmentActivity)//支持dialog Fragment显示的直接显示，否则以dialogactivity形势显示
            UpdateDialogFragment.show((FragmentActivity) activity, updateModel);
        else
            UpdateDialogActivity.show(activity, updateModel);
    }
}
