/*
 * Verifies which Note fields reach the JSON written to SharedPreferences. By default the
 * Exclude-annotated draft is left out. A strategy passed to withExclusions replaces that default
 * instead of adding to it, so draft appears and text is dropped. storedJson saves a note under id
 * "1" and reads the raw string back from the preferences file named after Note's canonical class
 * name.
 */
package mobi.velvarel.utils.persistance.datastore;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.velvarel.utils.persistance.datastore.strategies.key.AnnotatedIdResolution;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExclusionTest {

    private static String storedJson(NoteBuilder builder) {
        Note note = new Note("1", "text");
        note.draft = "draft";
        builder.withKeyResolution(new AnnotatedIdResolution<Note>(Note.class)).build().put(note).toBlocking().first();
        // Reading the raw value straight from SharedPreferences, past the store, lets the
        // assertions see exactly what the serializer wrote; mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Note.class.getCanonicalName(), 0).getString("1", null);
    }

    @Test
    public void skipsExcludedFieldsByDefault() {
        String json = storedJson(new NoteBuilder());
        assertTrue(json.contains("\"text\""));
        assertFalse(json.contains("\"draft\""));
    }

    @Test
    public void givenStrategiesTakeTheDefaultsPlace() {
        String json = storedJson(new NoteBuilder().withExclusions(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Skips text by name and ignores Exclude, so draft appearing in the output shows
                // the annotation default is no longer applied.
                return f.getName().equals("text");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }));
        assertFalse(json.contains("\"text\""));
        assertTrue(json.contains("\"draft\""));
    }
}
