/*
 * Translates content URIs into DatabaseUriEnum values. The constructor registers each enum's path
 * and code with a UriMatcher and then indexes the enums by code in a SparseArray. matchUri runs
 * the URI through the matcher and hands the resulting code to matchCode for the lookup. Both
 * tables are filled once in the constructor and are only read afterwards.
 */
package com.qualadex.android.provider;

import android.content.UriMatcher;
import android.net.Uri;
import android.util.SparseArray;

public class DatabaseProviderUriMatcher {

    private final UriMatcher mUriMatcher;

    private final SparseArray<DatabaseUriEnum> mEnumsMap;

    public DatabaseProviderUriMatcher() {
        mEnumsMap = new SparseArray<>();
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        buildUriMatcher();
    }

    // Maps each enum's code back to the enum value.
    private void buildEnumsMap() {
        final DatabaseUriEnum[] uriEnums = DatabaseUriEnum.values();
        for (int i = 0; i < uriEnums.length; i++) {
            // If two enums share a code, SparseArray.put lets the later one in declaration order
            // replace the earlier one.
            mEnumsMap.put(uriEnums[i].code, uriEnums[i]);
        }
    }

    // Registers every enum path under the provider authority.
    private void buildUriMatcher() {
        final DatabaseUriEnum[] uriEnums = DatabaseUriEnum.values();
        for (int i = 0; i < uriEnums.length; i++) {
            mUriMatcher.addURI("com.qualadex.awwa.provider.DatabaseProvider", uriEnums[i].path, uriEnums[i].code);
        }
        buildEnumsMap();
    }

    public DatabaseUriEnum matchCode(int code) {
        DatabaseUriEnum enumValue = mEnumsMap.get(code);
        if (enumValue != null) {
            return enumValue;
        }
        // Any code missing from the map ends here, including the matcher's NO_MATCH result for an
        // unregistered URI.
        throw new UnsupportedOperationException("Unknown uri with code " + code);
    }

    public DatabaseUriEnum matchUri(Uri uri) {
        int code = mUriMatcher.match(uri);
        DatabaseUriEnum enumValue;
        try {
            enumValue = matchCode(code);
        } catch (UnsupportedOperationException exception) {
            throw new UnsupportedOperationException("Unknown uri " + uri);
        }
        return enumValue;
    }

}
