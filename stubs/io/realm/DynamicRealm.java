// Stand-in for Realm Java's io.realm.DynamicRealm, written for this project (in-memory Realm
// replacement, only the members the app calls). Migrations are no-ops on the in-memory store: a
// store lives only as long as the process and is created at the configured schema version, so no
// migration ever runs and nothing here touches stored objects.
package io.realm;

public final class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
