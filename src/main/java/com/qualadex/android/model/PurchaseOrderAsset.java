/*
 * Holds one purchasable product definition and moves it between several forms: a database cursor
 * row (read through the projections declared here), Gson-exposed fields, a Parcel, ContentValues,
 * and batches of content provider operations. All three constructors first reset the relation
 * arrays and the navigation item list to empty, then fill whatever fields their source carries.
 * The cursor and ContentValues paths cover the scalar columns, but the Parcel path carries only
 * eight of them. The row id inherited from BaseAsset keys both the insert of feature rows and the
 * two deletes, so it must be set before either batch is built.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.annotation.AssetType;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Product model registered under the "purchase_orders/all" path and the "PurchaseOrder" asset
 * type; its identity for equals, hashCode and ordering is built from the scalar fields listed in
 * those methods, on top of the base asset's own comparison.
 */
@Api(path = "purchase_orders/all")
@AssetType(type = "PurchaseOrder")
public class PurchaseOrderAsset extends BaseAsset {
    /**
     * Alias given to the joined type name in PROJECTION and looked up by the cursor constructor.
     * Both must use this same string, or the type name silently stays null.
     */
    public static final String PURCHASE_ORDER_TYPE_NAME = "purchase_order_type_name";

    /**
     * Row projection for purchase orders joined with their type, 34 entries in all. Only the id is
     * wrapped as a distinct parameter. The cursor constructor looks columns up by bare name, such
     * as "sort_order", not by the table-qualified text. The type's name is aliased because it
     * would otherwise share the bare name "name" with purchase_orders.name.
     */
    public static final String[] PROJECTION = {
            DatabaseContractHelper.formatQueryDistinctParameter("purchase_orders.id"),
            "purchase_orders.app_id",
            "purchase_orders.name",
            "purchase_orders.description",
            "purchase_orders.google_product_id",
            "purchase_orders.sort_order",
            "purchase_orders.tagline",
            "purchase_orders.background_color_red",
            "purchase_orders.background_color_green",
            "purchase_orders.background_color_blue",
            "purchase_orders.background_color_alpha",
            "purchase_orders.number_of_questions",
            "purchase_orders.number_of_quizzes",
            "purchase_orders.purchase_order_type_id",
            "purchase_orders.parent_id",
            "purchase_orders.is_free",
            "purchase_orders.tagline_html",
            "purchase_orders.description_html",
            "purchase_orders.upgrade_image_url",
            "purchase_orders.show_on_mobile",
            "purchase_orders.user_classification",
            "purchase_orders.days_until_expiration",
            "purchase_orders.extend_banner_show_days",
            "purchase_orders.extend_banner_action_text",
            "purchase_orders.extend_banner_text_template",
            "purchase_orders.expired_banner_show_days",
            "purchase_orders.expired_banner_action_text",
            "purchase_orders.expired_banner_text_template",
            "purchase_orders.one_time_sub",
            "purchase_orders.cost_in_cents",
            "purchase_orders.intro_pricing_in_cents",
            "purchase_orders.trial_period_in_days",
            "purchase_orders.months_until_expiration",
            "purchase_order_types.name AS purchase_order_type_name"
    };

    /**
     * Concatenates PROJECTION with 17 receipt columns into a new 51-entry array, with the purchase
     * order columns first. The receipt row id is "_id", which keeps it apart from the order's "id"
     * column.
     */
    public static final String[] PROJECTION_JOIN_RECEIPT = ArrayUtils.addAll(PROJECTION, new String[] {
            "purchase_receipts._id",
            "purchase_receipts.purchase_order_id",
            "purchase_receipts.platform",
            "purchase_receipts.platform_receipt",
            "purchase_receipts.payment_method",
            "purchase_receipts.purchased_price",
            "purchase_receipts.purchased_currency",
            "purchase_receipts.purchased_at",
            "purchase_receipts.mobile_created_at",
            "purchase_receipts.user_id",
            "purchase_receipts.synced",
            "purchase_receipts.trial_mode",
            "purchase_receipts.starts_at",
            "purchase_receipts.expires_at",
            "purchase_receipts.subscription_data",
            "purchase_receipts.auto_renew",
            "purchase_receipts.unrealized"
    });

