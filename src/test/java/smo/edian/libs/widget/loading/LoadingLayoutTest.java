/*
 * Walks a LoadingLayout through each status over one content view. It checks that only one status
 * page is added at a time, that the config's texts or the built-in defaults appear, and that both
 * reload buttons call the retry listener.
 */
package smo.edian.libs.widget.loading;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import smo.edian.libs.widget.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The list pages' states: one status page at a time over the content, the config's texts, retry.
 */
@RunWith(ServerTestRunner.class)
public class LoadingLayoutTest {

    @Test
    public void switchesStatusPagesWithTheConfigsTextsAndRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingLayout layout = new LoadingLayout(activity);
        View content = new View(activity);
        layout.addView(content);
        layout.setLoadingConfig(new LoadingConfig().setLoadingText("载入中").setEmptyText("空空"));
        int[] retries = {0};
        layout.setRetryListener(v -> retries[0]++);

        layout.setStatus(LoadingLayout.STATUS_LOADING);
        // The content stays as child 0, and the loading page is added beside it.
        assertEquals(2, layout.getChildCount());
        assertEquals("载入中", text(layout, R.id.loading_text));
        layout.setStatus(LoadingLayout.STATUS_ERROR);
        // Setting the same status twice must not add a second page, so the count stays at 2.
        layout.setStatus(LoadingLayout.STATUS_ERROR);
        assertEquals(2, layout.getChildCount());
        // No error text was configured, so the default text shows.
        assertEquals("加载失败，请稍后重试···", text(layout, R.id.error_text));
        layout.findViewById(R.id.error_reload_btn).performClick();
        layout.setStatus(LoadingLayout.STATUS_EMPTY);
        assertEquals("空空", text(layout, R.id.empty_text));
        layout.setStatus(LoadingLayout.STATUS_NETWORK);
        layout.findViewById(R.id.no_network_reload_btn).performClick();
        // One click came from the error page and one from the no-network page.
        assertEquals(2, retries[0]);
        layout.setStatus(LoadingLayout.STATUS_CONTENT);
        // Returning to content removes the status page and leaves the original view in place.
        assertEquals(1, layout.getChildCount());
        assertSame(content, layout.getChildAt(0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
