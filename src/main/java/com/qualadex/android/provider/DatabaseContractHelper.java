/*
 * Adds three flags to provider Uris and reads them back: sync-adapter caller, distinct selection,
 * and a user id override. Each setter returns a new Uri with one query parameter appended, and
 * each getter reads it with a default when it is absent.
 */
package com.qualadex.android.provider;

import android.net.Uri;

/**
 * Flags carried on {@link DatabaseContract} Uris as query parameters. UriMatcher ignores the query
 * part, so a flagged Uri still matches the same code in {@link DatabaseProvider}.
 */
public class DatabaseContractHelper {

    private static final String PARAM_CALLER_IS_SYNC_ADAPTER = "caller_is_sync_adapter";
    private static final String PARAM_DISTINCT = "distinct";
    private static final String PARAM_OVERRIDE_USER_ID = "override_user_id";

    private static final String DISTINCT_PREFIX = "DISTINCT ";

    /**
     * Marks the uri as written by sync, so the provider sends no change notification for it and
     * the screens are not redrawn for every synced row.
     */
    public static Uri setUriAsCalledFromSyncAdapter(Uri uri) {
        return uri.buildUpon().appendQueryParameter(PARAM_CALLER_IS_SYNC_ADAPTER, "true").build();
    }

    public static boolean isUriCalledFromSyncAdapter(Uri uri) {
        // An absent parameter reads as false; getBooleanQueryParameter also treats "false" and "0"
        // as false.
        return uri.getBooleanQueryParameter(PARAM_CALLER_IS_SYNC_ADAPTER, false);
    }

    /**
     * Prefixes the first column of a projection, so SQLite selects the rows DISTINCT. It only works
     * on the first column, and the cursor still names the column after the bare column name.
     */
    public static String formatQueryDistinctParameter(String column) {
        // For example "name" becomes "DISTINCT name", which sits right after SELECT only when it
        // is the first projection column.
        return DISTINCT_PREFIX + column;
    }

    public static boolean isQueryDistinct(Uri uri) {
        return uri.getBooleanQueryParameter(PARAM_DISTINCT, false);
    }

    /**
     * Makes the provider read and write the per-user rows of the given user instead of the
     * active one, for example while sync uploads the history of a user who is signed out.
     */
    public static Uri addOverrideUserId(Uri uri, String userId) {
        // appendQueryParameter adds rather than replaces, so flagging a Uri twice leaves two
        // values and getQueryParameter returns the first.
        return uri.buildUpon().appendQueryParameter(PARAM_OVERRIDE_USER_ID, userId).build();
    }

    public static String getOverrideUserId(Uri uri) {
        // Null when the Uri carries no override.
        return uri.getQueryParameter(PARAM_OVERRIDE_USER_ID);
    }
}
