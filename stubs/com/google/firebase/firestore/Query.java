// Stand-in for Firebase Firestore's Query (not served by Maven here): equality and "in" filters
// and a limit over one collection of the in-process store, read once or watched.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Query {
    /** The field name that stands for the document ID in a filter. */
    private static final String DOCUMENT_ID = "__name__";

    final FirebaseFirestore mFirestore;
    final String mCollection;
    private final List<Filter> mFilters;
    private final long mLimit;

    Query(FirebaseFirestore firestore, String collection, List<Filter> filters, long limit) {
        mFirestore = firestore;
        mCollection = collection;
        mFilters = filters;
        mLimit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(new Filter(field, Collections.singletonList(DocumentMapper.toStored(value))));
    }

    public Query whereIn(String field, List<? extends Object> values) {
        // Firestore also rejects an 'in' list longer than its fixed maximum, but this checks no
        // such cap.
        if (values == null || values.isEmpty()) {
            throw new IllegalArgumentException("Invalid Query. A non-empty array is required for 'in' filters.");
        }
        List<Object> stored = new ArrayList<>();
        for (Object value : values) {
            stored.add(DocumentMapper.toStored(value));
        }
        return where(new Filter(field, stored));
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(mFirestore, mCollection, mFilters, limit);
    }

    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<QuerySnapshot> get(Source source) {
        // A one-time read carries no document changes here, while Firestore lists every returned
        // document as ADDED; the source is also ignored.
        return Tasks.forResult(new QuerySnapshot(run(), Collections.emptyList()));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return mFirestore.watch(new FirebaseFirestore.Watch() {
            private Map<String, DocumentSnapshot> mLast;

            @Override
            synchronized void refresh() {
                List<DocumentSnapshot> documents = run();
                Map<String, DocumentSnapshot> now = new HashMap<>();
                List<DocumentChange> changes = new ArrayList<>();
                for (DocumentSnapshot document : documents) {
                    now.put(document.getId(), document);
                    DocumentSnapshot before = mLast == null ? null : mLast.get(document.getId());
                    if (before == null) {
                        changes.add(new DocumentChange(DocumentChange.Type.ADDED, (QueryDocumentSnapshot) document));
                    } else if (!before.data().equals(document.data())) {
                        changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, (QueryDocumentSnapshot) document));
                    }
                }
                if (mLast != null) {
                    for (DocumentSnapshot before : mLast.values()) {
                        if (!now.containsKey(before.getId())) {
                            changes.add(new DocumentChange(DocumentChange.Type.REMOVED, (QueryDocumentSnapshot) before));
                        }
                    }
                }
                // The first snapshot is always sent, even when empty; later ones only on a change.
                if (mLast == null || !changes.isEmpty()) {
                    mLast = now;
                    QuerySnapshot snapshot = new QuerySnapshot(documents, changes);
                    deliver(() -> listener.onEvent(snapshot, null));
                }
            }
        });
    }

    private Query where(Filter filter) {
        List<Filter> filters = new ArrayList<>(mFilters);
        filters.add(filter);
        return new Query(mFirestore, mCollection, filters, mLimit);
    }

    private List<DocumentSnapshot> run() {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (DocumentSnapshot document : mFirestore.readAll(mCollection)) {
            if (result.size() >= mLimit) {
                break;
            }
            boolean matches = true;
            for (Filter filter : mFilters) {
                Object value = DOCUMENT_ID.equals(filter.mField) ? document.getId() : document.data().get(filter.mField);
                if (!document.data().containsKey(filter.mField) && !DOCUMENT_ID.equals(filter.mField)
                        || !filter.mValues.contains(value)) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                result.add(document);
            }
        }
        return result;
    }

    private static final class Filter {
        final String mField;
        final List<Object> mValues;

        Filter(String field, List<Object> values) {
            mField = field;
            mValues = values;
        }
    }
}
