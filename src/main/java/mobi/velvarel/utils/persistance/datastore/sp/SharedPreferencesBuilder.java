/*
 * Builds String-keyed SharedPreferencesStore instances, passing them the preferences file, the key
 * strategies, the data class, the Gson parser from GsonBuilder and an LRU cache. withCacheSize and
 * withSharedPreferences must be called before instantiate to have an effect. When no preferences
 * are given, a private file named after the data class is opened on first use.
 */
package mobi.velvarel.utils.persistance.datastore.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

import mobi.velvarel.utils.persistance.datastore.cache.Cache;
import mobi.velvarel.utils.persistance.datastore.cache.CachedStoreBuilder;
import mobi.velvarel.utils.persistance.datastore.cache.LruCache;
import mobi.velvarel.utils.persistance.datastore.gson.GsonBuilder;

public class SharedPreferencesBuilder<T extends Serializable, B extends SharedPreferencesBuilder<T, B>> extends GsonBuilder<String, T, SharedPreferencesStore<T>, B>
        implements CachedStoreBuilder<String, T, SharedPreferencesStore<T>> {

    public static final int DEFAULT_CACHE_SIZE = 1000;

    protected Context ctx;

    /**
     * Maximum entry count handed to each new LruCache; withCacheSize passes its value on
     * unchecked.
     */
    protected int cacheSize = DEFAULT_CACHE_SIZE;

    protected SharedPreferences sharedPreferences;

    public SharedPreferencesBuilder(Class<T> type, Context ctx) {
        super(type);
        this.ctx = ctx;
    }

    public B withCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
        return (B) this;
    }
    public B withSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        return (B) this;
    }

    @Override
    public SharedPreferencesStore<T> instantiate() {
        // Each call builds a separate store with its own parser and cache, and the store
        // constructor starts its own thread.
        return new SharedPreferencesStore<>(getSharedPreferences(), getKeyResolver(), getKeyGenerator(), type, getParser(), getCache());
    }

    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            // Kept after the first lookup, so later calls reuse it; builders for the same class
            // and context open the same file.
            sharedPreferences = ctx.getSharedPreferences(type.getCanonicalName(), Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    @Override
    public Cache<String, T> getCache() {
        // A new, empty cache on every call, so stores never share cached entries.
        return new LruCache<String, T>(cacheSize);
    }

}
