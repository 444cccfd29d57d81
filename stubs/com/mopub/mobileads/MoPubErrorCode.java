/* Stand-in for the ad SDK's MoPubErrorCode: the codes the app names. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_INVALID_STATE, NETWORK_TIMEOUT, NETWORK_NO_FILL, NO_CONNECTION, UNSPECIFIED, WARMUP,
    EXPIRED, NO_FILL, CANCELLED, SERVER_ERROR, INTERNAL_ERROR
}
