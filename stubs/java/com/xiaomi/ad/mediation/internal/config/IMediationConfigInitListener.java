package com.xiaomi.ad.mediation.internal.config;

/**
 * Stand-in for the MIMO ad SDK (an ad service, not part of this build): the init result.
 */
public interface IMediationConfigInitListener {
    void onSuccess();
    void onFailed(int failCode);
}
