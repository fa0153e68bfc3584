// Stand-in for the ad service's banner view: no ad service can be had here, so it shows no ad.
package unnamed;

import android.content.Context;
import android.view.View;

public final class BannerAdView extends View {
    public BannerAdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No ad is shown, so the banner takes no room from the screen.
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(BannerAdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequestData request) {
    }
}
