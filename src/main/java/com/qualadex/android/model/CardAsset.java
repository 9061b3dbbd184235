/*
 * Models one card of a deck: its stored columns, display values computed in SQL, and a nested
 * asset object chosen by asset_type. getProjection builds the column list for a cards query, and
 * the Cursor constructor reads those columns back, including prefixed ones such as groupings_id
 * that feed the nested asset. getContentValues and the two operation builders write the card to
 * the Cards content URI, marked as called from the sync adapter. getDescription combines the
 * config JSON, parsed by getCardConfig, with counts and display names to build the text shown for
 * category cards.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.AssetFactory;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.annotation.AssetType;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Through the AssetType annotation here, the inherited getType returns "Card" for this class.
 */
@SuppressWarnings({ "FieldCanBeLocal", "unused" })
@Api(path = "cards")
@AssetType(type = "Card")
public class CardAsset extends BaseAsset {

    // Aliases of computed columns in getProjection; the Cursor constructor reads them back under
    // the same names.
    private static final String COMPLETION_TIME     = "completion_time";
    private static final String FEATURED_IMAGE_URL  = "featured_image_url";
    private static final String TOTAL_CATEGORIES    = "total_categories";

    public static final Parcelable.Creator<CardAsset> CREATOR = new Parcelable.Creator<CardAsset>() {
        @Override
        public CardAsset createFromParcel(Parcel in) {
            return new CardAsset(in);
        }

        @Override
        public CardAsset[] newArray(int size) {
            return new CardAsset[size];
        }
    };

    // Exposed fields are the ones exchanged as JSON. The order field is stored in the sort_order
    // column, as both the Cursor constructor and getContentValues show.
    @Expose
    private int    deck_id;
    @Expose
    private int    order;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private String asset_type;
    @Expose
    private int    asset_id;
    @Expose
    private int    featured_image_id;
    @Expose
    private String config;

    // Display values that getContentValues never writes. featured_image_url, completion_time and
    // total_categories come from computed projection columns; total_items and the display names
    // have no cursor column here and are set only through setters.
    private String featured_image_url;
    private int    completion_time;
    private int    total_categories;
    private int    total_items;
    private String display_name_singular;
    private String display_name_plural;

    // Nested asset chosen by asset_type. It is not parceled or saved, and hashCode leaves it out
    // even though equals compares it.
    private BaseAsset asset;

    public CardAsset() {
        // No code necessary.
    }

    // Reads after super(in), in the order writeToParcel writes. total_categories, total_items, the
    // display names and the nested asset are not carried and stay at their defaults.
    public CardAsset(Parcel in) {
        super(in);

        deck_id                         = in.readInt();
        order                           = in.readInt();
        title                           = in.readString();
        description                     = in.readString();
        asset_type                      = in.readString();
        asset_id                        = in.readInt();
        featured_image_id               = in.readInt();
        featured_image_url              = in.readString();
        completion_time                 = in.readInt();
        config                          = in.readString();
    }

