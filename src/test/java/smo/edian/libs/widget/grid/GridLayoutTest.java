/*
 * Builds a GridLayout from an attribute set (3 columns, at most 5 items, 6px horizontal and 4px
 * vertical spacing) and fills it through TextAdapter. TextAdapter makes ImageView cells for items
 * starting with '#' and TextView cells for the rest, keyed by getItemKey. One measure and layout
 * pass at 300px checks cell size and position, then click reporting, then how setData rebuilds the
 * children.
 */
package smo.edian.libs.widget.grid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import smo.edian.libs.widget.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J19: a GridLayout set up from its attributes, filled by a caller's GridAdapter.
 */
@RunWith(ServerTestRunner.class)
public class GridLayoutTest {

    static class TextAdapter extends GridAdapter<String, GridAdapter.ViewHolder> {
        TextAdapter(List<String> items) {
            super(items);
        }

        /** Items starting with '#' are images. */
        @Override
        public String getItemKey(int position) {
            // The key groups views for reuse, so an image cell is never handed to a text item or
            // the other way round.
            return getItem(position).startsWith("#") ? "image" : "text";
        }

        @Override
        public ViewHolder createViewHolder(ViewGroup parent, String viewCacheKey) {
            return new ViewHolder(viewCacheKey.equals("image") ? new ImageView(parent.getContext()) : new TextView(parent.getContext()));
        }

        @Override
        public void bindViewHolder(ViewHolder holder, int position) {
            // Image cells get no binding; only text cells show their item.
            if (holder.itemView instanceof TextView) {
                ((TextView) holder.itemView).setText(getItem(position));
            }
        }
    }

    @Test
    public void laysOutAtMostMaxItemsWithSpacingAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridLayout grid = new GridLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gridSpan, "3").addAttribute(R.attr.gridMaxItem, "5")
                .addAttribute(R.attr.gridHorizontalSpace, "6px").addAttribute(R.attr.gridVerticalSpace, "4px").build());
        activity.setContentView(grid);
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f", "g")));
        grid.setAdapter(adapter);
        int[] clicked = {-1};
        grid.setOnItemClickListener((parent, item, position) -> clicked[0] = position);

        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 300, grid.getMeasuredHeight());
        // Seven items, but gridMaxItem 5 caps the children at five.
        assertEquals(5, grid.getChildCount());
        // Cell width is (300 - 2 * 6) / 3 = 96. Five items in three columns make two rows, and the
        // height is two 96px rows plus one 4px gap.
        assertEquals(2 * 96 + 4, grid.getMeasuredHeight());
        View fifth = grid.getChildAt(4);
        assertEquals("e", ((TextView) fifth).getText().toString());
        // Index 4 sits in row 1, column 1, so its left is 96 + 6 and its top is 96 + 4.
        assertEquals(96 + 6, fifth.getLeft());
        assertEquals(96 + 4, fifth.getTop());
        assertEquals(96, fifth.getWidth());
        fifth.performClick();
        // The listener receives the item's adapter position.
        assertEquals(4, clicked[0]);

        // new data reuses each removed view only for its own kind; no data leaves no cells
        adapter.setData(new ArrayList<>(Arrays.asList("#x", "y")));
        // setData relays out at once: "#x" gets an ImageView, and "y" gets a TextView bound to its
        // text.
        assertEquals(2, grid.getChildCount());
        assertTrue(grid.getChildAt(0) instanceof ImageView);
        assertEquals("y", ((TextView) grid.getChildAt(1)).getText().toString());
        // Null data is treated as empty.
        adapter.setData(null);
        assertEquals(0, grid.getChildCount());
    }
}
