/*
 * Checks the main activity's four tabs, the silent update check on first resume, the rating prompt
 * and the double Back to exit, all on one activity instance. Two DiskStore values are stored
 * before the activity is built: a skipped version of 0, so the server's version shows the download
 * dialog, and a count of 9, so one delayed increment reaches 10. The order of steps matters,
 * because the count assertions depend on the 5 s advance of the looper clock happening before
 * checkUserGood is called.
 */
package com.obviren.qzonemaster.ui.main;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.ui.fragment.essay.EssayFragment;
import com.obviren.qzonemaster.ui.fragment.home.HomeFragment;
import com.obviren.qzonemaster.ui.fragment.setting.SettingFragment;
import com.obviren.qzonemaster.ui.fragment.video.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import smo.edian.libs.base.Loop;
import smo.edian.libs.base.util.DiskStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2: the main screen's tabs, the silent update check, the rating prompt and Back to exit.
 */
@RunWith(ServerTestRunner.class)
public class MainViewActivityTest {

    @Test
    public void tabsUpdateRatingAndBackTwiceExits() throws Exception {
        // The values must be in the store before setup(), because the activity reads them while it
        // resumes.
        DiskStore store = DiskStore.getInstance(RuntimeEnvironment.getApplication());
        store.putObject("core", "update_data_skip", 0L);
        store.putObject("core", "splash_count", 9L);
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();

        // Robolectric's TabHost keeps each tab's indicator with its spec
        FragmentTabHost host = main.mTabHost;
        // The three arrays run in parallel by tab position: index i holds the title, the icon
        // resource and the fragment class of tab i.
        String[] titles = {"美文短语", "暖心视频", "美文阅读", "用户设置"};
        int[] icons = {R.drawable.tab_home_btn_1, R.drawable.tab_home_btn_4, R.drawable.tab_home_btn_3, R.drawable.tab_home_btn_5};
        Class<?>[] tabs = {HomeFragment.class, VideoFragment.class, EssayFragment.class, SettingFragment.class};
        // The loop visits the tabs from the last to the first and ends on tab 0; after each switch
        // it checks the current index, the indicator's text and icon, and the fragment stored
        // under the title tag.
        for (int i = 3; i >= 0; i--) {
            main.changeView(titles[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, host.getCurrentTab());
            // The host's shadow gives the current TabSpec, and that spec's shadow gives the
            // indicator view that was set on it.
            View indicator = shadowOf(shadowOf(host).getCurrentTabSpec()).getIndicatorAsView();
            assertEquals(titles[i], ((TextView) indicator.findViewById(R.id.textview)).getText().toString());
            ImageView icon = indicator.findViewById(R.id.imageview);
            // The drawable's shadow records which resource it was inflated from, so the icon is
            // compared by resource id and not by pixels.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertTrue(tabs[i].isInstance(fm.findFragmentByTag(titles[i])));
        }

        // the first resume checks for updates silently: the server's ver 2 shows the dialog
        assertTrue(Loop.until(() -> fm.findFragmentByTag("download_dialog") != null, 8000));

        // 5 s after the first resume the count goes 9 -> 10; the next check (the 11th) prompts once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // idleFor moves the looper clock forward by 5 s and runs the delayed increment, so the
        // stored count is now 10.
        assertEquals(10L, store.getLong("core", "splash_count", 0));
        // Calling the check directly stands in for the next start; with the count at 10 it shows
        // the rating prompt.
        main.checkUserGood();
        // Showing the prompt writes 999 to splash_count, and the assertion fixes that exact value.
        assertEquals(999L, store.getLong("core", "splash_count", 0));
        // ShadowDialog returns the most recently created dialog, which here is the rating prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("感谢您的使用，是否愿意支持小编, 给我们一个好评，让小编继续努力呢？",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());

        // Back once: the hint; again within 2 s: exit
        main.onBackPressed();
        // No looper time passes between the two presses, so the second press falls inside the 2 s
        // window and finishes the activity.
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
