/*
 * Calls ShareUtils.shareToAll on a bare Activity and works its dialog board. The board must list
 * eight platform names in a fixed order. Picking one starts a chooser whose inner intent carries
 * the title as subject and shows a success toast. Cancelling the dialog shows a cancel toast. A
 * second test checks that ShareDataBean keeps the given icon URL, including null.
 */
package com.obviren.qzonemaster.model.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.model.share.data.ShareDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: ShareUtils' share board, with the share SDK's stand-in (one platform: SharePopupTest).
 */
@RunWith(ServerTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void shareToAllOffersTheBoardAndReportsResultAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.shareToAll(activity, "http://x/a.png", "标题", "描述", "http://x/1.html");
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The item order matters, because clickOnItem(0) below picks whatever comes first.
        assertArrayEquals(new CharSequence[]{"WEIXIN_CIRCLE", "QZONE", "WEIXIN", "QQ", "SINA", "TENCENT", "EMAIL", "SMS"},
                board.getItems());
        board.clickOnItem(0);
        // The board keeps the title, also for Moments.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("标题", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        ShareUtils.shareToAll(activity, "http://x/a.png", "标题", "描述", "http://x/1.html");
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // The dialog's cancel handling is delivered through the main looper, so it must be idled
        // before the cancel toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIconIsTheGivenOneOrNone() {
        assertEquals("http://x/a.png", new ShareDataBean("http://x/a.png", "t", "d", "u").getIcon());
        assertNull(new ShareDataBean(null, "t", "d", "u").getIcon());
    }
}
