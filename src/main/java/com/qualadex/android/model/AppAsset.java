/*
 * Holds one row of the app table as a model that moves between server JSON, the local content
 * provider and Parcels. Fields marked with Gson's @Expose carry the server's data; the Cursor
 * constructor rebuilds them from a query built on PROJECTION, which also brings in three values
 * from joined or sub-selected tables that are kept in local-only fields. getContentValues turns
 * the exposed fields back into column values, and the two create*DatabaseOperations methods wrap
 * them in provider batch operations whose URIs are marked as sync-adapter calls. Parceling carries
 * only what BaseAsset writes.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;

/**
 * Class representing the "app" table in the database.
 */

@Api(path = "app", deltas = false)
public class AppAsset extends BaseAsset {

    /**
     * Possible string values for a checkout type; nothing in this class compares android_checkout
     * against them.
     */
    public static final String CHECKOUT_TYPE_IAP = "iap";
    public static final String CHECKOUT_TYPE_STRIPE = "stripe";

    // local field aliases
    public static final String THEME_CONTENT_CSS = "theme_content_css";
    /**
     * Each alias is used twice, as the AS name in PROJECTION and as the column looked up in the
     * Cursor constructor, so renaming one side without the other leaves the local field null.
     */
    public static final String PURCHASE_ORDER_TYPE_NAME = "purchase_order_type_name";
    public static final String DEFAULT_CUSTOM_QUIZ_IMAGE_ATTACHMENT_URL = "default_custom_quiz_image_attachment_url";

    /**
     * Columns to request for the app table, so each can be read back by name in the Cursor
     * constructor. The themes and purchase_order_types columns only resolve if the query that uses
     * this projection joins those two tables. The last entry is a correlated subquery: for each
     * app row it picks small_preserved_ratio_url from the attachment whose id equals
     * default_custom_quiz_image_attachment_id, and yields NULL when no attachment matches.
     */
    public static final String[] PROJECTION = new String[]{
            "app.id",
            "app.name",
            "app.product_name",
            "app.product_email",
            "app.product_phone",
            "app.product_website",
            "app.google_play_link",
            "app.facebook_link",
            "app.twitter_link",
            "app.default_trial_duration",
            "app.last_forced_mobile_data_reset_at",
            "app.purchase_order_type_id",
            "app.theme_id",
            "app.rate_limiting_cycle_day",
            "app.rate_limiting_cycle_credits",
            "app.default_custom_quiz_image_attachment_id",
            "app.web_app_url",
            "app.cart_url",
            "app.android_checkout",
            //aliased fields
            "themes.content_css AS " + THEME_CONTENT_CSS,
            "purchase_order_types.name AS " + PURCHASE_ORDER_TYPE_NAME,
            "(SELECT small_preserved_ratio_url FROM attachments AS a"
                    + " WHERE app.default_custom_quiz_image_attachment_id=a.id"
                    + ") " + DEFAULT_CUSTOM_QUIZ_IMAGE_ATTACHMENT_URL,
    };

    @Expose
    private String name;

    @Expose
    private String product_name;

    @Expose
    private String product_email;

    @Expose
    private String product_phone;

    @Expose
    private String product_website;

    @Expose
    private String google_play_link;

    @Expose
    private String facebook_link;

    @Expose
    private String twitter_link;

    @Expose
    private int default_trial_duration;

    @Expose
    private long last_forced_mobile_data_reset_at;

    /**
     * The JSON key is purchase_order_type while the database column and field are
     * purchase_order_type_id, so server data and stored rows use different names for the same
     * value.
     */
    @Expose
    @SerializedName(value = "purchase_order_type")
    private int purchase_order_type_id;

    @Expose
    private int theme_id;

    @Expose
    private int rate_limiting_cycle_day;

    @Expose
    private int rate_limiting_cycle_credits;

    @Expose
    private int default_custom_quiz_image_attachment_id;

    @Expose
    private String web_app_url;

    @Expose
    private String cart_url;

    @Expose
    private String android_checkout;

    // Local fields
    private String theme_content_css;
    /**
     * Local fields come only from the aliased projection entries or from setters; getContentValues
     * never writes them, because they belong to other tables.
     */
    private String purchase_order_type_name;
    private String defaultCustomQuizImageAttachmentUrl;

    public AppAsset() {
        super();
    }

    /**
     * Used by CREATOR; only BaseAsset reads from the parcel, matching writeToParcel, which writes
     * only through super.
     */
    public AppAsset(Parcel in) {
        super(in);
    }

