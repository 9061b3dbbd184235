/*
 * Wraps one phone number in a nested user object for serialization, and the private User
 * constructor leaves only the outer class able to create it.
 */
package com.qualadex.android.model.user;

import com.google.gson.annotations.Expose;

public class UserPhone extends BaseSerializer {

    @Expose
    private final User user;

    public UserPhone(String phone) {
        user = new User();
        user.phone = phone;
    }

    public static class User extends BaseSerializer {

        @Expose
        private String phone;

        private User() {}

    }

}
