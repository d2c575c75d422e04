/*
 * The ad types by which AdCtrl groups and serves instances.
 */
package com.torlavio.sdk.gg;

public class AdEvent {
    public enum InstType {
        banner, nativeBanner, nativeBig, inters, nativeInters, intersVideo, video, floatIcon, nativeSplash, nativeLucency
    }
}
