/*
 * Checked exception with no members of its own; RequestFuture.onLoadFailed receives it.
 */
package com.jd.ad.sdk.load;

public class LoadException extends Exception {
}
