package smo.edian.libs.base.app;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class ThrottleTest {

    @Test
    public void onlyAcceptedCallsStartTheInterval() throws InterruptedException {
        Throttle throttle = new Throttle(1000);
        assertFalse(throttle.isRapidRepeat());
        Thread.sleep(600);
        assertTrue(throttle.isRapidRepeat());
        Thread.sleep(500);
        assertFalse(throttle.isRapidRepeat());
        assertTrue(throttle.isRapidRepeat());
        assertFalse(new Throttle().isRapidRepeat());
    }
}
