/*
 * Builds one activity holding a ListView, a RecyclerView and two fragment containers, then checks
 * the rows each one produces. The list's MultiTypeAdapter sends String items to the caller's
 * TextAdapter and any other item to its fallback. The recycler's BaseRecyclerAdapter picks a
 * registered cell for each bean. Each TitleFragment shows either its "title" argument or its own
 * fallback text.
 */
package smo.edian.libs.base.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import smo.edian.libs.base.R;
import smo.edian.libs.base.adapter.generic.BaseAdapter2;
import smo.edian.libs.base.adapter.list.MultiTypeAdapter;
import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;
import smo.edian.libs.base.adapter.recycler.cell.NoDataItemCell;
import smo.edian.libs.base.adapter.recycler.cell.TestRecyclerItemCell;
import smo.edian.libs.base.bean.common.NoDataBean;
import smo.edian.libs.base.bean.common.TestBean;
import smo.edian.libs.base.fragment.TitleFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20: the list adapters, the title fragments and the hint cells, in one activity.
 */
@RunWith(ServerTestRunner.class)
public class ListAdaptersTest {

    /** A caller's item type: strings in text views. */
    public static class TextAdapter extends BaseAdapter2<String, TextAdapter.Holder> {
        /**
         * The activity passed to the superclass is the activity field that createViewHolder uses
         * to create its text views.
         */
        public TextAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public MultiTypeAdapter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            // The holder wraps a bare TextView, which is the view bindItem receives and casts.
            return new Holder(new TextView(activity));
        }

        @Override
        protected void bindItem(Holder holder, String model, int position, View view) {
            ((TextView) view).setText(model);
        }

        /**
         * Adds nothing to MultiTypeAdapter.ViewHolder; it only serves as the adapter's holder type
         * parameter.
         */
        static class Holder extends MultiTypeAdapter.ViewHolder {
            Holder(View view) {
                super(view);
            }
        }
    }

    @Test
    public void listsShowTheirItemsAndFragmentsTheirTitles() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(activity);
        RecyclerView recyclerView = new RecyclerView(activity);
        FrameLayout titled = new FrameLayout(activity), untitled = new FrameLayout(activity);
        // Fragments are added by container id, so each FrameLayout needs an id that differs from
        // the other's.
        titled.setId(View.generateViewId());
        untitled.setId(View.generateViewId());
        for (View v : new View[]{listView, recyclerView, titled, untitled}) {
            // Each child gets a fixed 100 px height so that the lists have room to lay out rows
            // instead of being measured to nothing.
            root.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        }
        activity.setContentView(root);

        // strings by the caller's factory, anything else by SimpleAdapter's empty view
        MultiTypeAdapter multi = new MultiTypeAdapter(activity, new ArrayList<Serializable>(Arrays.asList("一", 2, "三")));
        multi.addItemFactory(new TextAdapter(activity));
        listView.setAdapter(multi);

        BaseRecyclerAdapter cells = new BaseRecyclerAdapter(activity);
        cells.addCell(new TestRecyclerItemCell());
        // The cells are registered first; then one content item is added for each cell type, a
        // TestBean and a NoDataBean with a null argument.
        cells.addCell(new NoDataItemCell());
        cells.getContents().add(new TestBean("提示"));
        cells.getContents().add(new NoDataBean(null));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(cells);

        TitleFragment withTitle = new TitleFragment();
        Bundle args = new Bundle();
        args.putString("title", "标题");
        withTitle.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(titled.getId(), withTitle).add(untitled.getId(), new TitleFragment()).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("一", ((TextView) listView.getChildAt(0)).getText().toString());
        // Row 1 is the Integer item, and the only check is that it did not become a TextView.
        assertFalse(listView.getChildAt(1) instanceof TextView);
        assertEquals("三", ((TextView) listView.getChildAt(2)).getText().toString());

        assertEquals("提示", ((TextView) recyclerView.getChildAt(0)).getText().toString());
        // Given null, the no-data cell still shows its fixed end-of-list text in its title view.
        assertEquals("别扯了，我也是有底线的",
                ((TextView) recyclerView.getChildAt(1).findViewById(R.id.title)).getText().toString());

        assertEquals("标题", ((TextView) titled.findViewById(R.id.lib_text)).getText().toString());
        // Added with no arguments, the fragment falls back to this text.
        assertEquals("TitleFragment", ((TextView) untitled.findViewById(R.id.lib_text)).getText().toString());
    }
}