    /**
     * Each column is looked up by name, and getColumnIndex returns -1 when the cursor lacks it, so
     * a query that selects only some columns leaves every other field at its Java default (null,
     * or 0 for numbers) rather than failing.
     */
    public AppAsset(Cursor cursor) {
        super(cursor);

        int column;

        column = cursor.getColumnIndex("name");
        if (column != -1) {
            this.name = cursor.getString(column);
        }

        column = cursor.getColumnIndex("product_name");
        if (column != -1) {
            this.product_name = cursor.getString(column);
        }

        column = cursor.getColumnIndex("product_email");
        if (column != -1) {
            this.product_email = cursor.getString(column);
        }

        column = cursor.getColumnIndex("product_phone");
        if (column != -1) {
            this.product_phone = cursor.getString(column);
        }

        column = cursor.getColumnIndex("product_website");
        if (column != -1) {
            this.product_website = cursor.getString(column);
        }

        column = cursor.getColumnIndex("google_play_link");
        if (column != -1) {
            this.google_play_link = cursor.getString(column);
        }

        column = cursor.getColumnIndex("facebook_link");
        if (column != -1) {
            this.facebook_link = cursor.getString(column);
        }

        column = cursor.getColumnIndex("twitter_link");
        if (column != -1) {
            this.twitter_link = cursor.getString(column);
        }

        column = cursor.getColumnIndex("default_trial_duration");
        if (column != -1) {
            this.default_trial_duration = cursor.getInt(column);
        }

        column = cursor.getColumnIndex("last_forced_mobile_data_reset_at");
        if (column != -1) {
            this.last_forced_mobile_data_reset_at = cursor.getLong(column);
        }

        column = cursor.getColumnIndex("purchase_order_type_id");
        if (column != -1) {
            this.purchase_order_type_id = cursor.getInt(column);
        }

        column = cursor.getColumnIndex("theme_id");
        if (column != -1) {
            this.theme_id = cursor.getInt(column);
        }

        column = cursor.getColumnIndex("rate_limiting_cycle_day");
        if (column != -1) {
            this.rate_limiting_cycle_day = cursor.getInt(column);
        }

        column = cursor.getColumnIndex("rate_limiting_cycle_credits");
        if (column != -1) {
            this.rate_limiting_cycle_credits = cursor.getInt(column);
        }

        column = cursor.getColumnIndex("default_custom_quiz_image_attachment_id");
        if (column != -1) {
            this.default_custom_quiz_image_attachment_id = cursor.getInt(column);
        }

        column = cursor.getColumnIndex("web_app_url");
        if (column != -1) {
            this.web_app_url = cursor.getString(column);
        }

        column = cursor.getColumnIndex("cart_url");
        if (column != -1) {
            this.cart_url = cursor.getString(column);
        }

        column = cursor.getColumnIndex("android_checkout");
        if (column != -1) {
            this.android_checkout = cursor.getString(column);
        }

        // aliases
        column = cursor.getColumnIndex(THEME_CONTENT_CSS);
        // The alias values are read only when the query used the aliased projection; a plain
        // select of the app table leaves them null, and the getters below turn that null into
        // "undefined" or "".
        if (column != -1) {
            this.theme_content_css = cursor.getString(column);
        }

        column = cursor.getColumnIndex(PURCHASE_ORDER_TYPE_NAME);
        if (column != -1) {
            this.purchase_order_type_name = cursor.getString(column);
        }

        column = cursor.getColumnIndex(DEFAULT_CUSTOM_QUIZ_IMAGE_ATTACHMENT_URL);
        if (column != -1) {
            this.defaultCustomQuizImageAttachmentUrl = cursor.getString(column);
        }
    }

