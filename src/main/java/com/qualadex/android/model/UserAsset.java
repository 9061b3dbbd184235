/*
 * UserAsset holds one user record as it moves between Gson-mapped server data, the local SQLite
 * database and Android Parcels. getProjection builds the column list for a query on the user
 * table, including two derived columns: a classification id and a packed subscription string. The
 * Cursor constructor reads columns back by name and unpacks that string into the four paid fields,
 * while getContentValues writes the plain user columns but none of the derived or paid values. A
 * Parcel carries only the id, and equals and hashCode compare only the id, so any two copies of
 * one user count as equal.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.annotation.ExcludeSerialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A UserAsset equals another only when both have the same id and neither is a subclass instance.
 * Fields not covered by the Parcel or cursor paths stay at Java defaults until a setter fills
 * them.
 */
@Api(path = "user")
public class UserAsset extends Asset {

    /**
     * The same key is the alias given to the subscription subquery in getProjection and the column
     * name read back in the Cursor constructor, so both sides always agree.
     */
    private static final String PAID_SUBSCRIPTION_DATA =
            "paid_subscription_data";

    /**
     * Unparcelling goes through the Parcel constructor, which restores only the id; every other
     * field of the new object is 0, false or null.
     */
    public static final Parcelable.Creator<UserAsset> CREATOR = new Parcelable.Creator<UserAsset>() {
        @Override
        public UserAsset createFromParcel(Parcel parcel) {
            return new UserAsset(parcel);
        }

        @Override
        public UserAsset[] newArray(int size) {
            return new UserAsset[size];
        }
    };

    /**
     * These snake_case names also serve as the database column names used by the Cursor
     * constructor and getContentValues, so renaming one affects both paths.
     */
    @Expose
    private int id;
    @Expose
    private String email;
    @Expose
    private String first_name;
    @Expose
    private String last_name;
    @Expose
    private String authentication_token;
    @Expose
    private String reset_password_token;
    @Expose
    private int longest_streak;
    @Expose
    private long last_reset_at;
    @Expose
    private boolean tester;
    @Expose
    private boolean previewer;
    @Expose
    private int sign_in_count;
    @Expose
    private boolean ab_test_opt_out;
    /**
     * Its text is matched against classifications.name in getProjection to derive
     * classification_id.
     */
    @Expose
    @ExcludeSerialization
    private String classification;
    @Expose
    private String account_type;
    @Expose
    private int trial_mode;
    @Expose
    private String institution;
    @Expose
    private long last_forced_mobile_data_reset_at;
    @Expose
    private String phone;
    @Expose
    private long last_shown_share_message;
    @Expose
    private String zip_code;
    @Expose
    private boolean catalog_pricing_enabled;
    @Expose
    private boolean banned_from_discussions;
    @Expose
    private boolean banned_from_ai;
    @Expose
    private String marketing_segment;
    @Expose
    private boolean rate_limiting_enabled;
    @Expose
    private int current_credits;
    @Expose
    private long credits_updated_at;
    @Expose
    private long credits_reset_at;
    @Expose
    private long created_at;
    @Expose
    private String avatar_thumb_url;
    @Expose
    private String avatar_medium_url;
    @Expose
    private String avatar_original_url;

    /**
     * Password and admin login token are held only in memory: they are not parcelled, not read
     * from a cursor and not written by getContentValues.
     */
    private String password;
    private String adminLoginToken;
    /**
     * The two social tokens are persisted under the snake_case columns
     * facebook_authentication_token and google_authentication_token even though the fields are
     * camelCase.
     */
    private String facebookAuthenticationToken;
    private String googleAuthenticationToken;

    /**
     * Filled from the classifications_id subquery alias, not from a user table column, and left at
     * 0 when the cursor lacks that alias.
     */
    private int classification_id;

    /**
     * The paid fields exist only in memory, derived from the packed subscription column; isPaid is
     * true only when that string splits into exactly three parts.
     */
    private boolean isPaid;
    private String paidPlatform;
    private int paidPurchaseOrderId;
    private long paidExpiresAt;

    /**
     * Leaves every field at its default; callers fill it through setters.
     */
    public UserAsset() {
    }

    /**
     * Reads back the single int written by writeToParcel; a read added here must match a write at
     * the same position there.
     */
    public UserAsset(Parcel parcel) {
        this.id = parcel.readInt();
    }

