package mobi.velvarel.utils.persistance.datastore.cache;

import mobi.velvarel.utils.F;

/**
 * Defines a basic interface for cache mechanisms.
 */
public interface Cache<K, V> {
    F.Option<V> get(K key);

    /**
     * LruCache returns the value previously stored under the key, or null.
     */
    V put(K key, V value);

    F.Option<V> remove(K key);

    void evictAll();
}
