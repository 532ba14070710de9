// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), written for this project (called members only).
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversion between app objects and stored values. Objects are written field by field (by
 * reflection, like Gson: static and transient fields left out); integers are stored as Long,
 * floating-point numbers as Double, Date as Timestamp, enums as their name. Reading a document
 * into a class goes through Gson, with Timestamp and Date fields filled from stored Timestamps.
 */
final class FirestoreValues {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Timestamp.class, (JsonDeserializer<Timestamp>) (json, type, context) -> readTimestamp(json))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> readTimestamp(json).toDate())
            .create();

    private FirestoreValues() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> encodeDocument(Object data) {
        Object encoded = encode(data);
        if (!(encoded instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a custom object, but it was "
                    + (data == null ? "null" : "of type " + data.getClass().getName()));
        }
        return (Map<String, Object>) encoded;
    }

    static Object encode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Timestamp) {
            return value;
        }
        // Short and Byte values are widened to Long here, whereas Firestore's own mapper rejects
        // them with its "Numbers of type ... are not supported" error and accepts only int, long,
        // float and double.
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            throw new IllegalArgumentException("Numbers of type " + value.getClass().getSimpleName() + " are not supported");
        }
        if (value instanceof Character) {
            throw new IllegalArgumentException("Characters are not supported, please use Strings");
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                map.put((String) entry.getKey(), encode(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(encode(item));
            }
            return list;
        }
        if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        }
        return encodeObject(value);
    }

    private static Map<String, Object> encodeObject(Object object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    map.put(field.getName(), encode(field.get(object)));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException("Could not read field " + field, e);
                }
            }
        }
        return map;
    }

    /**
     * Gson sets fields directly, so private fields are filled and no setters are needed.
     * Firestore's own mapper reads through public fields and setters, and it requires a public
     * no-argument constructor.
     */
    static <T> T decode(Map<String, Object> data, Class<T> type) {
        return GSON.fromJson(toJson(data), type);
    }

    private static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof String) {
            return new JsonPrimitive((String) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Timestamp) {
            JsonObject object = new JsonObject();
            object.addProperty("seconds", ((Timestamp) value).getSeconds());
            object.addProperty("nanoseconds", ((Timestamp) value).getNanoseconds());
            return object;
        }
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.add((String) entry.getKey(), toJson(entry.getValue()));
            }
            return object;
        }
        JsonArray array = new JsonArray();
        for (Object item : (List<?>) value) {
            array.add(toJson(item));
        }
        return array;
    }

    private static Timestamp readTimestamp(JsonElement json) {
        JsonObject object = json.getAsJsonObject();
        return new Timestamp(object.get("seconds").getAsLong(), object.get("nanoseconds").getAsInt());
    }

    /** A deep copy of stored data (nested maps and lists copied; the other values are immutable). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> copyMap(Map<String, Object> data) {
        return (Map<String, Object>) copy(data);
    }

    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }

    /** Reads a dotted field path ("a.b") through nested maps. */
    static Object getField(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String name : fieldPath.split("\\.", -1)) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(name);
        }
        return current;
    }

    /** Writes a dotted field path ("a.b"), making nested maps as needed. */
    @SuppressWarnings("unchecked")
    static void setField(Map<String, Object> data, String fieldPath, Object value) {
        String[] names = fieldPath.split("\\.", -1);
        Map<String, Object> current = data;
        for (int i = 0; i < names.length - 1; i++) {
            Object next = current.get(names[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(names[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(names[names.length - 1], value);
    }
}
