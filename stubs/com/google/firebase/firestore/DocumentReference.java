// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), written for this project (called members only).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public final class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /**
     * Replaces the whole document with the given map or object (its fields, read by reflection).
     * Data Firestore cannot store throws IllegalArgumentException here, as in Firestore.
     */
    public Task<Void> set(Object data) {
        firestore.write(path, FirestoreValues.encodeDocument(data));
        return Tasks.forResult(null);
    }

    /** Sets the given fields ("a.b" reaches into nested maps); fails if the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            Map<String, Object> document = firestore.read(path);
            if (document == null) {
                // In Firestore the task fails with a FirebaseFirestoreException of code NOT_FOUND;
                // in this stub it fails with an IllegalStateException carrying that text.
                return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + path));
            }
            for (Map.Entry<String, Object> field : data.entrySet()) {
                FirestoreValues.setField(document, field.getKey(), FirestoreValues.encode(field.getValue()));
            }
            firestore.write(path, document);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value) {
        return update(Collections.singletonMap(field, value));
    }

    /** Removes the document (its subcollections stay); succeeds also when it did not exist. */
    public Task<Void> delete() {
        firestore.remove(path);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(path, firestore.read(path)));
    }
}
