// Stand-in for Realm Java's io.realm.DynamicRealmObject, written for this project (in-memory Realm
// replacement, only the members the app calls): a row seen by name during a migration, which the
// in-memory store never runs (see DynamicRealm). Values are kept in a map.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public final class DynamicRealmObject {
    private final Map<String, Object> values = new HashMap<>();

    DynamicRealmObject() {
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        // An unknown field name gives null here, where Realm throws IllegalArgumentException.
        return (E) values.get(fieldName);
    }

    public void set(String fieldName, Object value) {
        values.put(fieldName, value);
    }
}
