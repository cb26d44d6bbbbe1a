/*
 * Puts a write-through cache in front of a backing store. Reads and contains checks answer from
 * the Cache first and call the abstract OnCacheMiss methods only when the key is absent. Writes
 * and deletes run the abstract BeforeCache methods and change the cache only after each emitted
 * result. Subclasses supply those six methods, and the final overrides fix the order: backing
 * store first, cache second.
 */
package mobi.velvarel.utils.persistance.datastore.cache;

import java.io.Serializable;
import java.util.Map;

import mobi.velvarel.utils.F;
import mobi.velvarel.utils.persistance.datastore.BaseStore;
import mobi.velvarel.utils.persistance.datastore.strategies.key.KeyGenerator;
import mobi.velvarel.utils.persistance.datastore.strategies.key.KeyResolver;

import rx.Observable;
import rx.functions.Action1;

/**
 * A decorator that offers a writethrough cache on top of a DataStore.
 */
public abstract class CachedStore<K, T extends Serializable> extends BaseStore<K, T> {
    private Cache<K, T> mCache;

    public CachedStore(KeyResolver<K, T> keyResolver, KeyGenerator<K, T> keyGenerator, Cache<K, T> cache) {
        super(keyResolver, keyGenerator);
        mCache = cache;
    }

    @Override
    public final Observable<F.Option<T>> get(K key) {
        // A hit emits Some without reaching the backing store. On a miss, getOnCacheMiss's result
        // is returned as is, and nothing in this method adds it to the cache.
        return mCache.get(key).map(new F.Function<T, Observable<F.Option<T>>>() {
            @Override
            public Observable<F.Option<T>> apply(T t) {
                return Observable.just(F.Some(t));
            }
        }).getOrElse(new F.Function0<Observable<F.Option<T>>>() {
            @Override
            public Observable<F.Option<T>> apply() {
                return CachedStore.this.getOnCacheMiss(key);
            }
        });
    }

    @Override
    public final Observable<Boolean> contains(K key) {
        // A cached key answers true at once, so false can only come from containsOnCacheMiss.
        return mCache.get(key).map(new F.Function<T, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(T t) {
                return Observable.just(true);
            }
        }).getOrElse(new F.Function0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply() {
                return CachedStore.this.containsOnCacheMiss(key);
            }
        });
    }

    @Override
    public final Observable<T> put(K key, T value) {
        // doOnNext runs for each emitted item, so the cache changes only if the backing put emits;
        // an error or an empty result leaves it untouched. The value passed in is what gets
        // cached, not the one emitted.
        return this.putBeforeCache(key, value)
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        mCache.put(key, value);
                    }
                });
    }

    @Override
    public final Observable<Map<K, T>> putAll(Map<K, T> map) {
        return this.putAllBeforeCache(map)
                .doOnNext(new Action1<Map<K, T>>() {
                    @Override
                    public void call(Map<K, T> result) {
                        // Entries come from the input map, not from the map the backing store
                        // emitted.
                        for(K key : map.keySet()) {
                            mCache.put(key, map.get(key));
                        }
                    }
                });
    }

    @Override
    public final Observable<Void> delete(K key) {
        return this.deleteBeforeCache(key)
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The key leaves the cache only once the backing delete emits, and the
                        // Option that remove returns is ignored.
                        mCache.remove(key);
                    }
                });
    }

    @Override
    public final Observable<Void> deleteAll() {
        return this.deleteAllBeforeCache()
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mCache.evictAll();
                    }
                });
    }

    public Cache<K, T> getCache() {
        return mCache;
    }

    public abstract Observable<F.Option<T>> getOnCacheMiss(K key);

    public abstract Observable<Boolean> containsOnCacheMiss(K key);

    public abstract Observable<T> putBeforeCache(K key, T value);

    public abstract Observable<Map<K, T>> putAllBeforeCache(Map<K, T> map);

    public abstract Observable<Void> deleteBeforeCache(K key);

    public abstract Observable<Void> deleteAllBeforeCache();
}
