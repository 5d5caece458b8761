/*
 * Runs a DataViewActivity on a served list to check its banner header and image row cells, then
 * exercises BannerItemCell and LoopViewPager directly. The first test pumps the main looper until
 * data arrives, draws frames so the pager's auto-play scroll completes, clicks the page in view
 * and reads the started activity, then checks where inserted items are announced. The second
 * builds holders and pagers by hand. It shows that a reused holder takes its new row's items, that
 * auto-play starts once an adapter arrives, and that a first page with zero height is measured
 * again. stretchedDot reads the indicator's state by recording what it draws.
 */
package smo.edian.libs.widget.model.cell;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import smo.edian.libs.base.adapter.recycler.cell.ImageItemCell;
import smo.edian.libs.base.bean.banner.BannerBean;
import smo.edian.libs.base.bean.common.NoDataBean;
import smo.edian.libs.widget.R;
import smo.edian.libs.widget.dataview.activity.DataViewActivity;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.loopview.adapter.BannerAdapter;
import smo.edian.libs.widget.loopview.indicator.WormIndicatorView;
import smo.edian.libs.widget.loopview.view.LoopViewPager;
import smo.edian.libs.widget.refresh.ViewDelegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15: the server's list feeds/lists/1001 (cids as the server's config gives them) in a
 * DataViewActivity: its type 20 banner header and its type 10 image row.
 */
@RunWith(ServerTestRunner.class)
public class ServerCellsTest {

    @Test
    public void bannerPlaysAndOpensItsUrlAndImageRowShowsItsPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start only records an intent on the application; the activity is then built from that
        // intent so it gets the same extras a real start would pass.
        DataViewActivity.start(app, new DataViewBean("最新", "feeds/lists/1001", new int[]{101, 10, 20}, true, true, null, "end"));
        DataViewActivity activity = Robolectric.buildActivity(DataViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The list loads in the background, so idling and sleeping in 50 ms steps gives it up to
        // about 5 seconds to deliver items.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertTrue(holder instanceof BannerItemCell.ViewHolder);
        LoopViewPager pager = holder.itemView.findViewById(R.id.viewPager);
        WormIndicatorView indicator = holder.itemView.findViewById(R.id.indicator);
        int start = pager.getCurrentItem();
        // With two banner items, an even start position is the first item, and the indicator
        // stretches dot 0 to match.
        assertEquals(0, start % 2);
        assertEquals(0, stretchedDot(indicator));

        // auto-play moves one page on; the frames drawn meanwhile run the scroll
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        // After up to 5 seconds of looper time, exactly one page has advanced, and the indicator
        // now stretches the second dot.
        assertEquals(start + 1, pager.getCurrentItem());
        assertEquals(1, stretchedDot(indicator));
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the scroll offset is the one in view, and clicking
            // it opens that item's url.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent essay = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obviren.qzonemaster.ui.essay.EssayActivity", essay.getComponent().getClassName());
        // The data string is passed as the failure message so a mismatch shows what was opened.
        assertTrue(essay.getDataString(), essay.getDataString().endsWith("/essay_v2/3002"));

        // header, three feeds, then the type 10 image
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        holder = list.findViewHolderForAdapterPosition(4);
        assertTrue(holder instanceof ImageItemCell.ViewHolder);
        SimpleDraweeView image = (SimpleDraweeView) holder.itemView;
        // The cell tags the view with the image url it loads and sets the aspect ratio, 1.5 here,
        // for the row.
        assertEquals("http://127.0.0.1:18089/files/image_1.png", image.getTag(R.id.url));
        assertEquals(1.5f, image.getAspectRatio(), 0.001f);

        // items inserted at the top or the end are announced at their rows, after the banner header
        List<Integer> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        // The ViewDelegate is reached through the activity's delegate field by reflection.
        Field field = DataViewActivity.class.getDeclaredField("delegate");
        field.setAccessible(true);
        ViewDelegate delegate = (ViewDelegate) field.get(activity);
        delegate.insertItem(true, new NoDataBean("top"));
        delegate.insertItem(false, new NoDataBean("end"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The top insert lands at 1, after the banner header at 0. The end insert lands at 6,
        // after the header, the new top item and the four list items.
        assertEquals(Arrays.asList(1, 6), inserted);
    }

    @Test
    public void bannerRowsAndPagersKeepTheirOwnState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerBean one = banner("[{'url':'/essay/1','icon':'a.png'},{'url':'/essay/2','icon':'b.png'}]");
        BannerBean two = banner("[{'url':'/essay/3','icon':'c.png'},{'url':'/essay/4','icon':'d.png'}]");

        // a holder recycled to another banner row shows that row's items
        BannerItemCell cell = new BannerItemCell();
        FrameLayout parent = new FrameLayout(activity);
        // Two holders come from one cell. Binding first to one, second to two, then first to two
        // must leave first showing two's items.
        BannerItemCell.ViewHolder first = (BannerItemCell.ViewHolder) cell.onCreateViewHolder(null, activity.getLayoutInflater(), parent, 20);
        BannerItemCell.ViewHolder second = (BannerItemCell.ViewHolder) cell.onCreateViewHolder(null, activity.getLayoutInflater(), parent, 20);
        cell.getModelView(null, first, one, 0, first.itemView);
        cell.getModelView(null, second, two, 1, second.itemView);
        cell.getModelView(null, first, two, 1, first.itemView);
        assertEquals(two.getItemBeans(), ((LoopViewPager) first.itemView.findViewById(R.id.viewPager)).getAdapter().getItems());

        // a pager shown before its adapter is set plays once it has one
        LoopViewPager pager = new LoopViewPager(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(pager);
        // The pager is attached before its adapter is set, and 4 seconds of looper time should
        // move it on by one page.
        pager.setAdapter(new BannerAdapter(new ArrayList<>(one.getItemBeans())));
        int start = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(start + 1, pager.getCurrentItem());

        // a first page with no height yet is measured again
        LoopViewPager sized = new LoopViewPager(activity);
        View page = new View(activity);
        sized.addView(page);
        int width = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY);
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        sized.measure(width, any);
        // While the only page has zero height, the pager measures 0.
        assertEquals(0, sized.getMeasuredHeight());
        page.setMinimumHeight(100);
        sized.measure(width, any);
        // After the page gets a minimum height of 100, the next measure reports 108.
        assertEquals(108, sized.getMeasuredHeight());
    }

    /**
     * The JSON uses single quotes, which Gson's fromJson accepts.
     */
    private static BannerBean banner(String items) {
        return new Gson().fromJson("{'items':" + items + "}", BannerBean.class);
    }

    /** The index of the dot the indicator draws stretched. */
    private static int stretchedDot(WormIndicatorView indicator) {
        // The Canvas subclass draws nothing and only records widths. Each drawRoundRect call is
        // one dot, and the wider of the two is the stretched one.
        List<Float> widths = new ArrayList<>();
        indicator.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                widths.add(rect.width());
            }
        });
        // The banner here has exactly two items, so two dots are drawn.
        assertEquals(2, widths.size());
        return widths.get(0) > widths.get(1) ? 0 : 1;
    }
}
