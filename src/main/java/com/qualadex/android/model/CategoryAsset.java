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

/**
 * Category model filled from the API, from cursor rows over the categories table, or from another
 * category, and written back as content provider operations.
 */
@Api(limit = 200, params = "all=true", path = "categories")
@AssetType(type = "Category")
public class CategoryAsset extends BaseAsset {

    /**
     * The image attachment url field name.
     */
    public static final String IMAGE_ATTACHMENT_URL = "image_attachment_url";

    /**
     * Subquery selecting the small image url of the category's image attachment.
     */
    private static final String IMAGE_ATTACHMENT_URL_QUERY =
            "(" +
                "SELECT small_preserved_ratio_url" +
                " FROM attachments AS a" +
                " WHERE categories.image_attachment_id" +
                "=a.id" +
            ") " + IMAGE_ATTACHMENT_URL;

    /**
     * Projection with the aliased category id and name.
     */
    public final static String[] PROJECTION_CARDS = {
        "categories.id AS categories_id",
        "categories.name AS categories_name"
    };

    /**
     * The content provider projection to use for the custom quizzes.
     */
    public final static String[] PROJECTION_CUSTOM_QUIZZES = {
        "categories.id",
        "categories.name",
        "(" +
            "SELECT small_preserved_ratio_url " +
            "FROM attachments AS a " +
            "WHERE categories.image_attachment_id=a.id" +
        ") image_attachment_url"
    };

    /**
     * The name field.
     */
    @Expose
    private String name;

    /**
     * The number field.
     */
    @Expose
    private int number;

    /**
     * The parent_category_id field.
     */
    @Expose
    private int parent_category_id;

    /**
     * The category_type_id field.
     */
    @Expose
    private int category_type_id;

    /**
     * The randomize_answers field.
     */
    @Expose
    private boolean randomize_answers;

    /**
     * The large_image_url field.
     */
    @Expose
    private String large_image_url;

    /**
     * The small_image_url field.
     */
    @Expose
    private String small_image_url;

    /**
     * The image_attachment_id field.
     */
    @Expose
    private int image_attachment_id;

    /**
     * Temporary variable to hold the image_attachment_url field from queries.
     */
    private String imageAttachmentUrl;

    /**
     * The published field.
     */
    @Expose
    private boolean published;

    /**
     * The category_state_status_id field from the joined category_states table.
     */
    public int category_state_status_id;

    /**
     * The category_state_number field from the joined category_states table.
     */
    public int category_state_number;

    /**
     * The category_state_longest_streak field from the joined category_states table.
     */
    public int category_state_longest_streak;

    /**
     * The category type object.
     */
    private CategoryTypeAsset categoryType = null;

    /**
     * The category state object.
     */
    private CategoryState categoryState = null;

    /**
     * The navigation destination for this item.
     */
    private String navigation_destination;

    /**
     * Constructor.
     */
    public CategoryAsset() {
        super();
    }

    /**
     * Constructor.
     *
     * @param category The category to copy.
     */
    public CategoryAsset(CategoryAsset category) {
        // The category type and category state objects are shared by reference, not copied, so a
        // change made through one object is seen through the other. The purchase flags are copied
        // so a copy keeps the purchased state loaded with the source.
        id = category.id;
        name = category.name;
        number = category.number;
        parent_category_id = category.parent_category_id;
        category_type_id = category.category_type_id;
        randomize_answers = category.randomize_answers;
        published = category.published;
        large_image_url = category.large_image_url;
        small_image_url = category.small_image_url;
        image_attachment_id = category.image_attachment_id;
        imageAttachmentUrl = category.imageAttachmentUrl;
        deleted = category.deleted;
        category_state_status_id = category.category_state_status_id;
        category_state_number = category.category_state_number;
        category_state_longest_streak = category.category_state_longest_streak;

        categoryType = category.categoryType;
        categoryState = category.categoryState;

        navigation_destination = category.navigation_destination;

        purchase_order_free = category.purchase_order_free;
        purchase_order_premium_purchased = category.purchase_order_premium_purchased;
    }

