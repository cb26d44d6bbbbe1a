/*
 * A Builder that also exposes, through getCache, a Cache with the same key and value types as the
 * store it builds.
 */
package mobi.velvarel.utils.persistance.datastore.cache;

import java.io.Serializable;

import mobi.velvarel.utils.persistance.datastore.Builder;
import mobi.velvarel.utils.persistance.datastore.DataStore;

public interface CachedStoreBuilder<K, T extends Serializable, D extends DataStore<K, T>> extends Builder<K, T, D> {
    Cache<K, T> getCache();
}
