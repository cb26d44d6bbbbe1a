package mobi.velvarel.utils.persistance.datastore.strategies.key;

import mobi.velvarel.utils.F;

/**
 * Derives a key of type K, which may be absent, from an object.
 */
public interface KeyResolver<K, T> {
    F.Option<K> resolveKey(T obj);
}
