/*
 * Stand-in for the AnyThink ad SDK, which is not served here: loads answer on the main looper and
 * fail when ATSDK.init was not given an app id and key.
 */
package com.anythink.core.api;

public class ATAdInfo {
    public final int networkFirmId;

    public ATAdInfo(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }
}
