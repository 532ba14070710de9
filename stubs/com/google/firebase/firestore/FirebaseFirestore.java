// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), written for this project (called members only).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An in-memory document store: documents live in this object, keyed by their full path
 * ("users/<uid>", "history/<uid>/userHistory/<id>"), as maps of Firestore values (String, Long,
 * Double, Boolean, Timestamp, null, nested maps and lists). Every operation completes at once on
 * the calling thread. A new FirebaseApp (new Application) starts with an empty store.
 */
public final class FirebaseFirestore {

    private static FirebaseFirestore instance;
    private static FirebaseApp owner;

    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || owner != app) {
            instance = new FirebaseFirestore();
            owner = app;
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        String path = normalizePath(collectionPath);
        if (segmentCount(path) % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd "
                    + "number of segments, but " + path + " has " + segmentCount(path));
        }
        return new CollectionReference(this, path);
    }

    public DocumentReference document(String documentPath) {
        String path = normalizePath(documentPath);
        if (segmentCount(path) % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even "
                    + "number of segments, but " + path + " has " + segmentCount(path));
        }
        return new DocumentReference(this, path);
    }

    // ---- the store, used by the references ----

    synchronized Map<String, Object> read(String documentPath) {
        Map<String, Object> data = documents.get(documentPath);
        return data == null ? null : FirestoreValues.copyMap(data);
    }

    synchronized void write(String documentPath, Map<String, Object> data) {
        documents.put(documentPath, FirestoreValues.copyMap(data));
    }

    synchronized void remove(String documentPath) {
        documents.remove(documentPath);
    }

    /** The documents directly in the collection (not in its subcollections), ordered by id. */
    synchronized List<QueryDocumentSnapshot> readCollection(String collectionPath) {
        String prefix = collectionPath + "/";
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry
                : documents.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
            if (entry.getKey().indexOf('/', prefix.length()) < 0) {
                result.add(new QueryDocumentSnapshot(entry.getKey(), FirestoreValues.copyMap(entry.getValue())));
            }
        }
        return result;
    }

    /** Slashes at either end and doubled slashes are ignored, as Firestore does. */
    static String normalizePath(String path) {
        if (path == null) {
            throw new IllegalArgumentException("Provided path must not be null.");
        }
        StringBuilder normalized = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                if (normalized.length() > 0) {
                    normalized.append('/');
                }
                normalized.append(segment);
            }
        }
        if (normalized.length() == 0) {
            throw new IllegalArgumentException("Provided path must not be empty.");
        }
        return normalized.toString();
    }

    static int segmentCount(String normalizedPath) {
        return normalizedPath.split("/").length;
    }
}
