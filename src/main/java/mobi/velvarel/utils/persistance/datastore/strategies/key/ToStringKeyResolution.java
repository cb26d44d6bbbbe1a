package mobi.velvarel.utils.persistance.datastore.strategies.key;

import mobi.velvarel.utils.F;

/**
 * Uses the object's toString text as its key, always returned as present.
 */
public class ToStringKeyResolution<T> implements KeyResolver<String, T> {

    @Override
    public F.Some<String> resolveKey(T object) {
        return F.Option.Some(object.toString());
    }

}
