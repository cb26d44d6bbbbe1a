/*
 * Keeps one DataStore per model class in a static map, so a store registered once can be looked up
 * later by class. Lookups return an Option that is empty when no store was registered.
 */
package mobi.velvarel.utils.persistance.datastore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import mobi.velvarel.utils.F;

/**
 * Stores all registered DataStores to be used by SimpleStore implementations.
 */
public class Registry {
    private static Map<Class<?>, DataStore<?, ?>> sRegistry = new HashMap<Class<?>, DataStore<?, ?>>();

    public static <K,T extends Serializable> DataStore<K, T> register(Class<T> forClass, DataStore<K, T> dataStore) {
        // do not allow DataStore override
        F.Option<DataStore<K, T>> registered = Registry.get(forClass);
        // A second registration for the same class throws, and the earlier store is kept.
        if(registered.isDefined()) {
            throw new IllegalArgumentException("Another DataStore registered for " + forClass.getSimpleName());
        }

        sRegistry.put(forClass, dataStore);
        return dataStore;
    }

    public static <K, T extends Serializable> F.Option<DataStore<K,T>> get(Class<T> forClass) {
        @SuppressWarnings("unchecked")
        DataStore<K, T> dataStore = (DataStore<K, T>) sRegistry.get(forClass);

        return F.Option.ofNullable(dataStore);
    }
}
