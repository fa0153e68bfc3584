// Stand-in for the ad SDK's animated view state that so$1 and so$2 step: the SDK is not to be had here.
package com.facebook.ads.internal;

import android.view.View;

final class so {
    View a_3;
    int b;
    int c;
    sn.a d;
}
