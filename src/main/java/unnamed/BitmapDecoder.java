package unnamed;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

/**
 * Decodes image streams into bitmaps, logging its steps when asked to.
 */
public final class BitmapDecoder extends BaseImageDecoder {
    public BitmapDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
