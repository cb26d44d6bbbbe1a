package mobi.velvarel.utils.persistance.datastore;

import com.google.gson.ExclusionStrategy;

import java.io.Serializable;

import mobi.velvarel.utils.persistance.datastore.strategies.exclusion.AnnotationExclusionStrategy;
import mobi.velvarel.utils.persistance.datastore.strategies.key.KeyGenerator;
import mobi.velvarel.utils.persistance.datastore.strategies.key.KeyResolver;

/**
 * Defines a base configurable builder for classes that extend BaseStore.
 *
 * Provides setters for exclusion strategies, key resolution/generation
 * and other basic configurations.
 */
public abstract class BaseStoreBuilder<K, T extends Serializable, D extends BaseStore<K, T>, B extends BaseStoreBuilder<K, T, D, B>>
                  implements Builder<K, T, D> {

    /**
     * Checked by build(), which fails while this is null; mKeyGenerator may stay null.
     */
    protected KeyResolver<K, T> mKeyResolver;
    protected KeyGenerator<K, T> mKeyGenerator;
    protected ExclusionStrategy[] mExclusionStrategies;
    protected final Class<T> type;
    protected boolean isDefault;

    /**
     * Creates a new builder for the given type.
     * An AnnotationExclusionStrategy is registered as the default exclusion strategy.
     */
    public BaseStoreBuilder(Class<T> type) {
        mExclusionStrategies = new ExclusionStrategy[]{ new AnnotationExclusionStrategy() };
        this.type = type;
        this.isDefault = false;
    }

    /**
     * Registers an implementation of KeyResolver / KeyGenerator.
     * Internally invokes {@link #withKeyResolution(KeyResolver)} and {@link #withKeyGeneration(KeyGenerator)}
     */
    public <S extends KeyResolver<K, T> & KeyGenerator<K, T>> B withKeyStrategy(S s) {
        // The intersection bound lets a single object serve as both resolver and generator.
        return withKeyResolution(s).withKeyGeneration(s);
    }

    /**
     * Registers an implementation of KeyResolver.
     *
     * A KeyResolver defines a strategy to get the key corresponding to given object.
     * Ex: a KeyResolver for a User object should return user.getId() as the key.
     */
    public B withKeyResolution(KeyResolver<K, T> resolver) {
        mKeyResolver = resolver;
        // This unchecked cast holds only if each subclass passes itself as B, as
        // SimpleStore.Builder does.
        return (B) this;
    }

    /**
     * Registers an implementation of KeyGenerator.
     *
     * A KeyGenerator defines a strategy to generate unique keys.
     * This is used when the KeyResolver is not able to resolve a key.
     *
     * If a key resolution fails and no generator is set, an IllegalStateException is thrown.
     */
    public B withKeyGeneration(KeyGenerator<K, T> generator) {
        mKeyGenerator = generator;
        return (B) this;
    }

    /**
     * When true, build() registers the new store in Registry for this type. It is false unless
     * set.
     */
    public B asDefault(boolean asDefault) {
        isDefault = asDefault;
        return (B) this;
    }

    @Override
    public D build() {
        // Only the resolver is required; a null key generator passes this check.
        if(mKeyResolver == null) {
            throw new IllegalStateException("Key resolution was not set, set using withKeyResolution");
        }

        // Registration comes after instantiation, so a failing instantiate() registers nothing. A
        // second default for the same type throws IllegalArgumentException from Registry after the
        // new store was already created.
        D dataStore = instantiate();
        if(isDefault) {
            Registry.register(type, dataStore);
        }

        return dataStore;
    }

    /**
     * Called once per build(), and only after the resolver check has passed.
     */
    public abstract D instantiate();

    protected KeyResolver<K, T> getKeyResolver() {
        return mKeyResolver;
    }

    protected KeyGenerator<K, T> getKeyGenerator() {
        return mKeyGenerator;
    }
}
