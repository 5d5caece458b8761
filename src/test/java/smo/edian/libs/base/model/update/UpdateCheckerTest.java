/*
 * Drives the update check end to end against a served update description, with DownloadService
 * bound in-process so the dialog's download can finish inside the test. check runs
 * UpdateChecker.checkInternal, waits for the callback to store a result, and returns the dialog of
 * the fragment tagged download_dialog, or null when none was shown. The first test follows an
 * active check through the dialog's texts to the install intent. The second shows that a skipped
 * version silences only silent checks and that a flag 3 update cannot be dismissed. tearDown
 * resets the stored skip value so it does not carry over between tests through DiskStore.
 */
package smo.edian.libs.base.model.update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import smo.edian.libs.base.Loop;
import smo.edian.libs.base.R;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.update.dialog.UpdateDialogActivity;
import smo.edian.libs.base.model.update.dispatch.UpdateDisplayer;
import smo.edian.libs.base.model.update.info.UpdateInfo;
import smo.edian.libs.base.model.update.info.UpdateVerBean;
import smo.edian.libs.base.util.DiskStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's update.json offers ver 2 with flag 1; the app is versionCode 1.
 */
@RunWith(ServerTestRunner.class)
public class UpdateCheckerTest {
    /**
     * Robolectric's application; shadowOf(app) is where started activities and service bindings
     * are recorded and read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;
    /**
     * Set only by the callback; check clears it first so Loop.until waits for this call's answer
     * and not an earlier one.
     */
    private UpdateVerBean result;
    private final UpdateChecker.UpdateCallback callback = new UpdateChecker.UpdateCallback() {
        @Override
        public void onResult(boolean hasUpdate, UpdateVerBean info) {
            result = info;
        }

        // Left empty, so a failing check leaves result null and check fails after its 10 second
        // wait.
        @Override
        public void onFailure(int code, String msg) {
        }
    };

    @Before
    public void setUp() throws Exception {
        // Registering the set-up service's binder under DownloadService's component lets the
        // dialog's bind request succeed, so the download runs in the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        // A FragmentActivity is needed because the dialog is looked up through its support
        // fragment manager.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Writing 0 clears the skipped version that the ignore button stores (2 in the second
        // test), so later tests see silent checks show the dialog again.
        DiskStore.getInstance(app).putObject("core", "update_data_skip", 0L);
    }

    private Dialog check(boolean active) throws InterruptedException {
        result = null;
        UpdateChecker.checkInternal(activity, active, 0, callback);
        assertTrue(Loop.until(() -> result != null, 10000));
        // The lookup is by fragment tag, so a check that shows no dialog returns null, as a
        // skipped silent check does.
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("download_dialog");
        return f == null ? null : f.getDialog();
    }

    @Test
    public void activeCheckShowsDialogThenDownloadsAndInstalls() throws Exception {
        Dialog dialog = check(true);
        assertEquals(2, result.getVersionCode());
        assertEquals("是否升级到1.1.0版本？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1. 新增暖心视频\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_update_info)).getText().toString());
        TextView ok = dialog.findViewById(R.id.btn_ok);
        NumberProgressBar bar = dialog.findViewById(R.id.npb);
        assertEquals("升级版本", ok.getText().toString());
        // Pins the progress bar's reached colour as the dialog sets it.
        assertEquals(0xFF114494, bar.getReachedBarColor());
        // For this non-forced flag the ignore and close controls are visible; the flag 3 case
        // below expects both gone.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_ignore).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_close).getVisibility());

        ok.performClick();
        // Clicking the upgrade button starts the download, and the install activity is started
        // only after it completes, hence the wait of up to 10 seconds.
        assertTrue(Loop.until(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI under the file provider authority, and its path
        // ends in the downloaded name app.apk.
        assertEquals("com.obviren.qzonemaster.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/app.apk"));
        // After the download completes, the button is hidden, the bar reads 100 and the dialog is
        // dismissed.
        assertEquals(View.GONE, ok.getVisibility());
        assertEquals(100, bar.getProgress());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void skippedVersionSilencesOnlySilentChecksAndForcedUpdateKeepsBack() throws Exception {
        // No version has been skipped yet, so even a silent check shows the dialog.
        Dialog dialog = check(false);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ignore).performClick();
        assertTrue(Loop.until(() -> !dialog.isShowing(), 2000));
        // The ignore click stores the offered versionCode, 2, under core/update_data_skip. The
        // wait is needed because the write may land after the dialog closes.
        assertTrue(Loop.until(() -> DiskStore.getInstance(app).getLong("core", "update_data_skip", 0) == 2, 2000));

        // With version 2 skipped, a silent check shows no dialog and reports a bean with flag 0.
        // getCachedUpdate still holds the server's version 2.
        assertNull(check(false));
        assertEquals(0, result.getFlag());
        assertEquals(2, UpdateChecker.getCachedUpdate().getVersionCode());
        // An active check ignores the skip and shows the dialog again; its close icon dismisses
        // it.
        Dialog active = check(true);
        assertTrue(active.isShowing());
        active.findViewById(R.id.iv_close).performClick();
        assertTrue(Loop.until(() -> !active.isShowing(), 2000));

        UpdateInfo forced = new UpdateInfo();
        forced.setVerInfo(new UpdateVerBean());
        forced.getVerInfo().setFlag(3);
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // From a plain Activity, which has no support fragment manager, the displayer starts
        // UpdateDialogActivity instead of showing a dialog fragment.
        UpdateDisplayer.show(plain, forced);
        Intent intent = shadowOf(plain).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), intent.getComponent().getClassName());
        UpdateDialogActivity dialogActivity = Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup().get();
        assertEquals(View.GONE, dialogActivity.findViewById(R.id.ll_close).getVisibility());
        assertEquals(View.GONE, dialogActivity.findViewById(R.id.tv_ignore).getVisibility());
        // Back on a flag 3 update does not finish the activity; a HOME intent is started instead,
        // moving the app to the background.
        dialogActivity.onBackPressed();
        assertFalse(dialogActivity.isFinishing());
        assertEquals(Intent.CATEGORY_HOME, shadowOf(dialogActivity).getNextStartedActivity().getCategories().iterator().next());

        // From a FragmentActivity, the same info comes up as the download_dialog fragment. The 100
        // ms waits let the fragment transaction and the key handling run.
        UpdateDisplayer.show(activity, forced);
        Loop.until(() -> false, 100);
        Dialog fd = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("download_dialog")).getDialog();
        // A full back press, down then up, must leave the flag 3 dialog showing.
        fd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Loop.until(() -> false, 100);
        assertTrue(fd.isShowing());
    }
}
