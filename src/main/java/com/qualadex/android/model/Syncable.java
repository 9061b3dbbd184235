/*
 * Declares accessors only. getType is annotated nullable, so callers must handle an asset without
 * a type name.
 */
package com.qualadex.android.model;

import androidx.annotation.Nullable;

/**
 * An asset that can carry user state synced with the server (bookmarks, notes, highlights): the
 * state rows are keyed by the asset's id and its server type name.
 */
public interface Syncable {

    int getId();

    @Nullable
    String getType();

    boolean isDeleted();

    boolean isHighlightable();
}
