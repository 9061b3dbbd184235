/*
 * Builds a password reset body nested under a user object. One constructor fills only email, and
 * the other fills the reset token and the new password. The single password argument sets both
 * password and password_confirmation, so the two always match.
 */
package com.qualadex.android.model.user;

import com.google.gson.annotations.Expose;

public class UserPasswordReset extends BaseSerializer {

    @Expose
    private final User user;

    public UserPasswordReset(String reset_password_token, String password) {
        user = new User();
        user.reset_password_token = reset_password_token;
        user.password = password;
        user.password_confirmation = password;
    }

    public UserPasswordReset(String email) {
        user = new User();
        user.email = email;
    }

    public static class User extends BaseSerializer {

        @Expose
        private String email;
        @Expose
        private String password;
        @Expose
        private String password_confirmation;
        @Expose
        private String reset_password_token;

        private User() {}

    }

}
