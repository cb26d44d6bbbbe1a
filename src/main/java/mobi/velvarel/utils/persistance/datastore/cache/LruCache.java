/*
 * Adapts the Android LruCache to the Cache interface, turning null results of get and remove into
 * empty Options, and passes the size, hit and miss counts through.
 */
package mobi.velvarel.utils.persistance.datastore.cache;

import mobi.velvarel.utils.F;

/**
 * Uses android.util.LruCache for caching.
 */
public class LruCache<K, V> implements Cache<K, V> {
    private android.util.LruCache<K, V> lruCache;

    /**
     * maxSize bounds the total size the Android cache measures; by default each entry counts as
     * one.
     */
    public LruCache(int maxSize) {
        lruCache = new android.util.LruCache<K, V>(maxSize);
    }

    @Override
    public F.Option<V> get(K key) {
        return F.Option.ofNullable(lruCache.get(key));
    }

    @Override
    public V put(K key, V value) {
        return lruCache.put(key, value);
    }

    @Override
    public F.Option<V> remove(K key) {
        return F.Option.ofNullable(lruCache.remove(key));
    }

    @Override
    public void evictAll() {
        lruCache.evictAll();
    }

    public int size() {
        return lruCache.size();
    }

    public int hitCount() {
        return lruCache.hitCount();
    }

    public int missCount() {
        return lruCache.missCount();
    }
}
