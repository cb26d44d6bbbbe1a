/*
 * Tells Gson to skip any field that carries the Exclude annotation, deciding field by field.
 */
package mobi.velvarel.utils.persistance.datastore.strategies.exclusion;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import mobi.velvarel.utils.persistance.datastore.strategies.annotations.Exclude;

/**
 * Skips the fields annotated with {@link Exclude}.
 */
public class AnnotationExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(Exclude.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // Returning false keeps every type eligible, so exclusion happens only at field level.
        return false;
    }
}
