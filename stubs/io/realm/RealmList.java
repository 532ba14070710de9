// Stand-in for Realm Java's io.realm.RealmList, written for this project (in-memory Realm
// replacement, only the members the app calls). Unmanaged it is a plain ArrayList. A list held by a
// stored object is managed: changing it needs a write transaction, and objects added to it are
// copied into the store first (copyToRealmOrUpdate with a @PrimaryKey, copyToRealm without), as in
// Realm.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Only add, set, addAll, remove and clear are guarded: inherited ArrayList edits such as
 * removeAll, retainAll, removeIf, replaceAll and sort skip both the transaction check and the copy
 * into the store, whereas Realm needs a write transaction for every change to a managed list.
 */
public class RealmList<E> extends ArrayList<E> {
    // Set by the store when the list belongs to a stored object.
    transient InMemoryStore store;

    public RealmList() {
    }

    /** Deletes every object of this managed list from the Realm and empties the list. */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        store.checkWrite();
        if (isEmpty()) {
            return false;
        }
        List<RealmObject> objects = new ArrayList<>();
        for (E element : this) {
            objects.add((RealmObject) element);
        }
        store.delete(objects);
        super.clear();
        return true;
    }

    @Override
    public boolean add(E element) {
        return super.add(in(element));
    }

    @Override
    public void add(int index, E element) {
        super.add(index, in(element));
    }

    @Override
    public E set(int index, E element) {
        return super.set(index, in(element));
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        for (E element : elements) {
            add(element);
        }
        return !elements.isEmpty();
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> elements) {
        for (E element : elements) {
            add(index++, element);
        }
        return !elements.isEmpty();
    }

    @Override
    public E remove(int index) {
        if (store != null) {
            store.checkWrite();
        }
        return super.remove(index);
    }

    @Override
    public boolean remove(Object element) {
        if (store != null) {
            store.checkWrite();
        }
        return super.remove(element);
    }

    @Override
    public void clear() {
        if (store != null) {
            store.checkWrite();
        }
        super.clear();
    }

    @SuppressWarnings("unchecked")
    private E in(E element) {
        if (store == null) {
            return element;
        }
        store.checkWrite();
        return (E) store.listElementIn(element);
    }

    // Store-side edits that bypass the transaction check: unlinking deleted objects and rollback.
    void removeObjects(Set<RealmObject> gone) {
        removeIf(element -> element instanceof RealmObject && gone.contains(element));
    }

    void reset(List<E> contents) {
        super.clear();
        super.addAll(contents);
    }
}
