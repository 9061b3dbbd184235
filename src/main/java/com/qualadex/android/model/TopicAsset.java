/*
 * Models one topic as it moves between JSON, the local content provider database and Android
 * Parcels. JSON mapping covers only the @Expose fields; database reads go through the Cursor
 * constructor, which looks up each column by name and skips any that are absent, so each static
 * projection builder fills a different subset of fields. The projection builders inline the active
 * user id and the current time into correlated SQL subqueries that derive purchase, bookmark and
 * display columns. Writes go out as ContentProviderOperation batches: the topic row, then a full
 * replacement of its tag rows. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualadex.android.UserHelper;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.annotation.AssetType;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Most interface methods here are plain field accessors; the rating side gets the topic's id
 * through getAssetId and the fixed type string Topic through getRateableType.
 */
@Api(path = "topics")
@AssetType(type = "Topic")
public class TopicAsset extends BaseAsset implements AssetAssociable, Taggable, Rateable, AssetDescription {
    /**
     * Alias of the bookmark subquery column that four projections emit and the Cursor constructor
     * reads; the constructor turns it into the bookmarked flag.
     */
    private static final String BOOKMARK_DELETED = "topic_bookmark_deleted";
    /**
     * These four names are shared between the SQL aliases built below and the unprefixed lookups
     * in the Cursor constructor, so renaming one side without the other leaves the field at its
     * default.
     */
    public static final String CATEGORY_ID = "category_id";
    public static final String STATUS = "status";
    public static final String ROOT_ID = "root_id";
    public static final String ROOT_TITLE = "root_title";
    /**
     * Projection for listing topics through an asset association join; the query that uses it must
     * join both the topics and asset_associations tables. Its aliases match the
     * asset_association_* lookups in the Cursor constructor, and the attachment subquery yields
     * display_attachment_url, or null when no attachment row matches.
     */
    public static final String[] PROJECTION_ASSET_ASSOCIATION = {
            DatabaseContractHelper.formatQueryDistinctParameter("topics.id"),
            "topics.title",
            "topics.content",
            "topics.topic_type",
            "topics.display_title",
            "asset_associations.button_text AS asset_association_button_text",
            "asset_associations.sort_order AS asset_association_order",
            "asset_associations.asset_a_context AS asset_association_asset_a_context",
            "asset_associations.display_type AS asset_association_display_type",
            "(SELECT small_preserved_ratio_url FROM attachments AS a WHERE topics.display_attachment_id=a.id) display_attachment_url",
    };
    @Expose
    private int parent_id;
    @Expose
    private String title;
    @Expose
    private String content;
    /**
     * Stored in and read from the sort_order column, not a column named order.
     */
    @Expose
    private int order;
    /**
     * Dot-separated numeric ids whose first segment is the root topic's id, as the SQL in
     * getProjectionFts and getPurchasableInfoQuery extracts it and getPathAsList parses it.
     */
    @Expose
    private String path;
    @Expose
    private String topic_type;
    @Expose
    private int featured_attachment_id;
    @Expose
    private long created_at;
    @Expose
    private long updated_at;
    @Expose
    private int content_source_id;
    @Expose
    private int display_attachment_id;
    @Expose
    private String display_title;
    @Expose
    private String display_description;
    @Expose
    private int difficulty_lower_bound;
    @Expose
    private int difficulty_upper_bound;
    /**
     * Filled only from subquery columns of the cards and association projections; getContentValues
     * never writes these four back.
     */
    private String displayAttachmentUrl;
    private String difficultyLowerBoundLabel;
    private String contentSourceName;
    private String contentSourcePreviewUrl;
    /**
     * Stays null until setSubTopics is called; no constructor fills it.
     */
    private ArrayList<TopicAsset> subTopics;

    /**
     * Pure UI state: it is not stored or parceled, but the copy constructor carries it over and
     * equals and hashCode include it.
     */
    private boolean expanded = false;

    /**
     * Filled from the joined category, state and root-topic columns of the list and search
     * projections; none of these is written by getContentValues.
     */
    private int categoryId;
    private String categoryName;
    private String status;
    private int rootId;
    private String rootTitle;

