// Stand-in for the ad service's banner size: no ad service can be had here.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
