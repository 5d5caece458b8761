/*
 * Checks NetworkDataLoader's paging, state restore, error reporting and cache modes against served
 * lists, through a DataView that logs each callback as a line of text. Rec.next(n) waits until n
 * calls have arrived and returns the nth, so assertions read the callbacks in order. Rec's accept
 * flag is the value loadDataCompleted returns, and that value decides whether the loader moves its
 * page on.
 */
package smo.edian.libs.base.presenter;

import android.os.Bundle;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.Loop;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.DescInfoBean;
import smo.edian.libs.base.mvp.view.DataView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Lists from the server (page size 4): feeds/lists/1001 has 9 items and a banner header,
 * feeds/lists/1003 has 2, feeds/lists/none answers 404.
 */
@RunWith(ServerTestRunner.class)
public class NetworkDataLoaderTest {

    /** A list view that writes down what the loader tells it. */
    static class Rec implements DataView {
        /**
         * Entries take the forms "data start hasNext size headerSize", "error [-1 ]msg" or "end
         * start"; the code appears only when it is -1.
         */
        final List<String> calls = new ArrayList<>();
        boolean accept = true;

        public boolean loadDataError(String url, boolean start, int code, String msg) {
            calls.add("error " + (code == -1 ? "-1 " : "") + msg);
            return true;
        }

        public boolean loadDataCompleted(String url, boolean start, boolean hasDataNext, List<BaseBean> data, List<BaseBean> header) {
            calls.add("data " + start + " " + hasDataNext + " " + data.size() + " " + header.size());
            return accept;
        }

        public boolean loadNotData(String url, boolean start) {
            calls.add("end " + start);
            return true;
        }

        public boolean initViewDescInfo(String url, DescInfoBean desc) {
            return true;
        }

        /**
         * n is 1-based; the test fails if fewer than n calls arrive within 10 seconds.
         */
        String next(int n) throws InterruptedException {
            assertTrue(Loop.until(() -> calls.size() >= n, 10000));
            return calls.get(n - 1);
        }
    }

    @Test
    public void pagesAdvanceOnlyWhenAcceptedAndTheBaseIsSentOn() throws Exception {
        Rec view = new Rec();
        // Refusing the data should keep the page counter where it was.
        view.accept = false;
        NetworkDataLoader<Rec> loader = new NetworkDataLoader<>(view);
        loader.load("feeds/lists/1003", true);
        // A start load of the 2-item list returns both items, no next page (2 is under the page
        // size of 4) and no header.
        assertEquals("data true false 2 0", view.next(1));
        // A base is recorded from the response even though the view refused the data.
        assertFalse(loader.getBase().isEmpty());
        loader.reload();
        // reload repeats the request as a non-start load, and the page stays 0 because the view
        // refused both answers.
        assertEquals("data false false 2 0", view.next(2));
        assertEquals(0, loader.getPage());

        // a base kept from earlier paging leaves out the items newer than it: 3 of 1001's 9
        Bundle state = new Bundle();
        // These are the keys restoreState reads: the path to reload and the base to send with it.
        state.putString("data_loader_path", "feeds/lists/1001");
        state.putString("data_loader_base", "1714100000");
        loader.restoreState(state);
        loader.reload();
        // With that base sent on, 1001 yields 3 items plus its banner header, and 3 being under 4
        // means no next page.
        assertEquals("data false false 3 1", view.next(3));
    }

    @Test
    public void errorsAndCacheModes() throws Exception {
        Rec view = new Rec();
        NetworkDataLoader<Rec> loader = new NetworkDataLoader<>(view);
        // An empty path fails with code -1 before any request and is reported at once, so
        // calls.get(0) is read without waiting.
        loader.load("", true);
        assertEquals("error -1 服务地址获取失败...", view.calls.get(0));
        loader.load("feeds/lists/none", true);
        // A 404 is reported with a code other than -1, so only the message is logged.
        assertEquals("error 连接服务器错误，数据加载失败!", view.next(2));

        // mode 0 keeps no copy, mode 1 keeps one under the request's key
        new NetworkDataLoader<>(new Rec()).loadWithCacheMode("feeds/lists/1003", true, 0);
        new NetworkDataLoader<>(new Rec()).loadWithCacheMode("feeds/lists/1001", true, 1);
        // Page 0, an empty base and start true match the first-page requests above, so this key is
        // the one mode 1 wrote under.
        String key1001 = loader.buildCacheKey("feeds/lists/1001", 0, "", true);
        assertTrue(Loop.until(() -> loader.readCache(key1001) != null, 10000));
        assertNull(loader.readCache(loader.buildCacheKey("feeds/lists/1003", 0, "", true)));

        // a failed request falls back to the copy in mode 1 only; modes above 10 read it first
        ResultItemsModel cached = loader.readCache(key1001);
        String keyNone = loader.buildCacheKey("feeds/lists/none", 0, "", true);
        // Writing 1001's first page under the failing path's key gives the 404 request a copy to
        // fall back on.
        loader.writeCache(keyNone, cached, 60);
        assertTrue(Loop.until(() -> loader.readCache(keyNone) != null, 10000));
        loader.loadWithCacheMode("feeds/lists/none", true, 1);
        // In mode 1 the 404 falls back to that copy: 1001's first page, with 4 items, more to come
        // and 1 header.
        assertEquals("data true true 4 1", view.next(3));
        loader.loadWithCacheMode("feeds/lists/none", true, 0);
        assertEquals("error 连接服务器错误，数据加载失败!", view.next(4));
        // Mode 60 (above 10) answers from the copy before requesting, so the fifth call is already
        // present without any wait.
        loader.loadWithCacheMode("feeds/lists/none", true, 60);
        assertEquals(5, view.calls.size());
        assertEquals("data true true 4 1", view.calls.get(4));
    }
}
