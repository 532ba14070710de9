// Stand-in for Realm Java's io.realm.RealmChangeListener, written for this project (in-memory Realm
// replacement). Called after a commit that changed what the listened object shows.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
