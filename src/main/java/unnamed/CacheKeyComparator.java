package unnamed;

import java.util.Comparator;

/**
 * Compares memory-cache keys ("uri_WIDTHxHEIGHT") by their image URI alone.
 */
public final class CacheKeyComparator implements Comparator<String> {
    @Override
    public int compare(String key1, String key2) {
        return key1.substring(0, key1.lastIndexOf('_')).compareTo(key2.substring(0, key2.lastIndexOf('_')));
    }
}
