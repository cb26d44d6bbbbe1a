/*
 * Uses the object's hash code, written in decimal, as a key that is always present; getInstance
 * creates one shared instance lazily.
 */
package mobi.velvarel.utils.persistance.datastore.strategies.key;

import mobi.velvarel.utils.F;

public class HashcodeKeyResolution<T> implements KeyResolver<String, T> {
    private static HashcodeKeyResolution sInstance;

    public static <R> HashcodeKeyResolution<R> getInstance() {
        if (sInstance == null) {
            sInstance = new HashcodeKeyResolution();
        }
        return sInstance;
    }

    @Override
    public F.Some<String> resolveKey(T object) {
        return F.Option.Some(object.hashCode() + "");
    }
}
