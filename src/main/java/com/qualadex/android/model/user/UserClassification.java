/*
 * Wraps one classification string in a nested user object for serialization, and the private User
 * constructor leaves only the outer class able to create one.
 */
package com.qualadex.android.model.user;

import com.google.gson.annotations.Expose;

public class UserClassification extends BaseSerializer {

    @Expose
    public User user;

    public UserClassification(String classification) {
        user = new User();
        user.classification = classification;
    }

    public static class User extends BaseSerializer {

        @Expose
        private String classification;

        private User() {}

    }

}
