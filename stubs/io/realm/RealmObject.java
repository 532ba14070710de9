// Stand-in for Realm Java's io.realm.RealmObject, written for this project (in-memory Realm
// replacement, only the members the app calls). An object is "managed" when it is the instance an
// InMemoryStore keeps; plain model objects made with their constructor are unmanaged.
package io.realm;

import java.util.Collections;

public abstract class RealmObject {
    // Transient, so Gson and the store's own field copying leave them out.
    transient InMemoryStore realmStore;
    transient boolean realmDeleted;

    /** Deletes this managed object (inside a write transaction); links to it are cleared, as in Realm. */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Only managed objects can be deleted from Realm; this one was never added to one.");
        }
        if (realmDeleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. It was already deleted.");
        }
        realmStore.delete(Collections.singletonList(this));
    }
}
