/* Stand-in for the ad SDK's MediaViewBinder: named as a type only. */
package com.mopub.nativeads;

public class MediaViewBinder {
}
