package mobi.velvarel.utils.persistance.datastore;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import mobi.velvarel.utils.F;

import rx.Observable;

/**
 * Defines a basic interface for data stores.
 *
 * This interface can be implemented in multiple forms, storing each corresponding objects in a different way
 * (shared preference, memory, json on sd card, database, cache, webservice, etc). So implementations of DataStore
 * need to follow some basic operations to store/fetch data in/from a DataStore.
 */
public interface DataStore<K, T extends Serializable> {
    /**
     * Gets an object of type T using the key of the object.
     * If the key does not relate to any object, a None is emitted.
     */
    Observable<F.Option<T>> get(T object);

    /**
     * Gets an object of type T using the given key.
     * If the key does not relate to any object, a None is emitted.
     */
    Observable<F.Option<T>> get(K key);

    /**
     * Fetches all existing objects of type T.
     */
    Observable<Set<T>> getAll();

    /**
     * Checks if a given object exists in the store.
     * @param object the object to be checked.
     */
    Observable<Boolean> contains(T object);

    /**
     * Checks if an object with the given key exists in the store.
     * @param key the id of the object to be checked.
     */
    Observable<Boolean> contains(K key);

    /**
     * Saves the given object.
     */
    Observable<T> put(T object);

    /**
     * Saves the given object using the given key.
     */
    Observable<T> put(K key, T object);

    /**
     * Saves all the objects given in the iterable. Each object will be saved using
     * its key getter in the implemented methods.
     */
    Observable<Iterable<T>> putAll(Iterable<T> iterable);

    /**
     * Save all the objects given as values of the map using its corresponding key.
     */
    Observable<Map<K, T>> putAll(Map<K, T> map);

    /**
     * Removes the given object from this store. An instance of Void is emitted, since
     * this has no meaning to be emitted as a value other than the signal that it completed.
     */
    Observable<Void> delete(T object);

    /**
     * Removes the corresponding object with the given Key of this store.
     * An instance of Void is emitted, since this has no meaning to be emitted
     * as a value other than the signal that it completed.
     */
    Observable<Void> delete(K key);

    /**
     * Clears all elements stored on this DataStore.
     * An instance of Void is emitted, since this has no meaning to be emitted as a value other
     * than the signal that it completed.
     */
    Observable<Void> deleteAll();
}
