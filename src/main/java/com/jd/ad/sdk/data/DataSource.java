/*
 * Enum with no constants; RequestFuture.onResourceReady takes it as a parameter.
 */
package com.jd.ad.sdk.data;

public enum DataSource {
}
