// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), written for this project (called members only).
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;

/** A copy of one document as it was when read; data is null when the document did not exist. */
public class DocumentSnapshot {

    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** The field's value ("a.b" reaches into nested maps), or null if absent. */
    public Object get(String field) {
        return data == null ? null : FirestoreValues.getField(data, field);
    }

    public Timestamp getTimestamp(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof Timestamp)) {
            throw new RuntimeException("Field '" + field + "' is not a com.google.firebase.Timestamp");
        }
        return (Timestamp) value;
    }

    /** The document converted to the given class (fields by name), or null if it does not exist. */
    public <T> T toObject(Class<T> valueType) {
        // Gson fills fields by name and needs no no-argument constructor; the real Firestore
        // mapper throws without one and also goes through public setters and @PropertyName names.
        return data == null ? null : FirestoreValues.decode(data, valueType);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{path=" + path + ", data=" + data + "}";
    }
}
