package com.jd.ad.sdk.request;

import com.jd.ad.sdk.callback.RequestListener;
import com.jd.ad.sdk.data.DataSource;
import com.jd.ad.sdk.load.LoadException;

import java.util.concurrent.Future;

/**
 * A Future for a load's result, told of the load's outcome through the two listener methods.
 */
public interface RequestFuture<R> extends Future<R> {
    boolean onLoadFailed(LoadException e, Object model, RequestListener<R> requestListener, boolean isFirstResource);
    boolean onResourceReady(R resource, Object model, RequestListener<R> requestListener, DataSource dataSource, boolean isFirstResource);
}
