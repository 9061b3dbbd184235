// Part of the stand-in for Airship (not served by Maven here). The SDK starts itself from a
// provider its library manifest adds; this provider does the same for the stand-in (the app's
// manifest declares it). Take-off waits until the main thread is free again, so the autopilot
// runs after Application.onCreate has set the app up.
package com.urbanairship;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AirshipStartupProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        Application application = (Application) getContext().getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> Autopilot.automaticTakeOff(application));
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
