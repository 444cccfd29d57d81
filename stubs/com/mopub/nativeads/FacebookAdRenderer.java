/* Stand-in for the ad SDK's FacebookAdRenderer (in no served artifact): its binder is named as a type only. */
package com.mopub.nativeads;

public class FacebookAdRenderer {

    public static class FacebookViewBinder {
    }
}
