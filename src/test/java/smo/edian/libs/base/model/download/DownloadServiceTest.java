/*
 * Tests the download service end to end and its connection manager alone. In the first test two
 * requests for one image share a single download and are told the same events, and the saved file
 * is opened and scanned once. In the second test a subclass of the manager records binding keys
 * without binding a service; the test checks that requests group by the MD5 of their URL and what
 * removing listeners and unbinding leave behind.
 */
package smo.edian.libs.base.model.download;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import smo.edian.libs.base.Loop;
import smo.edian.libs.base.model.download.connection.DownloadConnectionManager;
import smo.edian.libs.base.model.download.info.DownloadRequest;
import smo.edian.libs.base.model.download.listener.DownloadListener;
import smo.edian.libs.base.util.Md5Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class DownloadServiceTest {
    /**
     * The same image is read from the server's files directory at the end, and the two are
     * compared byte for byte.
     */
    private static final String IMAGE = "http://127.0.0.1:18089/files/image_1.png";

    /** Records what a listener is told, in order; also serves as a connection. */
    static class Events implements DownloadListener, ServiceConnection {
        /**
         * Each listener event is recorded as text, so whole event sequences can be compared as
         * lists.
         */
        final List<String> log = new ArrayList<>();
        File file;

        public void onStart() {
            log.add("start");
        }

        public void onProgress(float progress, long totalSize) {
            log.add("progress " + progress);
        }

        public boolean onFinish(File file) {
            this.file = file;
            log.add("finish");
            return false;
        }

        public void onError(String error) {
            log.add("error");
        }

        /**
         * Left empty: Events is used as a connection only so the manager can store it and pass it
         * to unbind.
         */
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Test
    public void twoRequestsForOneImageShareTheDownloadThenOpenAndScanIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to DownloadService returns the binder of a service instance that Robolectric
        // built, so startDownload connects without a real system.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        Events first = new Events(), second = new Events();
        DownloadService.startDownload(app, new DownloadRequest(2, IMAGE, "图片"), first);
        DownloadService.startDownload(app, new DownloadRequest(2, IMAGE, "图片"), second);
        // The wait lasts until the second listener has its file and the media scanner has saved a
        // path, since both happen after the download.
        assertTrue(Loop.until(() -> second.file != null && !ShadowMediaScannerConnection.getSavedPaths().isEmpty(), 10000));

        // One progress event at 1.0 between start and finish; the second listener's list and file
        // are identical.
        assertEquals(Arrays.asList("start", "progress 1.0", "finish"), first.log);
        assertEquals(first.log, second.log);
        assertEquals(first.file, second.file);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/image_1.png").toPath()),
                Files.readAllBytes(first.file.toPath()));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/png", open.getType());
        assertEquals("com.obviren.qzonemaster.fileprovider", open.getData().getAuthority());
        // No second view intent was started, so the shared download opens the file only once.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Collections.singleton(first.file.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void requestsForOneUrlShareAKeyAndInvalidOnesRegisterNothing() {
        final List<String> keys = new ArrayList<>();
        // startBinding is overridden to record each key and report success, so bind's bookkeeping
        // is tested without a service.
        DownloadConnectionManager manager = new DownloadConnectionManager() {
            @Override
            protected boolean startBinding(ServiceConnection conn, String key, DownloadRequest request) {
                keys.add(key);
                return true;
            }
        };
        Events a = new Events(), b = new Events(), one = new Events(), two = new Events();
        String other = "https://127.0.0.1/files/app.apk";
        assertTrue(manager.bind(a, new DownloadRequest(2, IMAGE, "x"), one));
        // Type and title differ from the first request, but the URL is the same, so the key is the
        // same.
        assertTrue(manager.bind(b, new DownloadRequest(3, IMAGE, "y"), one));
        assertTrue(manager.bind(b, new DownloadRequest(1, other, "z"), two));
        // The ftp URL is refused and never reaches startBinding, which is why only three keys are
        // recorded.
        assertFalse(manager.bind(a, new DownloadRequest(1, "ftp://127.0.0.1/a.apk", "z"), two));

        String key = Md5Utils.md5(IMAGE), otherKey = Md5Utils.md5(other);
        assertEquals(Arrays.asList(key, key, otherKey), keys);
        // Listener one was bound twice under this key but is stored once; both connections are
        // kept, in order.
        assertEquals(Collections.singletonList(one), manager.getListeners(key));
        assertEquals(Arrays.asList(a, b), manager.getConnections(key));
        assertEquals(Collections.singletonList(two), manager.getListeners(otherKey));
        assertEquals(Collections.singletonList(b), manager.getConnections(otherKey));

        manager.removeListeners(key);
        manager.unbind(RuntimeEnvironment.getApplication(), key);
        // Unbinding a key passes all its connections to unbindService in order, then clears both
        // lists for that key; the other key is untouched.
        assertEquals(Arrays.asList(a, b), shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections());
        assertTrue(manager.getListeners(key).isEmpty());
        assertTrue(manager.getConnections(key).isEmpty());
        assertEquals(Collections.singletonList(two), manager.getListeners(otherKey));

        // A listener under two URLs leaves both; a failing unbind stops neither the rest nor the clearing.
        manager.bind(a, new DownloadRequest(2, IMAGE, "x"), two);
        manager.bind(a, new DownloadRequest(2, IMAGE, "x"), one);
        // Listener two is now under both keys, and removing it takes it out of both.
        manager.removeListener(two);
        assertEquals(Collections.singletonList(one), manager.getListeners(key));
        assertTrue(manager.getListeners(otherKey).isEmpty());
        // Every unbindService now throws IllegalArgumentException, yet unbindAll still clears all
        // connections and listeners.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        manager.unbindAll(RuntimeEnvironment.getApplication());
        assertTrue(manager.getConnections(key).isEmpty() && manager.getConnections(otherKey).isEmpty());
        assertTrue(manager.getListeners(key).isEmpty());
    }
}
