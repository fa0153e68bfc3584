// Stand-in for the ad service's listener: no ad service can be had here.
package unnamed;

public interface AdEventListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();
}
