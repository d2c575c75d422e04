/*
 * Checks ResourceFuture as a blocking handle to one load. A waiter on another thread gets the
 * resource or the load's failure, and cancelling wakes it. A timed get expires, and an untimed get
 * refuses to block on the test's thread. background supplies the other thread, and cause unwraps
 * what a waiter threw.
 */
package com.jd.ad.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jd.ad.sdk.load.LoadException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class ResourceFutureTest {

    /**
     * JUnit builds a new instance for each test method, so each test starts with an unfinished
     * future.
     */
    private final ResourceFuture<String> future = new ResourceFuture<>(1, 1);

    @Test
    public void getAnswersTheResourceOrTheFailure() throws Exception {
        Future<String> waiting = background(() -> future.get(5, TimeUnit.SECONDS));
        // Gives the waiter time to block before the resource arrives, so the wake-up path is
        // tested rather than a get on a future that is already done.
        Thread.sleep(100);
        future.onResourceReady("image", null, null, null, true);
        assertEquals("image", waiting.get());

        ResourceFuture<String> failed = new ResourceFuture<>(1, 1);
        LoadException cause = new LoadException();
        // The failure reaches get as an ExecutionException whose cause is the same LoadException
        // object.
        failed.onLoadFailed(cause, null, null, true);
        try {
            failed.get();
            fail();
        } catch (ExecutionException e) {
            assertSame(cause, e.getCause());
        }
    }

    @Test
    public void cancelWakesTheWaiterAndClearsTheRequestOnlyWhenInterrupting() throws Exception {
        int[] cleared = {0};
        Request request = () -> cleared[0]++;
        future.setRequest(request);
        Future<String> waiting = background(future::get);
        Thread.sleep(100);
        // cancel(false) succeeds on a pending future and wakes the waiter with a
        // CancellationException, but does not clear the request; a second cancel then returns
        // false because the future is already done.
        assertTrue(future.cancel(false));
        assertTrue(cause(waiting) instanceof CancellationException);
        assertEquals(0, cleared[0]);
        assertFalse(future.cancel(true));

        // On a fresh future, cancel(true) clears the request once and drops it, so getRequest
        // gives null.
        ResourceFuture<String> interrupted = new ResourceFuture<>(1, 1);
        interrupted.setRequest(request);
        assertTrue(interrupted.cancel(true));
        assertEquals(1, cleared[0]);
        assertNull(interrupted.getRequest());
    }

    @Test
    public void timeoutOrAWaitOnTheMainThreadThrows() throws Exception {
        // A 10 ms timed get from a background thread expires with a TimeoutException, because
        // nothing completes the future.
        assertTrue(cause(background(() -> future.get(10, TimeUnit.MILLISECONDS))) instanceof TimeoutException);
        try {
            // Called on the test's own thread, which Robolectric runs as the main thread, an
            // untimed get throws IllegalArgumentException instead of blocking.
            future.get();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    private static <T> Future<T> background(Callable<T> call) {
        return Executors.newSingleThreadExecutor().submit(call);
    }

    private static Throwable cause(Future<?> waiting) throws InterruptedException {
        try {
            waiting.get();
            return null;
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }
}
