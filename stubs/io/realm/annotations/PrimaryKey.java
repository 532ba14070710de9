// Stand-in for Realm Java's io.realm.annotations.PrimaryKey, written for this project: the in-memory
// store (io.realm.InMemoryStore) reads it at run time to find an object's key. Only what the app uses.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
