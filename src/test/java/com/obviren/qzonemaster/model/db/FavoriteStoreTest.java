/*
 * Checks FavoriteStore's key and ordering rules directly against the app database for user 7. It
 * clears only that user's rows first, so favourites written by other tests are kept. Beans are
 * built from JSON with Gson. ids maps a listed bean back to its id, treating any bean that is not
 * a VideoDataBean as a FeedsDataBean.
 */
package com.obviren.qzonemaster.model.db;

import com.google.gson.Gson;
import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.model.bean.app.FeedsDataBean;
import com.obviren.qzonemaster.model.bean.app.VideoDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class FavoriteStoreTest {
    /**
     * The cell tests use user 0; a separate user keeps this test's list to exactly its own
     * entries.
     */
    private static final long UID = 7;

    private static List<Long> ids(List<BaseBean> beans) {
        List<Long> ids = new ArrayList<>();
        for (BaseBean bean : beans) {
            ids.add(bean instanceof VideoDataBean ? ((VideoDataBean) bean).getId() : ((FeedsDataBean) bean).getId());
        }
        return ids;
    }

    private static <T> T bean(long id, Class<T> cls) {
        // For example, bean(2, VideoDataBean.class) gives id 2 and title "t2". The single-quoted
        // JSON parses because Gson's fromJson reads leniently.
        return new Gson().fromJson("{'id':" + id + ",'title':'t" + id + "'}", cls);
    }

    /** What the cells' and the favourites screen's tests don't show. */
    @Test
    public void keyIsUserItemAndTypeAndAddingAgainMovesToTheFront() {
        FavoriteStore store = FavoriteStore.getInstance(RuntimeEnvironment.getApplication());
        store.getWritableDatabase().delete("favorite", "uid = ?", new String[]{String.valueOf(UID)});
        store.add(UID, 1, 1001, bean(1, FeedsDataBean.class));
        store.add(UID, 2, 1003, bean(2, VideoDataBean.class));
        // The same user and item under another type, and another user with the same item and type,
        // are both absent. So the key is all three values.
        assertFalse(store.exists(UID, 1, 1003));
        assertFalse(store.exists(UID + 1, 1, 1001));

        // Item 1 is added again after item 2. The list, limit 4 and offset 0, must then have item
        // 1 first and still hold only two entries, and item 2 must come back as a VideoDataBean.
        store.add(UID, 1, 1001, bean(1, FeedsDataBean.class));
        List<BaseBean> list = store.listFavorites(UID, 4, 0);
        assertEquals(Arrays.asList(1L, 2L), ids(list));
        assertTrue(list.get(1) instanceof VideoDataBean);
    }
}
