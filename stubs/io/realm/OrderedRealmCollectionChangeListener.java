// Stand-in for Realm Java's io.realm.OrderedRealmCollectionChangeListener, written for this project
// (in-memory Realm replacement).
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    /**
     * The stand-in works out no fine-grained change sets (the app reads none), so changeSet is
     * always null, as old Realm versions passed for the first result of an async query.
     */
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
