/*
 * Blocks a caller until a load finishes, acting both as the Future that returns the result and as
 * the target that the load reports to. The load reports its outcome through the onResourceReady or
 * onLoadFailed overloads that take a model. Each sets a flag and the value under this object's
 * monitor and wakes any waiters. get waits in awaitResult until one of the cancelled, failed or
 * resourceReady flags is set. Waiter wraps wait and notifyAll so both can be replaced; every call
 * to it is made while this future's monitor is held.
 */
package com.jd.ad.sdk.request;

import android.graphics.drawable.Drawable;

import com.jd.ad.sdk.callback.SizeReadyCallback;
import com.jd.ad.sdk.callback.RequestListener;
import com.jd.ad.sdk.util.Trace;
import com.jd.ad.sdk.load.LoadException;
import com.jd.ad.sdk.transition.Transition;
import com.jd.ad.sdk.data.DataSource;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResourceFuture<R> implements RequestFuture<R>, Target<R> {

    /**
     * Shared default whose methods call Object.wait and Object.notifyAll directly.
     */
    public static final Waiter DEFAULT_WAITER = new Waiter();

    public final int width;
    public final int height;
    public final boolean checkThread;
    public final Waiter waiter;
    public R resource;
    public Request request;
    public LoadException exception;
    /**
     * Any one of these three flags makes isDone true; awaitResult checks them in a fixed order, so
     * if several are set that order decides the outcome.
     */
    public boolean resourceReady;
    public boolean cancelled;
    public boolean failed;

    public ResourceFuture(int width, int height) {
        this(width, height, true, DEFAULT_WAITER);
    }

    public ResourceFuture(int width, int height, boolean checkThread, Waiter waiter) {
        this.width = width;
        this.height = height;
        this.checkThread = checkThread;
        this.waiter = waiter;
    }

    @Override
    public void onStart() { }

    @Override
    public void onStop() { }

    @Override
    public void onDestroy() { }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Request request = null;
        synchronized (this) {
            if (isDone()) {
                return false;
            }
            this.cancelled = true;
            waiter.notifyAllOn(this);
            if (mayInterruptIfRunning) {
                request = this.request;
                this.request = null;
            }
        }
        // Clear outside the lock
        if (request != null) {
            request.clear();
        }

        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return cancelled || resourceReady || failed;
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        try {
            return awaitResult(null);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public R get(long time, TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // A zero or negative time makes awaitResult skip waiting and report the current state,
        // throwing TimeoutException if nothing is ready.
        return awaitResult(timeUnit.toMillis(time));
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
        // Do nothing.
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(width, height);
    }

    @Override
    public synchronized void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public synchronized Request getRequest() {
        return request;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public synchronized void onLoadFailed(Drawable errorDrawable) {
        // Do nothing.
    }

    @Override
    public synchronized void onResourceReady(R resource, Transition<? super R> transition) {
        // Do nothing.
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public synchronized boolean onLoadFailed(LoadException e, Object model, RequestListener<R> requestListener,
                                             boolean isFirstResource){
        failed = true;
        this.exception = e;
        waiter.notifyAllOn(this);
        return false;
    }

    @Override
    public synchronized boolean onResourceReady(R resource, Object model,
                                                RequestListener<R> requestListener,DataSource dataSource, boolean isFirstResource) {
        resourceReady = true;
        this.resource = resource;
        waiter.notifyAllOn(this);
        return false;
    }

    /**
     * A null timeout waits without limit, a positive one waits until the deadline, and zero or
     * less does not wait. The monitor is held throughout, as waitOn requires, and wait releases it
     * so the load callbacks can enter.
     */
    private synchronized R awaitResult(Long timeoutMillis)
            throws ExecutionException, InterruptedException, TimeoutException {
        // Trace.assertBackgroundThread is called only when the call would block, so a finished
        // future is read without it.
        if (checkThread && !isDone()) {
            Trace.assertBackgroundThread();
        }
        if (cancelled) {
            throw new CancellationException();
        } else if (failed) {
            throw new ExecutionException(exception);
        } else if (resourceReady) {
            return resource;
        }

        if (timeoutMillis == null) {
            waiter.waitOn(this, 0);
        } else if (timeoutMillis > 0) {
            // The remaining time is recomputed after each wake: a 500 ms timeout started at 1000
            // gives a deadline of 1500, and waking at 1200 with nothing done waits again for 300
            // ms.
            long now = System.currentTimeMillis();
            long deadline = now + timeoutMillis;
            while (!isDone() && now < deadline) {
                waiter.waitOn(this, deadline - now);
                now = System.currentTimeMillis();
            }
        }
        // Interruption is checked first, and Thread.interrupted clears the flag. After that a
        // failure wins over a cancel, and if no flag is set the wait ran out.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        } else if (failed) {
            throw new ExecutionException(exception);
        } else if (cancelled) {
            throw new CancellationException();
        } else if (!resourceReady) {
            throw new TimeoutException();
        }

        return resource;
    }

    public static class Waiter {

        /**
         * Must run while holding the monitor of object, or Object.wait throws
         * IllegalMonitorStateException; a timeout of zero waits until notified.
         */
        public void waitOn(Object object, long timeoutMillis) throws InterruptedException {
            object.wait(timeoutMillis);
        }

        public void notifyAllOn(Object object) {
            object.notifyAll();
        }
    }
}
