/*
 * Builds MainViewActivity and inspects the home tab's HomeFragment, found by tab name. It checks
 * the three page tabs and a page lookup by bean key. On the first page's list it checks the first
 * load of four items with one banner header and its cache entry. It then checks loading more as
 * the list scrolls to the end, reaching 8 and then 10 contents (nine items plus a footer). Finally
 * it checks that pull-to-refresh brings back the first page and that the right button opens
 * favourites. layout and id come from FavorActivityTest.
 */
package com.obviren.qzonemaster.ui.fragment.home;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.ui.favor.FavorActivity;
import com.obviren.qzonemaster.ui.main.MainViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;


import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.Loop;
import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;
import smo.edian.libs.base.bean.common.NoDataBean;
import smo.edian.libs.widget.dataview.adapter.DataViewStatePagerAdapter;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.smartrefresh.layout.SmartRefreshLayout;

import static com.obviren.qzonemaster.ui.favor.FavorActivityTest.id;
import static com.obviren.qzonemaster.ui.favor.FavorActivityTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3: the home tab's pages from config "home_views", and the first page's list (server list
 * feeds/lists/1001: a banner header and nine items, four a page).
 */
@RunWith(ServerTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void pagesLoadMoreToTheEndRefreshAndOpenFavourites() throws Exception {
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("美文短语");
        TabLayout strip = home.getView().findViewById(R.id.tabLayout);
        assertEquals(3, strip.getTabCount());
        assertEquals("最新", strip.getTabAt(0).getText());
        assertEquals("热门", strip.getTabAt(1).getText());
        assertEquals("精选", strip.getTabAt(2).getText());
        // a page is found by its bean's key, whatever its name
        DataViewStatePagerAdapter pages = (DataViewStatePagerAdapter) ((ViewPager) home.getView().findViewById(R.id.viewPager)).getAdapter();
        // Only the key "hot" is given, and it must resolve to the second page, index 1, even
        // though the name and path are null.
        assertEquals(1, pages.indexOf(new DataViewBean("hot", null, null, null, true, false, null, null, true, 1, 1)));

        RecyclerView[] list = new RecyclerView[1];
        // Each poll lays the screen out and scans the child fragments for the page whose "data"
        // argument has path feeds/lists/1001. A page only counts once its view exists.
        assertTrue(Loop.until(() -> {
            layout(main);
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                DataViewBean bean = (DataViewBean) page.getArguments().getSerializable("data");
                if ("feeds/lists/1001".equals(bean.getPath()) && page.getView() != null) {
                    list[0] = page.getView().findViewById(R.id.recyclerview);
                }
            }
            // It waits for exactly four contents, the first page's size.
            return list[0] != null && ((BaseRecyclerAdapter) list[0].getAdapter()).getContents().size() == 4;
        }, 8000));
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) list[0].getAdapter();
        assertEquals(1, adapter.getHeaders().size());
        assertEquals(1001, id(adapter, 0));
        assertNotNull(BaseApp.getApp().getCache().getAsObject("list_data_feeds/lists/1001_0__true"));

        // scrolled to the end, the list loads the next page, until the server has no more
        for (int size : new int[]{8, 10}) {
            layout(main);
            list[0].scrollBy(0, 100000);
            assertTrue(Loop.until(() -> adapter.getContents().size() == size, 8000));
        }
        // Index 4 is the first item of the second page and index 8 is the last item.
        assertEquals(1005, id(adapter, 4));
        assertEquals(1009, id(adapter, 8));
        assertEquals("不要扯了，我是有底线的", ((NoDataBean) adapter.getContents().get(9)).getTitle());

        // pulled down at the top, it loads the first page again
        list[0].scrollToPosition(0);
        layout(main);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list[0].getParent();
        // A synthetic drag at x 100, from y 100 down to 400 and released there, all with one
        // timestamp. It is fed straight to SmartRefreshLayout's onTouchEvent.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            refresh.onTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The refresh replaces the contents with the first page's four, and the banner header is
        // kept once, not added again.
        assertTrue(Loop.until(() -> adapter.getContents().size() == 4, 8000));
        assertEquals(1, adapter.getHeaders().size());

        // The home fragment's right button starts FavorActivity.
        home.getView().findViewById(R.id.right).performClick();
        assertEquals(FavorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
