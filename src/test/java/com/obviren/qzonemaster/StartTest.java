/*
 * One end-to-end test against the stub server. It waits for the app's param fetch and forces a
 * config reload from an empty store. It then runs SplashActivity several times with different
 * stored state to check the default splash, a fetched splash and its link, the daily cap, and the
 * skip button. DiskStore entries are written directly to put the app into each state. next polls
 * because most transitions happen after background work or timers.
 */
package com.obviren.qzonemaster;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obviren.qzonemaster.model.config.ConfigManager;
import com.obviren.qzonemaster.model.config.bean.AppConfigBean;
import com.obviren.qzonemaster.ui.essay.EssayActivity;
import com.obviren.qzonemaster.ui.main.MainViewActivity;
import com.obviren.qzonemaster.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import smo.edian.libs.base.Loop;
import smo.edian.libs.base.model.params.ParamManager;
import smo.edian.libs.base.model.splash.SplashManager;
import smo.edian.libs.base.util.DiskStore;
import smo.edian.libs.widget.ui.splash.SplashCount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1: the manifest's App fetches params and config; the launcher shows the default splash, then a
 * fetched one, and opens MainViewActivity.
 */
@RunWith(ServerTestRunner.class)
public class StartTest {

    private static String next(Activity activity) throws InterruptedException {
        // Polls for up to 8 s; peek and get both read the newest started intent, and get also
        // removes it so a later call sees the one before it.
        assertTrue(Loop.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 8000));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void appFetchesParamsAndConfigThenSplashOpensMain() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        DiskStore store = DiskStore.getInstance(app);
        // Waits until the ad param, which defaults to false, reads true, as the sign that App's
        // startup fetch has landed.
        assertTrue(Loop.until(() -> ParamManager.getBoolean("ad", false), 8000));

        // no saved config: assets/config.json first, then the server's ver 2, which is saved
        store.putObject("config", "app_config", null);
        ConfigManager config = ConfigManager.getInstance();
        config.loadConfig();
        // The first read comes at once from the asset; the three-cid check polls because the
        // server's copy arrives later.
        assertArrayEquals(new int[]{101}, config.getDataView("home_views", "new").getCids());
        assertTrue(Loop.until(() -> config.getDataView("home_views", "new").getCids().length == 3, 8000));
        AppConfigBean saved = store.getSerializable("config", "app_config", null);
        assertEquals(2, saved.getVer());

        // no fetched splash yet: the default one, then the main screen
        store.putObject("core", "splashs_expiry", 0L);
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, first.findViewById(R.id.adview_mark).getVisibility());
        assertEquals(MainViewActivity.class.getName(), next(first));
        // The next run needs a fetched splash, so this waits until SplashManager holds one.
        assertTrue(Loop.until(() -> SplashManager.getRandomSplash() != null, 8000));

        // the fetched splash: remote image, mark, skip countdown, its link, then main on return
        store.putObject("core", "splash_count_1", new SplashCount());
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity second = c.get();
        TextView mark = second.findViewById(R.id.adview_mark);
        TextView skip = second.findViewById(R.id.adview_btn);
        assertEquals("广告", mark.getText().toString());
        assertEquals(View.VISIBLE, mark.getVisibility());
        SimpleDraweeView icon = second.findViewById(R.id.id_splash_icon);
        // The controller's string form is searched for the stub server's image path, to see which
        // URL the image loads.
        assertTrue(String.valueOf(icon.getController()).contains("127.0.0.1:18089/files/splash.png"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One second of looper time has passed, and the pattern accepts 1 to 4 seconds left, so
        // the exact tick rate does not matter.
        assertTrue(skip.getText().toString().matches("马上跳过 \\([1-4]s\\)"));
        icon.performClick();
        assertEquals(EssayActivity.class.getName(), next(second));
        // Pausing and resuming stands in for coming back from the link's page, after which the
        // splash goes on to the main screen.
        c.pause().resume();
        assertEquals(MainViewActivity.class.getName(), next(second));
        assertEquals(1, store.getSerializable("core", "splash_count_1", new SplashCount()).count);

        // past the daily cap (3 a day) only the default splash shows; yesterday's showings don't count
        SplashCount shown = store.getSerializable("core", "splash_count_1", new SplashCount());
        // A count of 3 on today's record reaches the cap. Moving day back by one makes those 3
        // belong to yesterday, so the next showing starts the count over at 1.
        shown.count = 3;
        store.putObject("core", "splash_count_1", shown);
        Activity capped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, capped.findViewById(R.id.adview_mark).getVisibility());
        shown.day -= 1;
        store.putObject("core", "splash_count_1", shown);
        Activity nextDay = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, nextDay.findViewById(R.id.adview_mark).getVisibility());
        assertEquals(1, store.getSerializable("core", "splash_count_1", new SplashCount()).count);

        // skip opens the main screen at once
        nextDay.findViewById(R.id.adview_btn).performClick();
        // No polling is needed because the skip click starts the main screen at once, so its
        // intent is already recorded.
        assertEquals(MainViewActivity.class.getName(), shadowOf(nextDay).getNextStartedActivity().getComponent().getClassName());
    }
}
