/*
 * Both rating accessors are annotated non-null, so an implementer must hold a RatingState at all
 * times, even before the user rates.
 */
package com.qualadex.android.model;

import androidx.annotation.NonNull;

/**
 * An asset the user can rate; the rating is stored as a RatingState keyed by id and rateable type.
 */
public interface Rateable {

    int getId();

    String getRateableType();

    @NonNull
    RatingState getRatingState();

    void setRatingState(@NonNull RatingState ratingState);
}
