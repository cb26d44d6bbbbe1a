/*
 * Persists Serializable objects as JSON strings in SharedPreferences and exposes reads and writes
 * as RxJava Observables. Each value is saved under its key as an envelope object holding the Gson
 * form of the object in "data" and the write time in milliseconds in "timestamp"; reads take
 * "data" back to the store's type with the supplied parser. The overridden cache-miss and
 * before-cache methods touch only the preferences file, while the cache itself is handed to
 * CachedStore. All Observable work runs on a thread owned by the store.
 */
package mobi.velvarel.utils.persistance.datastore.sp;

import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mobi.velvarel.utils.F;
import mobi.velvarel.utils.persistance.datastore.cache.Cache;
import mobi.velvarel.utils.persistance.datastore.cache.CachedStore;
import mobi.velvarel.utils.persistance.datastore.strategies.key.KeyGenerator;
import mobi.velvarel.utils.persistance.datastore.strategies.key.KeyResolver;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Class providing an API to SharedPreferences.
 * It is able to persist any object that can be converted to json by gson
 *
 * @param <T> type of data stored
 */
public class SharedPreferencesStore<T extends Serializable> extends CachedStore<String, T> {

    /**
     * Envelope member names; putting key "a" stores text such as {"data":{...},"timestamp":1234}.
     */
    private final static String DATA = "data";
    private final static String TIMESTAMP = "timestamp";

    private final Class<T> mType;
    private final Gson mParser;
    private final SharedPreferences sharedPreferences;
    /**
     * Looper of the store's own thread; all Observables from observable() subscribe on it, so
     * their preference access runs there one at a time.
     */
    private Looper mLooper;

    public SharedPreferencesStore(SharedPreferences sharedPreferences,
                                  KeyResolver<String, T> keyResolver,
                                  KeyGenerator<String, T> keyGenerator,
                                  Class<T> type,
                                  Gson parser,
                                  Cache<String, T> cache) {
        super(keyResolver, keyGenerator, cache);
        mType = type;
        mParser = parser;
        this.sharedPreferences = sharedPreferences;

        // The static counter gives each store's thread a distinct name; the thread must be started
        // before getLooper can return its looper.
        final HandlerThread thread = new HandlerThread("SharedPreferencesProvider_" + count++);
        thread.start();
        mLooper = thread.getLooper();
    }

    private static int count = 0;

    @Override
    public Observable<Set<T>> getAll() {
        // Decodes every entry in the file, so each stored value must be a string envelope or the
        // cast fails. Results go into a HashSet, so two keys holding equal objects yield one
        // element.
        return observable(() -> {
            final SharedPreferences sp = getSharedPreferences();
            final Map<String, ?> all = sp.getAll();
            final Set<T> result = new HashSet<>(all.size());

            for (Object json : all.values()) {
                final String data = (String) json;
                final JsonObject element = parseStringData(data);
                result.add(fromJson(element));
            }

            return result;
        });
    }

    @Override
    public Observable<F.Option<T>> getOnCacheMiss(String key) {
        return observable(() -> {
            try {
                // An absent key gives None; ofNullable also turns a JSON null in "data" into None.
                return F.Option.ofNullable(fromJson(getRootEntry(key)));
            } catch (ObjectNotFoundException e) {
                return F.Option.None();
            }
        });
    }

    @Override
    public Observable<Boolean> containsOnCacheMiss(String key) {
        // Tests only key presence, without parsing the stored text.
        return observable(() -> getSharedPreferences().contains(key));
    }

    @Override
    public Observable<Map<String, T>> putAllBeforeCache(Map<String, T> objects) {
        // One editor collects all entries and a single apply writes them together; each entry gets
        // its own timestamp, and the input map is returned unchanged.
        return observable(() -> {
            final SharedPreferences.Editor editor = getSharedPreferences().edit();

            for (String key : objects.keySet()) {
                final T object = objects.get(key);

                final JsonObject root = new JsonObject();
                root.add(DATA, mParser.toJsonTree(object));
                root.addProperty(TIMESTAMP, System.currentTimeMillis());

                final String json = root.toString();
                editor.putString(key, json);
            }

            editor.apply();

            return objects;
        });
    }

    @Override
    public Observable<T> putBeforeCache(String key, T object) {
        return observable(() -> {
            final JsonObject root = new JsonObject();
            root.add(DATA, mParser.toJsonTree(object));
            root.addProperty(TIMESTAMP, System.currentTimeMillis());

            getSharedPreferences().edit().putString(key, root.toString()).apply();

            return object;
        });
    }

    @Override
    public Observable<Void> deleteAllBeforeCache() {
        return observable(() -> {
            // Clears every key in the file, including entries written through other stores sharing
            // it.
            getSharedPreferences().edit().clear().apply();

            return null;
        });
    }

    @Override
    public Observable<Void> deleteBeforeCache(String key) {
        return observable(() -> {
            getSharedPreferences().edit().remove(key).apply();

            return null;
        });
    }

    private SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Wraps a synchronous function as an Observable that emits its one result and then completes;
     * the function runs on the store's looper only when subscribed.
     */
    private <R> Observable<R> observable(F.Function0<R> f) {
        return Observable.<R>create(subscriber -> {
            Log.d("RX", Thread.currentThread().getName());

            subscriber.onNext(f.apply());
            subscriber.onCompleted();
        })
          .subscribeOn(AndroidSchedulers.from(mLooper));
    }

    /**
     * Runs synchronously on the caller's thread, unlike the Observable methods, and returns None
     * for an absent key.
     */
    public F.Option<Long> getTimestamp(String key) {
        try {
            final long timestamp = getRootEntry(key).get(TIMESTAMP).getAsLong();
            return F.Option.ofNullable(timestamp);
        } catch (ObjectNotFoundException e) {
            return F.Option.None();
        }
    }

    /**
     * The null default separates an absent key from a stored value; absence becomes a checked
     * exception that callers map to None.
     */
    private JsonObject getRootEntry(String key) throws ObjectNotFoundException {
        final SharedPreferences sp = getSharedPreferences();

        final String data = sp.getString(key, null);

        if (data == null) {
            throw new ObjectNotFoundException(mType, key);
        } else {
            return parseStringData(data);
        }
    }

    private JsonObject parseStringData(String data) {
        // Stored text that is not a JSON object makes the parse or getAsJsonObject throw.
        return new JsonParser().parse(data).getAsJsonObject();
    }

    /**
     * Checked exception used only inside this class to signal a missing key; its message names the
     * type and the key.
     */
    private static class ObjectNotFoundException extends Exception {

        public ObjectNotFoundException(Class<?> type, Object key) {
            super("Object not found - TYPE: " + type.getCanonicalName() + "; KEY: " + key.toString());
        }
    }

    private T fromJson(JsonObject element) {
        // Reads only the "data" member; with a subtype factory from GsonBuilder, the "_type_"
        // field there picks the concrete class.
        return mParser.fromJson(element.get(DATA), mType);
    }
}
