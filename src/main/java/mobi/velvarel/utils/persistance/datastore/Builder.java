package mobi.velvarel.utils.persistance.datastore;

import java.io.Serializable;

/**
 * Defines a generic builder for the different implementations of DataStores.
 *
 * Each implementation of DataStore defines it's own builder and extends this interface with it's specific methods.
 */
public interface Builder<K, T extends Serializable, D extends DataStore<K, T>> {
    /**
     * BaseStoreBuilder throws IllegalStateException here when no key resolver was set.
     */
    D build();
}
