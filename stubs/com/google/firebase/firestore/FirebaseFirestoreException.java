// Stand-in for Firebase Firestore's FirebaseFirestoreException (not served by Maven here).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * Only three of Firestore's many error codes exist here.
     */
    public enum Code {
        INVALID_ARGUMENT,
        NOT_FOUND,
        FAILED_PRECONDITION
    }

    private final Code mCode;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        mCode = code;
    }

    public Code getCode() {
        return mCode;
    }
}