    // Assets associated with a topic
    private String asset_association_button_text;
    /**
     * These four association fields are set only by the Cursor constructor from
     * PROJECTION_ASSET_ASSOCIATION's aliases, or by the two setters that exist for button text and
     * order.
     */
    private int asset_association_order;
    private String asset_association_asset_a_context;
    private String asset_association_display_type;
    /**
     * Starts as an empty list, so callers can add items without a null check unless
     * setAssetAssociables has replaced it with null.
     */
    private ArrayList<AssetAssociable> assetAssociables = new ArrayList<AssetAssociable>();
    private AssetAssociable assetAssociablePrimary;

    /**
     * Read from the mobile_created_at column that only getProjectionWithState adds; zero when that
     * column is absent.
     */
    private long topicStateMobileCreatedAt;
    /**
     * Derived in the Cursor constructor from the bookmark subquery rather than stored as its own
     * column.
     */
    private boolean bookmarked;
    /**
     * Neither read from a cursor nor saved to the database; only the setter and the Parcel round
     * trip carry it.
     */
    private String subTopicPath;

    /**
     * Not part of the topic row; createInsertDatabaseOperations expands it into one TagsAssets row
     * per id. It stays null when JSON omits it.
     */
    @Expose
    private int [] tag_ids = null;

    @NonNull
    private RatingState ratingState = new RatingState();

    /**
     * Attached by callers only; neither object is parceled or stored, yet both count in equals and
     * hashCode.
     */
    private AssetViewAsset assetViewAsset;
    private ContentSourceAsset contentSourceAsset;

    /**
     * Android uses this creator to rebuild a TopicAsset from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TopicAsset> CREATOR = new Parcelable.Creator<TopicAsset>() {
        public TopicAsset createFromParcel(Parcel in) {
            return new TopicAsset(in);
        }

        public TopicAsset[] newArray(int size) {
            return new TopicAsset[size];
        }
    };

    public TopicAsset() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the base class has
     * consumed its own part. Fields that are not written, such as bookmarked, expanded, tag_ids,
     * subTopics and ratingState, come back at their defaults.
     */
    public TopicAsset(Parcel in) {
        super(in);
        parent_id = in.readInt();
        title = in.readString();
        content = in.readString();
        order = in.readInt();
        path = in.readString();
        topic_type = in.readString();
        featured_attachment_id = in.readInt();
        created_at = in.readLong();
        updated_at = in.readLong();
        categoryId = in.readInt();
        status = in.readString();
        rootId = in.readInt();
        rootTitle = in.readString();
        subTopicPath = in.readString();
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
    }

    /**
     * Reads unprefixed column names, matching getProjection, getProjectionFts,
     * getProjectionCategoryList and getProjectionWithState.
     */
    public TopicAsset(Cursor cursor) {
        this(cursor, false);
    }

