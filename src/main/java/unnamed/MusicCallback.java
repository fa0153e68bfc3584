package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The image loader shared by the whole process.
 */
public final class MusicCallback {
    private static final MusicCallback instance = new MusicCallback();

    public static MusicCallback getInstance() {
        return instance;
    }

    public void init(LoaderConfig config) {
        ImageLoader.getInstance().init(config.configuration);
    }
}