    /**
     * Each column is looked up by name, and getColumnIndex gives -1 for an absent column, so a
     * cursor from a narrower projection leaves the missing fields at their defaults instead of
     * failing.
     */
    public UserAsset(Cursor cursor) {
        int index;

        index = cursor.getColumnIndex("id");
        if (index != -1) {
            this.id = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("email");
        if (index != -1) {
            this.email = cursor.getString(index);
        }

        index = cursor.getColumnIndex("first_name");
        if (index != -1) {
            this.first_name = cursor.getString(index);
        }

        index = cursor.getColumnIndex("last_name");
        if (index != -1) {
            this.last_name = cursor.getString(index);
        }

        index = cursor.getColumnIndex("authentication_token");
        if (index != -1) {
            this.authentication_token = cursor.getString(index);
        }

        index = cursor.getColumnIndex("reset_password_token");
        if (index != -1) {
            this.reset_password_token = cursor.getString(index);
        }

        index = cursor.getColumnIndex("longest_streak");
        if (index != -1) {
            this.longest_streak = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("last_reset_at");
        if (index != -1) {
            this.last_reset_at = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("tester");
        if (index != -1) {
            // Booleans are stored as integers: only 1 reads as true, so 0 or any other value such
            // as 2 gives false.
            this.tester = cursor.getInt(index) == 1;
        }

        index = cursor.getColumnIndex("previewer");
        if (index != -1) {
            this.previewer = cursor.getInt(index) == 1;
        }

        index = cursor.getColumnIndex("sign_in_count");
        if (index != -1) {
            this.sign_in_count = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("ab_test_opt_out");
        if (index != -1) {
            this.ab_test_opt_out = cursor.getInt(index) == 1;
        }

        index = cursor.getColumnIndex("classification");
        if (index != -1) {
            this.classification = cursor.getString(index);
        }

        // The column name differs from the camelCase field it fills.
        index = cursor.getColumnIndex("facebook_authentication_token");
        if (index != -1) {
            this.facebookAuthenticationToken = cursor.getString(index);
        }

        index = cursor.getColumnIndex("account_type");
        if (index != -1) {
            this.account_type = cursor.getString(index);
        }

        index = cursor.getColumnIndex("trial_mode");
        if (index != -1) {
            this.trial_mode = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("institution");
        if (index != -1) {
            this.institution = cursor.getString(index);
        }

        index = cursor.getColumnIndex("last_forced_mobile_data_reset_at");
        if (index != -1) {
            this.last_forced_mobile_data_reset_at = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("phone");
        if (index != -1) {
            this.phone = cursor.getString(index);
        }

        index = cursor.getColumnIndex("last_shown_share_message");
        if (index != -1) {
            this.last_shown_share_message = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("zip_code");
        if (index != -1) {
            this.zip_code = cursor.getString(index);
        }

        index = cursor.getColumnIndex("catalog_pricing_enabled");
        if (index != -1) {
            this.catalog_pricing_enabled = cursor.getInt(index) == 1;
        }

        index = cursor.getColumnIndex("banned_from_discussions");
        if (index != -1) {
            this.banned_from_discussions = cursor.getInt(index) == 1;
        }

        index = cursor.getColumnIndex("banned_from_ai");
        if (index != -1) {
            this.banned_from_ai = cursor.getInt(index) == 1;
        }

        index = cursor.getColumnIndex("marketing_segment");
        if (index != -1) {
            this.marketing_segment = cursor.getString(index);
        }

        index = cursor.getColumnIndex("rate_limiting_enabled");
        if (index != -1) {
            this.rate_limiting_enabled = cursor.getInt(index) == 1;
        }

        index = cursor.getColumnIndex("current_credits");
        if (index != -1) {
            this.current_credits = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("credits_updated_at");
        if (index != -1) {
            this.credits_updated_at = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("credits_reset_at");
        if (index != -1) {
            this.credits_reset_at = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("google_authentication_token");
        if (index != -1) {
            this.googleAuthenticationToken = cursor.getString(index);
        }

        index = cursor.getColumnIndex("created_at");
        if (index != -1) {
            this.created_at = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("avatar_thumb_url");
        if (index != -1) {
            this.avatar_thumb_url = cursor.getString(index);
        }

        index = cursor.getColumnIndex("avatar_medium_url");
        if (index != -1) {
            this.avatar_medium_url = cursor.getString(index);
        }

        index = cursor.getColumnIndex("avatar_original_url");
        if (index != -1) {
            this.avatar_original_url = cursor.getString(index);
        }

        // Reads the plural alias produced by the classifications subquery in getProjection.
        index = cursor.getColumnIndex("classifications_id");
        if (index != -1) {
            this.classification_id = cursor.getInt(index);
        }

        // The subquery yields NULL when no receipt qualifies, so the isNull check sends a user
        // with no current subscription to the else branch.
        index = cursor.getColumnIndex(PAID_SUBSCRIPTION_DATA);
        if (index != -1 && !cursor.isNull(index)) {
            String subscriptionData = cursor.getString(index);

            // Format: platform|purchase_order_id|expires_at
            if (subscriptionData != null && !subscriptionData.isEmpty()) {
                // String.split takes a regex, so the pipe is escaped; it also drops trailing empty
                // pieces, so "android|12|" gives two parts and leaves isPaid false, while "|12|0"
                // keeps its empty leading platform and gives three.
                String[] parts = subscriptionData.split("\\|");
                // Any other part count leaves all four paid fields at their defaults.
                if (parts.length == 3) {
                    // isPaid is set before the numbers are parsed, so a malformed purchase order
                    // id or expiry still marks the user as paid, with 0 in that field.
                    this.isPaid = true;
                    this.paidPlatform = parts[0];

                    try {
                        // For example "android|abc|0" gives isPaid true, platform "android" and
                        // purchase order id 0.
                        this.paidPurchaseOrderId = Integer.parseInt(parts[1]);
                    } catch (NumberFormatException ignored) {
                        this.paidPurchaseOrderId = 0;
                    }

                    try {
                        String expiresAt = parts[2];
                        // A literal "null" in any case maps to 0, the same value the query treats
                        // as a receipt that never expires, so 0 here can mean either that or an
                        // unparseable expiry.
                        if ("null".equalsIgnoreCase(expiresAt)) {
                            this.paidExpiresAt = 0;
                        } else {
                            this.paidExpiresAt = Long.parseLong(expiresAt);
                        }
                    } catch (NumberFormatException ignored) {
                        this.paidExpiresAt = 0;
                    }
                }
            }
        } else {
            // Reached when the column is missing from the cursor or holds NULL.
            this.isPaid = false;
        }
    }

    /**
     * Only the id is compared, so two new users that both still have id 0 are equal; getClass
     * rather than instanceof keeps subclass instances from matching.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        UserAsset userAsset = (UserAsset) object;

        return this.id == userAsset.id;
    }

    /**
     * No file descriptors are written, so no flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the id crosses the Parcel; a receiver that needs the rest must load the user again, for
     * example through a cursor.
     */
    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeInt(this.id);
    }

    /**
     * Every plain column is qualified with "user." so the list stays valid when the query joins
     * other tables. The Cursor constructor reads by name, so the order of entries does not matter,
     * but the two subquery aliases must match the names it looks up.
     */
    public static String[] getProjection() {
        List<String> projection = new ArrayList<>();
        projection.add("user.id");
        projection.add("user.email");
        projection.add("user.first_name");
        projection.add("user.last_name");
        projection.add("user.authentication_token");
        projection.add("user.reset_password_token");
        projection.add("user.longest_streak");
        projection.add("user.last_reset_at");
        projection.add("user.tester");
        projection.add("user.previewer");
        projection.add("user.sign_in_count");
        projection.add("user.ab_test_opt_out");
        projection.add("user.estimated_test_date");
        projection.add("user.expected_graduation_date");
        projection.add("user.classification");
        projection.add("user.facebook_authentication_token");
        projection.add("user.account_type");
        projection.add("user.trial_mode");
        projection.add("user.institution");
        projection.add("user.last_forced_mobile_data_reset_at");
        projection.add("user.phone");
        projection.add("user.last_shown_share_message");
        projection.add("user.zip_code");
        projection.add("user.catalog_pricing_enabled");
        projection.add("user.banned_from_discussions");
        projection.add("user.banned_from_ai");
        projection.add("user.marketing_segment");
        projection.add("user.rate_limiting_enabled");
        projection.add("user.current_credits");
        projection.add("user.credits_updated_at");
        projection.add("user.credits_reset_at");
        projection.add("user.google_authentication_token");
        projection.add("user.created_at");
        projection.add("user.avatar_thumb_url");
        projection.add("user.avatar_medium_url");
        projection.add("user.avatar_original_url");

        // A correlated scalar subquery turns the classification name into an id; it is NULL when
        // no classification has that name.
        projection.add("(SELECT id FROM classifications WHERE user.classification=classifications.name) classifications_id");

        // The current time is captured once and embedded as a literal, so a projection array that
        // is kept and reused keeps testing receipts against the moment it was built.
        String now = String.valueOf(System.currentTimeMillis());
        // Selects the user's current subscription receipt as "platform|purchase_order_id|expires_at".
        String query = "(SELECT COALESCE(platform,'') || '|' || COALESCE(purchase_order_id,'') || '|' || COALESCE(expires_at,'') FROM purchase_receipts LEFT OUTER JOIN purchase_orders ON purchase_receipts.purchase_order_id=purchase_orders.id " +
                "LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id " +
                "WHERE (user.id=purchase_receipts.user_id) " +
                // Not a trial receipt, already started and not expired; an expires_at of 0 never expires.
                "AND (purchase_receipts.trial_mode=0 AND " +
                "(purchase_receipts.starts_at<=" + now + " AND (purchase_receipts.expires_at=0 OR purchase_receipts.expires_at>" + now + "))) " +
                // Not a free order and of the subscription order type. Null expires_at ranks first, then 0, then the latest expires_at.
                "AND (purchase_orders.is_free=0) AND purchase_order_types.name='Subscription' " +
                "ORDER BY CASE WHEN purchase_receipts.expires_at IS NULL THEN 9223372036854775807 ELSE 0 END DESC, " +
                "CASE WHEN purchase_receipts.expires_at = 0 THEN 9223372036854775807 ELSE 0 END DESC, " +
                "purchase_receipts.expires_at DESC " + "LIMIT 1) " +
                PAID_SUBSCRIPTION_DATA;
        // Every piece is wrapped in COALESCE, so the concatenation is never NULL for a matched
        // row; NULL appears only when no receipt qualifies. For example, among receipts expiring
        // at 0 and at 1700, the 0 receipt is returned.
        projection.add(query);

        // The list is sized as it is filled, then copied into a String array of exactly that
        // length.
        return projection.toArray(new String[projection.size()]);
    }

    public String getAccountType() {
        return account_type;
    }

    // A demo account is one the server marks so in account_type.
    public boolean isDemoUser() {
        // equalsIgnoreCase returns false for a null argument, so a null account_type is not demo,
        // while "DEMO" is.
        return "demo".equalsIgnoreCase(account_type);
    }

    // trial_mode is 0 for a user on no trial; a trial and an override trial are both non-zero.
    public boolean isAnyTrialOrOverrideTrial() {
        // For example trial_mode 2 returns true, and only 0 returns false.
        return trial_mode != 0;
    }

    public String getAdminLoginToken() {
        return adminLoginToken;
    }

    public String getAuthenticationToken() {
        return authentication_token;
    }

    public String getAvatarMediumUrl() {
        return avatar_medium_url;
    }

    public String getAvatarOriginalUrl() {
        return avatar_original_url;
    }

    public String getAvatarThumbUrl() {
        return avatar_thumb_url;
    }

    public boolean getCatalogPricingEnabled() {
        return catalog_pricing_enabled;
    }

    public String getClassification() {
        return classification;
    }

    /**
     * Returns 0 unless the object was read from a cursor that included the classifications_id
     * alias or the id was set directly.
     */
    public int getClassificationId() {
        return classification_id;
    }

    /**
     * Writes the same plain columns the Cursor constructor reads, minus classification_id and the
     * paid fields, which are derived only at query time. Booleans are bound as 1 or 0, which the
     * cursor path reads back as true and false.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("email", this.email);
        contentValues.put("first_name", this.first_name);
        contentValues.put("last_name", this.last_name);
        contentValues.put("authentication_token", this.authentication_token);
        contentValues.put("reset_password_token", this.reset_password_token);
        contentValues.put("longest_streak", this.longest_streak);
        contentValues.put("last_reset_at", this.last_reset_at);
        contentValues.put("tester", this.tester);
        contentValues.put("previewer", this.previewer);
        contentValues.put("sign_in_count", this.sign_in_count);
        contentValues.put("ab_test_opt_out", this.ab_test_opt_out);
        contentValues.put("classification", this.classification);
        contentValues.put("facebook_authentication_token", this.facebookAuthenticationToken);
        contentValues.put("account_type", this.account_type);
        contentValues.put("trial_mode", this.trial_mode);
        contentValues.put("institution", this.institution);
        contentValues.put("last_forced_mobile_data_reset_at", this.last_forced_mobile_data_reset_at);
        contentValues.put("phone", this.phone);
        contentValues.put("last_shown_share_message", this.last_shown_share_message);
        contentValues.put("zip_code", this.zip_code);
        contentValues.put("catalog_pricing_enabled", this.catalog_pricing_enabled);
        contentValues.put("banned_from_discussions", this.banned_from_discussions);
        contentValues.put("banned_from_ai", this.banned_from_ai);
        contentValues.put("marketing_segment", this.marketing_segment);
        contentValues.put("rate_limiting_enabled", this.rate_limiting_enabled);
        contentValues.put("current_credits", this.current_credits);
        contentValues.put("credits_updated_at", this.credits_updated_at);
        contentValues.put("credits_reset_at", this.credits_reset_at);
        contentValues.put("google_authentication_token", this.googleAuthenticationToken);
        contentValues.put("created_at", this.created_at);
        contentValues.put("avatar_thumb_url", this.avatar_thumb_url);
        contentValues.put("avatar_medium_url", this.avatar_medium_url);
        contentValues.put("avatar_original_url", this.avatar_original_url);
        return contentValues;
    }

    public long getCreatedAt() {
        return created_at;
    }

    public long getCreditsResetAt() {
        return credits_reset_at;
    }

    public long getCreditsUpdatedAt() {
        return credits_updated_at;
    }

    public int getCurrentCredits() {
        return current_credits;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookAuthenticationToken() {
        return facebookAuthenticationToken;
    }

    public String getFirstName() {
        return first_name;
    }

    public String getGoogleAuthenticationToken() {
        return googleAuthenticationToken;
    }

    public int getId() {
        return id;
    }

    public String getInstitution() {
        return institution;
    }

    public long getLastForcedMobileDataResetAt() {
        return last_forced_mobile_data_reset_at;
    }

    public String getLastName() {
        return last_name;
    }

    public long getLastResetAt() {
        return last_reset_at;
    }

    public long getLastShownShareMessage() {
        return last_shown_share_message;
    }

    public int getLongestStreak() {
        return longest_streak;
    }

    public String getMarketingSegment() {
        return marketing_segment;
    }

    /**
     * A value of 0 means the receipt never expires, the expiry was "null", or it could not be
     * parsed.
     */
    public long getPaidExpiresAt() {
        return paidExpiresAt;
    }

    public String getPaidPlatform() {
        return paidPlatform;
    }

    public int getPaidPurchaseOrderId() {
        return paidPurchaseOrderId;
    }

    /**
     * Holds only what setPassword stored; a user loaded from a cursor or a Parcel returns null.
     */
    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public boolean getRateLimitingEnabled() {
        return rate_limiting_enabled;
    }

    public String getResetPasswordToken() {
        return reset_password_token;
    }

    public int getSignInCount() {
        return sign_in_count;
    }

    public String getZipCode() {
        return zip_code;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals, so equal users always share a hash.
        return Objects.hash(this.id);
    }

    public boolean isABTestOptOut() {
        return ab_test_opt_out;
    }

    public boolean isBannedFromAi() {
        return banned_from_ai;
    }

    public boolean isBannedFromDiscussions() {
        return banned_from_discussions;
    }

    /**
     * Reflects only the subscription column of the last cursor read, or a later setPaid call; it
     * is not recomputed when time passes.
     */
    public boolean isPaid() {
        return isPaid;
    }

    public boolean isPreviewer() {
        return previewer;
    }

    public boolean isTester() {
        return tester;
    }

    public void setABTestOptOut(boolean abTestOptOut) {
        this.ab_test_opt_out = abTestOptOut;
    }

    public void setAccountType(String accountType) {
        this.account_type = accountType;
    }

    public void setAdminLoginToken(String adminLoginToken) {
        this.adminLoginToken = adminLoginToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authentication_token = authenticationToken;
    }

    public void setAvatarMediumUrl(String avatarMediumUrl) {
        this.avatar_medium_url = avatarMediumUrl;
    }

    public void setAvatarOriginalUrl(String avatarOriginalUrl) {
        this.avatar_original_url = avatarOriginalUrl;
    }

    public void setAvatarThumbUrl(String avatarThumbUrl) {
        this.avatar_thumb_url = avatarThumbUrl;
    }

    public void setBannedFromAi(boolean bannedFromAi) {
        this.banned_from_ai = bannedFromAi;
    }

    public void setBannedFromDiscussions(boolean bannedFromDiscussions) {
        this.banned_from_discussions = bannedFromDiscussions;
    }

    public void setCatalogPricingEnabled(boolean catalogPricingEnabled) {
        this.catalog_pricing_enabled = catalogPricingEnabled;
    }

    /**
     * Does not update classification_id; the id changes only on a later cursor read or through
     * setClassificationId.
     */
    public void setClassification(String classification) {
        this.classification = classification;
    }

    public void setClassificationId(int classificationId) {
        this.classification_id = classificationId;
    }

    public void setCreatedAt(long createdAt) {
        this.created_at = createdAt;
    }

    public void setCreditsResetAt(long creditsResetAt) {
        this.credits_reset_at = creditsResetAt;
    }

    public void setCreditsUpdatedAt(long creditsUpdatedAt) {
        this.credits_updated_at = creditsUpdatedAt;
    }

    public void setCurrentCredits(int currentCredits) {
        this.current_credits = currentCredits;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookAuthenticationToken(String facebookAuthenticationToken) {
        this.facebookAuthenticationToken = facebookAuthenticationToken;
    }

    public void setFirstName(String firstName) {
        this.first_name = firstName;
    }

    public void setGoogleAuthenticationToken(String googleAuthenticationToken) {
        this.googleAuthenticationToken = googleAuthenticationToken;
    }

    /**
     * Because equals and hashCode use the id, changing it on an object already stored in a
     * hash-based collection leaves it filed under its old hash.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public void setLastForcedMobileDataResetAt(long lastForcedMobileDataResetAt) {
        this.last_forced_mobile_data_reset_at = lastForcedMobileDataResetAt;
    }

    public void setLastName(String lastName) {
        this.last_name = lastName;
    }

    public void setLastResetAt(long lastResetAt) {
        this.last_reset_at = lastResetAt;
    }

    public void setLastShownShareMessage(long lastShownShareMessage) {
        this.last_shown_share_message = lastShownShareMessage;
    }

    public void setLongestStreak(int longestStreak) {
        this.longest_streak = longestStreak;
    }

    public void setMarketingSegment(String marketingSegment) {
        this.marketing_segment = marketingSegment;
    }

    /**
     * The paid setters change in-memory state only; getContentValues does not persist them.
     */
    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public void setPaidExpiresAt(long paidExpiresAt) {
        this.paidExpiresAt = paidExpiresAt;
    }

    public void setPaidPlatform(String paidPlatform) {
        this.paidPlatform = paidPlatform;
    }

    public void setPaidPurchaseOrderId(int paidPurchaseOrderId) {
        this.paidPurchaseOrderId = paidPurchaseOrderId;
    }

    /**
     * The password is never written to the Parcel or the database by this class.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPreviewer(boolean previewer) {
        this.previewer = previewer;
    }

    public void setRateLimitingEnabled(boolean rateLimitingEnabled) {
        this.rate_limiting_enabled = rateLimitingEnabled;
    }

    public void setResetPasswordToken(String resetPasswordToken) {
        this.reset_password_token = resetPasswordToken;
    }

    public void setSignInCount(int signInCount) {
        this.sign_in_count = signInCount;
    }

    public void setTester(boolean tester) {
        this.tester = tester;
    }

    public void setZipCode(String zipCode) {
        this.zip_code = zipCode;
    }
}
