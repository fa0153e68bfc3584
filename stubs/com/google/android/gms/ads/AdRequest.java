// Stand-in for the ad service's request: no ad service can be had here.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        /**
         * Id ignored, unlike the real builder.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
