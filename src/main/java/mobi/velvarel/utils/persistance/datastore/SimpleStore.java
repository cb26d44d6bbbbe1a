package mobi.velvarel.utils.persistance.datastore;

import android.content.Context;

import java.io.Serializable;
import java.util.Set;

import mobi.velvarel.utils.F;
import mobi.velvarel.utils.persistance.datastore.sp.SharedPreferencesBuilder;
import mobi.velvarel.utils.persistance.datastore.sp.SharedPreferencesStore;
import mobi.velvarel.utils.persistance.datastore.strategies.key.AnnotatedIdResolution;

/**
 * Provides a simpler mechanism to configure and query for an underlying DataStore.
 *
 * Using the SimpleStore enables users to setup a single annotation on the field of the model that is
 * the unique identifier. This unique identifier is of type String.
 *
 * The Builder of this class configures a SharedPreferences data store, registers it as the default
 * store for the type and resolves keys from the annotated id field.
 */
public class SimpleStore<T extends Serializable> {
    private DataStore<String, T> mDataStore;

    public static <T extends Serializable> Builder<T> configure(Class<T> clazz, Context ctx) {
        return new Builder<T>(clazz, ctx);
    }

    /**
     * Throws IllegalStateException unless a default store was already registered for the class,
     * for example by configure(...).create(). Each call wraps that store in a new SimpleStore.
     */
    public static <T extends Serializable> SimpleStore<T> get(Class<T> clazz) {
        F.Option<DataStore<String, T>> dataStore = Registry.get(clazz);
        return dataStore
                .map(new F.Function<DataStore<String, T>, SimpleStore<T>>() {
                    @Override
                    public SimpleStore<T> apply(DataStore<String, T> stDataStore) {
                        return new SimpleStore<T>(stDataStore);
                    }
                })
                .getOrElse(new F.Function0<SimpleStore<T>>() {
                    @Override
                    public SimpleStore<T> apply() {
                        throw new IllegalStateException("No DataStore registered for " + clazz.getSimpleName());
                    }
                });
    }

    SimpleStore(DataStore<String, T> ds) {
        mDataStore = ds;
    }

    public T get(String key) {
        // These methods block the calling thread until the store emits. first() throws
        // NoSuchElementException if the Observable completes without emitting.
        return mDataStore.get(key).toBlocking().first().getOrElse((T) null);
    }

    public T get(T object) {
        return mDataStore.get(object).toBlocking().first().getOrElse((T) null);
    }

    public Set<T> getAll() {
        return mDataStore.getAll().toBlocking().first();
    }

    public boolean contains(String key) {
        return mDataStore.contains(key).toBlocking().first();
    }

    public boolean contains(T object) {
        return mDataStore.contains(object).toBlocking().first();
    }

    public void delete(String key) {
        // The emitted Void is discarded, so the store must emit a value rather than just complete.
        mDataStore.delete(key).toBlocking().first();
    }

    public void delete(T object) {
        mDataStore.delete(object).toBlocking().first();
    }

    public void deleteAll() {
        mDataStore.deleteAll().toBlocking().first();
    }

    public T put(T object) {
        return mDataStore.put(object).toBlocking().first();
    }

    public Iterable<T> putAll(Iterable<T> iterable) {
        return mDataStore.putAll(iterable).toBlocking().first();
    }

    public DataStore<String, T> getDataStore() {
        return mDataStore;
    }

    public static class Builder<T extends Serializable> extends SharedPreferencesBuilder<T, Builder<T>> {
        private Builder(Class<T> type, Context ctx) {
            super(type, ctx);

            // simple store activates a datastore as default, which we can get using get method
            asDefault(true);
            // Satisfies the key-resolver check in build(). No key generator is configured here.
            withKeyResolution(new AnnotatedIdResolution<T>(type));
        }

        @Override
        public SharedPreferencesStore<T> build() {
            // Disabled so the store is always registered and then read back through create().
            throw new RuntimeException("When using SimpleStore call create instead.");
        }

        public SimpleStore<T> create() {
            // Registers the store as the default for type. Calling create() twice for the same
            // class throws IllegalArgumentException from Registry.
            super.build();

            // Reads back the store just registered and wraps it.
            return SimpleStore.get(type);
        }
    }
}
