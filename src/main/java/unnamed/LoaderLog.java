package unnamed;

import com.nostra13.universalimageloader.utils.L;

/**
 * The image loader's log.
 */
public final class LoaderLog {
    public static void warn(String message) {
        L.w(message);
    }
}
