/* Stand-in for the ad SDK's MoPub (com.mopub:mopub-sdk-base needs an unserved library and AndroidX). */
package com.mopub.common;

/** The SDK entry. The stand-in needs no set-up, so it is ready from the start. */
public class MoPub {

    public static boolean isSdkInitialized() {
        return true;
    }
}
