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
    private static final long UID = 7;

    private static List<Long> ids(List<BaseBean> beans) {
        List<Long> ids = new ArrayList<>();
        for (BaseBean bean : beans) {
            ids.add(bean instanceof VideoDataBean ? ((VideoDataBean) bean).getId() : ((FeedsDataBean) bean).getId());
        }
        return ids;
    }

    private static <T> T bean(long id, Class<T> cls) {
        return new Gson().fromJson("{'id':" + id + ",'title':'t" + id + "'}", cls);
    }

    @Test
    public void addExistsRemoveAndPagesNewestFirst() {
        FavoriteStore store = FavoriteStore.getInstance(RuntimeEnvironment.getApplication());
        store.getWritableDatabase().delete("favorite", "uid = ?", new String[]{String.valueOf(UID)});
        for (long id = 1; id <= 5; id++) {
            assertTrue(store.add(UID, id, 1001, bean(id, FeedsDataBean.class)));
        }
        store.add(UID, 9, 1003, bean(9, VideoDataBean.class));
        // the key is user, item and type together
        assertTrue(store.exists(UID, 3, 1001));
        assertFalse(store.exists(UID, 3, 1003));
        assertFalse(store.exists(UID + 1, 3, 1001));

        // adding again replaces the row and moves it to the front
        store.add(UID, 2, 1001, bean(2, FeedsDataBean.class));
        List<BaseBean> first = store.listFavorites(UID, 4, 0);
        assertEquals(Arrays.asList(2L, 9L, 5L, 4L), ids(first));
        assertTrue(first.get(1) instanceof VideoDataBean);
        assertEquals("t2", ((FeedsDataBean) first.get(0)).getTitle());
        assertEquals(Arrays.asList(3L, 1L), ids(store.listFavorites(UID, 4, 1)));
        assertTrue(store.listFavorites(UID, 4, 2).isEmpty());

        assertTrue(store.remove(UID, 2, 1001));
        assertFalse(store.remove(UID, 2, 1001));
        assertFalse(store.exists(UID, 2, 1001));
        assertEquals(Arrays.asList(9L, 5L, 4L, 3L), ids(store.listFavorites(UID, 4, 0)));
    }
}
