// Stand-in for Realm Java's io.realm.Realm, written for this project: an in-memory replacement with
// only the members the app calls (plus Realm.deleteRealm, copyToRealm, delete/deleteAll and Realm
// change listeners for tests). Objects live in an InMemoryStore per configuration name for the life
// of the process; nothing is written to disk and no schema migration ever runs.
//
// As in Realm, getInstance returns the same instance for the same configuration on the same thread,
// counting references, and close() really closes it when the count reaches zero. Change listeners
// are called synchronously at the end of commitTransaction (Realm posts them to each thread's
// Looper); the first result of findAllAsync and the callbacks of executeTransactionAsync are posted
// to the calling thread's Looper, as Realm does.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * No method here checks which thread calls it, unlike Realm, which throws IllegalStateException
 * when an instance is used on a thread other than the one that opened it; each thread still gets
 * its own cached instance.
 */
public class Realm {
    private static boolean initialized;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> THREAD_INSTANCES = ThreadLocal.withInitial(HashMap::new);

    final RealmConfiguration configuration;
    final InMemoryStore store;
    private final boolean cached;
    private int references = 1;
    private boolean closed;
    private final List<RealmChangeListener<Realm>> listeners = new ArrayList<>();
    /** Results of this instance that have change listeners. */
    private final List<RealmResults<?>> watchedResults = new ArrayList<>();

    private Realm(RealmConfiguration configuration, boolean cached) {
        this.configuration = configuration;
        this.cached = cached;
        this.store = InMemoryStore.attach(configuration, this);
    }

    // ---- setup ----

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (!initialized) {
            initialized = true;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> mine = THREAD_INSTANCES.get();
        // The cache is keyed by name alone, so a different configuration with the same name gets
        // the instance opened first; Realm instead throws IllegalArgumentException when a second,
        // different configuration opens the same file.
        Realm realm = mine.get(configuration.name);
        if (realm != null) {
            realm.references++;
            return realm;
        }
        realm = new Realm(configuration, true);
        mine.put(configuration.name, realm);
        return realm;
    }

    /** Empties the store of this configuration; every instance of it must be closed first. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return InMemoryStore.delete(configuration);
    }

    public void close() {
        if (closed) {
            return;
        }
        if (--references > 0) {
            return;
        }
        // Realm rolls back a transaction left open when the last instance closes.
        if (store.writer == this) {
            store.cancel(this);
        }
        closed = true;
        listeners.clear();
        watchedResults.clear();
        if (cached) {
            THREAD_INSTANCES.get().remove(configuration.name, this);
        }
        store.detach(this);
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isEmpty() {
        checkOpen();
        return store.isEmpty();
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    // ---- transactions ----

    public void beginTransaction() {
        checkOpen();
        store.begin(this);
    }

    public void commitTransaction() {
        checkOpen();
        for (Realm realm : store.commit(this)) {
            realm.notifyListeners();
        }
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel(this);
    }

    public boolean isInTransaction() {
        checkOpen();
        return store.writer == this;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        if (isUiThread() && !configuration.allowWritesOnUiThread) {
            throw new RealmException("Running transactions on the UI thread has been disabled. It can be enabled by setting 'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Runs the transaction on a Realm instance of its own, as Realm does on a worker thread; here it
     * runs at once on this thread (or, while another instance of this thread holds the write
     * transaction, as soon as the Looper gets to it). The callbacks are posted to this thread's
     * Looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        // A Looper is required here even when onSuccess and onError are both null, whereas Realm
        // needs one only when a callback is given; Realm also returns a RealmAsyncTask to cancel
        // the work, which this void method does not.
        final Handler handler = callerHandler("Async transactions with callbacks");
        if (store.writer != null) {
            handler.post(() -> {
                if (!closed) {
                    executeTransactionAsync(transaction, onSuccess, onError);
                }
            });
            return;
        }
        Realm worker = new Realm(configuration, false);
        Throwable failure = null;
        try {
            worker.beginTransaction();
            transaction.execute(worker);
            worker.commitTransaction();
        } catch (Throwable e) {
            failure = e;
            if (worker.isInTransaction()) {
                worker.cancelTransaction();
            }
        } finally {
            worker.close();
        }
        final Throwable error = failure;
        handler.post(() -> {
            if (error == null && onSuccess != null) {
                onSuccess.onSuccess();
            } else if (error != null && onError != null) {
                onError.onError(error);
            }
        });
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    // ---- objects ----

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Throws RealmPrimaryKeyConstraintException if the @PrimaryKey value is already stored. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        return store.copyIn(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (object != null && InMemoryStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store.copyIn(object, true);
    }

    /** Like copyToRealm, without returning the stored object. */
    public void insert(RealmObject object) {
        checkOpen();
        store.copyIn(object, false);
    }

    public void insertOrUpdate(RealmObject object) {
        checkOpen();
        store.copyIn(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkOpen();
        for (RealmObject object : objects) {
            store.copyIn(object, true);
        }
    }

    /** Throws RealmException if the class has a @PrimaryKey (use the form taking the key). */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        return store.create(clazz, false, null);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        return store.create(clazz, true, primaryKeyValue);
    }

    /** A deep copy of a managed object that belongs to no Realm. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkOpen();
        checkCopyable(realmObject);
        return (E) InMemoryStore.detach(realmObject, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        if (realmObjects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            checkCopyable(object);
            copies.add((E) InMemoryStore.detach(object, done));
        }
        return copies;
    }

    private static void checkCopyable(RealmObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (object.realmStore == null || object.realmDeleted) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkOpen();
        store.deleteClass(clazz);
    }

    public void deleteAll() {
        checkOpen();
        store.deleteEverything();
    }

    // ---- listeners ----

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        // Any thread may register here, while Realm throws IllegalStateException when the calling
        // thread has no Looper.
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        checkOpen();
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        // A null listener or a closed instance is silently accepted here, where Realm throws
        // IllegalArgumentException or IllegalStateException.
        listeners.remove(listener);
    }

    // By identity: RealmResults is a List, whose equals compares contents.
    void watch(RealmResults<?> results) {
        for (RealmResults<?> watched : watchedResults) {
            if (watched == results) {
                return;
            }
        }
        watchedResults.add(results);
    }

    void unwatch(RealmResults<?> results) {
        watchedResults.removeIf(watched -> watched == results);
    }

    private void notifyListeners() {
        if (closed) {
            return;
        }
        for (RealmChangeListener<Realm> listener : new ArrayList<>(listeners)) {
            if (!closed && listeners.contains(listener)) {
                listener.onChange(this);
            }
        }
        for (RealmResults<?> results : new ArrayList<>(watchedResults)) {
            if (!closed) {
                results.notifyIfChanged();
            }
        }
    }

    // ---- threads ----

    static boolean isUiThread() {
        Looper main = Looper.getMainLooper();
        return main != null && main.getThread() == Thread.currentThread();
    }

    static Handler callerHandler(String what) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException(what + " need a Looper thread: Realm delivers their results on it.");
        }
        return new Handler(looper);
    }
}
