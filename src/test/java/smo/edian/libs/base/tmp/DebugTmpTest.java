package smo.edian.libs.base.tmp;

import android.app.Application;
import android.content.ComponentName;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import smo.edian.libs.base.Loop;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.info.DownloadRequest;
import smo.edian.libs.base.model.download.listener.DownloadListener2;

import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class DebugTmpTest {
    @Test
    public void t() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        DownloadService.startDownload(app, new DownloadRequest(1, "http://127.0.0.1:18089/files/app.apk", "x"), new DownloadListener2() {
            public void onStart() { System.out.println("EV start"); }
            public void onProgress(float p, long t) { System.out.println("EV progress " + p); }
            public boolean onFinish(File f) { System.out.println("EV finish " + f); return false; }
            public void onError(String e) { System.out.println("EV error " + e); }
        });
        Loop.until(() -> false, 3000);
        System.out.println("EV intent " + shadowOf(app).getNextStartedActivity());
        long t0 = System.currentTimeMillis(); Thread.sleep(100); System.out.println("EV clock " + (System.currentTimeMillis() - t0));
        t0 = System.currentTimeMillis(); Loop.until(() -> false, 100); System.out.println("EV clock2 " + (System.currentTimeMillis() - t0));
    }
}
