/*
 * Exercises the key resolution strategies and the builder's check that one is set.
 * AnnotatedIdResolution reads the Id field. HashcodeKeyResolution and ToStringKeyResolution derive
 * keys from the object's own methods.
 */
package mobi.velvarel.utils.persistance.datastore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

import mobi.velvarel.utils.persistance.datastore.strategies.annotations.Id;
import mobi.velvarel.utils.persistance.datastore.strategies.key.AnnotatedIdResolution;
import mobi.velvarel.utils.persistance.datastore.strategies.key.HashcodeKeyResolution;
import mobi.velvarel.utils.persistance.datastore.strategies.key.ToStringKeyResolution;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KeyStrategiesTest {

    static class Base implements Serializable {
        @Id
        String id = "base-id";
    }

    static class Child extends Base {
    }

    static class NumberId implements Serializable {
        @Id
        Integer id = 7;

        @Override
        public String toString() {
            return "number-" + id;
        }
    }

    @Test
    public void annotatedIdIsFoundInTheBaseTypeForASubclass() {
        // The Id field is declared on Base, yet a Child instance resolves to "base-id", so the
        // lookup covers inherited fields.
        assertEquals("base-id", new AnnotatedIdResolution<Base>(Base.class).resolveKey(new Child()).get());
    }

    @Test(expected = RuntimeException.class)
    public void annotatedIdThatIsNotAStringThrows() {
        // The Id field here is an Integer, and resolving is expected to throw rather than convert
        // 7 to text.
        new AnnotatedIdResolution<NumberId>(NumberId.class).resolveKey(new NumberId());
    }

    @Test
    public void hashcodeAndToStringResolutionsUseTheObjectsMethods() {
        NumberId object = new NumberId();
        // Keys are strings: the hash code becomes its decimal text, and toString gives "number-7"
        // from the id 7.
        assertEquals(object.hashCode() + "", HashcodeKeyResolution.<NumberId>getInstance().resolveKey(object).get());
        assertEquals("number-7", new ToStringKeyResolution<NumberId>().resolveKey(object).get());
    }

    @Test(expected = IllegalStateException.class)
    public void buildWithoutKeyResolverThrows() {
        // No key resolution was given to this builder, and build is expected to reject that with
        // IllegalStateException.
        new NoteBuilder().build();
    }
}
