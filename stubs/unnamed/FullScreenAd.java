// Stand-in for the ad service's interstitial: no ad service can be had here, so none is ever ready.
package unnamed;

import android.content.Context;

public final class FullScreenAd {
    public final AdManager adManager = new AdManager();

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener listener) {
    }

    public void loadAd(AdRequestData request) {
    }

    public static final class AdManager {
        public boolean isReady() {
            return false;
        }

        public void show() {
        }
    }
}
