/*
 * Drives one real feed row from start to finish inside a Robolectric-built MainViewActivity, with
 * data from the test runner's local server. It finds the row whose data tag has id 1001. It then
 * exercises copy, favourite toggling, sharing, the picture viewer, the long-press menu and the
 * picture download in that order, and finally binds an empty bean to a new cell. The static
 * helpers row, find, id and sinaShare are shared with the other screen tests, so changing what
 * they return or assert changes those tests too.
 */
package com.obviren.qzonemaster.model.cell.common;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.model.bean.app.FeedsDataBean;
import com.obviren.qzonemaster.model.bean.app.VideoDataBean;
import com.obviren.qzonemaster.model.db.FavoriteStore;
import com.obviren.qzonemaster.ui.main.MainViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Predicate;

import smo.edian.libs.base.Loop;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.widget.photos.PhotoActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J4: a feed row of the home tab's first page (server item 1001), as MainViewActivity shows it.
 */
@RunWith(ServerTestRunner.class)
public class FeedsItemCellTest {
    /**
     * Base of the served file URLs; the expected picture and video URLs in these tests are built
     * from it, so it must match what the served list items carry.
     */
    public static final String FILES = "http://127.0.0.1:18089/files/";

    @Test
    public void rowCopiesFavoursSharesOpensAndSavesThePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        // The predicate matches only a view whose R.id.data tag is a bean with id 1001; every
        // other view yields -1 from id and never matches.
        View row = row(main, "美文短语", v -> id(v.getTag(R.id.data)) == 1001);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        row.findViewById(R.id.btn_copy).performClick();
        assertEquals("愿你走出半生，归来仍是少年。", clip.getPrimaryClip().getItemAt(0).getText().toString());

        FavoriteStore store = FavoriteStore.getInstance(app);
        // The state is read first rather than assumed, because the store keeps favourites between
        // runs. The key is user 0, item 1001, type 1001, in the store's argument order. Every
        // later check is relative to before.
        boolean before = store.exists(0L, 1001, 1001);
        row.findViewById(R.id.btn_fav).performClick();
        assertNotEquals(before, store.exists(0L, 1001, 1001));
        // After one click the fav icon shows the new state: the chosen drawable if the item was
        // not a favourite before, the normal one if it was.
        assertEquals(before ? R.drawable.ic_action_fav_normal : R.drawable.ic_action_fav_choose, shadowOf(
                ((TextView) row.findViewById(R.id.text_fav)).getCompoundDrawables()[0]).getCreatedFromResId());
        row.findViewById(R.id.btn_fav).performClick();
        assertEquals(before, store.exists(0L, 1001, 1001));
        // This toast comes from the second click, which restored the original state. If before was
        // true, that click added the item again, so the add message is shown; otherwise it removed
        // the item and the cancel message is shown.
        assertEquals(before ? "收藏成功!" : "收藏取消成功!", ShadowToast.getTextOfLatestToast());

        // Share opens the share popup. sinaShare taps its Sina button, and the text is expected to
        // be the row's text, one space, then the item's share page link.
        row.findViewById(R.id.btn_share).performClick();
        assertEquals("愿你走出半生，归来仍是少年。 https://app.demo-site.example/share/feeds/1001.html",
                sinaShare(app).getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.said_icon).performClick();
        Intent photo = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(FILES + "feed_1.png", photo.getStringExtra("url"));

        // Emptying the clipboard first proves that the long-press menu's first item did the copy,
        // not the earlier copy button.
        clip.setText("");
        row.performLongClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[]{"复制内容", "下载配图"}, dialog.getItems());
        dialog.clickOnItem(0);
        assertEquals("愿你走出半生，归来仍是少年。", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Binding DownloadService is routed to a real Robolectric service instance, so the menu's
        // "download picture" item runs through it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        row.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The save finishes asynchronously, so the toast is polled. String.valueOf turns a missing
        // toast into "null" instead of throwing on startsWith.
        assertTrue(Loop.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存至:"), 10000));
        // The toast text after the prefix is the saved path. Matching its length to the served
        // source file checks that the whole file was written.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片保存至:".length()));
        assertEquals(new File("stubs/server/files/feed_1.png").length(), saved.length());

        // a feed with no avatar binds too
        FeedsItemCell cell = new FeedsItemCell();
        // A fresh holder is made with view type 101 and the row's list as parent, so binding runs
        // outside the adapter.
        FeedsItemCell.ViewHolder holder = (FeedsItemCell.ViewHolder) cell.onCreateViewHolder(null,
                LayoutInflater.from(main), (ViewGroup) row.getParent(), 101);
        // A default-constructed bean has no avatar, and the test expects the icon view to end up
        // GONE.
        cell.getModelView(null, holder, new FeedsDataBean(), 0, holder.itemView);
        assertEquals(View.GONE, holder.icon.getVisibility());
    }

    /** Taps the Sina button of the share popup now showing; returns the text intent it chose. */
    public static Intent sinaShare(Application app) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The caller must already have opened the popup; the helper fails otherwise.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.id_share_sina).performClick();
        assertFalse(popup.isShowing());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The share goes through a chooser, whose EXTRA_INTENT holds the actual text intent that
        // is returned.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Opens the tab and waits for the list row that matches. */
    public static View row(Activity main, String tab, Predicate<View> match) throws InterruptedException {
        ((MainViewActivity) main).mTabHost.setCurrentTabByTag(tab);
        // A one-element array lets the polling lambda hand the matched view back out.
        View[] found = new View[1];
        Loop.until(() -> {
            View root = main.getWindow().getDecorView();
            // The decor view is measured and laid out at 1080x1920 on every poll so the list
            // creates and binds its rows; rows that are never laid out cannot be found.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return (found[0] = find(root, match)) != null;
        }, 10000);
        // If nothing matched in time, found[0] is still null and null is returned, since the
        // result of Loop.until is not checked here.
        return found[0];
    }

    /**
     * Depth-first pre-order search: the view itself first, then each child in index order. It
     * returns the first match, or null. For a view that is not a ViewGroup the loop ends at once.
     */
    public static View find(View v, Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Maps a view tag to an item id: the id of a feed or video bean, and -1 for anything else,
     * including null. For example, a view with no data tag gives -1.
     */
    static long id(Object tag) {
        return tag instanceof FeedsDataBean ? ((FeedsDataBean) tag).getId()
                : tag instanceof VideoDataBean ? ((VideoDataBean) tag).getId() : -1;
    }
}
