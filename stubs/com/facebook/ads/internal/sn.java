// Stand-in for the ad SDK's animation states: the SDK is not to be had here.
package com.facebook.ads.internal;

final class sn {
    enum a {
        ANIMATED,
        REVERSE_ANIMATED
    }
}
