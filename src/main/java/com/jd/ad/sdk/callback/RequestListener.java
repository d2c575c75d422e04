/*
 * Marker interface, typed by resource, with no methods of its own.
 */
package com.jd.ad.sdk.callback;

public interface RequestListener<R> {
}
