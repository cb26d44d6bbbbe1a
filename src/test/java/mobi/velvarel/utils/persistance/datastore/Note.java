/*
 * Test entity whose String id is its key and whose text is stored; draft is marked Exclude, so
 * default serialization leaves it out.
 */
package mobi.velvarel.utils.persistance.datastore;

import java.io.Serializable;

import mobi.velvarel.utils.persistance.datastore.strategies.annotations.Exclude;
import mobi.velvarel.utils.persistance.datastore.strategies.annotations.Id;

class Note implements Serializable {
    @Id
    String id;
    String text;
    @Exclude
    String draft;

    Note(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
