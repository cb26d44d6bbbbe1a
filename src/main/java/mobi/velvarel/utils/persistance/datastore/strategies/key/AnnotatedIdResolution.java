/*
 * Resolves an object's key from a field marked @Id, scanning its declared fields and then its
 * superclasses' fields up to the configured base type. getFields builds each class's field list
 * recursively and memoises it in a map, so each class is scanned once per resolver.
 */
package mobi.velvarel.utils.persistance.datastore.strategies.key;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.velvarel.utils.F;
import mobi.velvarel.utils.persistance.datastore.strategies.annotations.Id;

public class AnnotatedIdResolution<T> implements KeyResolver<String, T> {
    protected Class<T> mType;

    public AnnotatedIdResolution(Class<T> type) {
        mType = type;
    }

    @Override
    public final F.Option<String> resolveKey(T obj) {
        try {
            // Subclass fields come before inherited ones, so the first @Id met in this order wins
            // and any others are ignored.
            for (Field field : getFields(obj.getClass())) {
                if (field.isAnnotationPresent(Id.class)) {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    // A null value passes this check and goes to ofNullable; only a non-String
                    // value fails, and it is rethrown wrapped in RuntimeException.
                    if (value != null && !(value instanceof String))
                        throw new Exception("Field " + field.getName() + " annotated with @Id is not a String");
                    return F.Option.ofNullable((String) value);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return F.Option.None();
    }

    private Map<Class<?>, Iterable<Field>> mFieldsCache = new HashMap<>();

    protected Iterable<Field> getFields(Class<?> startClass) {
        if (mFieldsCache.containsKey(startClass)) {
            return mFieldsCache.get(startClass);
        } else {
            List<Field> currentClassFields = new ArrayList<>(Arrays.asList(startClass.getDeclaredFields()));
            // Walk up the hierarchy until the configured base type is reached
            if (!startClass.equals(mType)) {
                Class<?> parentClass = startClass.getSuperclass();
                if (parentClass != null) {
                    // The cast holds because every list this method caches or returns is an
                    // ArrayList.
                    List<Field> parentClassFields = (List<Field>) getFields(parentClass);
                    currentClassFields.addAll(parentClassFields);
                }
            }
            mFieldsCache.put(startClass, currentClassFields);
            return currentClassFields;
        }
    }
}
