// Stand-in for Realm Java's io.realm.RealmQuery, written for this project (in-memory Realm
// replacement, only the members the app calls). Conditions are ANDed; the query runs over the
// store's objects of the class each time results are read after a change.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Unlike Realm, equalTo and sort never check that the Realm is still open; only findAll,
 * findAllAsync, findFirst and max call checkOpen.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();
    private Comparator<E> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = InMemoryStore.field(clazz, fieldName);
        if (field.getType() != String.class) {
            throw typeMismatch(field, "String");
        }
        conditionFields.add(field);
        conditionValues.add(value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = InMemoryStore.field(clazz, fieldName);
        if (!isIntegral(field.getType())) {
            throw typeMismatch(field, "Integer");
        }
        conditionFields.add(field);
        conditionValues.add(value == null ? null : value.longValue());
        return this;
    }

    /** Later sorts break ties left by earlier ones. Nulls come first in ascending order. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        final Field field = InMemoryStore.field(clazz, fieldName);
        Class<?> t = field.getType();
        if (!(t.isPrimitive() || Number.class.isAssignableFrom(t) || t == String.class || t == Boolean.class || Date.class.isAssignableFrom(t))) {
            throw new IllegalArgumentException("Field '" + fieldName + "': sorting is not supported on type " + t.getSimpleName() + ".");
        }
        Comparator<E> byField = (a, b) -> compare(InMemoryStore.read(field, a), InMemoryStore.read(field, b));
        if (sortOrder == Sort.DESCENDING) {
            byField = byField.reversed();
        }
        order = order == null ? byField : order.thenComparing(byField);
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, this, true);
    }

    /** Empty until its first result is delivered to its change listeners from this thread's Looper. */
    public RealmResults<E> findAllAsync() {
        realm.checkOpen();
        RealmResults<E> results = new RealmResults<>(realm, this, false);
        Realm.callerHandler("Async queries").post(results::deliverFirstResult);
        return results;
    }

    public E findFirst() {
        realm.checkOpen();
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The largest value of a numeric field (Long for whole numbers, Double otherwise), or null if none. */
    public Number max(String fieldName) {
        realm.checkOpen();
        Field field = InMemoryStore.field(clazz, fieldName);
        Class<?> t = field.getType();
        boolean integral = isIntegral(t);
        boolean floating = t == float.class || t == Float.class || t == double.class || t == Double.class;
        if (!integral && !floating) {
            throw new IllegalArgumentException("Field '" + fieldName + "': max() only works on number fields.");
        }
        Number max = null;
        for (E object : run()) {
            Number value = (Number) InMemoryStore.read(field, object);
            if (value == null) {
                continue;
            }
            if (integral && (max == null || value.longValue() > max.longValue())) {
                max = value.longValue();
            } else if (floating && (max == null || value.doubleValue() > max.doubleValue())) {
                // A float field yields a Double here, while Realm returns a Float for float fields
                // and a Double only for double ones.
                max = value.doubleValue();
            }
        }
        return max;
    }

    /** The matching stored objects, in store order or sorted. */
    List<E> run() {
        List<E> rows = new ArrayList<>();
        for (E object : realm.store.all(clazz)) {
            if (matches(object)) {
                rows.add(object);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    private boolean matches(E object) {
        for (int i = 0; i < conditionFields.size(); i++) {
            Object value = InMemoryStore.read(conditionFields.get(i), object);
            Object wanted = conditionValues.get(i);
            if (value instanceof Number) {
                value = ((Number) value).longValue();
            }
            if (wanted == null ? value != null : !wanted.equals(value)) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class;
    }

    private IllegalArgumentException typeMismatch(Field field, String given) {
        return new IllegalArgumentException("Field '" + field.getName() + "': type mismatch. Was " + given
                + ", expected " + field.getType().getSimpleName() + ".");
    }
}
