// Part of the stand-in for Realm Java (io.realm) written for this project; not a Realm class. It is
// the in-memory "Realm file": one store per configuration name, shared process-wide, so every Realm
// instance opened with that name sees the same objects. The store keeps its own instances of the
// model classes (deep copies made by copyToRealm/insert/...) and hands those out as the managed
// objects, so edits made to them inside a transaction are seen by later queries. Fields are read and
// written by reflection: every non-static, non-transient field declared below RealmObject, minus
// @Ignore ones (Kotlin properties compile to private fields of the same name).
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class InMemoryStore {
    private static final Map<String, InMemoryStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final String name;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final List<Realm> openRealms = new ArrayList<>();
    /** The Realm instance holding the write transaction, or null. */
    Realm writer;
    /** Bumped on every change, so live RealmResults know when to run their query again. */
    long version;
    private Undo undo;

    private InMemoryStore(String name) {
        this.name = name;
    }

    // ---- stores ----

    /**
     * The store of this configuration, made empty on first use. It starts at the configured schema
     * version, so the configuration's RealmMigration never has anything to migrate.
     */
    static synchronized InMemoryStore attach(RealmConfiguration configuration, Realm realm) {
        InMemoryStore store = STORES.get(configuration.name);
        if (store == null) {
            store = new InMemoryStore(configuration.name);
            STORES.put(configuration.name, store);
        }
        store.openRealms.add(realm);
        return store;
    }

    synchronized void detach(Realm realm) {
        openRealms.remove(realm);
    }

    static synchronized boolean delete(RealmConfiguration configuration) {
        InMemoryStore store = STORES.get(configuration.name);
        if (store != null && !store.openRealms.isEmpty()) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                    + "Remember to close() all the instances of the Realm before deleting its file: " + configuration.name);
        }
        STORES.remove(configuration.name);
        return true;
    }

    // ---- model classes ----

    /** The stored fields of a model class, superclass fields first. */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            List<Class<?>> chain = new ArrayList<>();
            // Every superclass between the model and RealmObject is walked. Realm itself does not
            // support model classes that extend anything but RealmObject.
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(fieldName)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read field " + field + ": " + e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write field " + field + ": " + e);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz.getName() + ": " + e);
        }
    }

    /** Dates and byte arrays are copied, since Realm stores values, not the caller's instances. */
    private static Object copyValue(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    // ---- reading ----

    synchronized boolean isEmpty() {
        for (List<RealmObject> table : tables.values()) {
            if (!table.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** A copy of the stored objects of one class, in insertion order. */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> all(Class<E> clazz) {
        List<RealmObject> table = tables.get(clazz);
        // Results stay in insertion order even after deletes, whereas Realm promises no order for
        // unsorted results.
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
    }

    private RealmObject findByPrimaryKey(Class<?> clazz, Field key, Object value) {
        List<RealmObject> table = tables.get(clazz);
        if (table != null) {
            for (RealmObject o : table) {
                Object stored = read(key, o);
                if (stored == null ? value == null : stored.equals(value)) {
                    return o;
                }
            }
        }
        return null;
    }

    // ---- writing ----

    void checkWrite() {
        if (writer == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private void add(RealmObject object) {
        tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        object.realmStore = this;
        version++;
    }

    /**
     * copyToRealm / insert (update false) and their OrUpdate forms (update true): returns the
     * stored instance. Linked objects and lists are stored too; objects already in this store are
     * linked as they are. A repeated @PrimaryKey throws unless update is true, in which case the
     * stored object takes the new values.
     */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E copyIn(E object, boolean update) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkWrite();
        return (E) manage(object, update, new IdentityHashMap<>());
    }

    private RealmObject manage(RealmObject source, boolean update, IdentityHashMap<Object, Object> done) {
        if (source.realmStore == this) {
            if (source.realmDeleted) {
                throw new IllegalArgumentException("Only valid managed objects can be copied into Realm: this one was deleted.");
            }
            return source;
        }
        Object copied = done.get(source);
        if (copied != null) {
            return (RealmObject) copied;
        }
        Class<?> clazz = source.getClass();
        RealmObject target = null;
        Field key = primaryKey(clazz);
        if (key != null) {
            Object keyValue = read(key, source);
            target = findByPrimaryKey(clazz, key, keyValue);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + keyValue + " .");
            }
        }
        if (target == null) {
            target = (RealmObject) newInstance(clazz);
            add(target);
        }
        done.put(source, target);
        for (Field f : fields(clazz)) {
            write(f, target, valueIn(read(f, source), update, done));
        }
        version++;
        return target;
    }

    private Object valueIn(Object value, boolean update, IdentityHashMap<Object, Object> done) {
        if (value instanceof RealmObject) {
            return manage((RealmObject) value, update, done);
        }
        if (value instanceof List) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (List<?>) value) {
                list.add(valueIn(element, update, done));
            }
            list.store = this;
            return list;
        }
        return copyValue(value);
    }

    /** An element added to a managed RealmList. */
    synchronized Object listElementIn(Object element) {
        if (element instanceof RealmObject) {
            RealmObject object = (RealmObject) element;
            return manage(object, primaryKey(object.getClass()) != null, new IdentityHashMap<>());
        }
        return copyValue(element);
    }

    /** createObject: a new stored object with default values (and the given key, if any). */
    synchronized <E extends RealmObject> E create(Class<E> clazz, boolean withKey, Object keyValue) {
        checkWrite();
        Field key = primaryKey(clazz);
        if (key == null && withKey) {
            throw new RealmException("'" + clazz.getSimpleName() + "' does not have a primary key defined.");
        }
        if (key != null && !withKey) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        // The model's own initial values are kept, as Realm does; linked objects and lists among
        // them are stored too.
        E object = newInstance(clazz);
        for (Field f : fields(clazz)) {
            write(f, object, valueIn(read(f, object), false, new IdentityHashMap<>()));
        }
        if (key != null) {
            if (keyValue instanceof Number) {
                Class<?> t = key.getType();
                Number n = (Number) keyValue;
                keyValue = (t == int.class || t == Integer.class) ? (Object) n.intValue()
                        : (t == long.class || t == Long.class) ? (Object) n.longValue()
                        : (t == short.class || t == Short.class) ? (Object) n.shortValue()
                        : (t == byte.class || t == Byte.class) ? (Object) n.byteValue() : keyValue;
            }
            if (findByPrimaryKey(clazz, key, keyValue) != null) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + keyValue + " .");
            }
            write(key, object, keyValue);
        }
        add(object);
        return object;
    }

    /** Deletes objects; links and list entries pointing at them are cleared, as Realm does. */
    synchronized void delete(Collection<? extends RealmObject> objects) {
        checkWrite();
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject o : objects) {
            if (o.realmStore != this || o.realmDeleted) {
                throw new IllegalStateException("Only valid managed objects of this Realm can be deleted.");
            }
            gone.add(o);
        }
        for (RealmObject o : gone) {
            tables.get(o.getClass()).removeIf(stored -> stored == o);
            o.realmDeleted = true;
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject o : table) {
                for (Field f : fields(o.getClass())) {
                    Object value = read(f, o);
                    if (value instanceof RealmObject && gone.contains(value)) {
                        write(f, o, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeObjects(gone);
                    }
                }
            }
        }
        version++;
    }

    synchronized void deleteClass(Class<?> clazz) {
        checkWrite();
        List<RealmObject> table = tables.get(clazz);
        if (table != null) {
            delete(new ArrayList<>(table));
        }
    }

    synchronized void deleteEverything() {
        checkWrite();
        List<RealmObject> everything = new ArrayList<>();
        for (List<RealmObject> table : tables.values()) {
            everything.addAll(table);
        }
        delete(everything);
    }

    // ---- copies out ----

    /** copyFromRealm: a deep copy that belongs to no Realm. */
    static Object detach(Object value, IdentityHashMap<Object, Object> done) {
        if (value instanceof RealmObject) {
            Object copied = done.get(value);
            if (copied != null) {
                return copied;
            }
            RealmObject copy = newInstance(((RealmObject) value).getClass());
            done.put(value, copy);
            for (Field f : fields(value.getClass())) {
                write(f, copy, detach(read(f, value), done));
            }
            return copy;
        }
        if (value instanceof List) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (List<?>) value) {
                list.add(detach(element, done));
            }
            return list;
        }
        return copyValue(value);
    }

    /**
     * What a change listener compares: the objects and their field values, following links and
     * lists. A listener is called after a commit only if this changed.
     */
    static Object fingerprint(Object value, IdentityHashMap<Object, Boolean> seen) {
        if (value instanceof RealmObject) {
            List<Object> print = new ArrayList<>();
            print.add(new Identity(value));
            if (seen.put(value, Boolean.TRUE) == null) {
                for (Field f : fields(value.getClass())) {
                    print.add(fingerprint(read(f, value), seen));
                }
                seen.remove(value);
            }
            return print;
        }
        if (value instanceof List) {
            List<Object> print = new ArrayList<>();
            for (Object element : (List<?>) value) {
                print.add(fingerprint(element, seen));
            }
            return print;
        }
        if (value instanceof byte[]) {
            return ByteBuffer.wrap(((byte[]) value).clone());
        }
        return copyValue(value);
    }

    private static final class Identity {
        private final Object object;

        Identity(Object object) {
            this.object = object;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Identity && ((Identity) other).object == object;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(object);
        }
    }

    // ---- transactions ----

    synchronized void begin(Realm realm) {
        if (writer == realm) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + name + ". Nested transactions are not allowed.");
        }
        // Realm makes a second instance that wants to write wait until the first transaction ends,
        // even across threads. Here it throws at once, so overlapping write transactions fail
        // instead of blocking.
        if (writer != null) {
            throw new IllegalStateException("Another Realm instance of " + name + " holds the write transaction; on one thread Realm would wait here forever.");
        }
        writer = realm;
        undo = new Undo();
    }

    /** Ends the transaction and returns the open Realm instances to notify. */
    synchronized List<Realm> commit(Realm realm) {
        checkWriter(realm);
        writer = null;
        undo = null;
        version++;
        return new ArrayList<>(openRealms);
    }

    /** Ends the transaction and puts every stored object back as it was at beginTransaction. */
    synchronized void cancel(Realm realm) {
        checkWriter(realm);
        undo.restore();
        writer = null;
        undo = null;
        version++;
    }

    private void checkWriter(Realm realm) {
        if (writer != realm) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The stored objects and their field values at beginTransaction. */
    private final class Undo {
        private final Map<Class<?>, List<RealmObject>> tablesBefore = new LinkedHashMap<>();
        private final IdentityHashMap<RealmObject, Object[]> valuesBefore = new IdentityHashMap<>();

        Undo() {
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                tablesBefore.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (RealmObject o : entry.getValue()) {
                    List<Field> fields = fields(o.getClass());
                    Object[] values = new Object[fields.size() * 2];
                    for (int i = 0; i < fields.size(); i++) {
                        Object value = read(fields.get(i), o);
                        values[2 * i] = value;
                        if (value instanceof RealmList) {
                            values[2 * i + 1] = new ArrayList<>((RealmList<?>) value);
                        }
                    }
                    valuesBefore.put(o, values);
                }
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void restore() {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject o : table) {
                    if (!valuesBefore.containsKey(o)) {
                        o.realmDeleted = true;
                    }
                }
            }
            tables.clear();
            tables.putAll(tablesBefore);
            for (Map.Entry<RealmObject, Object[]> entry : valuesBefore.entrySet()) {
                RealmObject o = entry.getKey();
                Object[] values = entry.getValue();
                List<Field> fields = fields(o.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    write(fields.get(i), o, values[2 * i]);
                    if (values[2 * i] instanceof RealmList) {
                        ((RealmList) values[2 * i]).reset((List) values[2 * i + 1]);
                    }
                }
                o.realmDeleted = false;
            }
        }
    }
}
