/*
 * Drives SimpleStore, configured from a class and a context, through put, putAll, get, contains,
 * delete and deleteAll. Its calls return results directly, with no toBlocking step. Entries are
 * looked up either by key string or by an object whose Id resolves to that key.
 */
package mobi.velvarel.utils.persistance.datastore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Arrays;

import mobi.velvarel.utils.persistance.datastore.strategies.annotations.Id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimpleStoreTest {

    static class User implements Serializable {
        @Id
        String id;
        String name;

        User(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static class Account implements Serializable {
        @Id
        String id;
    }

    @Test
    public void storesAndQueriesObjectsByTheirId() {
        // create, not build, yields the store here, and the Id annotation on User supplies the
        // keys.
        SimpleStore<User> store = SimpleStore.configure(User.class, RuntimeEnvironment.getApplication()).create();

        store.put(new User("1", "Ann"));
        User bob = store.put(new User("2", "Bob"));

        assertEquals("Ann", store.get("1").name);
        // A new User carrying only id "2" finds Bob's entry, because object lookups use the
        // resolved key, not identity or other fields.
        assertEquals("Bob", store.get(new User("2", null)).name);
        assertEquals(2, store.getAll().size());
        assertTrue(store.contains("1"));
        assertTrue(store.contains(bob));
        assertFalse(store.contains("3"));

        store.putAll(Arrays.asList(new User("3", "Cy"), new User("4", "Di")));
        assertEquals("Cy", store.get("3").name);
        assertEquals(4, store.getAll().size());

        // Deletion works both by key and by object; afterwards a missing key reads as null, and
        // getAll counts 4 - 2 = 2.
        store.delete("1");
        store.delete(bob);
        assertFalse(store.contains("1"));
        assertNull(store.get("2"));
        assertEquals(2, store.getAll().size());

        // After deleteAll, getAll is empty and get returns null for any former key.
        store.deleteAll();
        assertTrue(store.getAll().isEmpty());
        assertNull(store.get("3"));
    }

    @Test(expected = IllegalStateException.class)
    public void putOfAnObjectWithoutIdAndNoKeyGeneratorThrows() {
        // Account's Id field is left null, so put has no key to store under and is expected to
        // throw IllegalStateException.
        SimpleStore.configure(Account.class, RuntimeEnvironment.getApplication()).create().put(new Account());
    }
}
