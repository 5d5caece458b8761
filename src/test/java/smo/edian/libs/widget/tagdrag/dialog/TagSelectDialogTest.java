/*
 * Shows TagSelectDialog with core tag A, user tags B and C and other tag D, then drives it with
 * taps and a drag, recording the listener's calls as strings in events. The first round adds D,
 * drags B onto C and taps done, expecting one onTagsChanged with the new order and the dialog
 * removed. The second round taps a core tag, expecting only its click and the dialog closed. idle
 * runs 500 ms of main looper time after each step so dialog, list and animation work can finish.
 */
package smo.edian.libs.widget.tagdrag.dialog;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import smo.edian.libs.widget.R;
import smo.edian.libs.widget.tagdrag.adapter.TagAdapter;
import smo.edian.libs.widget.tagdrag.model.Nameable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18: TagSelectDialog in an activity: add a tag, drag one of the user's tags, done; tap a tag.
 */
@RunWith(ServerTestRunner.class)
public class TagSelectDialogTest {

    static class Tag implements Nameable {
        final String name;

        Tag(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private final List<String> events = new ArrayList<>();
    /**
     * onTagsChanged logs the names of the three lists in order: core, then user, then others.
     */
    private final TagAdapter.Listener listener = new TagAdapter.Listener() {
        @Override
        public void onTagClick(View view, Nameable tag) {
            events.add("click " + tag.getName());
        }

        @Override
        public void onTagsChanged(List<Nameable> core, List<Nameable> user, List<Nameable> others) {
            events.add("changed " + names(core) + names(user) + names(others));
        }
    };

    @Test
    public void picksAndDragsTagsThenReports() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TagSelectDialog dialog = show(activity);
        RecyclerView list = dialog.getDialog().findViewById(R.id.recyclerView);
        // rows: 0 title, 1 core A, 2-3 user B C, 4 title, 5 other D
        item(list, 5).performClick();
        // Tapping D, an other tag, moves it into the user tags, which leaves the others list
        // empty.
        idle();
        // long press B, drag it onto C
        View b = item(list, 2), c = item(list, 3);
        long t = SystemClock.uptimeMillis();
        float y = b.getTop() + b.getHeight() / 2f;
        // The gesture starts with a down on B, and performLongClick then begins the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, b.getLeft() + 5, y, 0));
        b.performLongClick();
        for (int i = 1; i <= 5; i++) {
            // Five moves step from B's left toward C's in quarters, and the fifth (i = 5) goes a
            // quarter past C.
            float x = b.getLeft() + 5 + (c.getLeft() - b.getLeft()) * i / 4f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, c.getLeft() + 5, y, 0));
        idle();
        ((ViewGroup) item(list, 0)).getChildAt(1).performClick();
        idle();
        // Only the finish reports, and only once: B now follows C, D sits at the end of the user
        // tags, and others is empty.
        assertEquals(Arrays.asList("changed [A][C, B, D][]"), events);
        assertFalse(dialog.isAdded());

        events.clear();
        dialog = show(activity);
        // Tapping core tag A reports just a click and closes the dialog, with no change report.
        item(dialog.getDialog().findViewById(R.id.recyclerView), 1).performClick();
        idle();
        assertEquals(Arrays.asList("click A"), events);
        assertFalse(dialog.isAdded());
    }

    private TagSelectDialog show(AppCompatActivity activity) {
        TagSelectDialog dialog = new TagSelectDialog();
        dialog.showWithTags(activity.getSupportFragmentManager(), new ArrayList<>(Arrays.asList(new Tag("A"))),
                new ArrayList<>(Arrays.asList(new Tag("B"), new Tag("C"))), new ArrayList<>(Arrays.asList(new Tag("D"))), listener);
        idle();
        return dialog;
    }

    private static View item(RecyclerView list, int position) {
        // Works only for rows already laid out; a row off screen has no holder, so this call would
        // throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static String names(List<Nameable> tags) {
        List<String> names = new ArrayList<>();
        for (Nameable tag : tags) {
            names.add(tag.getName());
        }
        return names.toString();
    }
}
