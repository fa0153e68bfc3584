package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.Executor;

/**
 * The image loader's default executors and disk cache.
 */
public final class ConfigDefaults {
    public static Executor createExecutor(int threadPoolSize, int threadPriority, QueueProcessingType tasksProcessingType) {
        return DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
    }

    public static DiskCache createDiskCache(Context context, FileNameGenerator fileNameGenerator, long diskCacheSize, int diskCacheFileCount) {
        return DefaultConfigurationFactory.createDiskCache(context, fileNameGenerator, diskCacheSize, diskCacheFileCount);
    }
}
