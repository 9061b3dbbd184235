// Stand-in for Firebase Firestore's FirebaseFirestore (not served by Maven here): an in-process
// document store. Collections hold documents (field maps) by ID; writes apply at once and their
// tasks complete at once; snapshot listeners get a first snapshot and then one on every change
// that touches what they watch, delivered on the main thread as the real SDK does.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static FirebaseFirestore sInstance;

    /** Collection path to its documents, each kept sorted by ID as Firestore orders results. */
    private final Map<String, TreeMap<String, Map<String, Object>>> mCollections = new HashMap<>();
    private final List<Watch> mWatches = new CopyOnWriteArrayList<>();
    private FirebaseFirestoreSettings mSettings = new FirebaseFirestoreSettings.Builder().build();
    private boolean mStarted;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseFirestore();
        }
        return sInstance;
    }

    public synchronized FirebaseFirestoreSettings getFirestoreSettings() {
        return mSettings;
    }

    /** Settings can only be changed before the instance is first used, as in the real SDK. */
    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (mStarted) {
            throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed.");
        }
        mSettings = settings;
    }

    /**
     * Any string is accepted here as one flat collection name, while Firestore requires an odd
     * number of path segments and resolves a nested path into a subcollection.
     */
    public CollectionReference collection(String collectionPath) {
        synchronized (this) {
            mStarted = true;
        }
        return new CollectionReference(this, collectionPath);
    }

    // --- store, used by the references and queries of this package ---

    synchronized Map<String, Object> read(String collection, String id) {
        TreeMap<String, Map<String, Object>> documents = mCollections.get(collection);
        Map<String, Object> data = documents == null ? null : documents.get(id);
        return data == null ? null : DocumentMapper.copy(data);
    }

    synchronized List<DocumentSnapshot> readAll(String collection) {
        List<DocumentSnapshot> result = new ArrayList<>();
        TreeMap<String, Map<String, Object>> documents = mCollections.get(collection);
        if (documents != null) {
            for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
                DocumentReference reference = new DocumentReference(this, collection, entry.getKey());
                result.add(new QueryDocumentSnapshot(reference, DocumentMapper.copy(entry.getValue())));
            }
        }
        return result;
    }

    /** Replaces, merges into or (with null data) deletes one document, then tells the watchers. */
    void write(String collection, String id, Map<String, Object> data, boolean merge) throws FirebaseFirestoreException {
        synchronized (this) {
            TreeMap<String, Map<String, Object>> documents = mCollections.get(collection);
            if (documents == null) {
                documents = new TreeMap<>();
                mCollections.put(collection, documents);
            }
            if (data == null) {
                documents.remove(id);
            } else if (merge) {
                Map<String, Object> existing = documents.get(id);
                if (existing == null) {
                    throw new FirebaseFirestoreException("No document to update: " + collection + "/" + id,
                            FirebaseFirestoreException.Code.NOT_FOUND);
                }
                existing.putAll(DocumentMapper.copy(data));
            } else {
                documents.put(id, DocumentMapper.copy(data));
            }
        }
        for (Watch watch : mWatches) {
            watch.refresh();
        }
    }

    ListenerRegistration watch(Watch watch) {
        mWatches.add(watch);
        watch.refresh();
        return () -> {
            watch.mActive = false;
            mWatches.remove(watch);
        };
    }

    /**
     * One snapshot listener. refresh() works out the current snapshot when the data changes and
     * posts it to the main thread when it differs from the last one sent.
     */
    abstract static class Watch {
        volatile boolean mActive = true;

        abstract void refresh();

        void deliver(Runnable delivery) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mActive) {
                    delivery.run();
                }
            });
        }
    }
}