    /**
     * Constructor.
     *
     * @param cursor The category cursor.
     */
    public CategoryAsset(Cursor cursor) {
        // Every column is optional. A column missing from the projection leaves the field at its
        // default of 0, false or null, so one constructor can serve each projection below.
        super(cursor);

        int columnIndex = cursor.getColumnIndex("name");
        if (columnIndex != -1) {
            name = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("number");
        if (columnIndex != -1) {
            number = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("parent_category_id");
        if (columnIndex != -1) {
            parent_category_id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("category_type_id");
        if (columnIndex != -1) {
            category_type_id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("randomize_answers");
        if (columnIndex != -1) {
            // Booleans are stored as integers, and only 1 counts as true.
            randomize_answers = cursor.getInt(columnIndex) == 1;
        }
        columnIndex = cursor.getColumnIndex("large_image_url");
        if (columnIndex != -1) {
            large_image_url = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("small_image_url");
        if (columnIndex != -1) {
            small_image_url = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("image_attachment_id");
        if (columnIndex != -1) {
            image_attachment_id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("published");
        if (columnIndex != -1) {
            published = cursor.getInt(columnIndex) == 1;
        }
        // This column exists only when the projection includes IMAGE_ATTACHMENT_URL_QUERY or the
        // custom-quizzes subquery.
        columnIndex = cursor.getColumnIndex(IMAGE_ATTACHMENT_URL);
        if (columnIndex != -1) {
            imageAttachmentUrl = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("category_state_status_id");
        if (columnIndex != -1) {
            category_state_status_id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("category_state_number");
        if (columnIndex != -1) {
            category_state_number = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("category_state_longest_streak");
        if (columnIndex != -1) {
            category_state_longest_streak = cursor.getInt(columnIndex);
        }

        // This column comes only from the navigation_items join used by getProjectionResume.
        columnIndex = cursor.getColumnIndex("navigation_destination");
        if (columnIndex != -1) {
            navigation_destination = cursor.getString(columnIndex);
        }
    }

    /**
     * @param context The context used to look up the active user.
     * @return The content provider projection for categories.
     */
    public static String[] getProjection(@NonNull final Context context) {
        // The time and user are read when the projection is built, not when the query runs. A
        // projection kept and reused would go on testing receipts against the time it was built
        // and the user active then. Both purchase subqueries share one "now" so they judge a
        // receipt at the same instant.
        final String userId = String.valueOf(UserHelper.getActiveUser(context));
        final String now = String.valueOf(System.currentTimeMillis());

        // Both subqueries are aliased so the columns appear as purchase_order_free and
        // purchase_order_premium_purchased, matching the field names.
        final String[] projection = {
            "categories.id",
            "categories.name",
            "categories.parent_category_id",
            "categories.category_type_id",
            "categories.randomize_answers",
            "categories.number",
            getPurchasableInfoQuery(now, userId, true, true),
            getPurchasableInfoQuery(now, userId, false, true),
            IMAGE_ATTACHMENT_URL_QUERY
        };

        return projection;
    }

    /**
     * @param context The context used to look up the active user.
     * @return The content provider projection with the category id and its purchase info.
     */
    public static String[] getProjectionCategory(@NonNull final Context context) {
        final String userId = String.valueOf(UserHelper.getActiveUser(context));
        final String now = String.valueOf(System.currentTimeMillis());

        final String[] projection = {
            "categories.id",
            getPurchasableInfoQuery(now, userId, true, true),
            getPurchasableInfoQuery(now, userId, false, true)
        };

        return projection;
    }

    /**
     * @param context The context used to look up the active user.
     * @return The content provider projection including the navigation destination.
     */
    public static String[] getProjectionResume(@NonNull final Context context) {
        final String userId = String.valueOf(UserHelper.getActiveUser(context));
        final String now = String.valueOf(System.currentTimeMillis());

        final String[] projection = {
            "categories.id",
            "categories.name",
            "categories.parent_category_id",
            "categories.category_type_id",
            "navigation_items.navigation_destination",
            getPurchasableInfoQuery(now, userId, true, true),
            getPurchasableInfoQuery(now, userId, false, true)
        };

        return projection;
    }

    /**
     * @param context The context used to look up the active user.
     * @return The content provider sub categories query projection.
     */
    public static String[] getProjectionSubcategories(@NonNull Context context) {
        final String userId = String.valueOf(UserHelper.getActiveUser(context));
        final String now = String.valueOf(System.currentTimeMillis());

        // child_id comes from a join aliased categories_child, so the query using this projection
        // must supply that alias. CategoryInfo reads child_id to set hasSubCategories.
        final String[] projection = {
            "categories.id",
            "categories.name",
            "categories.parent_category_id",
            "categories.category_type_id",
            "categories.number",
            "categories_child.id AS child_id",
            getPurchasableInfoQuery(now, userId, true, true),
            getPurchasableInfoQuery(now, userId, false, true),
            IMAGE_ATTACHMENT_URL_QUERY
        };

        return projection;
    }

    /**
     * @param now The current time in milliseconds.
     * @param userId The user ID.
     * @param isFree Whether to check free or premium purchase orders.
     * @param aliased Whether to append a column alias.
     * @return A subquery telling whether the user holds a current receipt for a free or premium
     *         purchase order containing this category.
     */
    public static String getPurchasableInfoQuery(@NonNull String now, @NonNull String userId,
            boolean isFree, boolean aliased) {
        // EXISTS gives 1 or 0, so the column reads as a boolean integer and is never null. The
        // subquery is correlated through categories.id, so it only works inside a query over the
        // categories table.
        final StringBuilder query = new StringBuilder("(SELECT EXISTS (SELECT 1 FROM ");
        query.append("purchase_receipts");
        query.append(" LEFT OUTER JOIN ");
        query.append("purchase_orders");
        query.append(" ON ");
        query.append("purchase_receipts.purchase_order_id");
        query.append("=");
        query.append("purchase_orders.id");
        // The WHERE clause tests columns of both joined tables, so receipts with no matching order
        // or category row are left out even though the joins are outer joins.
        query.append(" LEFT OUTER JOIN ");
        query.append("purchase_orders_categories");
        query.append(" ON ");
        query.append("purchase_receipts.purchase_order_id");
        query.append("=");
        query.append("purchase_orders_categories.purchase_order_id");
        query.append(" WHERE ");
        query.append("(purchase_orders_categories.category_id=categories.id)");
        query.append(" AND ");
        // starts_at is inclusive and expires_at is exclusive, and an expires_at of 0 means the
        // receipt never expires. For example, with now=1000, a receipt with starts_at=1000 and
        // expires_at=0 matches, while one with expires_at=1000 does not.
        query.append("(" +
            "purchase_receipts.starts_at<=" + now + " AND (" +
                "purchase_receipts.expires_at=0 OR " +
                "purchase_receipts.expires_at>" + now + ")" +
            ")");
        query.append(" AND ");
        // now and userId are placed into the SQL text rather than bound as arguments, so callers
        // must pass numeric strings.
        query.append("(" +
            "purchase_receipts.user_id=" + userId +
            ")"
        );
        query.append(" AND ");
        query.append("(" +
            "purchase_orders.is_free=" + (isFree ? "1" : "0") +
            ")");
        query.append("))");

        // Callers that pass aliased=false get a bare expression, which they can use inside a WHERE
        // or ORDER BY clause.
        if (aliased) {
            query.append(" " + (isFree ? "purchase_order_free" : "purchase_order_premium_purchased"));
        }

        return query.toString();
    }

    /**
     * @return A list of operations to delete this category and its flashcard and category states
     *         from the content provider.
     */
    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Every delete goes through the sync-adapter URI. The category row goes first, then the
        // flashcard states and category states keyed by the same category id.
        ContentProviderOperation operation = ContentProviderOperation.newDelete(
            DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withSelection("id=?", new String[]{String.valueOf(id)})
            .build();
        operations.add(operation);

        operation = ContentProviderOperation.newDelete(
            DatabaseContractHelper.setUriAsCalledFromSyncAdapter(
            DatabaseContract.FlashcardStates.CONTENT_URI))
            .withSelection("category_id=?",
                new String[]{String.valueOf(id)})
            .build();
        operations.add(operation);

        operation = ContentProviderOperation.newDelete(
            DatabaseContractHelper.setUriAsCalledFromSyncAdapter(
            DatabaseContract.CategoryStates.CONTENT_URI))
            .withSelection("category_id=?",
                new String[]{String.valueOf(id)})
            .build();
        operations.add(operation);

        return operations;
    }

    /**
     * @return A list of operations to insert this category into the content provider.
     */
    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // A single insert of the category row. Joined values such as category state and navigation
        // destination are not written here.
        ContentProviderOperation operation = ContentProviderOperation.newInsert(
            DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withValues(getContentValues())
            .build();
        operations.add(operation);

        return operations;
    }

    /**
     * @return the content values for this category, used for database insertion.
     */
    @Override
    public ContentValues getContentValues() {
        // Only columns of the categories table are put here. imageAttachmentUrl, the
        // category_state fields and navigation_destination are filled from queries and never
        // stored by this method.
        final ContentValues cv = super.getContentValues();
        cv.put("name", name);
        cv.put("number", number);
        cv.put("parent_category_id", parent_category_id);
        cv.put("category_type_id", category_type_id);
        cv.put("randomize_answers", randomize_answers);
        cv.put("large_image_url", large_image_url);
        cv.put("small_image_url", small_image_url);
        cv.put("image_attachment_id", image_attachment_id);
        cv.put("published", published);
        return cv;
    }

    /**
     * @return CategoryAsset database content provider uri.
     */
    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Categories.CONTENT_URI;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Determine if this object equals another.
     *
     * @param o The object to test equality against.
     * @return true if all members are equal, otherwise false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        CategoryAsset that = (CategoryAsset) o;
        // categoryType, categoryState and the purchase flags are not compared, so two categories
        // that differ only in these are equal.
        return number == that.number &&
                parent_category_id == that.parent_category_id &&
                category_type_id == that.category_type_id &&
                randomize_answers == that.randomize_answers &&
                image_attachment_id == that.image_attachment_id &&
                published == that.published &&
                category_state_status_id == that.category_state_status_id &&
                category_state_number == that.category_state_number &&
                category_state_longest_streak == that.category_state_longest_streak &&
                Objects.equals(name, that.name) &&
                Objects.equals(large_image_url, that.large_image_url) &&
                Objects.equals(small_image_url, that.small_image_url) &&
                Objects.equals(imageAttachmentUrl, that.imageAttachmentUrl) &&
                Objects.equals(navigation_destination, that.navigation_destination);
    }

    /**
     * @return The category state.
     */
    public CategoryState getCategoryState() {
        return categoryState;
    }

    /**
     * @return The category type this category belongs to.
     */
    public CategoryTypeAsset getCategoryType() {
        return categoryType;
    }

    /**
     * @return The category type ID.
     */
    public int getCategoryTypeId() {
        return category_type_id;
    }

    /**
     * @return The image attachment ID.
     */
    public int getImageAttachmentId() {
        return image_attachment_id;
    }

    /**
     * @return The image attachment URL for the item.
     */
    public String getImageAttachmentUrl() {
        return imageAttachmentUrl;
    }

    /**
     * @return The large image URL for the category.
     */
    public String getLargeImageUrl() {
        return large_image_url;
    }

    /**
     * @return The name of the category.
     */
    public String getName() {
        return name;
    }

    /**
     * @return The navigation destination of the category.
     */
    public String getNavigationDestination() {
        return navigation_destination;
    }

    /**
     * @return The category number.
     */
    public int getNumber() {
        return number;
    }

    /**
     * @return The parent category ID.
     */
    public int getParentCategoryId() {
        return parent_category_id;
    }

    /**
     * @return Whether the answers under this category should be randomized.
     */
    public boolean getRandomizeAnswers() {
        return randomize_answers;
    }

    /**
     * @return The small image URL for the category.
     */
    public String getSmallImageUrl() {
        return small_image_url;
    }

    /**
     * @return Whether the category is published or not.
     */
    public boolean isPublished() {
        return published;
    }

    /**
     * @param categoryState The categoryState to set.
     */
    public void setCategoryState(CategoryState categoryState) {
        this.categoryState = categoryState;
    }

    /**
     * @param categoryType The category type this category belongs to.
     */
    public void setCategoryType(CategoryTypeAsset categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * @param categoryTypeId The category type ID.
     */
    public void setCategoryTypeId(int categoryTypeId) {
        this.category_type_id = categoryTypeId;
    }
    /**
     * @param imageAttachmentId The image attachment ID.
     */
    public void setImageAttachmentId(int imageAttachmentId) {
        this.image_attachment_id = imageAttachmentId;
    }

    /**
     * @param imageAttachmentUrl The image attachment URL.
     */
    public void setImageAttachmentUrl(String imageAttachmentUrl) {
        this.imageAttachmentUrl = imageAttachmentUrl;
    }

    /**
     * @param largeImageUrl The large image URL for the category.
     */
    public void setLargeImageUrl(String largeImageUrl) {
        this.large_image_url = largeImageUrl;
    }

    /**
     * @param name The name of the category.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param navigationDestination The navigation destination of the category.
     */
    public void setNavigationDestination(String navigationDestination) {
        this.navigation_destination = navigationDestination;
    }

    /**
     * @param number The category number.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * @param parentCategoryId The parent category ID.
     */
    public void setParentCategoryId(int parentCategoryId) {
        this.parent_category_id = parentCategoryId;
    }

    /**
     * @param published Whether the category is published.
     */
    public void setPublished(boolean published) {
        this.published = published;
    }

    /**
     * @param randomizeAnswers Whether the answers should be randomized.
     */
    public void setRandomizeAnswers(boolean randomizeAnswers) {
        this.randomize_answers = randomizeAnswers;
    }

    /**
     * @param smallImageUrl The small image URL for the category.
     */
    public void setSmallImageUrl(String smallImageUrl) {
        this.small_image_url = smallImageUrl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(name);
        parcel.writeInt(number);
        parcel.writeInt(parent_category_id);
        parcel.writeInt(category_type_id);
        parcel.writeByte((byte) (randomize_answers ? 1 : 0));
        parcel.writeString(large_image_url);
        parcel.writeString(small_image_url);
        parcel.writeInt(image_attachment_id);
        parcel.writeString(imageAttachmentUrl);
        parcel.writeByte((byte) (published ? 1 : 0));
    }

    /**
     * Parcelable creator for the category asset class.
     */
    public static final Parcelable.Creator<CategoryAsset> CREATOR = new Parcelable.Creator<CategoryAsset>() {

        /**
         * {@inheritDoc}
         */
        @Override
        public CategoryAsset createFromParcel(Parcel in) {
            return new CategoryAsset(in);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public CategoryAsset[] newArray(int size) {
            return new CategoryAsset[size];
        }
    };

    /**
     * A constructor that takes a Parcel and gives you an object populated with its values.
     *
     * @param in The parcel to construct from.
     */
    public CategoryAsset(Parcel in) {
        super(in);
        name = in.readString();
        number = in.readInt();
        parent_category_id = in.readInt();
        category_type_id = in.readInt();
        randomize_answers = in.readByte() != 0;
        large_image_url = in.readString();
        small_image_url = in.readString();
        image_attachment_id = in.readInt();
        imageAttachmentUrl = in.readString();
        published = in.readByte() != 0;
    }
}
