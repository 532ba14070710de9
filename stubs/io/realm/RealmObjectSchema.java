// Stand-in for Realm Java's io.realm.RealmObjectSchema, written for this project (in-memory Realm
// replacement, only the members the app calls). Every edit is a no-op on the in-memory store (see
// DynamicRealm): it only updates this description of the class's fields.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * None of the edits checks its field names, unlike Realm, which throws IllegalArgumentException
 * when addField meets an existing field or renameField, removeField or addPrimaryKey a missing
 * one.
 */
public final class RealmObjectSchema {
    private final String className;
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        fields.put(fieldName, fieldType);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        fields.put(fieldName, primitiveType);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        fields.put(fieldName, objectSchema);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        Object type = fields.remove(currentFieldName);
        fields.put(newFieldName, type);
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        fields.remove(fieldName);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        primaryKey = fieldName;
        return this;
    }

    /** Runs the function over every stored object of the class: none, on the in-memory store. */
    public RealmObjectSchema transform(Function function) {
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
