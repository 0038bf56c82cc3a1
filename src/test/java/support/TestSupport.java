package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import stub.backend.BackendStub;

/**
 * Shared by the tests: the backend stand-in, waiting for work that ends on another thread or on
 * the main looper, and the app's log.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend stand-in once for the JVM and forgets the requests taken so far. */
    public static void backend() {
        BackendStub.start();
        BackendStub.clearRequests();
    }

    /** Runs the main looper until cond holds; fails after 15 s. */
    public static void until(BooleanSupplier cond) {
        // 15 s in nanoseconds; nanoTime does not jump with the wall clock.
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            // Idling first runs the main-looper work the condition may wait on.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                // The pause lets other threads, like the backend's, make progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and falls through to the failure.
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting");
    }

    /** Whether the app logged a message containing part. */
    public static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the app logs a message containing part. */
    public static void untilLogged(String part) {
        until(() -> logged(part));
    }
}