    /**
     * Single-column distinct projections follow, one per relation table, each returning just the
     * related ids or values for a purchase order.
     */
    public static final String[] PROJECTION_CATEGORY_ID_DISTINCT = {
            DatabaseContractHelper.formatQueryDistinctParameter("purchase_orders_categories.category_id")
    };

    public static final String[] PROJECTION_NAVIGATION_ITEM_ID_DISTINCT = {
            DatabaseContractHelper.formatQueryDistinctParameter("purchase_orders_navigation_items.navigation_item_id")
    };

    public static final String[] PROJECTION_ATTACHMENT_ID_DISTINCT = {
            DatabaseContractHelper.formatQueryDistinctParameter("purchase_orders_attachments.attachment_id")
    };

    /**
     * Holds the same column as PROJECTION_FLASHCARD_ID_DISTINCT; which associated assets come back
     * depends on the selection the caller pairs with it.
     */
    public static final String[] PROJECTION_TOPIC_ID_DISTINCT = {
            DatabaseContractHelper.formatQueryDistinctParameter("product_associations.asset_id")
    };

    public static final String[] PROJECTION_FEATURE_DISTINCT = {
            DatabaseContractHelper.formatQueryDistinctParameter("purchase_orders_features.feature")
    };

    public static final String[] PROJECTION_FLASHCARD_ID_DISTINCT = {
            DatabaseContractHelper.formatQueryDistinctParameter("product_associations.asset_id")
    };

    public static final String[] PROJECTION_LEARNING_MODULE_ID_DISTINCT = {
            DatabaseContractHelper.formatQueryDistinctParameter("purchase_orders_learning_modules.learning_module_id")
    };

    public static final String[] PROJECTION_APP_DASHBOARD_ID_DISTINCT = {
            DatabaseContractHelper.formatQueryDistinctParameter("purchase_orders_app_dashboards.app_dashboard_id")
    };

    @Expose
    private int app_id;

    @Expose
    private String name;

    @Expose
    private String description;

    @Expose
    private String google_product_id;

    /**
     * Stored and read under the column name "sort_order". compareTo uses it to order purchase
     * orders, highest first.
     */
    @Expose
    private int order;

    @Expose
    private String tagline;

    @Expose
    private int background_color_red;

    @Expose
    private int background_color_green;

    @Expose
    private int background_color_blue;

    /**
     * The only colour channel kept as a float; the cursor reads it with getFloat, while the other
     * three channels use getInt.
     */
    @Expose
    private float background_color_alpha;

    @Expose
    private int number_of_questions;

    @Expose
    private int number_of_quizzes;

    @Expose
    private int purchase_order_type_id;

    @Expose
    private int parent_id;

    /**
     * Stored as an integer column. The cursor constructor treats only the value 1 as true, so 2 or
     * 0 both come back false.
     */
    @Expose
    private boolean is_free;

    @Expose
    private String tagline_html;

    @Expose
    private String description_html;

    @Expose
    private String upgrade_image_url;

    @Expose
    private boolean show_on_mobile;

    @Expose
    private String user_classification;

    @Expose
    private int days_until_expiration;

    @Expose
    private int extend_banner_show_days;

    @Expose
    private String extend_banner_action_text;

    @Expose
    private String extend_banner_text_template;

    @Expose
    private int expired_banner_show_days;

    @Expose
    private String expired_banner_action_text;

    @Expose
    private String expired_banner_text_template;

    @Expose
    private boolean one_time_sub;

    /**
     * Boxed so that an absent price can stay null through JSON, ContentValues and the Parcel. The
     * cursor constructor reads it with getInt, which cannot yield null, so a cursor-built object
     * always holds a number here.
     */
    @Expose
    private Integer cost_in_cents;

