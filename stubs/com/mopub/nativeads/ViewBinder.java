/* Stand-in for the ad SDK's ViewBinder: named as a type only. */
package com.mopub.nativeads;

public class ViewBinder {
}
