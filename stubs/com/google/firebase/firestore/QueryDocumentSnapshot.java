// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), written for this project (called members only).
package com.google.firebase.firestore;

import java.util.Map;

/** A document from a query result; it always exists. */
public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String path, Map<String, Object> data) {
        super(path, data);
    }
}
