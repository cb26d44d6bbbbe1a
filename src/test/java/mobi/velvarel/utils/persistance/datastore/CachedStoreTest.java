/*
 * Checks that a SharedPreferences-backed store with a cache size of one returns the most recent
 * write as the very same instance, while an older entry comes back as a new object rebuilt with
 * equal content.
 */
package mobi.velvarel.utils.persistance.datastore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.velvarel.utils.persistance.datastore.sp.SharedPreferencesStore;
import mobi.velvarel.utils.persistance.datastore.strategies.key.AnnotatedIdResolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CachedStoreTest {

    @Test
    public void keepsTheLastWritesInTheCacheAndReadsOthersFromSharedPreferences() {
        SharedPreferencesStore<Note> store = new NoteBuilder()
                .withKeyResolution(new AnnotatedIdResolution<Note>(Note.class))
                .withCacheSize(1)
                .build();
        Note first = store.put(new Note("1", "first")).toBlocking().first();
        // With one cache slot, the test relies on this second put pushing note "1" out of the
        // cache.
        Note second = store.put(new Note("2", "second")).toBlocking().first();

        assertSame(second, store.get("2").toBlocking().first().get());
        // The key is resolved from the object's Id, so reading by object or by "1" reaches the
        // same entry.
        Note read = store.get(first).toBlocking().first().get();
        assertNotSame(first, read);
        assertEquals("first", read.text);
    }
}
