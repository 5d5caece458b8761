/*
 * Drives the settings tab of a real main activity through its rows in one pass. The rows are clear
 * cache, check for updates, rate, share, help, QQ and favourites. Each click is checked by what it
 * leaves behind: a toast, a started intent, a dialog fragment or a showing popup. The test stores
 * a skipped update version before the activity starts, and tearDown puts it back to 0, because the
 * activity's start-up update check reads that value from the same DiskStore.
 */
package com.obviren.qzonemaster.ui.fragment.setting;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.model.share.popup.SharePopup;
import com.obviren.qzonemaster.ui.favor.FavorActivity;
import com.obviren.qzonemaster.ui.main.MainViewActivity;
import com.obviren.qzonemaster.ui.web.SmoWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import smo.edian.libs.base.Loop;
import smo.edian.libs.base.util.DiskStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J7: the settings tab's rows.
 */
@RunWith(ServerTestRunner.class)
public class SettingFragmentTest {
    /**
     * The Robolectric application, shared by the test body and tearDown so both reach the same
     * DiskStore instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after each test and writes 0 back to the skipped version, so whatever reads it next
     * starts from 0 rather than from the 2 this test stored.
     */
    @After
    public void tearDown() {
        DiskStore.getInstance(app).putObject("core", "update_data_skip", 0L);
    }

    @Test
    public void rowsClearCacheCheckUpdateRateShareHelpQqAndFavourites() throws Exception {
        // version 2 skipped: the silent check on start stays quiet, the active one still asks
        DiskStore.getInstance(app).putObject("core", "update_data_skip", 2L);
        // setup() takes the activity through create, start and resume, so the silent update check
        // that runs on start has already run by the next line.
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        // changeView switches tabs by title, and the title is also the fragment's tag; idling the
        // main looper lets the fragment transaction commit so that findFragmentByTag returns the
        // fragment with its view.
        main.changeView("用户设置");
        shadowOf(Looper.getMainLooper()).idle();
        View root = fm.findFragmentByTag("用户设置").getView();

        // Puts a 2048-byte entry into Fresco's main disk cache so that clearing has something to
        // remove and the size shown afterwards must change.
        Fresco.getImagePipelineFactory().getMainFileCache().insert(new SimpleCacheKey("k"), out -> out.write(new byte[2048]));
        root.findViewById(R.id.id_clear_cache).performClick();
        assertEquals("开始清理..", ShadowToast.getTextOfLatestToast());
        // The first toast appears at once, but the completion toast arrives from work off the main
        // thread, so Loop pumps the looper for up to 8 s until it shows.
        assertTrue(Loop.until(() -> "垃圾清理完毕!".equals(ShadowToast.getTextOfLatestToast()), 8000));
        TextView size = root.findViewById(R.id.id_clear_size);
        assertEquals(View.VISIBLE, size.getVisibility());
        // The 2048 bytes put in the cache are gone after clearing, so the visible size row reads
        // zero in its formatted form.
        assertEquals("0.00B", size.getText().toString());

        // Skipped version 2 keeps the silent check quiet, but the row's active check still shows
        // the download dialog fragment.
        root.findViewById(R.id.id_check_uppdate).performClick();
        assertTrue(Loop.until(() -> fm.findFragmentByTag("download_dialog") != null, 8000));

        root.findViewById(R.id.id_good_comment).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each later call
        // sees only intents started after this one.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.obviren.qzonemaster", market.getDataString());
        // With checkActivities on, a started intent that no activity resolves fails, so the second
        // click takes the no-market path and only toasts.
        shadowOf(app).checkActivities(true);
        root.findViewById(R.id.id_good_comment).performClick();
        assertEquals("未发现应用市场！", ShadowToast.getTextOfLatestToast());
        // Turned off again so that the help and favourites clicks below start their activities
        // normally.
        shadowOf(app).checkActivities(false);

        root.findViewById(R.id.id_share_app).performClick();
        // The share row shows a popup instead of starting an activity, so the check goes through
        // the application's latest popup window.
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof SharePopup);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        root.findViewById(R.id.id_help).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(SmoWebActivity.class.getName(), help.getComponent().getClassName());
        // The help row opens the web activity with the FAQ page as the intent data;
        // SmoWebActivityTest starts from the same page.
        assertEquals("http://faq-host.example/faq/v2.html", help.getDataString());

        root.findViewById(R.id.id_qq).performClick();
        // Only the start of the toast is compared; the QQ row shows a message and starts nothing.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("目前仅支持微信公众号投稿"));

        root.findViewById(R.id.id_favor).performClick();
        assertEquals(FavorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
