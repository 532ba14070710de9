// Stand-in for Realm Java's io.realm.Sort, written for this project (in-memory Realm replacement).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
