/*
 * Declares the gauge view and the two types its callers pass to it: a DisplayType int constant for
 * the state shown, and Segment ranges with their text. The view itself adds only the two framework
 * constructors, so its image and drawing come from AppCompatImageView and whatever drawable a
 * caller sets on it.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.Objects;

/**
 * The possibility of passing gauge. It shows a {@link PossibilityOfPassingDrawable}; the display
 * type says which state of the prediction is shown.
 */
public class PossibilityOfPassingView extends AppCompatImageView {

    /**
     * 0 before any state loaded, 1 while too few questions were answered for a prediction, 2 a
     * prediction whose terms were not accepted yet, 3 a prediction shown.
     */
    @IntDef({DisplayType.NONE, DisplayType.PROGRESS, DisplayType.TERMS, DisplayType.PREDICTION})
    public @interface DisplayType {
        int NONE = 0;
        int PROGRESS = 1;
        int TERMS = 2;
        int PREDICTION = 3;
    }

    /**
     * A range of the gauge in percent, both ends inclusive, with the text shown while the
     * prediction falls in it. Read from the server's JSON, so the field names are the JSON keys.
     */
    public static class Segment {
        public int start;
        public int end;
        @Nullable
        public String description;

        public Segment(int start, int end, @Nullable String description) {
            this.start = start;
            this.end = end;
            this.description = description;
        }

        /**
         * Equal when start, end and description all match, with two null descriptions counting as
         * equal; e.g. Segment(0, 49, null) equals another Segment(0, 49, null) but not Segment(0,
         * 50, null).
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Segment)) return false;
            Segment segment = (Segment) o;
            return start == segment.start && end == segment.end && Objects.equals(description, segment.description);
        }

        /**
         * Hashes the same three fields that equals compares, so equal segments land in the same
         * hash bucket.
         */
        @Override
        public int hashCode() {
            return Objects.hash(start, end, description);
        }

        @NonNull
        @Override
        public String toString() {
            return "Segment{start=" + start + ", end=" + end + ", description=" + description + "}";
        }
    }

    public PossibilityOfPassingView(@NonNull Context context) {
        super(context);
    }

    /**
     * The constructor that layout inflation uses, passing the XML attributes on.
     */
    public PossibilityOfPassingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
