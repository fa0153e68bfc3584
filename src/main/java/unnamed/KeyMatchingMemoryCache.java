package unnamed;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;

import java.util.Comparator;

/**
 * Keeps one entry per image: putting a key that the comparator finds equal to a cached one
 * replaces it.
 */
public final class KeyMatchingMemoryCache extends FuzzyKeyMemoryCache {
    public KeyMatchingMemoryCache(MemoryCache cache, Comparator<String> keyComparator) {
        super(cache, keyComparator);
    }
}
