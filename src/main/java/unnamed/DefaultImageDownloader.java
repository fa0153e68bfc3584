package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Opens images from the network, files, content, assets and drawables.
 */
public final class DefaultImageDownloader extends BaseImageDownloader {
    public DefaultImageDownloader(Context context) {
        super(context);
    }
}
