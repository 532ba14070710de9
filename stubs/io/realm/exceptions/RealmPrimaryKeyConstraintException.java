// Stand-in for Realm Java's io.realm.exceptions.RealmPrimaryKeyConstraintException, written for this
// project: thrown by the in-memory store when an object would repeat a stored @PrimaryKey value.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
