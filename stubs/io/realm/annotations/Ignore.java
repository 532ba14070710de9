// Stand-in for Realm Java's io.realm.annotations.Ignore, written for this project: fields carrying it
// are not kept by the in-memory store (io.realm.InMemoryStore), as Realm does not persist them.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