    @Expose
    private Integer intro_pricing_in_cents;

    @Expose
    private Integer trial_period_in_days;

    @Expose
    private Integer months_until_expiration;

    /**
     * These related-id arrays and features are never put into ContentValues. Of them, only
     * features is written to the database, as separate rows in createInsertDatabaseOperations.
     */
    @Expose
    private int[] category_ids;

    @Expose
    private int[] navigation_item_ids;

    @Expose
    private int[] attachment_ids;

    @Expose
    private String[] features;

    @Expose
    private int[] learning_module_ids;

    @Expose
    private int[] app_dashboard_ids;

    private String purchase_order_type_name;

    // Assets In Memory
    private PurchaseReceiptAsset purchase_receipt;

    // Retrieved from Google Play
    private ProductDetails productDetails;

    /**
     * In-memory list that is never persisted, parcelled or compared; the constructors give it an
     * empty list so callers can add to it directly.
     */
    private ArrayList<NavigationItemAsset> navigationItems;

    /**
     * Empty instance whose relation arrays and list start empty rather than null, so loops over
     * them work before any data is loaded.
     */
    public PurchaseOrderAsset() {
        super();

        category_ids = new int[] {};
        navigation_item_ids = new int[] {};
        attachment_ids = new int[] {};
        features = new String[] {};
        learning_module_ids = new int[] {};
        app_dashboard_ids = new int[] {};

        navigationItems = new ArrayList<>();
    }

