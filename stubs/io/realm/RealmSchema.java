// Stand-in for Realm Java's io.realm.RealmSchema, written for this project (in-memory Realm
// replacement, only the members the app calls). Schema edits are no-ops on the in-memory store (see
// DynamicRealm); this only remembers which class schemas were created.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public final class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = new RealmObjectSchema(className);
        classes.put(className, schema);
        return schema;
    }

    /** The schema of the named class, or null if there is none. */
    public RealmObjectSchema get(String className) {
        // Only classes made through create are found here, whereas Realm also finds classes
        // already stored.
        return classes.get(className);
    }
}
