/*
 * Turns a caller-filled Builder into the image loader's configuration inside the constructor, so
 * the result is fixed once the object exists. The executors, caches, downloader, decoder and
 * default display options are copied across, and debug logging is switched on when it is
 * requested.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

/**
 * The image loader's configuration, built from the public fields of a Builder that the caller
 * fills in.
 */
public final class LoaderConfig {
    /**
     * Built once in the constructor and never reassigned.
     */
    public final ImageLoaderConfiguration configuration;

    public LoaderConfig(Builder builder) {
        // Each setter receives the Builder field as it stands, including null for any field the
        // caller left unset.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(builder.context)
                .taskExecutor(builder.taskExecutor)
                .taskExecutorForCachedImages(builder.cachedTaskExecutor)
                .memoryCache(builder.memoryCache)
                .diskCache(builder.diskCache)
                .imageDownloader(builder.downloader)
                .imageDecoder(builder.decoder)
                .defaultDisplayImageOptions(builder.defaultDisplayOptions);
        // Logging is only ever turned on here; with writeLogs false the library's own setting is
        // kept.
        if (builder.writeLogs) {
            config.writeDebugLogs();
        }
        configuration = config.build();
    }

    /**
     * Starts at the image loader's defaults; fields left null are filled in by the caller.
     */
    public static final class Builder {
        public Context context;
        /**
         * These three start from the library's own default constants, so a caller changes only
         * what it needs.
         */
        public int threadPoolSize = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE;
        public int threadPriority = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY;
        public QueueProcessingType tasksProcessingType = ImageLoaderConfiguration.Builder.DEFAULT_TASK_PROCESSING_TYPE;
        public Executor taskExecutor;
        public Executor cachedTaskExecutor;
        public boolean customExecutor;
        public boolean customCachedExecutor;
        public int memoryCacheSize;
        public MemoryCache memoryCache;
        public boolean denyMultipleSizes;
        public long diskCacheSize;
        public int diskCacheFileCount;
        public DiskCache diskCache;
        public FileNameGenerator fileNameGenerator;
        public ImageDownloader downloader;
        public ImageDecoder decoder;
        public DisplayImageOptions defaultDisplayOptions;
        public boolean writeLogs;

        /**
         * Only the context is set here; every other field keeps its declared default until the
         * caller assigns it.
         */
        public Builder(Context context) {
            this.context = context;
        }
    }
}
