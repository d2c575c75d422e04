/*
 * Marker interface with no methods, typed by the resource it applies to.
 */
package com.jd.ad.sdk.transition;

public interface Transition<R> {
}
