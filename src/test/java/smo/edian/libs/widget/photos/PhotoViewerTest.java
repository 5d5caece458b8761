/*
 * Starts PhotoActivity and PhotosActivity the way a caller would, taking the intent each start
 * method records and building the activity from it. It then checks paging, the page counter,
 * tap-to-close and saving. save binds DownloadService in-process, clicks the download button,
 * polls the latest toast until it names the file, and turns the toast's path into a File. The
 * tests compare that file's length with the served file on disk.
 */
package smo.edian.libs.widget.photos;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.widget.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14: the photo viewers as a caller starts them, against the server's files.
 */
@RunWith(ServerTestRunner.class)
public class PhotoViewerTest {
    private static final String ROOT = "http://127.0.0.1:18089/files/";

    @Test
    public void photoShowsOneImageTapClosesAndSaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhotoActivity.start(app, ROOT + "feed_2.png");
        Intent intent = shadowOf(app).getNextStartedActivity();
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();

        File saved = save(app, activity.findViewById(R.id.download), "feed_2.png");
        // The saved copy must have the same byte count as the served file.
        assertEquals(new File("stubs/server/files/feed_2.png").length(), saved.length());

        View photo = activity.findViewById(R.id.photo_drawee_view);
        long t = SystemClock.uptimeMillis();
        // The tap lands at the view's centre, with down and up at the same point 50 ms apart.
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 500 ms lets the single-tap handling run, after which the activity should be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photosPagesCountsAndSavesTheCurrentOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(ROOT + "feed_1.png", ROOT + "feed_2.png", ROOT + "feed_3.png"));
        PhotosActivity.start(app, ROOT + "feed_2.png", urls);
        PhotosActivity activity = Robolectric.buildActivity(PhotosActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView num = activity.findViewById(R.id.num);
        // Started on the second of three urls, the pager opens at index 1, and the counter reads
        // position + 1 over the count.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", num.getText().toString());

        // Without smooth scrolling the page change is immediate, and the counter follows it.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", num.getText().toString());
        File saved = save(app, activity.findViewById(R.id.download), "feed_3.png");
        assertEquals(new File("stubs/server/files/feed_3.png").length(), saved.length());

        // a new list shows in the pages already built
        PhotosActivity.start(app, ROOT + "image_1.png", new ArrayList<>(Arrays.asList(ROOT + "feed_1.png", ROOT + "image_1.png")));
        // onNewIntent replaces the list in the running activity. The page in view must show
        // image_1.png and no feed image, with the counter at 2/2.
        activity.onNewIntent(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String shown = "";
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left equals the pager's scroll offset is the one on screen.
            if (page.getLeft() == pager.getScrollX()) {
                // The controller's string form is searched for the url it loads.
                shown += ((SimpleDraweeView) page.findViewById(R.id.photo_drawee_view)).getController();
            }
        }
        assertTrue(shown, shown.contains("image_1.png") && !shown.contains("feed_"));
        assertEquals("2/2", num.getText().toString());
    }

    /** Taps the save button with DownloadService bound as Android binds it; returns the saved file. */
    private static File save(Application app, View button, String name) throws InterruptedException {
        // The service is registered again before each save so the button's bind request finds it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        button.performClick();
        String toast = null;
        // Polls up to 100 times, 50 ms apart, until the latest toast names this file, so a toast
        // left from an earlier save does not count.
        for (int i = 0; i < 100 && (toast == null || !toast.contains(name)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertTrue(toast, toast.startsWith("图片保存至:"));
        // The button must be enabled again once the save has finished.
        assertTrue(button.isEnabled());
        // The toast text after the prefix is the saved file's path.
        return new File(toast.substring("图片保存至:".length()));
    }
}
