// Stand-in for the ad service's request: no ad service can be had here.
package unnamed;

public final class AdRequestData {

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequestData build() {
            return new AdRequestData();
        }
    }
}
