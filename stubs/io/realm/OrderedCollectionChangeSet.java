// Stand-in for Realm Java's io.realm.OrderedCollectionChangeSet, written for this project (in-memory
// Realm replacement). The app only names the type, so it has no members here.
package io.realm;

public interface OrderedCollectionChangeSet {
}
