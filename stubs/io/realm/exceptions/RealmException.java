// Stand-in for Realm Java's io.realm.exceptions.RealmException, written for this project
// (in-memory Realm replacement; only the members it needs).
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
