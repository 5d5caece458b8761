/*
 * Covers two DataViewActivity-based screens. The first test empties the favorite table and expects
 * the empty state. It then stores 16 favourites and checks paging at 15 a page, newest first, with
 * an end footer, and that a row's share button works. The second opens a server list through
 * DataViewActivity.start, opens it again from the cache, and checks the error state and retry.
 * layout and id are public and are also used by HomeFragmentTest.
 */
package com.obviren.qzonemaster.ui.favor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.model.bean.app.FeedsDataBean;
import com.obviren.qzonemaster.model.db.FavoriteStore;
import com.obviren.qzonemaster.model.share.popup.SharePopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.Loop;
import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;
import smo.edian.libs.base.bean.common.NoDataBean;
import smo.edian.libs.widget.dataview.activity.DataViewActivity;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.loading.LoadingLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8: the local favourites list, and DataViewActivity.start for a server list.
 */
@RunWith(ServerTestRunner.class)
public class FavorActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lays the screen out at 480x800 and returns its (first) list. */
    public static RecyclerView layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return activity.findViewById(R.id.recyclerview);
    }

    private static BaseRecyclerAdapter adapter(Activity activity) {
        return (BaseRecyclerAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
    }

    /**
     * The content at i is cast to FeedsDataBean, so this throws for a footer bean and must only be
     * called on real item rows.
     */
    public static long id(BaseRecyclerAdapter adapter, int i) {
        return ((FeedsDataBean) adapter.getContents().get(i)).getId();
    }

    @Test
    public void favouritesEmptyThenFifteenAPageNewestFirstAndShare() throws Exception {
        FavoriteStore store = FavoriteStore.getInstance(app);
        // A null where-clause deletes every user's favourites, so the empty state can be reached.
        store.getWritableDatabase().delete("favorite", null, null);
        Activity empty = Robolectric.buildActivity(FavorActivity.class).setup().get();
        LoadingLayout loading = empty.findViewById(R.id.loading_layout);
        assertTrue(Loop.until(() -> loading.getStatus() == LoadingLayout.STATUS_EMPTY, 8000));

        for (int i = 1; i <= 16; i++) {
            // Items 1 to 16 are stored for user 0 with type 1001, each after the one before, so
            // item 16 is the newest.
            store.add(0, i, 1001, new Gson().fromJson("{'id':" + i + ",'type':2,'uname':'u','avatar':'http://127.0.0.1:18089/files/avatar.png','title':'t" + i
                    + "','icon':'http://127.0.0.1:18089/files/feed_1.png','w':64,'h':36,'time':1714521600}", FeedsDataBean.class));
        }
        FavorActivity favor = Robolectric.buildActivity(FavorActivity.class).setup().get();
        BaseRecyclerAdapter adapter = adapter(favor);
        assertTrue(Loop.until(() -> adapter.getContents().size() == 15, 8000));
        // The first page holds 15 items, newest first: index 0 is item 16 and index 14 is item 2.
        assertEquals(16, id(adapter, 0));
        assertEquals(2, id(adapter, 14));
        layout(favor).scrollBy(0, 100000);
        // Scrolling far past the end loads the next page, which is item 1 plus a NoDataBean
        // footer, so there are 17 contents.
        assertTrue(Loop.until(() -> adapter.getContents().size() == 17, 8000));
        assertEquals(1, id(adapter, 15));
        assertEquals("不要扯了，我是有底线的", ((NoDataBean) adapter.getContents().get(16)).getTitle());

        // a row's share button opens the share popup from here
        layout(favor).scrollToPosition(0);
        layout(favor).getChildAt(0).findViewById(R.id.btn_share).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof SharePopup);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void dataViewActivityOpensAnyListAndRetriesAfterAnError() throws Exception {
        // The last constructor argument becomes the footer title, as the assertion on contents
        // index 2 shows.
        DataViewBean bean = new DataViewBean("精选", "feeds/lists/1003", new int[]{101}, true, true, null, "到底了");
        DataViewActivity.start(app, bean);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(DataViewActivity.class, intent).setup().get();
        BaseRecyclerAdapter adapter = adapter(list);
        // Three contents means two items from the server plus the footer, and the first item has
        // id 1201.
        assertTrue(Loop.until(() -> adapter.getContents().size() == 3, 8000));
        assertEquals(1201, id(adapter, 0));
        assertEquals("到底了", ((NoDataBean) adapter.getContents().get(2)).getTitle());
        // read back from the list cache (mode 60), the last page still ends with one footer
        assertTrue(Loop.until(() -> BaseApp.getApp().getCache().getAsObject("list_data_feeds/lists/1003_0__true") != null, 8000));
        bean.setCacheMode(60);
        DataViewActivity.start(app, bean);
        BaseRecyclerAdapter cached = adapter(Robolectric.buildActivity(DataViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get());
        // The wait uses at least 3 so that an extra footer would fail the exact check below
        // instead of timing out.
        assertTrue(Loop.until(() -> cached.getContents().size() >= 3, 8000));
        assertEquals(3, cached.getContents().size());

        // A path the server does not have must end in the error status with the connection-error
        // toast.
        bean.setPath("feeds/lists/none");
        DataViewActivity.start(app, bean);
        Activity failed = Robolectric.buildActivity(DataViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        LoadingLayout loading = failed.findViewById(R.id.loading_layout);
        assertTrue(Loop.until(() -> loading.getStatus() == LoadingLayout.STATUS_ERROR, 8000));
        assertEquals("连接服务器错误，数据加载失败!", ShadowToast.getTextOfLatestToast());
        loading.getErrorPage().findViewById(R.id.error_reload_btn).performClick();
        // The reload click switches to LOADING at once. It then falls back to ERROR because the
        // path still fails.
        assertEquals(LoadingLayout.STATUS_LOADING, loading.getStatus());
        assertTrue(Loop.until(() -> loading.getStatus() == LoadingLayout.STATUS_ERROR, 8000));
    }
}
