// Stand-in for Firebase Firestore's DocumentSnapshot (not served by Maven here): the fields of one
// document as they were when read, or a missing document.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference mReference;
    private final Map<String, Object> mData;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        mReference = reference;
        mData = data;
    }

    public String getId() {
        return mReference.getId();
    }

    public DocumentReference getReference() {
        return mReference;
    }

    public SnapshotMetadata getMetadata() {
        // Every snapshot returns this one metadata value here, while Firestore's metadata tells
        // per snapshot whether it came from the cache or has pending writes.
        return SnapshotMetadata.CURRENT;
    }

    public boolean exists() {
        return mData != null;
    }

    public String getString(String field) {
        Object value = mData == null ? null : mData.get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        }
        return (String) value;
    }

    /** Maps the document onto a new object of the class; null when the document does not exist. */
    public <T> T toObject(Class<T> valueType) {
        return mData == null ? null : DocumentMapper.toObject(mData, valueType, getId());
    }

    Map<String, Object> data() {
        return mData;
    }
}
