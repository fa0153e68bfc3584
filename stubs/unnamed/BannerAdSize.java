// Stand-in for the ad service's banner size: no ad service can be had here.
package unnamed;

public final class BannerAdSize {
    public static final BannerAdSize BANNER = new BannerAdSize();
}
