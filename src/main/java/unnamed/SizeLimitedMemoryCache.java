package unnamed;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * Memory cache that drops the least recently used bitmaps past maxSize bytes.
 */
public final class SizeLimitedMemoryCache extends LruMemoryCache {
    public SizeLimitedMemoryCache(int maxSize) {
        super(maxSize);
    }
}
