/*
 * A request that Target can set and return; clear is its one method.
 */
package com.jd.ad.sdk.request;

public interface Request {
    void clear();
}
