/*
 * Maps a catalog page between the API's JSON (the @Expose fields), a database row and a Parcel.
 * getContentValues writes the stored columns, which are inserted or deleted through
 * ContentProviderOperations on a sync-adapter URI. A row read back through the Cursor constructor
 * can also carry derived columns that getProjectionCatalogSection computes by subquery: the
 * attachment image URLs and the latest receipt expiries. The Parcel constructor must read exactly
 * what writeToParcel writes, in the same order, and the parcel also carries data the database
 * never holds.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * {@link CatalogPageAsset} class represents a row of data in the {@link
 * DatabaseContract.CatalogPages} table and JSON object received from the API: the store page of an
 * add-on or plan. The attachment URLs and receipt expiries are not stored; they come from the
 * subqueries of getProjectionCatalogSection. The section title, marquees and reviews are set by
 * whoever loads the page; they take no part in equality, so the same page found twice compares
 * equal.
 */
@Api(path = "catalog_pages")
public class CatalogPageAsset extends BaseAsset {

    // Fields.
    @Expose
    private int icon_id;
    @Expose
    private int purchase_order_id;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private String short_description;
    @Expose
    private double rating;
    /**
     * Stored as a boolean, read back from the cursor as true only when the value is 1, and
     * parcelled as one byte.
     */
    @Expose
    private boolean purchase_enabled;
    @Expose
    private int questionnaire_id;
    @Expose
    private int hero_image_id;
    @Expose
    private int add_icon_id;
    @Expose
    private String add_title;
    @Expose
    private String add_description;
    @Expose
    private String add_affirmative_button_text;
    @Expose
    private String add_negative_button_text;
    @Expose
    private int remove_icon_id;
    @Expose
    private String remove_title;
    @Expose
    private String remove_description;
    @Expose
    private String remove_affirmative_button_text;
    @Expose
    private String remove_negative_button_text;
    @Expose
    private int visibility;
    @Expose
    private String enable_button_prefix;
    @Expose
    private String enable_button_text;
    @Expose
    private String disable_button_text;
    @Expose
    private String rate_limit_title;
    @Expose
    private String rate_limit_subtitle;
    @Expose
    private String rate_limit_affirmative_button_text;
    @Expose
    private String rate_limit_negative_button_text;
    /**
     * Not written by getContentValues; the four URLs come only from the projection's aliases or
     * from a parcel.
     */
    private String iconUrl;
    private String heroImageUrl;
    private String addIconUrl;
    private String removeIconUrl;
    /**
     * Boxed so that null can mean no matching receipt, kept apart from 0, which the projection
     * treats as a receipt that never expires.
     */
    private Long purchaseReceiptExpiresAtFree;
    private Long purchaseReceiptExpiresAtPaid;
    /**
     * Held only in memory and in parcels; never written to the database.
     */
    private String sectionTitle;
    /**
     * Both lists start empty so that the Parcel constructor can fill them in place with
     * readTypedList.
     */
    private ArrayList<CatalogPageMarqueeAsset> marqueeAssets = new ArrayList<>();
    private ArrayList<CatalogPageReviewAsset> reviewAssets = new ArrayList<>();

