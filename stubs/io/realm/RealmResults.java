// Stand-in for Realm Java's io.realm.RealmResults, written for this project (in-memory Realm
// replacement, only the members the app calls). A live list: reading it after the store changed
// runs its query again, so adapters holding it see new data. Change listeners are called after a
// commit that changed the objects in it or their fields (followed through links and lists), and
// once with the first result of findAllAsync.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private boolean loaded;
    private List<E> rows = Collections.emptyList();
    private long rowsVersion = -1;
    private final List<Object> listeners = new ArrayList<>();
    /** The fingerprint the listeners last saw. */
    private Object seen;

    RealmResults(Realm realm, RealmQuery<E> query, boolean loaded) {
        this.realm = realm;
        this.query = query;
        this.loaded = loaded;
    }

    private List<E> rows() {
        realm.checkOpen();
        if (!loaded) {
            return Collections.emptyList();
        }
        if (rowsVersion != realm.store.version) {
            rows = query.run();
            rowsVersion = realm.store.version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Makes an async result available now; true once loaded. */
    public boolean load() {
        realm.checkOpen();
        loaded = true;
        return true;
    }

    /** Deletes every object of these results (inside a write transaction). */
    public boolean deleteAllFromRealm() {
        realm.store.checkWrite();
        List<E> all = new ArrayList<>(rows());
        if (all.isEmpty()) {
            return false;
        }
        realm.store.delete(all);
        return true;
    }

    public void deleteFromRealm(int location) {
        realm.store.checkWrite();
        realm.store.delete(Collections.singletonList(rows().get(location)));
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        addListener(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        addListener(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        removeListener(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        removeListener(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.unwatch(this);
    }

    private void addListener(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkOpen();
        if (seen == null && loaded) {
            seen = fingerprint();
        }
        listeners.add(listener);
        realm.watch(this);
    }

    private void removeListener(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            realm.unwatch(this);
        }
    }

    private Object fingerprint() {
        return InMemoryStore.fingerprint(new ArrayList<>(rows()), new IdentityHashMap<>());
    }

    /** Called by the Realm after a commit. */
    void notifyIfChanged() {
        if (!loaded || listeners.isEmpty()) {
            return;
        }
        Object now = fingerprint();
        if (now.equals(seen)) {
            return;
        }
        seen = now;
        callListeners();
    }

    /** Posted by findAllAsync. */
    void deliverFirstResult() {
        if (realm.isClosed()) {
            return;
        }
        loaded = true;
        if (!listeners.isEmpty()) {
            seen = fingerprint();
            callListeners();
        }
    }

    @SuppressWarnings("unchecked")
    private void callListeners() {
        for (Object listener : new ArrayList<>(listeners)) {
            if (realm.isClosed() || !listeners.contains(listener)) {
                continue;
            }
            // After a commit, Realm hands an ordered-collection listener a change set describing
            // what changed, whereas this stub always passes null, so such listeners must not read
            // it.
            if (listener instanceof RealmChangeListener) {
                ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
            } else {
                ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener).onChange(this, null);
            }
        }
    }
}
