package unnamed;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/**
 * Memory cache holding its bitmaps through weak references.
 */
public final class WeakRefMemoryCache extends WeakMemoryCache {
}
