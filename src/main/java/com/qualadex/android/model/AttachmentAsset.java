/*
 * Holds one attachment record and moves it between four forms: API JSON in the @Expose fields,
 * SQLite rows read through a Cursor, ContentValues and ContentProviderOperation batches written
 * back to the provider, and Parcels passed between Android components. The static projection
 * builders produce the column lists a query must select so that the Cursor constructor can find
 * them. Because that constructor reads each column only when it is present, one class serves lean
 * card queries, full queries with playback state and category, and asset-association queries.
 * Purchase status, bookmark state and content-source visibility come from SQL subqueries that
 * embed the active user's id, so a projection is tied to the user it was built for. writeToParcel
 * and the Parcel constructor share one fixed field order.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.annotation.AssetType;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The two annotations tie the class to the attachments path and the Attachment type name. The
 * interfaces it implements are met by the plain getters and setters below. The only logic beyond
 * field access is in getImageUrl, the projection builders, the database operations and the parcel
 * code.
 */
@Api(path = "attachments")
@AssetType(type = "Attachment")
public class AttachmentAsset extends BaseAsset implements
        AssetAssociable, Taggable, Rateable, AssetDescription {

    /**
     * Android uses this creator to rebuild instances from a Parcel. It delegates to the Parcel
     * constructor, so the field order lives only in that constructor and in writeToParcel.
     */
    public static final Parcelable.Creator<AttachmentAsset> CREATOR = new Parcelable.Creator<AttachmentAsset>() {

        @Override
        public AttachmentAsset createFromParcel(Parcel in) {
            return new AttachmentAsset(in);
        }

        @Override
        public AttachmentAsset[] newArray(int size) {
            return new AttachmentAsset[size];
        }

    };

    /**
     * These are plain int constants with source retention, so the annotation leaves nothing in the
     * compiled class. getImageUrl switches on SMALL (0) and LARGE (1), and any other int makes it
     * return null.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageSize {
        int SMALL = 0;
        int LARGE = 1;
    }

    /**
     * Aliases for the category columns added by getProjectionWithStateAndCategory. The Cursor
     * constructor reads them without any prefix.
     */
    private static final String CATEGORY_ID = "category_id";
    private static final String CATEGORY_NAME = "category_name";
    /**
     * Alias for the bookmark subquery's deleted flag. It appears in both getCardsProjection and
     * getProjectionWithState, and the Cursor constructor turns it into the bookmarked boolean.
     */
    private static final String BOOKMARK_DELETED = "attachment_bookmark_deleted";

    /**
     * The column names are unprefixed and the association aliases match the names the Cursor
     * constructor reads without a prefix, so rows from this projection must be read with
     * fullyQualified false. The query must include both attachments and asset_associations. Here
     * display_attachment_url is the small preserved-ratio image of the display attachment.
     */
    public static final String[] PROJECTION_ASSET_ASSOCIATION = {
            "attachments.id",
            "attachments.name",
            "attachments.content_content_type",
            "attachments.content_meta",
            "attachments.url",
            "attachments.small_content_url",
            "attachments.large_content_url",
            "attachments.small_preserved_ratio_url",
            "attachments.large_custom_preview_url",
            "attachments.display_title",
            "asset_associations.button_text AS asset_association_button_text",
            "asset_associations.sort_order AS asset_association_order",
            "asset_associations.asset_a_context AS asset_association_asset_a_context",
            "(SELECT small_preserved_ratio_url " +
                    "FROM attachments " +
                    "AS a " +
                    "WHERE attachments.display_attachment_id=a.id)" + " " +
                    "display_attachment_url"
    };

    /**
     * Exposed fields use snake_case names that match both the API keys and the database column
     * names written by getContentValues and read by the Cursor constructor.
     */
    @Expose
    private String name;
    @Expose
    private String content_file_name;
    @Expose
    private String content_content_type;
    @Expose
    private long content_file_size;
    @Expose
    private String content_updated_at;
    /**
     * Kept as a raw JSON tree. The Cursor constructor derives duration from it, but setContentMeta
     * does not, so the two can drift apart unless setDuration is also called.
     */
    @Expose
    private JsonElement content_meta;
    @Expose
    private String url;
    @Expose
    private String small_content_url;
    @Expose
    private String large_content_url;
    @Expose
    private String small_preserved_ratio_url;
    @Expose
    private String large_custom_preview_url;
    @Expose
    private String display_title;
    @Expose
    private String display_description;
    /**
     * Null by default. When it is null, createInsertDatabaseOperations still deletes this asset's
     * existing tag links but inserts none.
     */
    @Expose
    private int[] tag_ids = null;
    @Expose
    private int content_source_id;
    @Expose
    private int display_attachment_id;
    @Expose
    private long created_at;
    @Expose
    private long updated_at;
    @Expose
    private int difficulty_lower_bound;
    @Expose
    private int difficulty_upper_bound;

    /**
     * The fields below are not exposed to JSON and are not written by getContentValues. They come
     * from joined or subquery columns, from setters, or from a Parcel, and are recomputed by the
     * projections on each read rather than stored.
     */
    private String displayAttachmentUrl;
    private String difficultyLowerBoundLabel;
    private String contentSourceName;
    private String contentSourcePreviewUrl;
    private AssetViewAsset assetViewAsset;
    private ContentSourceAsset contentSourceAsset;
    /**
     * True only when the bookmark subquery found a row for the active user that is not marked
     * deleted.
     */
    private boolean bookmarked;
    /**
     * Filled from content_meta in the Cursor constructor, from a Parcel, or through setDuration.
     * It is 0 when content_meta was NULL or absent.
     */
    private long duration;
    private String asset_association_button_text;
    private String asset_association_asset_a_context;
    private int asset_association_order;
    private int categoryId;
    private String categoryName;
    /**
     * Starts as an empty map, never null from the default constructor. It travels through a Parcel
     * as a Serializable and is never stored in the database.
     */
    private HashMap<String, String> sourceProperties = new HashMap<>();
    /**
     * The Cursor constructor replaces this default with a state built from the same row.
     */
    private AttachmentState attachmentState = new AttachmentState();
    private @NonNull
    RatingState ratingState = new RatingState();

    public AttachmentAsset() {
        // Default constructor
    }

    public AttachmentAsset(Cursor cursor) {
        this(cursor, false);
    }

    /**
     * When fullyQualified is true, every attachment column is looked up with the prefix
     * attachments_, matching the aliases from getCardsProjection. Columns missing from the cursor
     * keep their defaults. For example, a card cursor has no name column, so name stays null and
     * content_file_size stays 0. The association, category and bookmark columns are always read
     * without the prefix. The prefixed id read below sets id even when the base constructor looked
     * for it under another name.
     */
    public AttachmentAsset(Cursor cursor, boolean fullyQualified) {
        super(cursor);
        int index;

        String prefix = "";
        if (fullyQualified) {
            prefix = "attachments_";
        }

        index = cursor.getColumnIndex(prefix + "id");
        if (index != -1) {
            id = cursor.getInt(index);
        }

        index = cursor.getColumnIndex(prefix + "name");
        if (index != -1) {
            name = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "content_file_name");
        if (index != -1) {
            content_file_name = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "content_content_type");
        if (index != -1) {
            content_content_type = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "content_file_size");
        if (index != -1) {
            content_file_size = cursor.getLong(index);
        }

        index = cursor.getColumnIndex(prefix + "content_updated_at");
        if (index != -1) {
            content_updated_at = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "content_meta");
        // SQL NULL skips parsing and leaves content_meta null and duration 0. Malformed text makes
        // JsonParser throw, which aborts the whole constructor.
        if (index != -1 && !cursor.isNull(index)) {
            // Set.
            content_meta = JsonParser.parseString(cursor.getString(index));

            // Convert.
            duration = Utils.getAttachmentDurationMillis(content_meta);
        }

        index = cursor.getColumnIndex(prefix + "created_at");
        if (index != -1) {
            created_at = cursor.getLong(index);
        }

        index = cursor.getColumnIndex(prefix + "updated_at");
        if (index != -1) {
            updated_at = cursor.getLong(index);
        }

        index = cursor.getColumnIndex(prefix + "url");
        if (index != -1) {
            url = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "small_content_url");
        if (index != -1) {
            small_content_url = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "large_content_url");
        if (index != -1) {
            large_content_url = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "small_preserved_ratio_url");
        if (index != -1) {
            small_preserved_ratio_url = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "large_custom_preview_url");
        if (index != -1) {
            large_custom_preview_url = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "content_source_id");
        if (index != -1) {
            content_source_id = cursor.getInt(index);
        }

        index = cursor.getColumnIndex(prefix + "display_attachment_id");
        if (index != -1) {
            display_attachment_id = cursor.getInt(index);
        }

        index = cursor.getColumnIndex(prefix + "display_title");
        if (index != -1) {
            display_title = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "display_description");
        if (index != -1) {
            display_description = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "difficulty_lower_bound");
        if (index != -1) {
            difficulty_lower_bound = cursor.getInt(index);
        }

        index = cursor.getColumnIndex(prefix + "difficulty_upper_bound");
        if (index != -1) {
            difficulty_upper_bound = cursor.getInt(index);
        }

        // Which image this URL points to depends on the projection. getProjection selects the
        // display attachment's large_content_url, while getCardsProjection and
        // PROJECTION_ASSET_ASSOCIATION select its small_preserved_ratio_url.
        index = cursor.getColumnIndex(prefix + "display_attachment_url");
        if (index != -1) {
            displayAttachmentUrl = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "difficulty_lower_bound_label");
        if (index != -1) {
            difficultyLowerBoundLabel = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "content_source_name");
        if (index != -1) {
            contentSourceName = cursor.getString(index);
        }

        index = cursor.getColumnIndex(prefix + "content_source_preview_url");
        if (index != -1) {
            contentSourcePreviewUrl = cursor.getString(index);
        }

        // Read without a prefix because PROJECTION_ASSET_ASSOCIATION aliases the
        // asset_associations columns to these exact names.
        index = cursor.getColumnIndex("asset_association_button_text");
        if (index != -1) {
            asset_association_button_text = cursor.getString(index);
        }

        index = cursor.getColumnIndex("asset_association_order");
        if (index != -1) {
            asset_association_order = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("asset_association_asset_a_context");
        if (index != -1) {
            asset_association_asset_a_context = cursor.getString(index);
        }

        index = cursor.getColumnIndex(CATEGORY_ID);
        if (index != -1) {
            categoryId = cursor.getInt(index);
        }

        index = cursor.getColumnIndex(CATEGORY_NAME);
        if (index != -1) {
            categoryName = cursor.getString(index);
        }

        index = cursor.getColumnIndex(BOOKMARK_DELETED);
        if (index != -1) {
            // The subquery gives NULL when there is no bookmark row, and the row's deleted value
            // otherwise. So a NULL gives false, deleted=1 gives false, and deleted=0 gives true.
            // If the column is absent entirely, bookmarked keeps its false default.
            bookmarked = !cursor.isNull(index) && (cursor.getInt(index) == 0);
        }

        // Built from the same cursor and the same prefix flag, so state columns must follow the
        // same naming as the attachment columns in that query.
        attachmentState = new AttachmentState(cursor, fullyQualified);
    }

    /**
     * Reads must follow writeToParcel exactly, after the base class has consumed its own part.
     * Fields not written there come back at their defaults. These are content_file_name,
     * content_file_size, content_updated_at, content_meta, tag_ids, bookmarked, the
     * asset_association fields, ratingState, assetViewAsset and contentSourceAsset.
     */
    public AttachmentAsset(Parcel in) {
        super(in);
        url = in.readString();
        name = in.readString();
        content_content_type = in.readString();
        small_content_url = in.readString();
        large_content_url = in.readString();
        small_preserved_ratio_url = in.readString();
        large_custom_preview_url = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
        duration = in.readLong();
        //noinspection unchecked
        sourceProperties = (HashMap<String, String>) in.readSerializable();
        // The class loader lets readParcelable locate AttachmentState's creator.
        attachmentState = in.readParcelable(AttachmentState.class.getClassLoader());

        content_source_id = in.readInt();
        display_attachment_id = in.readInt();
        displayAttachmentUrl = in.readString();
        difficultyLowerBoundLabel = in.readString();
        contentSourceName = in.readString();
        contentSourcePreviewUrl = in.readString();
        display_title = in.readString();
        display_description = in.readString();
        difficulty_lower_bound = in.readInt();
        difficulty_upper_bound = in.readInt();
        created_at = in.readLong();
        updated_at = in.readLong();
    }

    /**
     * Every column is aliased with an attachments_ or attachment_states_ prefix, so these rows are
     * read with fullyQualified true. The query's FROM clause must include attachments and
     * attachment_states. The active user id is embedded as a literal, so the array is valid only
     * for that user.
     */
    public static String[] getCardsProjection(@NonNull Context context) {
        String userId = String.valueOf(UserHelper.getActiveUser(context));
        // Content sources are visible when public or when the active user is a previewer.
        String visibleContentSource = "(content_sources.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id="
                + userId + ") IS 1)";
        // When the content source fails the visibility test, the name and preview URL subqueries
        // return NULL and the matching fields stay null. The bookmark subquery likewise returns
        // NULL when the user has no bookmark for this attachment.
        return new String[]{
                "attachments.id AS attachments_id",
                "attachments.display_title AS attachments_display_title",
                "attachments.display_description AS attachments_display_description",
                "attachments.content_content_type AS attachments_content_content_type",
                "attachments.content_meta AS attachments_content_meta",
                "attachments.url AS attachments_url",
                "attachments.content_source_id AS attachments_content_source_id",
                "attachment_states.current_timestamp AS attachment_states_current_timestamp",
                "(SELECT small_preserved_ratio_url FROM attachments AS a WHERE attachments.display_attachment_id=a.id) attachments_display_attachment_url",
                "(SELECT label FROM difficulty_levels WHERE attachments.difficulty_lower_bound=difficulty_levels.difficulty_level) attachments_difficulty_lower_bound_label",
                "(SELECT name FROM content_sources WHERE attachments.content_source_id=content_sources.id AND "
                        + visibleContentSource + ") attachments_content_source_name",
                "(SELECT small_preserved_ratio_url FROM content_sources LEFT OUTER JOIN attachments AS a ON content_sources.preview_attachment_id=a.id WHERE attachments.content_source_id=content_sources.id AND "
                        + visibleContentSource + ") attachments_content_source_preview_url",
                "(SELECT bookmarks.deleted FROM bookmarks WHERE attachments.id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Attachment' AND bookmarks.user_id="
                        + userId + ") " + BOOKMARK_DELETED
        };
    }

    /**
     * Full, unprefixed attachment columns for the Cursor constructor with fullyQualified false.
     * nowMs is captured once, so both purchase subqueries test against the same instant, fixed at
     * the time the array is built. The two subqueries add purchase_order_free and
     * purchase_order_premium_purchased columns.
     */
    public static String[] getProjection(@NonNull Context context) {
        String userId = String.valueOf(UserHelper.getActiveUser(context));
        String nowMs = String.valueOf(System.currentTimeMillis());
        return new String[]{
                DatabaseContractHelper.formatQueryDistinctParameter("attachments.id"),
                "attachments.name",
                "attachments.content_file_name",
                "attachments.content_content_type",
                "attachments.content_file_size",
                "attachments.content_updated_at",
                "attachments.content_meta",
                "attachments.created_at",
                "attachments.updated_at",
                "attachments.url",
                "attachments.small_content_url",
                "attachments.large_content_url",
                "attachments.small_preserved_ratio_url",
                "attachments.large_custom_preview_url",
                "attachments.content_source_id",
                "attachments.display_attachment_id",
                "attachments.display_title",
                "attachments.display_description",
                "attachments.difficulty_lower_bound",
                "attachments.difficulty_upper_bound",
                "(SELECT large_content_url FROM attachments AS a WHERE a.id = attachments.display_attachment_id) display_attachment_url",
                "(SELECT label FROM difficulty_levels WHERE difficulty_levels.difficulty_level = attachments.difficulty_lower_bound) difficulty_lower_bound_label",
                getPurchasableInfoQuery(nowMs, userId, true),
                getPurchasableInfoQuery(nowMs, userId, false),
        };
    }

    /**
     * ArrayUtils.addAll returns a new array with the base projection first, then the state columns
     * and the bookmark flag. It is cast back to String[]. The query must have attachment_states in
     * its FROM clause for these columns to resolve.
     */
    public static String[] getProjectionWithState(@NonNull Context context) {
        String userId = String.valueOf(UserHelper.getActiveUser(context));
        return (String[]) ArrayUtils.addAll(AttachmentAsset.getProjection(context), new String[]{
                "attachment_states.attachment_id",
                "attachment_states.elapsed_seconds",
                "attachment_states.current_timestamp",
                "attachment_states.total_time",
                "(SELECT bookmarks.deleted FROM bookmarks WHERE attachments.id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Attachment' AND bookmarks.user_id="
                        + userId + ") " + BOOKMARK_DELETED});
    }

    /**
     * Extends the state projection with the category id and name under the aliases the Cursor
     * constructor reads. The query must therefore include categories as well.
     */
    public static String[] getProjectionWithStateAndCategory(@NonNull Context context) {
        return (String[]) ArrayUtils.addAll(getProjectionWithState(context), new String[]{
                "categories.id AS " + CATEGORY_ID,
                "categories.name AS " + CATEGORY_NAME});
    }

    /**
     * Builds a subquery giving 1 when the active user holds a receipt that is in effect at nowMs
     * for an order containing this attachment, with the order's is_free matching isFree, and 0
     * otherwise. A receipt is in effect when starts_at is at or before now and expires_at is
     * either 0 (no expiry) or after now. With now=500 and starts_at=100: expires_at=0 counts,
     * expires_at=400 does not, and starts_at=600 does not.
     */
    private static String getPurchasableInfoQuery(@NonNull String nowMs,
                                                  @NonNull String currentUserId,
                                                  boolean isFree) {
        String sb = "(SELECT EXISTS " +
                "(" +
                "SELECT 1 FROM purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders " +
                "ON purchase_receipts.purchase_order_id=purchase_orders.id " +
                "LEFT OUTER JOIN purchase_orders_attachments " +
                "ON purchase_receipts.purchase_order_id=purchase_orders_attachments.purchase_order_id " +
                "WHERE (purchase_orders_attachments.attachment_id=attachments.id) " +
                "AND (purchase_receipts.starts_at<=" + nowMs + " " +
                "AND (purchase_receipts.expires_at=0 " +
                "OR purchase_receipts.expires_at>" + nowMs + ")) " +
                "AND (purchase_receipts.user_id=" + currentUserId + ") " +
                "AND (purchase_orders.is_free=" + (isFree ? "1" : "0") + ")" +
                ")" +
                ") " +
                (isFree ? "purchase_order_free" : "purchase_order_premium_purchased");
        return sb;
    }

    /**
     * Removes the attachment row, its flashcard links and its tag links, each keyed on this id.
     * The tag delete is also limited to this asset's type, so tag links of other asset kinds
     * sharing the same numeric id are untouched.
     */
    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        contentProviderOperations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(
                        getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        contentProviderOperations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(
                        DatabaseContract.FlashcardsAttachments.CONTENT_URI))
                .withSelection("attachment_id=?",
                        new String[]{String.valueOf(id)})
                .build());
        contentProviderOperations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(
                        DatabaseContract.TagsAssets.CONTENT_URI))
                .withSelection("asset_id=? AND asset_type='" + getType() + "'",
                        new String[]{String.valueOf(id)})
                .build());
        return contentProviderOperations;
    }

    /**
     * Inserts the attachment row, clears this asset's tag links, then inserts one link per tag id.
     * Applied as one batch, this makes the stored tag set match tag_ids exactly.
     */
    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

        contentProviderOperations.add(ContentProviderOperation.newInsert(
                        DatabaseContractHelper.setUriAsCalledFromSyncAdapter(
                                getDatabaseUri()))
                .withValues(getContentValues())
                .build());

        // The delete has to come before the tag inserts. In the reverse order it would remove the
        // links just added.
        contentProviderOperations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(
                        DatabaseContract.TagsAssets.CONTENT_URI))
                .withSelection("asset_id=? AND asset_type='" + getType() + "'",
                        new String[]{String.valueOf(id)})
                .build());

        // Both a null array and an empty one leave the asset with no tag links. Each link also
        // copies the display title and updated_at, so those copies go stale if the asset changes
        // without this batch being rerun.
        if (tag_ids != null) {
            for (int tagId : tag_ids) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("tag_id", tagId);
                contentValues.put("asset_id", id);
                contentValues.put("asset_type", getType());
                contentValues.put("asset_title", getDisplayTitle());
                contentValues.put("asset_last_updated_at", updated_at);
                contentProviderOperations.add(ContentProviderOperation.newInsert(
                                DatabaseContractHelper.setUriAsCalledFromSyncAdapter(
                                        DatabaseContract.TagsAssets.CONTENT_URI))
                        .withValues(contentValues)
                        .build());
            }
        }

        return contentProviderOperations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares every field, including local-only ones such as bookmarked, the association and
     * category fields, sourceProperties and the nested assets. tag_ids is compared by content. Any
     * field added here must also be added to hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AttachmentAsset attachment = (AttachmentAsset) o;
        return content_file_size == attachment.content_file_size && created_at == attachment.created_at && updated_at == attachment.updated_at && content_source_id == attachment.content_source_id && display_attachment_id == attachment.display_attachment_id && difficulty_lower_bound == attachment.difficulty_lower_bound && difficulty_upper_bound == attachment.difficulty_upper_bound && asset_association_order == attachment.asset_association_order && categoryId == attachment.categoryId && duration == attachment.duration && bookmarked == attachment.bookmarked && Objects.equals(name, attachment.name) && Objects.equals(content_file_name, attachment.content_file_name) && Objects.equals(content_content_type, attachment.content_content_type) && Objects.equals(content_updated_at, attachment.content_updated_at) && Objects.equals(content_meta, attachment.content_meta) && Objects.equals(url, attachment.url) && Objects.equals(small_content_url, attachment.small_content_url) && Objects.equals(large_content_url, attachment.large_content_url) && Objects.equals(small_preserved_ratio_url, attachment.small_preserved_ratio_url) && Objects.equals(large_custom_preview_url, attachment.large_custom_preview_url) && Arrays.equals(tag_ids, attachment.tag_ids) && Objects.equals(display_title, attachment.display_title) && Objects.equals(display_description, attachment.display_description) && Objects.equals(displayAttachmentUrl, attachment.displayAttachmentUrl) && Objects.equals(difficultyLowerBoundLabel, attachment.difficultyLowerBoundLabel) && Objects.equals(contentSourceName, attachment.contentSourceName) && Objects.equals(contentSourcePreviewUrl, attachment.contentSourcePreviewUrl) && Objects.equals(asset_association_button_text, attachment.asset_association_button_text) && Objects.equals(asset_association_asset_a_context, attachment.asset_association_asset_a_context) && Objects.equals(categoryName, attachment.categoryName) && Utils.hashMapEquals(sourceProperties, attachment.sourceProperties) && Objects.equals(attachmentState, attachment.attachmentState) && Objects.equals(ratingState, attachment.ratingState) && Objects.equals(assetViewAsset, attachment.assetViewAsset) && Objects.equals(contentSourceAsset, attachment.contentSourceAsset);
    }

    @Override
    public String getAssetAssociationAssetAContext() {
        return asset_association_asset_a_context;
    }

    @Override
    public String getAssetAssociationButtonText() {
        return asset_association_button_text;
    }

    @Override
    public String getAssetAssociationDisplayType() {
        // Always null, so callers of getAssetAssociationDisplayType must handle a missing value
        // for attachments.
        return null; // Not supported for Attachments.
    }

    @Override
    public int getAssetAssociationOrder() {
        return asset_association_order;
    }

    @Override
    public int getAssetId() {
        return getId();
    }

    @Override
    public AssetViewAsset getAssetViewAsset() {
        return assetViewAsset;
    }

    public AttachmentState getAttachmentState() {
        return attachmentState;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Nullable
    public String getContentContentType() {
        return content_content_type;
    }

    public String getContentFileName() {
        return content_file_name;
    }

    public long getContentFileSize() {
        return content_file_size;
    }

    public JsonElement getContentMeta() {
        return content_meta;
    }

    @Override
    public ContentSourceAsset getContentSourceAsset() {
        return contentSourceAsset;
    }

    @Override
    public int getContentSourceId() {
        return content_source_id;
    }

    @Override
    public String getContentSourceName() {
        return contentSourceName;
    }

    @Override
    public String getContentSourcePreviewUrl() {
        return contentSourcePreviewUrl;
    }

    public String getContentUpdatedAt() {
        return content_updated_at;
    }

    /**
     * Extends the base values with the exposed columns only. content_meta is serialised back to
     * JSON text, which the Cursor constructor parses again on read. Derived fields such as labels,
     * URLs from subqueries and bookmark state are never stored.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = super.getContentValues();
        contentValues.put("name", name);
        contentValues.put("content_file_name", content_file_name);
        contentValues.put("content_content_type", content_content_type);
        contentValues.put("content_file_size", content_file_size);
        contentValues.put("content_updated_at", content_updated_at);
        contentValues.put("content_meta", new Gson().toJson(content_meta));
        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", updated_at);
        contentValues.put("url", url);
        contentValues.put("small_content_url", small_content_url);
        contentValues.put("large_content_url", large_content_url);
        contentValues.put("small_preserved_ratio_url",
                small_preserved_ratio_url);
        contentValues.put("large_custom_preview_url",
                large_custom_preview_url);
        contentValues.put("content_source_id", content_source_id);
        contentValues.put("display_attachment_id", display_attachment_id);
        contentValues.put("display_title", display_title);
        contentValues.put("display_description", display_description);
        contentValues.put("difficulty_lower_bound", difficulty_lower_bound);
        contentValues.put("difficulty_upper_bound", difficulty_upper_bound);
        return contentValues;
    }

    @Override
    public long getCreatedAt() {
        return created_at;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Attachments.CONTENT_URI;
    }

    @Override
    public int getDifficultyLowerBound() {
        return difficulty_lower_bound;
    }

    @Override
    public String getDifficultyLowerBoundLabel() {
        return difficultyLowerBoundLabel;
    }

    @Override
    public int getDifficultyUpperBound() {
        return difficulty_upper_bound;
    }

    @Override
    public int getDisplayAttachmentId() {
        return display_attachment_id;
    }

    @Override
    public String getDisplayAttachmentUrl() {
        return displayAttachmentUrl;
    }

    @Override
    public String getDisplayDescription() {
        return display_description;
    }

    @Override
    public String getDisplayTitle() {
        return display_title;
    }

    /**
     * Zero unless content_meta was present when read from a cursor, or the value arrived through a
     * Parcel or setDuration.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Each size prefers a dedicated preview URL and falls back when it is null or empty. For
     * example, with small_preserved_ratio_url "" and small_content_url set, SMALL returns
     * small_content_url. LARGE works the same way with large_custom_preview_url and
     * large_content_url.
     */
    public String getImageUrl(@ImageSize int imageSize) {
        switch (imageSize) {
            case ImageSize.SMALL:
                return !TextUtils.isEmpty(small_preserved_ratio_url) ?
                        small_preserved_ratio_url : small_content_url;
            case ImageSize.LARGE:
                return !TextUtils.isEmpty(large_custom_preview_url) ?
                        large_custom_preview_url : large_content_url;
        }
        return null;
    }

    public String getLargeContentUrl() {
        return large_content_url;
    }

    public String getLargeCustomPreviewUrl() {
        return large_custom_preview_url;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getRateableType() {
        return "Attachment";
    }

    @Override
    public @NonNull
    RatingState getRatingState() {
        return ratingState;
    }

    public String getSmallContentUrl() {
        return small_content_url;
    }

    public String getSmallPreservedRatioUrl() {
        return small_preserved_ratio_url;
    }

    public HashMap<String, String> getSourceProperties() {
        return sourceProperties;
    }

    @Override
    public int[] getTagIds() {
        return tag_ids;
    }

    public long getUpdatedAt() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Objects.hash would hash the tag_ids array by identity, so it is mixed in separately with
     * Arrays.hashCode. This keeps hashCode consistent with the content comparison that
     * Arrays.equals performs in equals.
     */
    @Override
    public int hashCode() {
        int result = Objects.hash(super.hashCode(), name, content_file_name, content_content_type, content_file_size, content_updated_at, content_meta, created_at, updated_at, url, small_content_url, large_content_url, small_preserved_ratio_url, large_custom_preview_url, content_source_id, display_attachment_id, display_title, display_description, difficulty_lower_bound, difficulty_upper_bound, asset_association_button_text, asset_association_order, asset_association_asset_a_context, categoryId, categoryName, displayAttachmentUrl, difficultyLowerBoundLabel, contentSourceName, contentSourcePreviewUrl, duration, sourceProperties, attachmentState, ratingState, contentSourceAsset, assetViewAsset, bookmarked);
        result = 31 * result + Arrays.hashCode(tag_ids);
        return result;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    @Override
    public void setAssetAssociationButtonText(String assetAssociationButtonText) {
        this.asset_association_button_text = assetAssociationButtonText;
    }

    @Override
    public void setAssetAssociationOrder(int assetAssociationOrder) {
        this.asset_association_order = assetAssociationOrder;
    }

    @Override
    public void setAssetViewAsset(AssetViewAsset assetViewAsset) {
        this.assetViewAsset = assetViewAsset;
    }

    public void setAttachmentState(AttachmentState attachmentState) {
        this.attachmentState = attachmentState;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContentContentType(String contentContentType) {
        this.content_content_type = contentContentType;
    }

    public void setContentFileName(String contentFileName) {
        this.content_file_name = contentFileName;
    }

    public void setContentFileSize(long contentFileSize) {
        this.content_file_size = contentFileSize;
    }

    /**
     * Does not recompute duration from the new metadata.
     */
    public void setContentMeta(JsonElement contentMeta) {
        this.content_meta = contentMeta;
    }

    @Override
    public void setContentSourceAsset(ContentSourceAsset contentSourceAsset) {
        this.contentSourceAsset = contentSourceAsset;
    }

    @Override
    public void setContentSourceId(int contentSourceId) {
        this.content_source_id = contentSourceId;
    }

    @Override
    public void setContentSourceName(String contentSourceName) {
        this.contentSourceName = contentSourceName;
    }

    @Override
    public void setContentSourcePreviewUrl(String contentSourcePreviewUrl) {
        this.contentSourcePreviewUrl = contentSourcePreviewUrl;
    }

    public void setContentUpdatedAt(String contentUpdatedAt) {
        this.content_updated_at = contentUpdatedAt;
    }

    @Override
    public void setCreatedAt(long createdAt) {
        this.created_at = createdAt;
    }

    @Override
    public void setDifficultyLowerBound(int difficultyLowerBound) {
        this.difficulty_lower_bound = difficultyLowerBound;
    }

    @Override
    public void setDifficultyLowerBoundLabel(String difficultyLowerBoundLabel) {
        this.difficultyLowerBoundLabel = difficultyLowerBoundLabel;
    }

    @Override
    public void setDifficultyUpperBound(int difficultyUpperBound) {
        this.difficulty_upper_bound = difficultyUpperBound;
    }

    @Override
    public void setDisplayAttachmentId(int displayAttachmentId) {
        this.display_attachment_id = displayAttachmentId;
    }

    @Override
    public void setDisplayAttachmentUrl(String displayAttachmentUrl) {
        this.displayAttachmentUrl = displayAttachmentUrl;
    }

    @Override
    public void setDisplayDescription(String displayDescription) {
        this.display_description = displayDescription;
    }

    @Override
    public void setDisplayTitle(String displayTitle) {
        this.display_title = displayTitle;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLargeContentUrl(String largeContentUrl) {
        this.large_content_url = largeContentUrl;
    }

    public void setLargeCustomPreviewUrl(String largeCustomPreviewUrl) {
        this.large_custom_preview_url = largeCustomPreviewUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setRatingState(@NonNull RatingState ratingState) {
        this.ratingState = ratingState;
    }

    public void setSmallContentUrl(String smallContentUrl) {
        this.small_content_url = smallContentUrl;
    }

    public void setSmallPreservedRatioUrl(String smallPreservedRatioUrl) {
        this.small_preserved_ratio_url = smallPreservedRatioUrl;
    }

    /**
     * Stores the caller's array itself, so later changes made through that reference show up in
     * equals, hashCode and createInsertDatabaseOperations.
     */
    @Override
    public void setTagIds(int[] tagIds) {
        this.tag_ids = tagIds;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updated_at = updatedAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes must stay in the same order and use the same types as the reads in the Parcel
     * constructor. Any new field has to be added at the same position in both places, or every
     * later field is read misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(content_content_type);
        dest.writeString(small_content_url);
        dest.writeString(large_content_url);
        dest.writeString(small_preserved_ratio_url);
        dest.writeString(large_custom_preview_url);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeLong(duration);
        dest.writeSerializable(sourceProperties);
        dest.writeParcelable(attachmentState, flags);

        dest.writeInt(content_source_id);
        dest.writeInt(display_attachment_id);
        dest.writeString(displayAttachmentUrl);
        dest.writeString(difficultyLowerBoundLabel);
        dest.writeString(contentSourceName);
        dest.writeString(contentSourcePreviewUrl);
        dest.writeString(display_title);
        dest.writeString(display_description);
        dest.writeInt(difficulty_lower_bound);
        dest.writeInt(difficulty_upper_bound);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
    }

}
