/*
 * Checks the video row 2001 of the video tab inside MainViewActivity. Copy, favourite toggling and
 * sharing reuse FeedsItemCellTest's helpers. The inline player is then started three times to
 * check that it shows the cover again on completion, stops and leaves its container when scrolled
 * off, and pauses when another tab is shown. play asserts the playing state that each stage starts
 * from. videoView reaches the platform VideoView inside the player, so Robolectric's shadow can
 * report its URI and fire completion.
 */
package com.obviren.qzonemaster.model.cell.common;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.model.db.FavoriteStore;
import com.obviren.qzonemaster.ui.main.MainViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: a video row of the video tab (server item 2001), as MainViewActivity shows it.
 */
@RunWith(ServerTestRunner.class)
public class VideoItemCellTest {

    @Test
    public void rowPlaysInlineCopiesFavoursSharesAndPlayersStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        View row = FeedsItemCellTest.row(main, "暖心视频", v -> FeedsItemCellTest.id(v.getTag(R.id.data)) == 2001);

        row.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("落日与晚风。", clip.getPrimaryClip().getItemAt(0).getText().toString());
        FavoriteStore store = FavoriteStore.getInstance(app);
        // The key here is user 0, item 2001, type 1002. It is read first because the store keeps
        // favourites between runs.
        boolean before = store.exists(0L, 2001, 1002);
        row.findViewById(R.id.btn_fav).performClick();
        assertNotEquals(before, store.exists(0L, 2001, 1002));
        row.findViewById(R.id.btn_fav).performClick();
        assertEquals(before, store.exists(0L, 2001, 1002));
        row.findViewById(R.id.btn_share).performClick();
        assertEquals("落日与晚风。 https://app.demo-site.example/share/feeds/2001.html",
                FeedsItemCellTest.sinaShare(app).getStringExtra("android.intent.extra.TEXT"));

        // Played out: the player reports state 4 and the cover comes back.
        JCVideoPlayer player = play(row);
        // Calling the VideoView's completion listener by hand simulates playback reaching its end.
        shadowOf(videoView(player)).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.said_icon).getVisibility());

        // Scrolled away: the row is detached, its player stopped and removed.
        player = play(row);
        // The row's parent is the RecyclerView. Scrolling it by 10000 pixels pushes the row off
        // screen and detaches it.
        RecyclerView list = (RecyclerView) row.getParent();
        list.scrollBy(0, 10000);
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.video_container)).getChildCount());

        // Tab hidden: the playing player pauses.
        list.scrollBy(0, -10000);
        // The row is looked up again after scrolling back, because the old view may since have
        // been recycled or rebound.
        row = FeedsItemCellTest.row(main, "暖心视频", v -> FeedsItemCellTest.id(v.getTag(R.id.data)) == 2001);
        player = play(row);
        main.mTabHost.setCurrentTabByTag("用户设置");
        // Idling the main looper runs the work queued by the tab switch before the pause state is
        // asserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(JCVideoPlayer.CURRENT_STATE_PAUSE, player.currentState);
    }

    /** Taps the row: its player plays the item's video in place of the hidden cover. */
    private static JCVideoPlayer play(View row) {
        row.performClick();
        ViewGroup container = row.findViewById(R.id.video_container);
        // Exactly one player must have been added, so a repeated tap cannot stack players.
        assertEquals(1, container.getChildCount());
        JCVideoPlayer player = (JCVideoPlayer) container.getChildAt(0);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        assertEquals(FeedsItemCellTest.FILES + "video.mp4", shadowOf(videoView(player)).getVideoURIString());
        // The cover and the start button are INVISIBLE, not GONE, so the row keeps its size while
        // playing.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.said_icon).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.start).getVisibility());
        return player;
    }

    private static VideoView videoView(JCVideoPlayer player) {
        // Returns the first VideoView in the player's tree, or null if there is none.
        return (VideoView) FeedsItemCellTest.find(player, v -> v instanceof VideoView);
    }
}
