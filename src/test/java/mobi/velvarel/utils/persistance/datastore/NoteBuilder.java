/*
 * Builds Note stores bound to the Robolectric application, so tests only add key resolution and
 * options.
 */
package mobi.velvarel.utils.persistance.datastore;

import org.robolectric.RuntimeEnvironment;

import mobi.velvarel.utils.persistance.datastore.sp.SharedPreferencesBuilder;

class NoteBuilder extends SharedPreferencesBuilder<Note, NoteBuilder> {
    NoteBuilder() {
        super(Note.class, RuntimeEnvironment.getApplication());
    }
}