    /*
     * Methods used for database persistence.
     */
    @Override
    public Uri getDatabaseUri() {
        // Every insert and delete built below targets this provider URI.
        return DatabaseContract.App.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        // Returns a one-element batch that inserts this row with the values from getContentValues;
        // the URI goes through the sync-adapter helper so the provider can tell the write came
        // from synchronisation.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation
                .newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Deletes by the id inherited from BaseAsset; if no row has that id, the operation deletes
        // nothing.
        operations.add(ContentProviderOperation
                .newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return operations;
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the base class values and adds only the columns that belong to the app
        // table. Putting a key twice overwrites it, so a repeated key still yields one column.
        // Nulls are stored as NULL.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("product_name", product_name);
        values.put("product_email", product_email);
        values.put("product_email", product_email);
        values.put("product_phone", product_phone);
        values.put("product_website", product_website);
        values.put("google_play_link", google_play_link);
        values.put("facebook_link", facebook_link);
        values.put("twitter_link", twitter_link);
        values.put("default_trial_duration", default_trial_duration);
        values.put("last_forced_mobile_data_reset_at", last_forced_mobile_data_reset_at);
        values.put("purchase_order_type_id", purchase_order_type_id);
        values.put("theme_id", theme_id);
        values.put("rate_limiting_cycle_day", rate_limiting_cycle_day);
        values.put("rate_limiting_cycle_credits", rate_limiting_cycle_credits);
        values.put("default_custom_quiz_image_attachment_id", default_custom_quiz_image_attachment_id);
        values.put("web_app_url", web_app_url);
        values.put("cart_url", cart_url);
        values.put("android_checkout", android_checkout);
        return values;
    }

    /*
     * Getters and setters.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductName() {
        return product_name;
    }

    public void setProductName(String product_name) {
        this.product_name = product_name;
    }

    public String getProductEmail() {
        return product_email;
    }

    public void setProductEmail(String product_email) {
        this.product_email = product_email;
    }

    public String getProductPhone() {
        return product_phone;
    }

    public void setProductPhone(String product_phone) {
        this.product_phone = product_phone;
    }

    public String getProductWebsite() {
        return product_website;
    }

    public void setProductWebsite(String product_website) {
        this.product_website = product_website;
    }

    public String getGooglePlayLink() {
        return google_play_link;
    }

    public void setGooglePlayLink(String google_play_link) {
        this.google_play_link = google_play_link;
    }

    public String getFacebookLink() {
        return facebook_link;
    }

    public void setFacebookLink(String facebook_link) {
        this.facebook_link = facebook_link;
    }

    public String getTwitterLink() {
        return twitter_link;
    }

    public void setTwitterLink(String twitter_link) {
        this.twitter_link = twitter_link;
    }

    public int getDefaultTrialDuration() {
        return default_trial_duration;
    }

    public void setDefaultTrialDuration(int default_trial_duration) {
        this.default_trial_duration = default_trial_duration;
    }

    public long getLastForcedMobileDataResetAt() {
        return last_forced_mobile_data_reset_at;
    }

    public int getPurchaseOrderTypeId() {
        return purchase_order_type_id;
    }

    public void setPurchaseOrderTypeId(int purchase_order_type_id) {
        this.purchase_order_type_id = purchase_order_type_id;
    }

    public int getThemeId() {
        return theme_id;
    }

    public void setThemeId(int theme_id) {
        this.theme_id = theme_id;
    }

    public int getRateLimitingCycleDay() {
        return rate_limiting_cycle_day;
    }

    public void setRateLimitingCycleDay(int rate_limiting_cycle_day) {
        this.rate_limiting_cycle_day = rate_limiting_cycle_day;
    }

    public int getRateLimitingCycleCredits() {
        return rate_limiting_cycle_credits;
    }

    public void setRateLimitingCycleCredits(int rate_limiting_cycle_credits) {
        this.rate_limiting_cycle_credits = rate_limiting_cycle_credits;
    }

    public int getDefaultCustomQuizImageAttachmentId() {
        return default_custom_quiz_image_attachment_id;
    }

    public void setDefaultCustomQuizImageAttachmentId(int default_custom_quiz_image_attachment_id) {
        this.default_custom_quiz_image_attachment_id = default_custom_quiz_image_attachment_id;
    }

    public String getWebAppUrl() {
        return web_app_url;
    }

    public void setWebAppUrl(String web_app_url) {
        this.web_app_url = web_app_url;
    }

    public String getCartUrl() {
        return cart_url;
    }

    public void setCartUrl(String cart_url) {
        this.cart_url = cart_url;
    }

    public String getAndroidCheckout() {
        return android_checkout;
    }

    public void setAndroidCheckout(String android_checkout) {
        this.android_checkout = android_checkout;
    }

    public String getThemeContentCss() {
        return theme_content_css;
    }

    public void setThemeContentCss(String theme_content_css) {
        this.theme_content_css = theme_content_css;
    }

    /**
     * Returns "undefined" for both null and an empty string, so callers never get null, for
     * example when the purchase_order_types join found no match.
     */
    public String getPurchaseOrderTypeName() {
        return TextUtils.isEmpty(purchase_order_type_name) ?
                "undefined" :
                purchase_order_type_name;
    }

    public void setPurchaseOrderTypeName(String purchase_order_type_name) {
        this.purchase_order_type_name = purchase_order_type_name;
    }

    /**
     * Returns "" when the subquery found no attachment or the alias was never selected, so callers
     * can use the value without a null check.
     */
    public String getDefaultCustomQuizImageAttachmentUrl() {
        return defaultCustomQuizImageAttachmentUrl != null ? defaultCustomQuizImageAttachmentUrl : "";
    }

    public void setDefaultCustomQuizImageAttachmentUrl(String defaultCustomQuizImageAttachmentUrl) {
        this.defaultCustomQuizImageAttachmentUrl = defaultCustomQuizImageAttachmentUrl;
    }

    /*
     * Overridden methods.
     */
    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /*
     * Parcelable implementation.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly what the Parcel constructor reads back through super, so both sides stay
        // in step.
        super.writeToParcel(dest, flags);
    }

    /**
     * Android's Parcelable machinery uses this to rebuild instances; createFromParcel goes through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<AppAsset> CREATOR = new Parcelable.Creator<AppAsset>() {
        @Override
        public AppAsset createFromParcel(Parcel source) {
            return new AppAsset(source);
        }

        @Override
        public AppAsset[] newArray(int size) {
            return new AppAsset[size];
        }
    };
}
