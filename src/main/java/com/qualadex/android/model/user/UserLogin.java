/*
 * Builds a login request body from a UserAsset. Email and password go into a nested user object,
 * while the Facebook token, Google token and admin login token sit beside it at the top level.
 * Every field is final and is read from the asset once, in the constructor.
 */
package com.qualadex.android.model.user;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualadex.android.model.UserAsset;

public class UserLogin extends BaseSerializer {

    @Expose
    private final String access_token;
    @Expose
    private final String google_jwk;
    @Expose
    private final String otp;
    @Expose
    private final User user;

    public UserLogin(@NonNull UserAsset userAsset) {
        user = new User();
        user.email = userAsset.getEmail();
        user.password = userAsset.getPassword();
        access_token = userAsset.getFacebookAuthenticationToken();
        google_jwk = userAsset.getGoogleAuthenticationToken();
        otp = userAsset.getAdminLoginToken();
    }

    public static class User extends BaseSerializer {

        @Expose
        private String email;
        @Expose
        private String password;

        private User() {}

    }

}
