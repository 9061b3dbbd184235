// Stand-in for Airship's PendingResult (not served by Maven here): a result that callbacks get on
// the main thread once it is set.
package com.urbanairship;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PendingResult<T> {
    private final List<ResultCallback<T>> mCallbacks = new ArrayList<>();
    private boolean mHasResult;
    private T mResult;

    public synchronized void setResult(T result) {
        if (mHasResult) {
            return;
        }
        mHasResult = true;
        mResult = result;
        for (ResultCallback<T> callback : mCallbacks) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }
        mCallbacks.clear();
    }

    public synchronized void addResultCallback(ResultCallback<T> callback) {
        if (mHasResult) {
            T result = mResult;
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        } else {
            mCallbacks.add(callback);
        }
    }
}
