// Stand-in for the ad SDK's view helper: the SDK is not to be had here.
package com.facebook.ads.internal;

import android.view.View;

final class lg {
    static void a(View view, int color) {
        view.setBackgroundColor(color);
    }
}
