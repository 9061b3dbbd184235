/*
 * Adds read and write access to tag ids, held as an int array.
 */
package com.qualadex.android.model;

/**
 * An asset that the library lists under its tags.
 */
public interface Taggable extends Syncable {

    int[] getTagIds();

    void setTagIds(int[] tagIds);
}
