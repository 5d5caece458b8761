/*
 * Checks that a 200 ms Throttle starts its interval only from accepted calls, by polling it every
 * 10 ms until it accepts again.
 */
package smo.edian.libs.base.app;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class ThrottleTest {

    /**
     * Called every 10 ms or more, a 200 ms throttle accepts again within 100 calls (at least a
     * second), since its rejected calls don't restart the interval.
     */
    @Test
    public void onlyAcceptedCallsStartTheInterval() throws InterruptedException {
        Throttle throttle = new Throttle(200);
        // The first call on a new throttle is accepted, which starts the 200 ms interval.
        assertFalse(throttle.isRapidRepeat());
        int rejected = 0;
        // Every check calls isRapidRepeat again; with 10 ms sleeps, about 20 rejected calls cover
        // 200 ms.
        while (throttle.isRapidRepeat() && rejected < 100) {
            rejected++;
            Thread.sleep(10);
        }
        // Reaching 100 rejections, about a second of polling, would mean the throttle never
        // accepted again.
        assertTrue(rejected < 100);
    }
}