    // Constructor.
    public CatalogPageAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public CatalogPageAsset(Cursor cursor) {
        // Base columns are read through super, then each column is looked up by name. A cursor
        // whose projection lacks a column, such as icon_url outside getProjectionCatalogSection,
        // leaves that field at its default.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("icon_id");
        if (index != -1) {
            icon_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("purchase_order_id");
        if (index != -1) {
            purchase_order_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("title");
        if (index != -1) {
            title = cursor.getString(index);
        }
        index = cursor.getColumnIndex("description");
        if (index != -1) {
            description = cursor.getString(index);
        }
        index = cursor.getColumnIndex("short_description");
        if (index != -1) {
            short_description = cursor.getString(index);
        }
        index = cursor.getColumnIndex("rating");
        if (index != -1) {
            rating = cursor.getDouble(index);
        }
        index = cursor.getColumnIndex("purchase_enabled");
        if (index != -1) {
            // Any stored value other than 1 reads as false.
            purchase_enabled = cursor.getInt(index) == 1;
        }
        index = cursor.getColumnIndex("questionnaire_id");
        if (index != -1) {
            questionnaire_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("hero_image_id");
        if (index != -1) {
            hero_image_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("add_icon_id");
        if (index != -1) {
            add_icon_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("add_title");
        if (index != -1) {
            add_title = cursor.getString(index);
        }
        index = cursor.getColumnIndex("add_description");
        if (index != -1) {
            add_description = cursor.getString(index);
        }
        index = cursor.getColumnIndex("add_affirmative_button_text");
        if (index != -1) {
            add_affirmative_button_text = cursor.getString(index);
        }
        index = cursor.getColumnIndex("add_negative_button_text");
        if (index != -1) {
            add_negative_button_text = cursor.getString(index);
        }
        index = cursor.getColumnIndex("remove_icon_id");
        if (index != -1) {
            remove_icon_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("remove_title");
        if (index != -1) {
            remove_title = cursor.getString(index);
        }
        index = cursor.getColumnIndex("remove_description");
        if (index != -1) {
            remove_description = cursor.getString(index);
        }
        index = cursor.getColumnIndex("remove_affirmative_button_text");
        if (index != -1) {
            remove_affirmative_button_text = cursor.getString(index);
        }
        index = cursor.getColumnIndex("remove_negative_button_text");
        if (index != -1) {
            remove_negative_button_text = cursor.getString(index);
        }
        index = cursor.getColumnIndex("visibility");
        if (index != -1) {
            visibility = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("enable_button_prefix");
        if (index != -1) {
            enable_button_prefix = cursor.getString(index);
        }
        index = cursor.getColumnIndex("enable_button_text");
        if (index != -1) {
            enable_button_text = cursor.getString(index);
        }
        index = cursor.getColumnIndex("disable_button_text");
        if (index != -1) {
            disable_button_text = cursor.getString(index);
        }
        index = cursor.getColumnIndex("rate_limit_title");
        if (index != -1) {
            rate_limit_title = cursor.getString(index);
        }
        index = cursor.getColumnIndex("rate_limit_subtitle");
        if (index != -1) {
            rate_limit_subtitle = cursor.getString(index);
        }
        index = cursor.getColumnIndex("rate_limit_affirmative_button_text");
        if (index != -1) {
            rate_limit_affirmative_button_text = cursor.getString(index);
        }
        index = cursor.getColumnIndex("rate_limit_negative_button_text");
        if (index != -1) {
            rate_limit_negative_button_text = cursor.getString(index);
        }
        index = cursor.getColumnIndex("icon_url");
        if (index != -1) {
            iconUrl = cursor.getString(index);
        }
        index = cursor.getColumnIndex("hero_image_url");
        if (index != -1) {
            heroImageUrl = cursor.getString(index);
        }
        index = cursor.getColumnIndex("add_icon_url");
        if (index != -1) {
            addIconUrl = cursor.getString(index);
        }
        index = cursor.getColumnIndex("remove_icon_url");
        if (index != -1) {
            removeIconUrl = cursor.getString(index);
        }
        index = cursor.getColumnIndex("purchase_receipt_expires_at_free");
        if (index != -1) {
            // A NULL expiry stays null instead of turning into 0, which would read as a
            // never-expiring receipt.
            purchaseReceiptExpiresAtFree = cursor.isNull(index) ? null : cursor.getLong(index);
        }
        index = cursor.getColumnIndex("purchase_receipt_expires_at_paid");
        if (index != -1) {
            purchaseReceiptExpiresAtPaid = cursor.isNull(index) ? null : cursor.getLong(index);
        }
    }

    // Parcelable Methods.
    public CatalogPageAsset(@NonNull Parcel in) {
        // Reads in exactly the order writeToParcel writes, after the base fields; reading a field
        // out of order would shift every value after it.
        super(in);
        icon_id = in.readInt();
        purchase_order_id = in.readInt();
        title = in.readString();
        description = in.readString();
        short_description = in.readString();
        rating = in.readDouble();
        // Byte 0 reads as false and any other value as true.
        purchase_enabled = in.readByte() != 0;
        questionnaire_id = in.readInt();
        hero_image_id = in.readInt();
        add_icon_id = in.readInt();
        add_title = in.readString();
        add_description = in.readString();
        add_affirmative_button_text = in.readString();
        add_negative_button_text = in.readString();
        remove_icon_id = in.readInt();
        remove_title = in.readString();
        remove_description = in.readString();
        remove_affirmative_button_text = in.readString();
        remove_negative_button_text = in.readString();
        visibility = in.readInt();
        enable_button_prefix = in.readString();
        enable_button_text = in.readString();
        disable_button_text = in.readString();
        rate_limit_title = in.readString();
        rate_limit_subtitle = in.readString();
        rate_limit_affirmative_button_text = in.readString();
        rate_limit_negative_button_text = in.readString();
        iconUrl = in.readString();
        heroImageUrl = in.readString();
        addIconUrl = in.readString();
        removeIconUrl = in.readString();
        // readValue with Long's class loader restores either a boxed Long or null, matching
        // writeValue.
        purchaseReceiptExpiresAtFree = (Long) in.readValue(Long.class.getClassLoader());
        purchaseReceiptExpiresAtPaid = (Long) in.readValue(Long.class.getClassLoader());
        sectionTitle = in.readString();
        // Fills the lists created at declaration, replacing their contents with the parcelled
        // items.
        in.readTypedList(marqueeAssets, CatalogPageMarqueeAsset.CREATOR);
        in.readTypedList(reviewAssets, CatalogPageReviewAsset.CREATOR);
    }

    public static final Parcelable.Creator<CatalogPageAsset> CREATOR = new Parcelable.Creator<CatalogPageAsset>() {
        @Override
        public CatalogPageAsset createFromParcel(Parcel in) {
            return new CatalogPageAsset(in);
        }

        @Override
        public CatalogPageAsset[] newArray(int size) {
            return new CatalogPageAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with CatalogPageAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(icon_id);
        dest.writeInt(purchase_order_id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(short_description);
        dest.writeDouble(rating);
        // Written as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (purchase_enabled ? 1 : 0));
        dest.writeInt(questionnaire_id);
        dest.writeInt(hero_image_id);
        dest.writeInt(add_icon_id);
        dest.writeString(add_title);
        dest.writeString(add_description);
        dest.writeString(add_affirmative_button_text);
        dest.writeString(add_negative_button_text);
        dest.writeInt(remove_icon_id);
        dest.writeString(remove_title);
        dest.writeString(remove_description);
        dest.writeString(remove_affirmative_button_text);
        dest.writeString(remove_negative_button_text);
        dest.writeInt(visibility);
        dest.writeString(enable_button_prefix);
        dest.writeString(enable_button_text);
        dest.writeString(disable_button_text);
        dest.writeString(rate_limit_title);
        dest.writeString(rate_limit_subtitle);
        dest.writeString(rate_limit_affirmative_button_text);
        dest.writeString(rate_limit_negative_button_text);
        dest.writeString(iconUrl);
        dest.writeString(heroImageUrl);
        dest.writeString(addIconUrl);
        dest.writeString(removeIconUrl);
        // writeValue can carry null, which writeLong could not, so a missing receipt survives the
        // round trip.
        dest.writeValue(purchaseReceiptExpiresAtFree);
        dest.writeValue(purchaseReceiptExpiresAtPaid);
        // The section title and both lists go only into the parcel, as they have no columns.
        dest.writeString(sectionTitle);
        dest.writeTypedList(marqueeAssets);
        dest.writeTypedList(reviewAssets);
    }

    @Override
    public int describeContents() {
        // Nothing parcelled here is a file descriptor.
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // Holds only the stored columns. The URLs and expiries are computed at query time, and the
        // section title and lists are not persisted.
        ContentValues values = super.getContentValues();
        values.put("icon_id", icon_id);
        values.put("purchase_order_id", purchase_order_id);
        values.put("title", title);
        values.put("description", description);
        values.put("short_description", short_description);
        values.put("rating", rating);
        values.put("purchase_enabled", purchase_enabled);
        values.put("questionnaire_id", questionnaire_id);
        values.put("hero_image_id", hero_image_id);
        values.put("add_icon_id", add_icon_id);
        values.put("add_title", add_title);
        values.put("add_description", add_description);
        values.put("add_affirmative_button_text", add_affirmative_button_text);
        values.put("add_negative_button_text", add_negative_button_text);
        values.put("remove_icon_id", remove_icon_id);
        values.put("remove_title", remove_title);
        values.put("remove_description", remove_description);
        values.put("remove_affirmative_button_text", remove_affirmative_button_text);
        values.put("remove_negative_button_text", remove_negative_button_text);
        values.put("visibility", visibility);
        values.put("enable_button_prefix", enable_button_prefix);
        values.put("enable_button_text", enable_button_text);
        values.put("disable_button_text", disable_button_text);
        values.put("rate_limit_title", rate_limit_title);
        values.put("rate_limit_subtitle", rate_limit_subtitle);
        values.put("rate_limit_affirmative_button_text", rate_limit_affirmative_button_text);
        values.put("rate_limit_negative_button_text", rate_limit_negative_button_text);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CatalogPages.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Deletes by row id alone, on the URI that DatabaseContractHelper marks as called from the
        // sync adapter.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // A single insert carrying every stored column, on the same sync-adapter URI as the
        // delete.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    // Accessors.
    public String getAddAffirmativeButtonText() {
        return add_affirmative_button_text;
    }

    public String getAddDescription() {
        return add_description;
    }

    public String getAddIconUrl() {
        return addIconUrl;
    }

    public String getAddNegativeButtonText() {
        return add_negative_button_text;
    }

    public String getAddTitle() {
        return add_title;
    }

    public String getDescription() {
        return description;
    }

    public String getEnableButtonPrefix() {
        return enable_button_prefix;
    }

    public String getEnableButtonText() {
        return enable_button_text;
    }

    public String getHeroImageUrl() {
        return heroImageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the live list rather than a copy, so changes to it show up in later parcels.
     */
    public ArrayList<CatalogPageMarqueeAsset> getMarqueeAssets() {
        return marqueeAssets;
    }

    public void setMarqueeAssets(ArrayList<CatalogPageMarqueeAsset> marqueeAssets) {
        this.marqueeAssets = marqueeAssets;
    }

    public boolean getPurchaseEnabled() {
        return purchase_enabled;
    }

    public int getPurchaseOrderId() {
        return purchase_order_id;
    }

    /**
     * Null when the user has no receipt for this page's order or the order is not free; 0 when the
     * chosen receipt never expires.
     */
    public Long getPurchaseReceiptExpiresAtFree() {
        return purchaseReceiptExpiresAtFree;
    }

    /**
     * Null when the user has no receipt for this page's order or the order is free; the same 0
     * rule applies as for the free expiry.
     */
    public Long getPurchaseReceiptExpiresAtPaid() {
        return purchaseReceiptExpiresAtPaid;
    }

    public int getQuestionnaireId() {
        return questionnaire_id;
    }

    public String getRateLimitAffirmativeButtonText() {
        return rate_limit_affirmative_button_text;
    }

    public String getRateLimitNegativeButtonText() {
        return rate_limit_negative_button_text;
    }

    public String getRateLimitSubtitle() {
        return rate_limit_subtitle;
    }

    public String getRateLimitTitle() {
        return rate_limit_title;
    }

    public double getRating() {
        return rating;
    }

    public String getRemoveAffirmativeButtonText() {
        return remove_affirmative_button_text;
    }

    public String getRemoveDescription() {
        return remove_description;
    }

    public String getRemoveIconUrl() {
        return removeIconUrl;
    }

    public String getRemoveNegativeButtonText() {
        return remove_negative_button_text;
    }

    public String getRemoveTitle() {
        return remove_title;
    }

    public ArrayList<CatalogPageReviewAsset> getReviewAssets() {
        return reviewAssets;
    }

    public void setReviewAssets(ArrayList<CatalogPageReviewAsset> reviewAssets) {
        this.reviewAssets = reviewAssets;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getShortDescription() {
        return short_description;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The page columns for queries that join catalog_pages with its sections and purchase order,
     * plus the image URLs of its attachments and the expiry of the user's latest receipt for the
     * page's purchase order: under the free alias when that order is free, else under the paid
     * one. No receipt leaves the expiry NULL; 0 means the receipt never expires.
     */
    @NonNull
    public static String[] getProjectionCatalogSection(int userId) {
        // A String.format template: %d becomes 1 for the free alias and 0 for the paid alias, so
        // only the alias matching the order's is_free can have a value. A NULL or missing is_free
        // matches neither alias. Ordering puts expires_at=0 first, then the latest expiry.
        // Receipts expiring at 100 and 200 give 200, while 100, 200 and 0 give 0. Any literal
        // percent sign added to this template must be written as %%.
        String latestReceiptExpiresAt = "(SELECT purchase_receipts.expires_at FROM purchase_receipts"
                + " WHERE purchase_receipts.purchase_order_id=catalog_pages.purchase_order_id"
                + " AND purchase_receipts.user_id=" + userId
                + " AND (SELECT purchase_orders.is_free FROM purchase_orders WHERE purchase_orders.id=catalog_pages.purchase_order_id) IS %d"
                + " ORDER BY purchase_receipts.expires_at=0 DESC, purchase_receipts.expires_at DESC LIMIT 1) ";
        // The Cursor constructor finds columns by name, so order here is free. The trailing space
        // in each subquery separates it from the alias appended after it. The hero image uses the
        // large content URL, while the other images use the small one.
        return new String[]{
                "catalog_pages.id",
                "catalog_pages.icon_id",
                "catalog_pages.purchase_order_id",
                "catalog_pages.title",
                "catalog_pages.description",
                "catalog_pages.short_description",
                "catalog_pages.rating",
                "catalog_pages.purchase_enabled",
                "catalog_pages.questionnaire_id",
                "catalog_pages.hero_image_id",
                "catalog_pages.add_icon_id",
                "catalog_pages.add_title",
                "catalog_pages.add_description",
                "catalog_pages.add_affirmative_button_text",
                "catalog_pages.add_negative_button_text",
                "catalog_pages.remove_icon_id",
                "catalog_pages.remove_title",
                "catalog_pages.remove_description",
                "catalog_pages.remove_affirmative_button_text",
                "catalog_pages.remove_negative_button_text",
                "catalog_pages.visibility",
                "catalog_pages.enable_button_prefix",
                "catalog_pages.enable_button_text",
                "catalog_pages.disable_button_text",
                "catalog_pages.rate_limit_title",
                "catalog_pages.rate_limit_subtitle",
                "catalog_pages.rate_limit_affirmative_button_text",
                "catalog_pages.rate_limit_negative_button_text",
                attachmentUrl("icon_id") + "icon_url",
                "(SELECT large_content_url FROM attachments WHERE attachments.id=catalog_pages.hero_image_id) hero_image_url",
                attachmentUrl("add_icon_id") + "add_icon_url",
                attachmentUrl("remove_icon_id") + "remove_icon_url",
                String.format(Locale.US, latestReceiptExpiresAt, 1) + "purchase_receipt_expires_at_free",
                String.format(Locale.US, latestReceiptExpiresAt, 0) + "purchase_receipt_expires_at_paid"
        };
    }

    // The small image of an attachment, preferring the preserved-ratio version when there is one.
    @NonNull
    private static String attachmentUrl(@NonNull String idColumn) {
        // NULLIF turns an empty preserved-ratio URL into NULL so that IFNULL falls back to
        // small_content_url. An empty string therefore gives the content URL, and a missing
        // attachment gives NULL. idColumn is spliced into the SQL text, so it must be a column
        // name of catalog_pages.
        return "(SELECT IFNULL(NULLIF(small_preserved_ratio_url,''), small_content_url) FROM attachments"
                + " WHERE attachments.id=catalog_pages." + idColumn + ") ";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes means an instance of a subclass never equals a plain CatalogPageAsset.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The base fields are compared first through BaseAsset.equals.
        if (!super.equals(o)) {
            return false;
        }
        CatalogPageAsset that = (CatalogPageAsset) o;
        // The derived URL and expiry fields take part, so the same row read with and without
        // getProjectionCatalogSection compares unequal. The rating is compared with ==.
        return icon_id == that.icon_id
                && purchase_order_id == that.purchase_order_id
                && Objects.equals(title, that.title)
                && Objects.equals(description, that.description)
                && Objects.equals(short_description, that.short_description)
                && rating == that.rating
                && purchase_enabled == that.purchase_enabled
                && questionnaire_id == that.questionnaire_id
                && hero_image_id == that.hero_image_id
                && add_icon_id == that.add_icon_id
                && Objects.equals(add_title, that.add_title)
                && Objects.equals(add_description, that.add_description)
                && Objects.equals(add_affirmative_button_text, that.add_affirmative_button_text)
                && Objects.equals(add_negative_button_text, that.add_negative_button_text)
                && remove_icon_id == that.remove_icon_id
                && Objects.equals(remove_title, that.remove_title)
                && Objects.equals(remove_description, that.remove_description)
                && Objects.equals(remove_affirmative_button_text, that.remove_affirmative_button_text)
                && Objects.equals(remove_negative_button_text, that.remove_negative_button_text)
                && visibility == that.visibility
                && Objects.equals(enable_button_prefix, that.enable_button_prefix)
                && Objects.equals(enable_button_text, that.enable_button_text)
                && Objects.equals(disable_button_text, that.disable_button_text)
                && Objects.equals(rate_limit_title, that.rate_limit_title)
                && Objects.equals(rate_limit_subtitle, that.rate_limit_subtitle)
                && Objects.equals(rate_limit_affirmative_button_text, that.rate_limit_affirmative_button_text)
                && Objects.equals(rate_limit_negative_button_text, that.rate_limit_negative_button_text)
                && Objects.equals(iconUrl, that.iconUrl)
                && Objects.equals(heroImageUrl, that.heroImageUrl)
                && Objects.equals(addIconUrl, that.addIconUrl)
                && Objects.equals(removeIconUrl, that.removeIconUrl)
                && Objects.equals(purchaseReceiptExpiresAtFree, that.purchaseReceiptExpiresAtFree)
                && Objects.equals(purchaseReceiptExpiresAtPaid, that.purchaseReceiptExpiresAtPaid);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, plus the base hash, so equal pages always
        // hash alike.
        return Objects.hash(super.hashCode(), icon_id, purchase_order_id, title, description, short_description, rating, purchase_enabled, questionnaire_id, hero_image_id, add_icon_id, add_title, add_description, add_affirmative_button_text, add_negative_button_text, remove_icon_id, remove_title, remove_description, remove_affirmative_button_text, remove_negative_button_text, visibility, enable_button_prefix, enable_button_text, disable_button_text, rate_limit_title, rate_limit_subtitle, rate_limit_affirmative_button_text, rate_limit_negative_button_text, iconUrl, heroImageUrl, addIconUrl, removeIconUrl, purchaseReceiptExpiresAtFree, purchaseReceiptExpiresAtPaid);
    }
}