    public CardAsset(Cursor data) {
        super(data);

        int columnIndex = data.getColumnIndex("deck_id");
        if (columnIndex != -1) {
            this.deck_id = data.getInt(columnIndex);
        }

        // The order field lives in the sort_order column.
        columnIndex = data.getColumnIndex("sort_order");
        if (columnIndex != -1) {
            this.order = data.getInt(columnIndex);
        }

        columnIndex = data.getColumnIndex("title");
        if (columnIndex != -1) {
            this.title = data.getString(columnIndex);
        }

        columnIndex = data.getColumnIndex("description");
        if (columnIndex != -1) {
            this.description = data.getString(columnIndex);
        }

        columnIndex = data.getColumnIndex("asset_type");
        if (columnIndex != -1) {
            this.asset_type = data.getString(columnIndex);
        }

        columnIndex = data.getColumnIndex("asset_id");
        if (columnIndex != -1) {
            this.asset_id = data.getInt(columnIndex);
        }

        columnIndex = data.getColumnIndex("featured_image_id");
        if (columnIndex != -1) {
            this.featured_image_id = data.getInt(columnIndex);
        }

        columnIndex = data.getColumnIndex("config");
        if (columnIndex != -1) {
            this.config = data.getString(columnIndex);
        }

        columnIndex = data.getColumnIndex(FEATURED_IMAGE_URL);
        if (columnIndex != -1) {
            this.featured_image_url = data.getString(columnIndex);
        }

        columnIndex = data.getColumnIndex(COMPLETION_TIME);
        if (columnIndex != -1) {
            this.completion_time = data.getInt(columnIndex);
        }

        columnIndex = data.getColumnIndex(TOTAL_CATEGORIES);
        if (columnIndex != -1) {
            this.total_categories = data.getInt(columnIndex);
        }

        // asset_type must be present, because a switch on a null String throws
        // NullPointerException. Any value not listed below leaves asset null.
        assert asset_type != null;
        switch (asset_type) {
            case "Topic":
                // Topic, Deck and Attachment assets are built from the same row through their
                // two-argument cursor constructors; the other types are assembled from prefixed
                // columns.
                this.asset = new TopicAsset(data, true);
                break;
            case "Deck":
                this.asset = new DeckAsset(data, true);
                break;
            case "LearningModule":
                LearningModuleAsset learningModuleAsset = new LearningModuleAsset();

                columnIndex = data.getColumnIndex("learning_modules_id");
                if (columnIndex != -1) {
                    learningModuleAsset.setId(data.getInt(columnIndex));
                }

                columnIndex = data.getColumnIndex("learning_modules_completion_time");
                if (columnIndex != -1) {
                    learningModuleAsset.setCompletionTime(data.getInt(columnIndex));
                }

                this.asset = learningModuleAsset;
                break;
            case "Category":
                CategoryAsset categoryAsset = new CategoryAsset();

                columnIndex = data.getColumnIndex("categories_id");
                if (columnIndex != -1) {
                    categoryAsset.setId(data.getInt(columnIndex));
                }

                columnIndex = data.getColumnIndex("categories_name");
                if (columnIndex != -1) {
                    categoryAsset.setName(data.getString(columnIndex));
                }

                this.asset = categoryAsset;
                break;
            case "Attachment":
                this.asset = new AttachmentAsset(data, true);
                break;
            case "CategoryType":
                CategoryTypeAsset categoryTypeAsset = new CategoryTypeAsset();
                // No column is read here; the card's own asset_id becomes the id.
                categoryTypeAsset.setId(asset_id);
                this.asset = categoryTypeAsset;
                break;
            case "Grouping":
                GroupingAsset groupingAsset = new GroupingAsset();

                columnIndex = data.getColumnIndex("groupings_id");
                if (columnIndex != -1) {
                    groupingAsset.setId(data.getInt(columnIndex));
                }

                columnIndex = data.getColumnIndex("groupings_grouping_type");
                if (columnIndex != -1) {
                    groupingAsset.setGroupingType(data.getString(columnIndex));
                }

                columnIndex = data.getColumnIndex("groupings_completion_time");
                if (columnIndex != -1) {
                    groupingAsset.setCompletionTime(data.getInt(columnIndex));
                }

                // Example: a groupings_grouping_type of "Quiz" wraps the grouping in a
                // QuizGroupingAsset built from it, while any other value, including null, keeps
                // the plain GroupingAsset.
                this.asset = "Quiz".equals(groupingAsset.getGroupingType()) ?
                        new QuizGroupingAsset(groupingAsset) :
                        groupingAsset;
                break;
        }
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact same runtime class, then checks the inherited id and flags through
        // super.equals.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        CardAsset cardAsset = (CardAsset) o;

        // Computed display values such as featured_image_url, completion_time, the totals and the
        // display names are not compared.
        return deck_id == cardAsset.deck_id
                && order == cardAsset.order
                && asset_id == cardAsset.asset_id
                && featured_image_id == cardAsset.featured_image_id
                && Objects.equals(title, cardAsset.title)
                && Objects.equals(description, cardAsset.description)
                && Objects.equals(asset_type, cardAsset.asset_type)
                && Objects.equals(config, cardAsset.config)
                && Objects.equals(asset, cardAsset.asset);
    }

