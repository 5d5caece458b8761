/*
 * Opens MainViewActivity's share popup through startShare and taps each button, checking the
 * chooser intent that each one starts. The popup is reopened every round, because a button tap
 * closes it. popup fetches the latest popup and fails unless it is a SharePopup.
 */
package com.obviren.qzonemaster.model.share.popup;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.model.cell.common.FeedsItemCellTest;
import com.obviren.qzonemaster.model.share.data.ShareDataBean;
import com.obviren.qzonemaster.ui.main.MainViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: the share popup of MainViewActivity, its buttons through the share SDK's stand-in.
 */
@RunWith(ServerTestRunner.class)
public class SharePopupTest {

    @Test
    public void eachButtonSharesToItsPlatformOrCloses() {
        Application app = RuntimeEnvironment.getApplication();
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        ShareDataBean data = new ShareDataBean("http://x/a.png", "标题", "描述", "http://x/1.html");

        // Moments shows the description as the title; WeChat, QQ and QZone the title.
        int[] buttons = {R.id.id_share_wx_quan, R.id.id_share_wx, R.id.id_share_qq, R.id.id_share_qzone};
        // For each button, the subject is the description for the Moments button and the title for
        // the others. The text is always the description, one space, then the target URL.
        for (int button : buttons) {
            main.startShare(null, data);
            assertTrue(popup(app).isShowing());
            popup(app).getContentView().findViewById(button).performClick();
            assertFalse(popup(app).isShowing());
            Intent chooser = shadowOf(app).getNextStartedActivity();
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(button == R.id.id_share_wx_quan ? "描述" : "标题", sent.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("描述 http://x/1.html", sent.getStringExtra(Intent.EXTRA_TEXT));
        }

        main.startShare(null, data);
        // The Sina button goes through the shared helper, which also checks that the popup closes;
        // its text takes the same form.
        assertEquals("描述 http://x/1.html", FeedsItemCellTest.sinaShare(app).getStringExtra(Intent.EXTRA_TEXT));

        main.startShare(null, data);
        popup(app).getContentView().findViewById(R.id.id_share_close).performClick();
        assertFalse(popup(app).isShowing());
        // Close starts nothing. Null here also shows that the loop above used up every intent it
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Data without a target URL is not offered.
        main.startShare(null, new ShareDataBean("http://x/a.png", "标题", "描述", ""));
        // With an empty target URL no new popup is shown, so the latest one is still the closed
        // popup from before.
        assertFalse(popup(app).isShowing());
    }

    private static PopupWindow popup(Application app) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // This fails if the latest popup is some other PopupWindow, or if none was ever shown.
        assertTrue(popup instanceof SharePopup);
        return popup;
    }
}
