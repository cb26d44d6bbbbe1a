/*
 * Sets up a Gson parser for store builders so that a base data type and its subclasses can be
 * written to JSON and read back as their concrete class. The withSubtypes and withExclusions calls
 * record settings and return the concrete builder type so calls can be chained. getParser later
 * puts all recorded factories and strategies into a fresh Gson, so only settings made before that
 * call take effect.
 */
package mobi.velvarel.utils.persistance.datastore.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mobi.velvarel.utils.persistance.datastore.BaseStore;
import mobi.velvarel.utils.persistance.datastore.BaseStoreBuilder;

/**
 * Builder to handle inheritance with gson (parser).
 * The different subtypes should be deserializable and accessible
 *
 * @param <K> type of key
 * @param <T> type of data
 * @param <D> storage type
 * @param <B> builder type
 */
public abstract class GsonBuilder<K, T extends Serializable, D extends BaseStore<K, T>, B extends GsonBuilder<K, T, D, B>> extends BaseStoreBuilder<K, T, D, B> {

    protected final List<TypeAdapterFactory> mAdapters;

    public GsonBuilder(Class<T> type) {
        super(type);
        mAdapters = new ArrayList<>();
    }

    @SafeVarargs
    public final B withSubtypes(Class<? extends T>... types) {

        // Each call makes a new factory for the base type that writes the concrete class label
        // into a "_type_" JSON field; recognizeSubtypes lets it also handle values declared as a
        // registered subtype.
        RuntimeTypeAdapterFactory<T> adapter = RuntimeTypeAdapterFactory.of(type, "_type_").recognizeSubtypes();

        // Registering the base type lets plain T instances round-trip too; passing it again in
        // types, or any class twice, makes registerSubtype throw.
        adapter.registerSubtype(type);

        for (Class<? extends T> alt : types) {
            adapter.registerSubtype(alt);
        }

        // A second withSubtypes call adds another factory rather than merging into this one.
        mAdapters.add(adapter);

        return (B) this;
    }

    public final B withExclusions(ExclusionStrategy... strategy) {
        // Replaces any earlier strategies instead of appending to them.
        mExclusionStrategies = strategy;
        return (B) this;
    }

    /**
     * Builds a new Gson on every call.
     */
    protected Gson getParser() {

        final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
        builder.setExclusionStrategies(mExclusionStrategies);

        for (TypeAdapterFactory typeAdapterFactory : mAdapters) {
            builder.registerTypeAdapterFactory(typeAdapterFactory);
        }

        return builder.create();
    }

}
