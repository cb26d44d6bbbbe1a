/*
 * Covers the Registry of default stores and SimpleStore's dependence on it. A store built with
 * asDefault(true) is registered under its class, and a second default for the same class is
 * refused with IllegalArgumentException. SimpleStore fails for a class that has no registered
 * store.
 */
package mobi.velvarel.utils.persistance.datastore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

import mobi.velvarel.utils.persistance.datastore.sp.SharedPreferencesBuilder;
import mobi.velvarel.utils.persistance.datastore.sp.SharedPreferencesStore;
import mobi.velvarel.utils.persistance.datastore.strategies.key.ToStringKeyResolution;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RegistryTest {

    static class Contact implements Serializable {
    }

    static class Unregistered implements Serializable {
    }

    static class ContactBuilder extends SharedPreferencesBuilder<Contact, ContactBuilder> {
        ContactBuilder() {
            super(Contact.class, RuntimeEnvironment.getApplication());
            // Setting asDefault in the constructor makes every ContactBuilder build try to
            // register, which is how the second build reaches the duplicate check.
            withKeyResolution(new ToStringKeyResolution<Contact>()).asDefault(true);
        }
    }

    @Test
    public void defaultStoreIsRegisteredOnceForItsClass() {
        SharedPreferencesStore<Contact> store = new ContactBuilder().build();
        assertSame(store, Registry.get(Contact.class).get());
        try {
            new ContactBuilder().build();
            fail("a second default store for the same class was registered");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test(expected = IllegalStateException.class)
    public void simpleStoreOfAClassWithoutStoreThrows() {
        // No default store was ever built for Unregistered, so the lookup is expected to throw
        // IllegalStateException.
        SimpleStore.get(Unregistered.class);
    }

    @Test(expected = RuntimeException.class)
    public void simpleStoreBuilderRefusesBuild() {
        // Calling build on the builder returned by configure is expected to throw; SimpleStoreTest
        // obtains its store through create instead.
        SimpleStore.configure(Unregistered.class, RuntimeEnvironment.getApplication()).build();
    }
}