    /**
     * Builds the object from the cursor's current row, which must already be positioned by the
     * caller. Every column is optional: getColumnIndex returns -1 for an absent name, and that
     * field keeps its default. This lets the same constructor read PROJECTION,
     * PROJECTION_JOIN_RECEIPT or a narrower query.
     */
    public PurchaseOrderAsset(Cursor cursor) {
        super(cursor);

        // Reset here because the cursor never supplies these arrays; they are loaded separately
        // through the distinct projections.
        category_ids = new int[] {};
        navigation_item_ids = new int[] {};
        attachment_ids = new int[] {};
        features = new String[] {};
        learning_module_ids = new int[] {};
        app_dashboard_ids = new int[] {};

        navigationItems = new ArrayList<>();

        int columnIndex;

        columnIndex = cursor.getColumnIndex("app_id");
        if (columnIndex != -1) {
            app_id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("name");
        if (columnIndex != -1) {
            name = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("description");
        if (columnIndex != -1) {
            description = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("google_product_id");
        if (columnIndex != -1) {
            google_product_id = cursor.getString(columnIndex);
        }

        // The field is named order, but its column is sort_order, so the lookup uses the column
        // name.
        columnIndex = cursor.getColumnIndex("sort_order");
        if (columnIndex != -1) {
            order = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("tagline");
        if (columnIndex != -1) {
            tagline = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("background_color_red");
        if (columnIndex != -1) {
            background_color_red = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("background_color_green");
        if (columnIndex != -1) {
            background_color_green = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("background_color_blue");
        if (columnIndex != -1) {
            background_color_blue = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("background_color_alpha");
        if (columnIndex != -1) {
            background_color_alpha = cursor.getFloat(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("number_of_questions");
        if (columnIndex != -1) {
            number_of_questions = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("number_of_quizzes");
        if (columnIndex != -1) {
            number_of_quizzes = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("purchase_order_type_id");
        if (columnIndex != -1) {
            purchase_order_type_id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("parent_id");
        if (columnIndex != -1) {
            parent_id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("is_free");
        if (columnIndex != -1) {
            // Booleans arrive as integers; for example, a stored 1 gives true and a stored 0 gives
            // false.
            is_free = cursor.getInt(columnIndex) == 1;
        }

        columnIndex = cursor.getColumnIndex("tagline_html");
        if (columnIndex != -1) {
            tagline_html = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("description_html");
        if (columnIndex != -1) {
            description_html = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("upgrade_image_url");
        if (columnIndex != -1) {
            upgrade_image_url = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("show_on_mobile");
        if (columnIndex != -1) {
            show_on_mobile = cursor.getInt(columnIndex) == 1;
        }

        columnIndex = cursor.getColumnIndex("user_classification");
        if (columnIndex != -1) {
            user_classification = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("days_until_expiration");
        if (columnIndex != -1) {
            days_until_expiration = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("extend_banner_show_days");
        if (columnIndex != -1) {
            extend_banner_show_days = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("extend_banner_action_text");
        if (columnIndex != -1) {
            extend_banner_action_text = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("extend_banner_text_template");
        if (columnIndex != -1) {
            extend_banner_text_template = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("expired_banner_show_days");
        if (columnIndex != -1) {
            expired_banner_show_days = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("expired_banner_action_text");
        if (columnIndex != -1) {
            expired_banner_action_text = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("expired_banner_text_template");
        if (columnIndex != -1) {
            expired_banner_text_template = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("one_time_sub");
        if (columnIndex != -1) {
            this.one_time_sub = cursor.getInt(columnIndex) == 1;
        }

        // getInt returns a primitive that is auto-boxed into the Integer field, so a cursor-built
        // object never keeps null prices or periods here.
        columnIndex = cursor.getColumnIndex("cost_in_cents");
        if (columnIndex != -1) {
            this.cost_in_cents = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("intro_pricing_in_cents");
        if (columnIndex != -1) {
            this.intro_pricing_in_cents = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("trial_period_in_days");
        if (columnIndex != -1) {
            this.trial_period_in_days = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("months_until_expiration");
        if (columnIndex != -1) {
            this.months_until_expiration = cursor.getInt(columnIndex);
        }

        // Present only when the query used the joined projection with the type name alias.
        columnIndex = cursor.getColumnIndex(PURCHASE_ORDER_TYPE_NAME);
        if (columnIndex != -1) {
            purchase_order_type_name = cursor.getString(columnIndex);
        }
    }

    /**
     * Rebuilds from a Parcel written by writeToParcel. After the base fields, it reads exactly
     * eight values in the same order they were written. Every other field, including app_id,
     * description, the colours and the relation arrays, is left at its default, so an unparcelled
     * object is not equal to the one that was written.
     */
    public PurchaseOrderAsset(Parcel parcel) {
        super(parcel);

        category_ids = new int[] {};
        navigation_item_ids = new int[] {};
        attachment_ids = new int[] {};
        features = new String[] {};
        learning_module_ids = new int[] {};
        app_dashboard_ids = new int[] {};

        navigationItems = new ArrayList<>();

        name = parcel.readString();
        description_html = parcel.readString();
        google_product_id = parcel.readString();
        one_time_sub = parcel.readInt() == 1;
        // readValue restores the null marker that writeValue wrote. For example, a null
        // cost_in_cents comes back as null rather than 0, which readInt could not express.
        cost_in_cents = (Integer) parcel.readValue(Integer.class.getClassLoader());
        intro_pricing_in_cents = (Integer) parcel.readValue(Integer.class.getClassLoader());
        trial_period_in_days = (Integer) parcel.readValue(Integer.class.getClassLoader());
        months_until_expiration = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    /**
     * Write order must match the Parcel constructor exactly. Moving, adding or removing one of
     * these calls shifts every later read and corrupts the values that follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(description_html);
        dest.writeString(google_product_id);
        // Encodes the boolean as 1 or 0, which the Parcel constructor compares with 1.
        dest.writeInt(one_time_sub ? 1 : 0);
        dest.writeValue(cost_in_cents);
        dest.writeValue(intro_pricing_in_cents);
        dest.writeValue(trial_period_in_days);
        dest.writeValue(months_until_expiration);
    }

    /**
     * Parcelable creator; each instance is rebuilt through the Parcel constructor, so it carries
     * only the subset of fields written above.
     */
    public static final Parcelable.Creator<PurchaseOrderAsset> CREATOR = new Parcelable.Creator<PurchaseOrderAsset>() {
        @Override
        public PurchaseOrderAsset createFromParcel(Parcel in) {
            return new PurchaseOrderAsset(in);
        }
        @Override
        public PurchaseOrderAsset[] newArray(int size) { return new PurchaseOrderAsset[size]; }
    };

    /**
     * Starts from the base asset's values and adds every scalar column this class reads from a
     * cursor, under the same column names. The aliased type name, relation arrays, receipt and
     * product details are left out, since they live in other tables or only in memory.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues content = super.getContentValues();
        content.put("app_id", app_id);
        content.put("name", name);
        content.put("description", description);
        content.put("google_product_id", google_product_id);
        // Written as "sort_order" so that the cursor constructor finds it again under that name.
        content.put("sort_order", order);
        content.put("tagline", tagline);
        content.put("background_color_red", background_color_red);
        content.put("background_color_green", background_color_green);
        content.put("background_color_blue", background_color_blue);
        content.put("background_color_alpha", background_color_alpha);
        content.put("number_of_questions", number_of_questions);
        content.put("number_of_quizzes", number_of_quizzes);
        content.put("purchase_order_type_id", purchase_order_type_id);
        content.put("parent_id", parent_id);
        content.put("is_free", is_free);
        content.put("tagline_html", tagline_html);
        content.put("description_html", description_html);
        content.put("upgrade_image_url", upgrade_image_url);
        content.put("show_on_mobile", show_on_mobile);
        content.put("user_classification", user_classification);
        content.put("days_until_expiration", days_until_expiration);
        content.put("extend_banner_show_days", extend_banner_show_days);
        content.put("extend_banner_action_text", extend_banner_action_text);
        content.put("extend_banner_text_template", extend_banner_text_template);
        content.put("expired_banner_show_days", expired_banner_show_days);
        content.put("expired_banner_action_text", expired_banner_action_text);
        content.put("expired_banner_text_template", expired_banner_text_template);
        content.put("one_time_sub", one_time_sub);
        // A null Integer is put as a null value, so a missing price becomes a null column rather
        // than 0.
        content.put("cost_in_cents", cost_in_cents);
        content.put("intro_pricing_in_cents", intro_pricing_in_cents);
        content.put("trial_period_in_days", trial_period_in_days);
        content.put("months_until_expiration", months_until_expiration);

        return content;
    }

    /**
     * Table URI used by getContentValues consumers and by both operation batches below.
     */
    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.PurchaseOrders.CONTENT_URI;
    }

    public int getAppId() {
        return app_id;
    }

    public void setAppId(int app_id) {
        this.app_id = app_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Product id used to match this order against store data; it is also one of the three strings
     * carried through the Parcel.
     */
    public String getGoogleProductId() {
        return google_product_id;
    }

    public void setGoogleProductId(String google_product_id) {
        this.google_product_id = google_product_id;
    }

    /**
     * Sort key read from and written to the sort_order column.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public int getBackgroundColorRed() {
        return background_color_red;
    }

    public void setBackgroundColorRed(int background_color_red) {
        this.background_color_red = background_color_red;
    }

    public int getBackgroundColorGreen() {
        return background_color_green;
    }

    public void setBackgroundColorGreen(int background_color_green) {
        this.background_color_green = background_color_green;
    }

    public int getBackgroundColorBlue() {
        return background_color_blue;
    }

    public void setBackgroundColorBlue(int background_color_blue) {
        this.background_color_blue = background_color_blue;
    }

    public float getBackgroundColorAlpha() {
        return background_color_alpha;
    }

    public void setBackgroundColorAlpha(float background_color_alpha) {
        this.background_color_alpha = background_color_alpha;
    }

    public int getNumberOfQuestions() {
        return number_of_questions;
    }

    public void setNumberOfQuestions(int number_of_questions) {
        this.number_of_questions = number_of_questions;
    }

    public int getNumberOfQuizzes() {
        return number_of_quizzes;
    }

    public void setNumberOfQuizzes(int number_of_quizzes) {
        this.number_of_quizzes = number_of_quizzes;
    }

    public int getPurchaseOrderTypeId() {
        return purchase_order_type_id;
    }

    public void setPurchaseOrderTypeId(int purchase_order_type_id) {
        this.purchase_order_type_id = purchase_order_type_id;
    }

    public int getParentId() {
        return parent_id;
    }

    public void setParentId(int parent_id) {
        this.parent_id = parent_id;
    }

    public boolean isFree() {
        return is_free;
    }

    public void setIsFree(boolean is_free) {
        this.is_free = is_free;
    }

    public String getTaglineHtml() {
        return tagline_html;
    }

    public void setTaglineHtml(String tagline_html) {
        this.tagline_html = tagline_html;
    }

    public String getDescriptionHtml() {
        return description_html;
    }

    public void setDescriptionHtml(String description_html) {
        this.description_html = description_html;
    }

    public String getUpgradeImageUrl() {
        return upgrade_image_url;
    }

    public void setUpgradeImageUrl(String upgrade_image_url) {
        this.upgrade_image_url = upgrade_image_url;
    }

    public boolean isShowOnMobile() {
        return show_on_mobile;
    }

    public void setShowOnMobile(boolean show_on_mobile) {
        this.show_on_mobile = show_on_mobile;
    }

    public String getUserClassification() {
        return user_classification;
    }

    public void setUserClassification(String user_classification) {
        this.user_classification = user_classification;
    }

    public int getDaysUntilExpiration() {
        return days_until_expiration;
    }

    /**
     * The parameter name differs from the field, but it sets days_until_expiration.
     */
    public void setDaysUntilExpiration(int duration_days) {
        this.days_until_expiration = duration_days;
    }

    public int getExtendBannerShowDays() {
        return extend_banner_show_days;
    }

    public void setExtendBannerShowDays(int extend_banner_show_days) {
        this.extend_banner_show_days = extend_banner_show_days;
    }

    public String getExtendBannerActionText() {
        return extend_banner_action_text;
    }

    public void setExtendBannerActionText(String extend_banner_action_text) {
        this.extend_banner_action_text = extend_banner_action_text;
    }

    public String getExtendBannerTextTemplate() {
        return extend_banner_text_template;
    }

    public void setExtendBannerTextTemplate(String extend_banner_text_template) {
        this.extend_banner_text_template = extend_banner_text_template;
    }

    public int getExpiredBannerShowDays() {
        return expired_banner_show_days;
    }

    public void setExpiredBannerShowDays(int expired_banner_show_days) {
        this.expired_banner_show_days = expired_banner_show_days;
    }

    public String getExpiredBannerActionText() {
        return expired_banner_action_text;
    }

    public void setExpiredBannerActionText(String expired_banner_action_text) {
        this.expired_banner_action_text = expired_banner_action_text;
    }

    public String getExpiredBannerTextTemplate() {
        return expired_banner_text_template;
    }

    public void setExpiredBannerTextTemplate(String expired_banner_text_template) {
        this.expired_banner_text_template = expired_banner_text_template;
    }

    public boolean isOneTimeSub() {
        return one_time_sub;
    }

    public void setOneTimeSub(boolean one_time_sub) {
        this.one_time_sub = one_time_sub;
    }

    /**
     * May be null when the price was never set or arrived as null through JSON or a Parcel.
     */
    public Integer getCostInCents() {
        return cost_in_cents;
    }

    public void setCostInCents(Integer cost_in_cents) {
        this.cost_in_cents = cost_in_cents;
    }

    public Integer getIntroPricingInCents() {
        return intro_pricing_in_cents;
    }

    public void setIntroPricingInCents(Integer introPricingInCents) {
        this.intro_pricing_in_cents = introPricingInCents;
    }

    public Integer getTrialPeriodInDays() {
        return trial_period_in_days;
    }

    public void setTrialPeriodInDays(Integer trialPeriodInDays) {
        this.trial_period_in_days = trialPeriodInDays;
    }

    public Integer getMonthsUntilExpiration() {
        return months_until_expiration;
    }

    public void setMonthsUntilExpiration(Integer monthsUntilExpiration) {
        this.months_until_expiration = monthsUntilExpiration;
    }

    /**
     * Returns the internal array itself, so changes made through it are visible in this object.
     * The same holds for the other array getters below.
     */
    public int[] getCategoryIds() {
        return category_ids;
    }

    public void setCategoryIds(int[] category_ids) {
        this.category_ids = category_ids;
    }

    public int[] getNavigationItemIds() {
        return navigation_item_ids;
    }

    public void setNavigationItemIds(int[] navigation_item_ids) {
        this.navigation_item_ids = navigation_item_ids;
    }

    public int[] getAttachmentIds() {
        return attachment_ids;
    }

    public void setAttachmentIds(int[] attachment_ids) {
        this.attachment_ids = attachment_ids;
    }

    /**
     * Never null after construction unless a setter passes null. createInsertDatabaseOperations
     * iterates it directly.
     */
    public String[] getFeatures() {
        return features;
    }

    public void setFeatures(String[] features) {
        this.features = features;
    }

    public int[] getLearningModuleIds() {
        return learning_module_ids;
    }

    public void setLearningModuleIds(int[] learning_module_ids) {
        this.learning_module_ids = learning_module_ids;
    }

    public int[] getAppDashboardIds() {
        return app_dashboard_ids;
    }

    public void setAppDashboardIds(int[] app_dashboard_ids) {
        this.app_dashboard_ids = app_dashboard_ids;
    }

    public String getPurchaseOrderTypeName() {
        return purchase_order_type_name;
    }

    public void setPurchaseOrderTypeName(String purchase_order_type_name) {
        this.purchase_order_type_name = purchase_order_type_name;
    }

    /**
     * In-memory receipt attached by callers; it is not persisted, parcelled or compared by this
     * class.
     */
    public PurchaseReceiptAsset getPurchaseReceipt() {
        return purchase_receipt;
    }

    public void setPurchaseReceipt(PurchaseReceiptAsset purchase_receipt) {
        this.purchase_receipt = purchase_receipt;
    }

    /**
     * Null until setProductDetails is called, because nothing in this class loads it.
     */
    @Nullable
    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public ArrayList<NavigationItemAsset> getNavigationItems() {
        return navigationItems;
    }

    public void setNavigationItems(ArrayList<NavigationItemAsset> navigationItems) {
        this.navigationItems = navigationItems;
    }

    /**
     * True only for the two literal type names "Add On" and "Extension". Calling equals on the
     * literal means a null type name, as on objects not built from the joined projection, returns
     * false without throwing.
     */
    public boolean isCatalogPurchaseType() {
        return "Add On".equals(getPurchaseOrderTypeName()) || "Extension".equals(getPurchaseOrderTypeName());
    }

    /**
     * Builds one insert for the purchase order row, then one insert per feature string. The
     * features URI is built from the inherited id, so id must be set first. For example, features
     * {"a", "b"} produce three operations in total, while an empty features array produces only
     * the row insert. Related ids other than features are not written here.
     */
    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        // Insert new PurchaseOrder.
        ContentValues contentValues = getContentValues();
        // Both URIs are marked as coming from the sync adapter through the same helper used by the
        // delete batch.
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(contentValues)
                .build());

        // Built once outside the loop because every feature row shares the same parent id.
        Uri uri = DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.PurchaseOrders.buildFeaturesDirUri(String.valueOf(id)));
        for (String feature : features) {
            ContentValues values = new ContentValues();
            // Each feature row repeats the parent id, which the delete batch later matches with
            // "purchase_order_id=?".
            values.put("purchase_order_id", id);
            values.put("feature", feature);
            operations.add(ContentProviderOperation.newInsert(uri)
                    .withValues(values)
                    .build());
        }

        return operations;
    }

    /**
     * Mirrors the insert batch: it deletes the row whose id column equals this object's id, then
     * every feature row pointing at it. The feature deletes go through
     * PurchaseOrdersFeatures.CONTENT_URI, not through the per-order features directory URI used
     * for the inserts.
     */
    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        // Delete PurchaseOrder.
        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());

        // Delete Purchase Order Features.
        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.PurchaseOrdersFeatures.CONTENT_URI))
                .withSelection("purchase_order_id=?", new String[]{String.valueOf(id)})
                .build());

        // Holds exactly two operations, whatever the features array contains.
        return operations;
    }

    /**
     * Returns 0 because nothing written to the Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getClass check makes a subclass instance never equal to this class. Equality covers the
     * base fields plus 23 scalars; app_id, tagline, tagline_html, the colours, the counts,
     * relation arrays, type name, receipt and product details are ignored.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) { return true; }
        if (object == null || getClass() != object.getClass()) { return false; }
        if (!super.equals(object)) { return false; }

        PurchaseOrderAsset other = (PurchaseOrderAsset) object;
        return
                (order == other.order) &&
                (purchase_order_type_id == other.purchase_order_type_id) &&
                (parent_id == other.parent_id) &&
                (is_free == other.is_free) &&
                (show_on_mobile == other.show_on_mobile) &&
                (days_until_expiration == other.days_until_expiration) &&
                (extend_banner_show_days == other.extend_banner_show_days) &&
                (expired_banner_show_days == other.expired_banner_show_days) &&
                (one_time_sub == other.one_time_sub) &&
                Objects.equals(name, other.name) &&
                Objects.equals(description, other.description) &&
                Objects.equals(google_product_id, other.google_product_id) &&
                Objects.equals(description_html, other.description_html) &&
                Objects.equals(upgrade_image_url, other.upgrade_image_url) &&
                Objects.equals(user_classification, other.user_classification) &&
                Objects.equals(extend_banner_action_text, other.extend_banner_action_text) &&
                Objects.equals(extend_banner_text_template, other.extend_banner_text_template) &&
                Objects.equals(expired_banner_action_text, other.expired_banner_action_text) &&
                Objects.equals(expired_banner_text_template, other.expired_banner_text_template) &&
                Objects.equals(cost_in_cents, other.cost_in_cents) &&
                Objects.equals(intro_pricing_in_cents, other.intro_pricing_in_cents) &&
                Objects.equals(trial_period_in_days, other.trial_period_in_days) &&
                Objects.equals(months_until_expiration, other.months_until_expiration);
    }

    /**
     * Hashes exactly the same 23 fields that equals compares, plus the base hash, so equal objects
     * always share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), name, description, google_product_id, order,
                purchase_order_type_id, parent_id, is_free, description_html, upgrade_image_url,
                show_on_mobile, user_classification, days_until_expiration, extend_banner_show_days,
                extend_banner_action_text, extend_banner_text_template, expired_banner_show_days,
                expired_banner_action_text, expired_banner_text_template, one_time_sub,
                cost_in_cents, intro_pricing_in_cents, trial_period_in_days, months_until_expiration);
    }

    /**
     * Purchase orders sort by descending order value, because the arguments to Integer.compare are
     * reversed. For example, if this has order 1 and the other has 5, compare(5, 1) returns 1, so
     * this one sorts after. Any other asset type falls back to the base comparison.
     */
    @Override
    public int compareTo(@NonNull Asset asset) {
        if (asset instanceof PurchaseOrderAsset) {
            PurchaseOrderAsset purchaseOrderAsset = ((PurchaseOrderAsset)asset);
            return Integer.compare(purchaseOrderAsset.getOrder(), this.getOrder());
        }

        return super.compareTo(asset);
    }

}