    @Override
    public int hashCode() {
        // Every hashed field is also compared by equals, so equal cards always hash alike even
        // though asset is left out here.
        return Objects.hash(super.hashCode(), deck_id, order, title, description, asset_type, asset_id, featured_image_id, config);
    }

    @CallSuper
    @Override
    public ContentValues getContentValues() {
        // Card columns are added on top of the id put by the superclass; computed display values
        // are not written.
        ContentValues contentValues = super.getContentValues();

        contentValues.put("deck_id", deck_id);
        contentValues.put("sort_order", order);
        contentValues.put("title", title);
        contentValues.put("description", description);
        contentValues.put("asset_type", asset_type);
        contentValues.put("asset_id", asset_id);
        contentValues.put("featured_image_id", featured_image_id);
        contentValues.put("config", config);

        return contentValues;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Deletes rows whose id column matches this card's server id, not its local row id.
        ContentProviderOperation operation = ContentProviderOperation.newDelete(
                DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?",
                        new String[] { String.valueOf(id) })
                .build();
        operations.add(operation);

        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Inserts a single row built from getContentValues.
        ContentProviderOperation operation = ContentProviderOperation.newInsert(
                DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build();
        operations.add(operation);

        return operations;
    }

    public BaseAsset getAsset() {
        return asset;
    }

    public int getAssetId() {
        return asset_id;
    }

    public String getAssetType() {
        return asset_type;
    }

    @Nullable
    public CardConfig getCardConfig() {
        CardConfig cardConfig = null;

        try {
            // Any exception thrown while parsing config yields null, so callers must handle a
            // missing config.
            cardConfig = AssetFactory.createAssetFromResponse(CardConfig.class, config);
        } catch (Exception e) {
            // Unparseable config, returns null.
        }

        return cardConfig;
    }

    public int getCompletionTime() {
        return completion_time;
    }

    public String getConfig() {
        return config;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Cards.CONTENT_URI;
    }

    public int getDeckId() {
        return deck_id;
    }

    public String getDescription() {
        // Only Category and CategoryType cards, matched case-insensitively, get generated count
        // text; every other card returns its stored description.
        if ("Category".equalsIgnoreCase(getAssetType())
                || "CategoryType".equalsIgnoreCase(getAssetType())) {
            int totalItems = total_categories;

            CardConfig cardConfig = getCardConfig();
            if (cardConfig != null) {
                // Selects which count to show. Destinations that list items use total_items; the
                // two category-list destinations show a zero total_categories as 1; any other
                // destination keeps total_categories. A null navigation_destination makes this
                // switch throw NullPointerException.
                switch (cardConfig.navigation_destination) {
                    case "attachments":
                    case "flashcards":
                    case "scenario":
                    case "terminology":
                    case "topics":
                        totalItems = total_items;
                        break;
                    case "flashcard_categories":
                    case "term_categories":
                        if (totalItems == 0) {
                            totalItems = 1;
                        }
                        break;
                }
            }

            // Example: total_categories 3 with the names Category and Categories gives "3
            // Categories"; a flashcard_categories destination with 0 categories gives "1
            // Category". If the chosen display name is unset, the text ends in "null".
            return totalItems
                    + " "
                    + ((totalItems == 1) ? display_name_singular : display_name_plural);
        } else {
            return description;
        }
    }

    public String getDisplayNamePlural() {
        return display_name_plural;
    }

    public String getDisplayNameSingular() {
        return display_name_singular;
    }

    public int getFeaturedImageId() {
        return featured_image_id;
    }

    public String getFeaturedImageUrl() {
        return featured_image_url;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalCategories() {
        return total_categories;
    }

    public int getTotalItems() {
        return total_items;
    }

    public void setAsset(BaseAsset asset) {
        this.asset = asset;
    }

    public void setAssetId(int assetId) {
        this.asset_id = assetId;
    }

    public void setAssetType(String asset_type) {
        this.asset_type = asset_type;
    }

    public void setCompletionTime(int completion_time) {
        this.completion_time = completion_time;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setDeckId(int deck_id) {
        this.deck_id = deck_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayNamePlural(String display_name_plural) {
        this.display_name_plural = display_name_plural;
    }

    public void setDisplayNameSingular(String display_name_singular) {
        this.display_name_singular = display_name_singular;
    }

    public void setFeaturedImageId(int featured_image_id) {
        this.featured_image_id = featured_image_id;
    }

    public void setFeaturedImageUrl(String featured_image_url) {
        this.featured_image_url = featured_image_url;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCategories(int total_categories) {
        this.total_categories = total_categories;
    }

    public void setTotalItems(int total_items) {
        this.total_items = total_items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, and the Parcel constructor reads them in this same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.deck_id);
        dest.writeInt(this.order);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.asset_type);
        dest.writeInt(this.asset_id);
        dest.writeInt(this.featured_image_id);
        dest.writeString(this.featured_image_url);
        dest.writeInt(this.completion_time);
        dest.writeString(this.config);
    }

    // Returns the column list for a cards query. Its subqueries refer to decks.id, so the query
    // that uses it must make the decks table available. The card's own columns are combined with
    // the card projections of the nested asset types, whose prefixed columns the Cursor
    // constructor reads.
    public static String[] getProjection(@NonNull Context context) {
        // A category counts when its published column is 1 or when the active user's previewer
        // column is 1. The active user id is joined straight into the SQL text.
        String boughtFilter = "(categories.published IS 1" + " OR " +

                "(SELECT previewer" +
                " FROM user" +
                " WHERE user.id=" + UserHelper.getActiveUser(context) + ") IS 1" + ")";

        // featured_image_url is the small_preserved_ratio_url of the attachment whose id equals
        // featured_image_id. completion_time adds up, over every card in the outer row's deck, the
        // completion time of the learning module or grouping that card points at, treating a
        // missing one as 0; cards pointing at a module of 5 and a grouping of 10 give 15.
        // total_categories counts child categories of a Category card or top-level categories of a
        // CategoryType card; the CASE has no ELSE, so other card types count 0.
        return Utils.mergeStringArrays(
                new String[] {
                        DatabaseContractHelper.formatQueryDistinctParameter("cards.id"),
                        "cards.deck_id",
                        "cards.sort_order",
                        "cards.title",
                        "cards.description",
                        "cards.asset_type",
                        "cards.asset_id",
                        "cards.featured_image_id",
                        "cards.config",
                        "(SELECT small_preserved_ratio_url" +
                        " FROM attachments" +
                        " WHERE attachments.id" +
                        " = cards.featured_image_id)" + " " + FEATURED_IMAGE_URL,
                        "(SELECT sum(IFNULL(learning_modules.completion_time, 0)" +
                        " + IFNULL(groupings.completion_time, 0))" +
                        " FROM cards" +
                        " LEFT OUTER JOIN learning_modules" +
                        " ON cards.asset_id" +
                        "=learning_modules.id" +
                        " AND cards.asset_type" +
                        "='LearningModule'" +
                        " LEFT OUTER JOIN groupings" +
                        " ON cards.asset_id" +
                        "=groupings.id" +
                        " AND cards.asset_type='Grouping'" +
                        " WHERE cards.deck_id" +
                        " = decks.id)" + COMPLETION_TIME,
                        "(SELECT COUNT(*)" +
                        " FROM categories" +
                        " WHERE CASE cards.asset_type" +
                        " WHEN 'Category'" +
                        " THEN categories.parent_category_id" +
                        " = cards.asset_id" +
                        " WHEN 'CategoryType'" +
                        " THEN categories.category_type_id" +
                        " = cards.asset_id" +
                        " AND categories.parent_category_id" +
                        "=0 " + " END" + " AND " + boughtFilter + ") " + TOTAL_CATEGORIES
                },
                AttachmentAsset.getCardsProjection(context),
                TopicAsset.getCardsProjection(context),
                DeckAsset.getCardsProjection(context),
                GroupingAsset.PROJECTION_CARDS,
                LearningModuleAsset.PROJECTION_CARDS,
                CategoryAsset.PROJECTION_CARDS
        );
    }

}