    /**
     * Each lookup uses getColumnIndex, which returns -1 for a missing column, so a field absent
     * from the projection keeps its Java default, such as 0 or null, instead of failing. The base
     * constructor runs first, and the id lookup below then overwrites the base id when the column
     * is present.
     */
    public TopicAsset(Cursor cursor, boolean fullyQualifiedNames) {
        super(cursor);

        // With fullyQualifiedNames true, the prefix matches the aliases of getCardsProjection, for
        // example topics_display_title filling display_title.
        String columnNamePrefix = fullyQualifiedNames ? "topics_" : "";

        // getProjectionCategoryList aliases this column as id, so that projection also fills the
        // id here.
        int columnIndex = cursor.getColumnIndex(columnNamePrefix + "id");
        if (columnIndex != -1) {
            this.id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "parent_id");
        if (columnIndex != -1) {
            this.parent_id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "title");
        if (columnIndex != -1) {
            this.title = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "content");
        if (columnIndex != -1) {
            this.content = cursor.getString(columnIndex);
        }

        // The database column is sort_order, so it is the name looked up for the order field.
        columnIndex = cursor.getColumnIndex(columnNamePrefix + "sort_order");
        if (columnIndex != -1) {
            this.order = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "path");
        if (columnIndex != -1) {
            this.path = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "topic_type");
        if (columnIndex != -1) {
            this.topic_type = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "featured_attachment_id");
        if (columnIndex != -1) {
            this.featured_attachment_id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "created_at");
        if (columnIndex != -1) {
            this.created_at = cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "updated_at");
        if (columnIndex != -1) {
            this.updated_at = cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "content_source_id");
        if (columnIndex != -1) {
            this.content_source_id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "display_attachment_id");
        if (columnIndex != -1) {
            this.display_attachment_id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "display_title");
        if (columnIndex != -1) {
            this.display_title = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "display_description");
        if (columnIndex != -1) {
            this.display_description = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "difficulty_lower_bound");
        if (columnIndex != -1) {
            this.difficulty_lower_bound = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "difficulty_upper_bound");
        if (columnIndex != -1) {
            this.difficulty_upper_bound = cursor.getInt(columnIndex);
        }

        // These four come from subqueries rather than topic columns; a subquery that finds no
        // matching row yields null here.
        columnIndex = cursor.getColumnIndex(columnNamePrefix + "display_attachment_url");
        if (columnIndex != -1) {
            this.displayAttachmentUrl = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "difficulty_lower_bound_label");
        if (columnIndex != -1) {
            this.difficultyLowerBoundLabel = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "content_source_name");
        if (columnIndex != -1) {
            this.contentSourceName = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(columnNamePrefix + "content_source_preview_url");
        if (columnIndex != -1) {
            this.contentSourcePreviewUrl = cursor.getString(columnIndex);
        }

        // The prefix is not applied from here on: category, status, root, association,
        // mobile_created_at and bookmark columns are always looked up by their bare names.
        columnIndex = cursor.getColumnIndex(CATEGORY_ID);
        if (columnIndex != -1) {
            this.categoryId = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(STATUS);
        if (columnIndex != -1) {
            this.status = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(ROOT_ID);
        if (columnIndex != -1) {
            this.rootId = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(ROOT_TITLE);
        if (columnIndex != -1) {
            this.rootTitle = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("asset_association_button_text");
        if (columnIndex != -1) {
            this.asset_association_button_text = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("asset_association_order");
        if (columnIndex != -1) {
            this.asset_association_order = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("asset_association_asset_a_context");
        if (columnIndex != -1) {
            this.asset_association_asset_a_context = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("asset_association_display_type");
        if (columnIndex != -1) {
            this.asset_association_display_type = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("mobile_created_at");
        if (columnIndex != -1) {
            this.topicStateMobileCreatedAt = cursor.getLong(columnIndex);
        }

        // The subquery returns null when the user has no bookmark row, so the null check comes
        // before getInt.
        columnIndex = cursor.getColumnIndex(BOOKMARK_DELETED);
        if (columnIndex != -1) {
            // Traced: no bookmark row gives null and false; deleted = 1 gives false; deleted = 0
            // gives true.
            bookmarked = !cursor.isNull(columnIndex) && cursor.getInt(columnIndex) == 0;
        }
    }

    /**
     * Copies exactly eleven fields: id, parent_id, title, content, order, path, topic_type,
     * featured_attachment_id, expanded, categoryId and status. Every other field, including the
     * display, tag, bookmark and rating fields, keeps its default, and assetAssociables starts as
     * a new empty list.
     */
    public TopicAsset(@NonNull TopicAsset asset)
    {
        this.id = asset.id;
        this.parent_id = asset.parent_id;
        this.title = asset.title;
        this.content = asset.content;
        this.order = asset.order;
        this.path = asset.path;
        this.topic_type = asset.topic_type;
        this.featured_attachment_id = asset.featured_attachment_id;
        this.expanded = asset.expanded;
        this.categoryId = asset.categoryId;
        this.status = asset.status;
    }

    /**
     * Builds the array on each call because the active user id and the current millisecond time
     * are inlined into the purchase subqueries; a cached array would compare receipts against a
     * stale time. The bare topic columns feed the Cursor constructor, and two 0/1 columns named
     * purchase_order_free and purchase_order_premium_purchased are added.
     */
    public static String[] getProjection(@NonNull final Context context) {
        final String activeUser = String.valueOf(UserHelper.getActiveUser(context));
        final String currentTimestamp = String.valueOf(System.currentTimeMillis());
        return new String[]{
                DatabaseContractHelper.formatQueryDistinctParameter("topics.id"),
                "topics.parent_id",
                "topics.title",
                "topics.content",
                "topics.sort_order",
                "topics.path",
                "topics.topic_type",
                "topics.created_at",
                "topics.updated_at",
                "topics.content_source_id",
                "topics.display_attachment_id",
                "topics.display_title",
                "topics.display_description",
                "topics.difficulty_lower_bound",
                "topics.difficulty_upper_bound",
                getPurchasableInfoQuery(currentTimestamp, activeUser, true),
                getPurchasableInfoQuery(currentTimestamp, activeUser, false),
        };
    }

    /**
     * Returns an EXISTS subquery that yields 1 when the active user holds a current receipt for a
     * free or non-free order covering this topic or its root. A receipt is current when starts_at
     * is at most now and expires_at is 0 or later than now; for example, with now = 1000 and
     * starts_at = 500, expires_at = 0 passes and expires_at = 900 fails. In SQLite, SUBSTR with
     * start 0 and length INSTR returns the text before the first dot, so path 12.34 gives 12.
     */
    private static String getPurchasableInfoQuery(@NonNull final String currentTimestamp, @NonNull final String activeUser, final boolean isFree) {
        return "(SELECT EXISTS (SELECT 1" +
                " FROM purchase_receipts" +
                " LEFT OUTER JOIN purchase_orders ON purchase_receipts.purchase_order_id=purchase_orders.id" +
                " LEFT OUTER JOIN purchase_orders_categories ON purchase_receipts.purchase_order_id=purchase_orders_categories.purchase_order_id" +
                " LEFT OUTER JOIN product_associations ON purchase_orders_categories.category_id=product_associations.category_id AND product_associations.asset_type='Topic'" +
                " WHERE" +
                " (product_associations.asset_id=topics.id OR product_associations.asset_id=SUBSTR(topics.path, 0, INSTR(topics.path, '.')))" +
                " AND" +
                " (purchase_receipts.starts_at<=" + currentTimestamp + " AND (purchase_receipts.expires_at=0 OR purchase_receipts.expires_at>" + currentTimestamp + "))" +
                " AND" +
                " (purchase_receipts.user_id=" + activeUser + ")" +
                " AND" +
                " (purchase_orders.is_free=" + (isFree ? "1" : "0") + ")" +
                ")) " + (isFree ? "purchase_order_free" : "purchase_order_premium_purchased");
    }

    /**
     * Search projection: besides the purchase and bookmark columns it names the topics_root,
     * product_associations, categories and topic_states tables, so the query must join all four.
     * topic_states.status and product_associations.category_id line up with the STATUS and
     * CATEGORY_ID lookups in the Cursor constructor.
     */
    public static String[] getProjectionFts(@NonNull final Context context) {
        final String activeUser = String.valueOf(UserHelper.getActiveUser(context));
        final String currentTimestamp = String.valueOf(System.currentTimeMillis());
        return new String[]{
                DatabaseContractHelper.formatQueryDistinctParameter("topics.id"),
                "topics.parent_id",
                "topics.title",
                "topics.topic_type",
                "topics.path",
                // Root id is the first path segment for sub topics, else the topic's own id
                "CASE WHEN topics.parent_id != 0 THEN SUBSTR(topics.path, 0, INSTR(topics.path, '.')) ELSE topics.id END AS " + TopicAsset.ROOT_ID,
                "(SELECT bookmarks.deleted FROM bookmarks WHERE topics.id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Topic' AND bookmarks.user_id=" + activeUser + ")" + BOOKMARK_DELETED,
                "topics_root.title AS " + TopicAsset.ROOT_TITLE,
                "product_associations.category_id",
                "product_associations.sort_order",
                "product_associations.visibility",
                "categories.category_type_id",
                "topic_states.status",
                getPurchasableInfoQuery(currentTimestamp, activeUser, true),
                getPurchasableInfoQuery(currentTimestamp, activeUser, false),
        };
    }

    /**
     * Projection for category lists. It aliases topics.id as id, categories.id as CATEGORY_ID and
     * topic_states.status as STATUS, so the unprefixed Cursor constructor fills id, categoryId and
     * status. The query must join categories and topic_states.
     */
    public static String[] getProjectionCategoryList(@NonNull final Context context) {
        final String activeUser = String.valueOf(UserHelper.getActiveUser(context));
        final String currentTimestamp = String.valueOf(System.currentTimeMillis());
        return new String[]{
                DatabaseContractHelper.formatQueryDistinctParameter("topics.id AS id"),
                "topics.title",
                "topics.topic_type",
                "categories.id AS " + CATEGORY_ID,
                "topic_states.status AS " + STATUS,
                "(SELECT bookmarks.deleted FROM bookmarks WHERE topics.id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Topic' AND bookmarks.user_id=" + activeUser + ")" + BOOKMARK_DELETED,
                getPurchasableInfoQuery(currentTimestamp, activeUser, true),
                getPurchasableInfoQuery(currentTimestamp, activeUser, false),
        };
    }

    /**
     * Extends the full topic projection with the current user's topic state and bookmark status,
     * so the query must also join topic_states.
     */
    public static String[] getProjectionWithState(@NonNull final Context context) {
        final String activeUser = String.valueOf(UserHelper.getActiveUser(context));

        // Restricted to the active user's bookmark row, because the same topic can be bookmarked
        // by several users.
        final String bookmarkDeletedColumn = "(SELECT bookmarks.deleted FROM bookmarks WHERE topics.id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Topic' AND bookmarks.user_id=" + activeUser + ")" + BOOKMARK_DELETED;

        final String[] stateProjection = new String[]{
                "topic_states.status",
                "topic_states.mobile_created_at",
                bookmarkDeletedColumn,
        };

        // Places the base columns first and the three state columns after them in a new array;
        // getProjection's array is not modified.
        return ArrayUtils.addAll(getProjection(context), stateProjection);
    }

    /**
     * Card projection whose aliases all start with topics_, for use with the Cursor constructor
     * and fullyQualifiedNames set to true. The bookmark column keeps its bare alias, which the
     * constructor reads without a prefix.
     */
    public static String[] getCardsProjection(@NonNull Context context) {
        final String activeUser = String.valueOf(UserHelper.getActiveUser(context));
        // A content source's name and preview URL show up only when the source's visibility is 1
        // or the active user's previewer flag is 1; otherwise both subqueries yield null.
        final String fragmentWhereContentSources = "content_sources.visibility IS 1" +
                " OR " +
                "(SELECT previewer FROM user WHERE user.id=" + activeUser + ") IS 1";
        // The attachment, difficulty label and content source subqueries each return null when no
        // row matches, leaving the matching field null after construction.
        return new String[]{
                "topics.id AS topics_id",
                "topics.topic_type AS topics_topic_type",
                "topics.display_title AS topics_display_title",
                "topics.display_description AS topics_display_description",
                "topics.content AS topics_content",
                "topics.content_source_id AS topics_content_source_id",
                "(SELECT small_preserved_ratio_url FROM attachments AS a WHERE topics.display_attachment_id=a.id) topics_display_attachment_url",
                "(SELECT label FROM difficulty_levels WHERE topics.difficulty_lower_bound=difficulty_levels.difficulty_level) topics_difficulty_lower_bound_label",
                "(SELECT name FROM content_sources WHERE topics.content_source_id=content_sources.id AND (" + fragmentWhereContentSources + ")) topics_content_source_name",
                "(SELECT small_preserved_ratio_url FROM content_sources LEFT OUTER JOIN attachments AS a ON content_sources.preview_attachment_id=a.id WHERE topics.content_source_id=content_sources.id AND (" + fragmentWhereContentSources + ")) topics_content_source_preview_url",
                "(SELECT bookmarks.deleted FROM bookmarks WHERE topics.id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Topic' AND bookmarks.user_id=" + activeUser + ") " + BOOKMARK_DELETED,
        };
    }

    public int getParentId() {
        return parent_id;
    }

    public void setParentId(int parentId) {
        this.parent_id = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Backed by the sort_order column in both directions.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
    }

    public String getTopicType() {
        return topic_type;
    }

    public void setTopicType(String topicType) {
        this.topic_type = topicType;
    }

    public int getFeaturedAttachmentId() {
        return featured_attachment_id;
    }

    public void setFeaturedAttachmentId(int featuredAttachmentId) {
        this.featured_attachment_id = featuredAttachmentId;
    }

    @Override
    public long getCreatedAt() {
        return created_at;
    }

    @Override
    public void setCreatedAt(long createdAt) {
        this.created_at = createdAt;
    }

    public long getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updated_at = updatedAt;
    }

    @Override
    public int getContentSourceId() {
        return content_source_id;
    }

    @Override
    public void setContentSourceId(int contentSourceId) {
        this.content_source_id = contentSourceId;
    }

    @Override
    public int getDisplayAttachmentId() {
        return display_attachment_id;
    }

    @Override
    public void setDisplayAttachmentId(int displayAttachmentId) {
        this.display_attachment_id = displayAttachmentId;
    }

    @Override
    public String getDisplayTitle() {
        return display_title;
    }

    @Override
    public void setDisplayTitle(String displayTitle) {
        this.display_title = displayTitle;
    }

    @Override
    public String getDisplayDescription()
    {
        return display_description;
    }

    @Override
    public void setDisplayDescription(String displayDescription)
    {
        this.display_description = displayDescription;
    }

    @Override
    public int getDifficultyLowerBound() {
        return difficulty_lower_bound;
    }

    @Override
    public void setDifficultyLowerBound(int difficultyLowerBound) {
        this.difficulty_lower_bound = difficultyLowerBound;
    }

    @Override
    public int getDifficultyUpperBound() {
        return difficulty_upper_bound;
    }

    @Override
    public void setDifficultyUpperBound(int difficultyUpperBound) {
        this.difficulty_upper_bound = difficultyUpperBound;
    }

    @Override
    public String getDisplayAttachmentUrl() {
        return displayAttachmentUrl;
    }

    @Override
    public void setDisplayAttachmentUrl(String displayAttachmentUrl) {
        this.displayAttachmentUrl = displayAttachmentUrl;
    }

    @Override
    public String getDifficultyLowerBoundLabel() {
        return difficultyLowerBoundLabel;
    }

    @Override
    public void setDifficultyLowerBoundLabel(String difficultyLowerBoundLabel) {
        this.difficultyLowerBoundLabel = difficultyLowerBoundLabel;
    }

    @Override
    public String getContentSourceName() {
        return contentSourceName;
    }

    @Override
    public void setContentSourceName(String contentSourceName) {
        this.contentSourceName = contentSourceName;
    }

    @Override
    public String getContentSourcePreviewUrl() {
        return contentSourcePreviewUrl;
    }

    @Override
    public void setContentSourcePreviewUrl(String contentSourcePreviewUrl) {
        this.contentSourcePreviewUrl = contentSourcePreviewUrl;
    }

    /**
     * May return null, because the list is never initialized by this class.
     */
    public ArrayList<TopicAsset> getSubTopics()
    {
        return subTopics;
    }

    public void setSubTopics(ArrayList<TopicAsset> subTopics)
    {
        this.subTopics = subTopics;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getRootId() {
        return rootId;
    }

    public void setRootId(int rootId) {
        this.rootId = rootId;
    }

    public String getRootTitle() {
        return rootTitle;
    }

    public void setRootTitle(String rootTitle) {
        this.rootTitle = rootTitle;
    }

    @Override
    public String getAssetAssociationButtonText() {
        return asset_association_button_text;
    }

    @Override
    public void setAssetAssociationButtonText(String buttonText) {
        this.asset_association_button_text = buttonText;
    }

    @Override
    public int getAssetAssociationOrder() {
        return asset_association_order;
    }

    @Override
    public void setAssetAssociationOrder(int order) {
        this.asset_association_order = order;
    }

    @Override
    public String getAssetAssociationAssetAContext() {
        return asset_association_asset_a_context;
    }

    @Override
    public String getAssetAssociationDisplayType() {
        return asset_association_display_type;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect this topic and its
     * equals result.
     */
    public ArrayList<AssetAssociable> getAssetAssociables()
    {
        return assetAssociables;
    }

    public void setAssetAssociables(ArrayList<AssetAssociable> assetAssociables)
    {
        this.assetAssociables = assetAssociables;
    }

    public AssetAssociable getAssetAssociablePrimary()
    {
        return assetAssociablePrimary;
    }

    public void setAssetAssociablePrimary(AssetAssociable assetAssociablePrimary)
    {
        this.assetAssociablePrimary = assetAssociablePrimary;
    }

    /**
     * Every topic reports itself as highlightable, regardless of its state.
     */
    @Override
    public boolean isHighlightable()
    {
        return true;
    }

    public long getTopicStateMobileCreatedAt() {
        return topicStateMobileCreatedAt;
    }

    public void setTopicStateMobileCreatedAt(long topicStateMobileCreatedAt) {
        this.topicStateMobileCreatedAt = topicStateMobileCreatedAt;
    }

    /**
     * True only when the last cursor read found a non-deleted bookmark for the active user, or
     * when the setter says so.
     */
    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public String getSubTopicPath() {
        return subTopicPath;
    }

    public void setSubTopicPath(String subTopicPath) {
        this.subTopicPath = subTopicPath;
    }

    /**
     * Splits a dotted path into integers and skips any segment that fails to parse after printing
     * its stack trace. Traced: 12.34.56 gives [12, 34, 56], 12.x.56 gives [12, 56], and null gives
     * an empty list. The result is never null.
     */
    public static ArrayList<Integer> getPathAsList(String path) {
        ArrayList<Integer> pathElements = new ArrayList<Integer>();
        if (path != null) {
            // The dot is escaped because String.split takes a regular expression, in which an
            // unescaped dot matches any character.
            String[] files = path.split("\\.");
            for (int i = 0; i < files.length; ++i) {
                try {
                    int value = Integer.parseInt(files[i]);
                    pathElements.add(value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return pathElements;
    }

    /**
     * True only for a top-level topic (parent_id 0) whose type equals Standard, ignoring case; a
     * Standard sub topic or a top-level topic of another type returns false.
     */
    public boolean supportsViewPager() {
        return "Standard".equalsIgnoreCase(topic_type) && parent_id == 0;
    }

    /**
     * May be null when JSON carried no tag ids; the insert operations treat null as an empty set
     * of tags.
     */
    @Override
    public int [] getTagIds() {
        return tag_ids;
    }

    @Override
    public void setTagIds(int [] tags) {
        tag_ids = tags;
    }

    @Override
    @NonNull
    public RatingState getRatingState() {
        return ratingState;
    }

    @Override
    public void setRatingState(@NonNull RatingState ratingState) {
        this.ratingState = ratingState;
    }

    @Override
    public String getRateableType()
    {
        return "Topic";
    }

    /**
     * Ratings use the base id, so this always agrees with getId.
     */
    @Override
    public int getAssetId() {
        return getId();
    }

    @Override
    public AssetViewAsset getAssetViewAsset() {
        return assetViewAsset;
    }

    @Override
    public void setAssetViewAsset(AssetViewAsset assetViewAsset) {
        this.assetViewAsset = assetViewAsset;
    }

    @Override
    public ContentSourceAsset getContentSourceAsset() {
        return contentSourceAsset;
    }

    @Override
    public void setContentSourceAsset(ContentSourceAsset contentSourceAsset) {
        this.contentSourceAsset = contentSourceAsset;
    }

    /**
     * Every insert and delete operation built below targets the topic row at this URI.
     */
    @Override
    public Uri getDatabaseUri()
    {
        return DatabaseContract.Topics.CONTENT_URI;
    }

    /**
     * Adds the fifteen topic columns to the base class values, with order stored as sort_order.
     * Display-only, state, association and tag fields are left out, so they never reach the topics
     * table through this map.
     */
    @Override
    public ContentValues getContentValues()
    {
        ContentValues values = super.getContentValues();
        values.put("parent_id", parent_id);
        values.put("title", title);
        values.put("content", content);
        values.put("sort_order", order);
        values.put("path", path);
        values.put("topic_type", topic_type);
        values.put("featured_attachment_id", featured_attachment_id);
        values.put("created_at", created_at);
        values.put("updated_at", updated_at);
        values.put("content_source_id", content_source_id);
        values.put("display_attachment_id", display_attachment_id);
        values.put("display_title", display_title);
        values.put("display_description", display_description);
        values.put("difficulty_lower_bound", difficulty_lower_bound);
        values.put("difficulty_upper_bound", difficulty_upper_bound);
        return values;
    }

    /**
     * Builds one batch: insert the topic row, delete every tag row for this asset id and type,
     * then insert one row per entry of tag_ids. The delete must come before the tag inserts so the
     * fresh rows are not removed. With null tag_ids the batch ends with no tag rows for the topic.
     */
    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations()
    {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());

        // Replace the tag associations of this topic
        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.TagsAssets.CONTENT_URI))
                .withSelection("asset_id=?" + " AND " + "asset_type='" + getType() + "'", new String[]{ String.valueOf(id) })
                .build());

        // The local copy keeps one array for the whole loop, even if tag_ids is reassigned while
        // it runs.
        int[] tagIds = this.tag_ids;
        if (tagIds != null) {
            for (int tagId : tagIds) {
                ContentValues values = new ContentValues();
                values.put("tag_id", tagId);
                values.put("asset_id", id);
                values.put("asset_type", getType());
                // Copies the display title and update time into each tag row, so those rows
                // reflect the values as of this insert.
                values.put("asset_title", display_title);
                values.put("asset_last_updated_at", updated_at);
                operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.TagsAssets.CONTENT_URI))
                        .withValues(values)
                        .build());
            }
        }

        return operations;
    }

    /**
     * Removes the topic row by id and every tag row for the same id and asset type in one batch,
     * so no tag rows point at a deleted topic.
     */
    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations()
    {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());

        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.TagsAssets.CONTENT_URI))
                .withSelection("asset_id=?" + " AND " + "asset_type='" + getType() + "'", new String[]{ String.valueOf(id) })
                .build());

        return operations;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written by writeToParcel.
        return 0;
    }

    /**
     * Writes the base class part first, then twenty-four topic fields in the exact order the
     * Parcel constructor reads them; adding, removing or reordering a field here needs the same
     * change there.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.parent_id);
        out.writeString(this.title);
        out.writeString(this.content);
        out.writeInt(this.order);
        out.writeString(this.path);
        out.writeString(this.topic_type);
        out.writeInt(this.featured_attachment_id);
        out.writeLong(this.created_at);
        out.writeLong(this.updated_at);
        out.writeInt(this.categoryId);
        out.writeString(this.status);
        out.writeInt(this.rootId);
        out.writeString(this.rootTitle);
        out.writeString(this.subTopicPath);
        out.writeInt(this.content_source_id);
        out.writeInt(this.display_attachment_id);
        out.writeString(this.displayAttachmentUrl);
        out.writeString(this.difficultyLowerBoundLabel);
        out.writeString(this.contentSourceName);
        out.writeString(this.contentSourcePreviewUrl);
        out.writeString(this.display_title);
        out.writeString(this.display_description);
        out.writeInt(this.difficulty_lower_bound);
        out.writeInt(this.difficulty_upper_bound);
    }

    /**
     * Compares nearly every field, including UI state such as expanded and bookmarked and the
     * attached association, rating and content source objects; tag_ids is left out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass, not instanceof, so a subclass instance never equals a plain TopicAsset.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TopicAsset that = (TopicAsset) o;
        return parent_id == that.parent_id && order == that.order && featured_attachment_id == that.featured_attachment_id && created_at == that.created_at && updated_at == that.updated_at && content_source_id == that.content_source_id && display_attachment_id == that.display_attachment_id && difficulty_lower_bound == that.difficulty_lower_bound && difficulty_upper_bound == that.difficulty_upper_bound && expanded == that.expanded && categoryId == that.categoryId && rootId == that.rootId && asset_association_order == that.asset_association_order && topicStateMobileCreatedAt == that.topicStateMobileCreatedAt && bookmarked == that.bookmarked && Objects.equals(title, that.title) && Objects.equals(content, that.content) && Objects.equals(path, that.path) && Objects.equals(topic_type, that.topic_type) && Objects.equals(display_title, that.display_title) && Objects.equals(display_description, that.display_description) && Objects.equals(subTopics, that.subTopics) && Objects.equals(categoryName, that.categoryName) && Objects.equals(status, that.status) && Objects.equals(rootTitle, that.rootTitle) && Objects.equals(subTopicPath, that.subTopicPath) && Objects.equals(asset_association_button_text, that.asset_association_button_text) && Objects.equals(asset_association_asset_a_context, that.asset_association_asset_a_context) && Objects.equals(asset_association_display_type, that.asset_association_display_type) && Objects.equals(assetAssociables, that.assetAssociables) && Objects.equals(assetAssociablePrimary, that.assetAssociablePrimary) && Objects.equals(ratingState, that.ratingState) && Objects.equals(displayAttachmentUrl, that.displayAttachmentUrl) && Objects.equals(difficultyLowerBoundLabel, that.difficultyLowerBoundLabel) && Objects.equals(contentSourceName, that.contentSourceName) && Objects.equals(contentSourcePreviewUrl, that.contentSourcePreviewUrl) && Objects.equals(assetViewAsset, that.assetViewAsset) && Objects.equals(contentSourceAsset, that.contentSourceAsset);
    }

    /**
     * Hashes the same field set that equals compares, plus the base hash; a new field must go into
     * both methods, or equal objects could hash differently. Because mutable fields such as
     * expanded are hashed, changing them while the object sits in a HashSet or HashMap changes its
     * hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), parent_id, title, content, order, path, topic_type, featured_attachment_id, created_at, updated_at, content_source_id, display_attachment_id, display_title, display_description, difficulty_lower_bound, difficulty_upper_bound, subTopics, expanded, categoryId, categoryName, status, rootId, rootTitle, subTopicPath, asset_association_button_text, asset_association_order, asset_association_asset_a_context, asset_association_display_type, assetAssociables, assetAssociablePrimary, topicStateMobileCreatedAt, ratingState, bookmarked, displayAttachmentUrl, difficultyLowerBoundLabel, contentSourceName, contentSourcePreviewUrl, contentSourceAsset, assetViewAsset);
    }
}
