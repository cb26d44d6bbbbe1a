package mobi.velvarel.utils.persistance.datastore.strategies.key;

/**
 * Produces a key of type K for an object of type T.
 */
public interface KeyGenerator<K, T> {
    K generateKey(T obj);
}
