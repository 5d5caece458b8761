/*
 * Waits on asynchronous work under Robolectric by moving the main looper's clock and the real
 * clock forward together, until a condition holds or the time runs out.
 */
package smo.edian.libs.base;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper while the io threads and the server answer.
 */
public class Loop {

    /**
     * Idles the main looper in 50 ms steps until done holds or about ms have passed.
     */
    public static boolean until(BooleanSupplier done, long ms) throws InterruptedException {
        // The number of steps is ms / 50 using integer division: 8000 gives up to 160 steps, and
        // any ms under 50 gives none, leaving only the final idle and check. The loop stops early
        // once done is true.
        for (long i = 0; i < ms / 50 && !done.getAsBoolean(); i++) {
            // idleFor moves the looper's clock forward and runs tasks that are now due, and the
            // real sleep gives background threads time to post their results. Neither on its own
            // moves both clocks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A last idle runs anything posted during the final sleep before done is checked. Callers
        // either assert the result or ignore it to simply wait.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

}
