/*
 * Turns a press on a rating control into a stored rating state and an analytics event. For thumbs,
 * a caller works out the new value with getNewUpDownRating, shows it with updateUpDownRatingUI,
 * then stores it with saveUpDownRating. Five-star ratings skip the toggle step and go straight to
 * saveFiveStarRating. Both save paths share saveRating, which rewrites the rateable's own
 * RatingState and inserts it through the content resolver, and trackRating, which builds the event
 * properties.
 */
package com.qualadex.android;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.Rateable;
import com.qualadex.android.model.RatingState;
import com.qualadex.android.provider.DatabaseContract;

import java.util.HashMap;

/**
 * The user's ratings of assets: thumbs up or down ("updown": 1 up, 0 down, null none) on
 * topics, attachments and discussion comments, and one to five stars ("fivestar") on flashcard
 * explanations. Ratings are kept as rating states and uploaded with the user's other states.
 */
public class RatingHelper {

    public static final String RATING_TYPE_UP_DOWN = "updown";
    public static final String RATING_TYPE_FIVE_STAR = "fivestar";

    private static final int RATING_UP = 1;
    private static final int RATING_DOWN = 0;

    /**
     * The rating after the up or down toggle was pressed: pressing a selected toggle takes the
     * rating back.
     */
    @Nullable
    public static Integer getNewUpDownRating(boolean wasSelected, boolean isUpvote) {
        // Example: with nothing selected, pressing up gives 1; pressing up again, now selected,
        // gives null.
        if (wasSelected) {
            return null;
        }
        return isUpvote ? RATING_UP : RATING_DOWN;
    }

    public static void updateUpDownRatingUI(@NonNull View upvote, @NonNull View downvote, @Nullable Integer rating) {
        // A null rating selects neither toggle; the null checks keep the Integer from being
        // unboxed.
        upvote.setSelected(rating != null && rating == RATING_UP);
        downvote.setSelected(rating != null && rating == RATING_DOWN);
    }

    public static void saveUpDownRating(@NonNull Context context, @NonNull Rateable rateable, @Nullable Integer rating,
                                        boolean isUpvote, int categoryId, @Nullable String categoryName) {
        Debug.v("rateable: %s, rating: %s, isUpvote: %b", rateable, rating, isUpvote);
        saveRating(context, rateable, RATING_TYPE_UP_DOWN, rating);

        // Discussion comments report their own event names; a null rating picks the removed event,
        // anything else the rated one.
        final boolean isDiscussion = rateable instanceof DiscussionAsset;
        final int event;
        if (rating == null) {
            event = isDiscussion ? R.string.event_removed_discussion_rating : R.string.event_removed_asset_rating;
        } else {
            event = isDiscussion ? R.string.event_rated_discussion_comment : R.string.event_rated_asset;
        }
        trackRating(context, rateable, event, rating, categoryId, categoryName);
    }

    public static void saveFiveStarRating(@NonNull Context context, @NonNull Rateable rateable, int rating,
                                          int categoryId, @Nullable String categoryName) {
        Debug.v("rateable: %s, rating: %d", rateable, rating);
        // This path has no removal case, so it always reports the rated-asset event.
        saveRating(context, rateable, RATING_TYPE_FIVE_STAR, rating);
        trackRating(context, rateable, R.string.event_rated_asset, rating, categoryId, categoryName);
    }

    /**
     * Stores the rating in the rateable's state and in the user's rating states; the row of an
     * earlier rating of the same asset and type is replaced.
     */
    private static void saveRating(@NonNull Context context, @NonNull Rateable rateable, @NonNull String ratingType,
                                   @Nullable Integer rating) {
        // The state object the rateable already holds is updated in place, so fields not set here,
        // such as its creation time, carry over from an earlier rating.
        RatingState ratingState = rateable.getRatingState();
        ratingState.setRateableId(rateable.getId());
        ratingState.setRateableType(rateable.getRateableType());
        ratingState.setRatingType(ratingType);
        ratingState.setRating(rating);
        // A changed rating counts as not yet uploaded.
        ratingState.setSynced(false);
        // Zero means this state was never stored; later ratings keep the first creation time.
        if (ratingState.getMobileCreatedAt() == 0) {
            ratingState.setMobileCreatedAt(System.currentTimeMillis());
        }
        rateable.setRatingState(ratingState);

        context.getContentResolver().insert(DatabaseContract.RatingStates.CONTENT_URI, ratingState.getContentValues());
    }

    private static void trackRating(@NonNull Context context, @NonNull Rateable rateable, int event, @Nullable Integer rating,
                                    int categoryId, @Nullable String categoryName) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(context.getString(R.string.property_asset_id), String.valueOf(rateable.getId()));
        properties.put(context.getString(R.string.property_asset_type), rateable.getRateableType());
        // String.valueOf of a null rating gives the text "null", so a removed rating is reported
        // with that value.
        properties.put(context.getString(R.string.property_value), String.valueOf(rating));
        // A category id of 0 or a null name means no category, and that property is left out.
        if (categoryId != 0) {
            properties.put(context.getString(R.string.property_category_id), String.valueOf(categoryId));
        }
        if (categoryName != null) {
            properties.put(context.getString(R.string.property_category_name), categoryName);
        }
        Analytics.trackEvent(context, context.getString(event), properties);
    }
}
