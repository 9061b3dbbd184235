/*
 * Builds a sign-up body with first name, email and password nested under a user object. The single
 * password argument fills both password and password_confirmation, so the two always match, and
 * the private User constructor keeps creation inside this class.
 */
package com.qualadex.android.model.user;

import com.google.gson.annotations.Expose;

public class UserRegistration extends BaseSerializer {

    @Expose
    private final User user;

    public UserRegistration(String firstName, String email, String password) {
        user = new User();
        user.first_name = firstName;
        user.email = email;
        user.password = password;
        user.password_confirmation = password;
    }

    public static class User extends BaseSerializer {

        @Expose
        private String first_name;
        @Expose
        private String email;
        @Expose
        private String password;
        @Expose
        private String password_confirmation;

        private User() {}

    }

}
