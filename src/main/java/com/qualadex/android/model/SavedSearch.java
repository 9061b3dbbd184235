/*
 * Plain mutable holder for a saved search: an id, a name, a destination string, a category id, an
 * owned flag and an extra string. equals compares all six fields, using Objects.equals for the
 * three strings so that nulls match each other.
 */
package com.qualadex.android.model;

import androidx.annotation.Nullable;

import java.util.Objects;

public class SavedSearch {

    public int id;
    public String name;
    public String assetDestination;
    public int categoryId;
    public boolean owned;
    public String extraString;

    /**
     * The constructors set only the given fields. categoryId stays 0, owned stays false, and the
     * other strings stay null until assigned.
     */
    public SavedSearch(int id) {
        this.id = id;
    }

    public SavedSearch(int id, String name, String assetDestination) {
        this.id = id;
        this.name = name;
        this.assetDestination = assetDestination;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than a class match, so a subclass instance with the same field
        // values also compares equal.
        if (o instanceof SavedSearch) {
            SavedSearch object = ((SavedSearch) o);
            return object.id == id
                    && object.categoryId == categoryId
                    && Objects.equals(object.name, name)
                    && Objects.equals(object.assetDestination, assetDestination)
                    && object.owned == owned
                    && Objects.equals(object.extraString, extraString);
        } else {
            return false;
        }
    }
}
