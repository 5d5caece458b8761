/*
 * Checks where ParamManager gets its values: from the server after fetchParams, from the DiskStore
 * copy after clearCache, and from the caller's default when a key is missing or cannot be parsed.
 * The finally block puts the server's values back on disk, so the store is left as the server
 * would leave it.
 */
package smo.edian.libs.base.model.params;

import android.app.Application;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import smo.edian.libs.base.Loop;
import smo.edian.libs.base.util.DiskStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The server's params are {"ad": "1"}.
 */
@RunWith(ServerTestRunner.class)
public class ParamManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DiskStore store = DiskStore.getInstance(app);

    @Test
    public void paramsComeFromTheServerThenDiskAndFallBackToDefaults() throws Exception {
        // Disk holds ad = "0" and clearCache drops any copy in memory, so ad can read true only
        // after the server's "1" arrives.
        store.putObject("core", "params", params("ad", "0"));
        ParamManager.clearCache();
        ParamManager.fetchParams();
        assertTrue(Loop.until(() -> ParamManager.getBoolean("ad", false), 10000));
        // The condition is never true, so this just waits 500 ms, ten steps, for the fetched
        // params to be written to disk.
        Loop.until(() -> false, 500);
        assertEquals("1", ((Map) store.getObject("core", "params")).get("ad"));
        // The same "1" parses as a long to 1, and the default 5 is ignored.
        assertEquals(1L, ParamManager.getLong("ad", 5));
        try {
            store.putObject("core", "params", params("ad", "true", "n", "x", "l", "12"));
            ParamManager.clearCache();
            // "true" does not read as true here even with a default of true, while "1" does above.
            assertFalse(ParamManager.getBoolean("ad", true));
            assertEquals("d", ParamManager.getString("missing", "d"));
            assertTrue(ParamManager.getBoolean("missing", true));
            // "x" cannot be parsed, so the default 7 is used; "12" parses to 12.
            assertEquals(7L, ParamManager.getLong("n", 7));
            assertEquals(12L, ParamManager.getLong("l", 7));
        } finally {
            store.putObject("core", "params", params("ad", "1"));
            ParamManager.clearCache();
        }
    }

    /**
     * Arguments alternate key and value: ("ad", "1") gives the map {ad=1}.
     */
    private static ConcurrentHashMap<String, String> params(String... pairs) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
