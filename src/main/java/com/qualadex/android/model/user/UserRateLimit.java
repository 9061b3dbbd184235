/*
 * Builds a credit update body whose nested user object takes one of two shapes, picked by the
 * constructor's reset flag. Both shapes carry current_credits and credits_updated_at, and only the
 * reset shape also carries credits_reset_at. The field is typed as the base User, which exposes no
 * fields itself, so the data sits in whichever subclass was chosen.
 */
package com.qualadex.android.model.user;

import com.google.gson.annotations.Expose;
import com.qualadex.android.Debug;

public class UserRateLimit extends BaseSerializer {

    @Expose
    private final User user;

    public UserRateLimit(boolean reset, int current_credits, long credits_updated_at, long credits_reset_at) {
        Debug.v("reset: %b, current_credits: %d, credits_updated_at: %s, credits_reset_at: %s", reset, current_credits, credits_updated_at, credits_reset_at);
        // Example: with current_credits 5, credits_updated_at 100 and credits_reset_at 200, reset
        // true stores all three in a UserReset, while reset false builds a UserUpdate with 5 and
        // 100 and drops 200.
        if (reset) {
            final UserReset userReset = new UserReset();
            userReset.current_credits = current_credits;
            userReset.credits_updated_at = credits_updated_at;
            userReset.credits_reset_at = credits_reset_at;
            user = userReset;
        } else {
            final UserUpdate userUpdate = new UserUpdate();
            userUpdate.current_credits = current_credits;
            userUpdate.credits_updated_at = credits_updated_at;
            user = userUpdate;
        }
    }

    public static class User extends BaseSerializer {

        private User() {}

    }

    public static class UserUpdate extends User {

        @Expose
        private int current_credits;
        @Expose
        private long credits_updated_at;

        private UserUpdate() {}

    }

    public static class UserReset extends User {

        @Expose
        private int current_credits;
        @Expose
        private long credits_updated_at;
        @Expose
        private long credits_reset_at;

        private UserReset() {}

    }

}
