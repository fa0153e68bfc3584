/*
 * Collects caching, decoding and display choices in public fields and turns them into the image
 * loader's own options in one build call.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * How the image loader shows an image: caching and decoding choices, set as public fields.
 */
public final class DisplayOptions {

    public static final class Builder {
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public final BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        public BitmapDisplayer displayer;

        /**
         * The decoding options object is handed over as it is, and a displayer is set only when
         * one was given, so otherwise the loader's default stays.
         */
        public DisplayImageOptions build() {
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                    .cacheInMemory(cacheInMemory)
                    .cacheOnDisk(cacheOnDisk)
                    .decodingOptions(decodingOptions);
            if (displayer != null) {
                options.displayer(displayer);
            }
            return options.build();
        }
    }
}
