/*
 * Gives the system the binder of one SyncContentAdapter per process, made by the first onCreate
 * and kept for later instances of the service.
 */
package com.qualadex.android.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qualadex.android.Debug;

/**
 * Hands the content sync adapter to the system. One adapter serves every sync, as syncs of the
 * content account never run in parallel.
 */
public class SyncContentService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static SyncContentAdapter sSyncContentAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Debug.v();

        // The lock keeps two service instances from each making an adapter.
        synchronized (sSyncAdapterLock) {
            if (sSyncContentAdapter == null) {
                sSyncContentAdapter = new SyncContentAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate always runs before onBind, so the adapter is set by now.
        return sSyncContentAdapter.getSyncAdapterBinder();
    }
}
