// Stand-in for Firebase Firestore's DocumentReference (not served by Maven here): one document of
// the in-process store, read, written, updated, deleted or watched.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore mFirestore;
    private final String mCollection;
    private final String mId;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        mFirestore = firestore;
        mCollection = collection;
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    /**
     * The source is ignored here, while Firestore may fail a CACHE or SERVER read that this always
     * serves.
     */
    public Task<DocumentSnapshot> get(Source source) {
        return Tasks.forResult(new DocumentSnapshot(this, mFirestore.read(mCollection, mId)));
    }

    /** Replaces the whole document with the fields of a map or of a POJO. */
    public Task<Void> set(Object data) {
        return write(DocumentMapper.toMap(data), false);
    }

    /** Changes the given fields; fails when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        // A dotted key is stored as one top-level field here, while Firestore's update reads it as
        // a path into nested fields.
        return write(DocumentMapper.toMap(data), true);
    }

    public Task<Void> delete() {
        return write(null, false);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return mFirestore.watch(new FirebaseFirestore.Watch() {
            private boolean mSent;
            private Map<String, Object> mLast;

            @Override
            synchronized void refresh() {
                Map<String, Object> now = mFirestore.read(mCollection, mId);
                if (!mSent || (now == null ? mLast != null : !now.equals(mLast))) {
                    mSent = true;
                    mLast = now;
                    DocumentSnapshot snapshot = new DocumentSnapshot(DocumentReference.this, now);
                    deliver(() -> listener.onEvent(snapshot, null));
                }
            }
        });
    }

    private Task<Void> write(Map<String, Object> data, boolean merge) {
        try {
            mFirestore.write(mCollection, mId, data, merge);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }
}
