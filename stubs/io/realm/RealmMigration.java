// Stand-in for Realm Java's io.realm.RealmMigration, written for this project (in-memory Realm
// replacement). The in-memory store starts at the configured schema version, so it never runs one.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
