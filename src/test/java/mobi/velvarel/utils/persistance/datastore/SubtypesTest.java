/*
 * Checks that an Animal store registered with Dog and Cat as subtypes saves each object so that a
 * second, separately built store reads it back as its concrete subclass. Fields that exist only on
 * the subclass come back intact.
 */
package mobi.velvarel.utils.persistance.datastore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Arrays;

import mobi.velvarel.utils.persistance.datastore.sp.SharedPreferencesBuilder;
import mobi.velvarel.utils.persistance.datastore.strategies.annotations.Id;
import mobi.velvarel.utils.persistance.datastore.strategies.key.AnnotatedIdResolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubtypesTest {

    static class Animal implements Serializable {
        @Id
        String id;
    }

    static class Dog extends Animal {
        String bone;
    }

    static class Cat extends Animal {
        int lives;
    }

    static class AnimalBuilder extends SharedPreferencesBuilder<Animal, AnimalBuilder> {
        AnimalBuilder() {
            super(Animal.class, RuntimeEnvironment.getApplication());
            // withSubtypes lists the concrete classes the store may recreate; the key still comes
            // from the Id field declared on Animal.
            withKeyResolution(new AnnotatedIdResolution<Animal>(Animal.class)).withSubtypes(Dog.class, Cat.class);
        }
    }

    @Test
    public void subtypesComeBackAsTheirOwnClass() {
        Dog dog = new Dog();
        dog.id = "dog";
        dog.bone = "femur";
        Cat cat = new Cat();
        cat.id = "cat";
        cat.lives = 9;
        // toBlocking().first() waits for the write to finish before the reader is built.
        new AnimalBuilder().build().putAll(Arrays.<Animal>asList(dog, cat)).toBlocking().first();

        // A second builder yields a separate store, so the check covers reading back what the
        // first one saved.
        DataStore<String, Animal> reader = new AnimalBuilder().build();
        Animal readDog = reader.get("dog").toBlocking().first().get();
        Animal readCat = reader.get("cat").toBlocking().first().get();
        assertTrue(readDog instanceof Dog);
        assertEquals("femur", ((Dog) readDog).bone);
        assertTrue(readCat instanceof Cat);
        // The values "femur" and 9 live only on the subclasses, so they survive only if each entry
        // is rebuilt as Dog or Cat.
        assertEquals(9, ((Cat) readCat).lives);
    }
}
