/*
 * Maps a deck between database cursor rows, Gson payloads, Parcels and content-provider write
 * batches. Rows queried with PROJECTION fill the deck's own columns plus icon, display-attachment
 * and difficulty-label lookups. Rows queried with getCardsProjection carry parent-deck data under
 * decks_-prefixed aliases and are read with the two-argument constructor set to true.
 * getContentValues feeds createInsertDatabaseOperations, which also rewrites the deck's tag rows.
 * writeToParcel and the Parcel constructor must handle fields in the same order.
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

@Api(path = "decks")
@AssetType(type = "Deck")
public class DeckAsset extends BaseAsset implements Taggable, AssetDescription {

    @Expose
    private String title;

    @Expose
    private int icon_id;

    @Expose
    private String deck_type;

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

    /**
     * Matched against difficulty_levels.difficulty_level in the projections to fetch
     * difficultyLowerBoundLabel.
     */
    @Expose
    private int difficulty_lower_bound;

    @Expose
    private int difficulty_upper_bound;

    // Data not exported from backend, do not add @Expose.
    private AssetViewAsset assetViewAsset;
    /**
     * Never read from a cursor or a parcel; it is set only through setContentSourceAsset, yet it
     * takes part in equals and hashCode.
     */
    private ContentSourceAsset contentSourceAsset;

    /**
     * Left null until set; createInsertDatabaseOperations then adds no tag rows, though it still
     * deletes the existing ones.
     */
    @Expose
    private int[] tag_ids = null;
    /**
     * Starts as an empty list, so getCards has a list to return even when no cards were set.
     */
    @NonNull
    private ArrayList<CardAsset> cards = new ArrayList<>();

    /**
     * These derived strings come from subquery columns or setters; getContentValues never writes
     * them.
     */
    private String displayAttachmentUrl;
    private String difficultyLowerBoundLabel;
    private String contentSourceName;
    private String contentSourcePreviewUrl;

    /**
     * Filled only from the deck_card_count column, which getCardsProjection supplies and
     * PROJECTION does not.
     */
    private int deckCardCount;
    /**
     * Filled only from the icon_url alias, which PROJECTION supplies and getCardsProjection does
     * not.
     */
    private String iconUrl;
    /**
     * No cursor column feeds this; it is set only by its setter or read back from a parcel.
     */
    private String imageIconDefaultUrl;

    /**
     * Columns for the one-argument cursor constructor; the aliases icon_url,
     * display_attachment_url and difficulty_lower_bound_label are exactly the names that
     * constructor looks up, and each subquery yields NULL when no attachment or difficulty row
     * matches.
     */
    public static final String[] PROJECTION = {
            DatabaseContractHelper.formatQueryDistinctParameter("decks.id"),
            "decks.icon_id",
            "decks.title",
            "decks.deck_type",
            "decks.created_at",
            "decks.updated_at",
            "decks.content_source_id",
            "decks.display_attachment_id",
            "decks.display_title",
            "decks.display_description",
            "decks.difficulty_lower_bound",
            "decks.difficulty_upper_bound",
            "(SELECT small_preserved_ratio_url" +
                    " FROM attachments AS a" +
                    " WHERE a.id=decks.icon_id" +
                    ") icon_url",
            "(SELECT small_preserved_ratio_url" +
                    " FROM attachments AS a" +
                    " WHERE a.id = decks.display_attachment_id" +
                    ") display_attachment_url",
            "(SELECT label" +
                    " FROM difficulty_levels" +
                    " WHERE difficulty_levels.difficulty_level = decks.difficulty_lower_bound" +
                    ") difficulty_lower_bound_label",
    };

    /**
     * Builds parent-deck columns for queries made alongside cards, aliasing most of them with a
     * decks_ prefix so DeckAsset(cursor, true) can find them. The active user is read at call
     * time, so the previewer check reflects whoever is active when this runs, not when the query
     * is later executed.
     */
    public static String[] getCardsProjection(@NonNull Context context) {
        String source_visibility = "content_sources.visibility";
        String source_previewer = "previewer";
        // True only when the active user's previewer flag is 1; if no user row matches, the
        // subquery is NULL and NULL IS 1 is false.
        String source_is_matching_active_user = "(SELECT " + source_previewer + " FROM user WHERE user.id=" + UserHelper.getActiveUser(context) + ") IS 1";
        // A source passes if it is visible or the user is a previewer, e.g. visibility 0 with
        // previewer 1 passes, while visibility 0 with no matching user row fails.
        String source_check = "(" + source_visibility + " IS 1 OR " + source_is_matching_active_user + ")";
        // The content source name and preview URL come back NULL for sources failing source_check,
        // and the preview URL is also NULL when the source has no attachment (LEFT OUTER JOIN).
        // deck_card_count counts only cards of the seven listed asset types and has no decks_
        // prefix.
        String[] parent_projection = {
                "decks.id AS decks_id",
                "decks.display_title AS decks_display_title",
                "decks.display_description AS decks_display_description",
                "decks.deck_type AS decks_deck_type",
                "decks.content_source_id AS decks_content_source_id",
                "(SELECT small_preserved_ratio_url" +
                        " FROM attachments AS a" +
                        " WHERE decks.display_attachment_id=a.id" +
                        ") decks_display_attachment_url",
                "(SELECT label" +
                        " FROM difficulty_levels" +
                        " WHERE decks.difficulty_lower_bound=difficulty_levels.difficulty_level" +
                        ") decks_difficulty_lower_bound_label",
                // Content source columns, only visible ones or for previewers
                "(SELECT name" +
                        " FROM content_sources" +
                        " WHERE decks.content_source_id=content_sources.id" +
                        " AND " + source_check +
                        ") decks_content_source_name",
                "(SELECT small_preserved_ratio_url" +
                        " FROM content_sources" +
                        " LEFT OUTER JOIN attachments AS a ON content_sources.preview_attachment_id=a.id" +
                        " WHERE decks.content_source_id=content_sources.id" +
                        " AND " + source_check +
                        ") decks_content_source_preview_url",
                "(SELECT count(*)" +
                        " FROM cards" +
                        " WHERE cards.deck_id = decks.id" +
                        " AND (cards.asset_type='Attachment'" +
                        " OR cards.asset_type='Deck'" +
                        " OR cards.asset_type='Topic'" +
                        " OR cards.asset_type='Grouping'" +
                        " OR cards.asset_type='LearningModule'" +
                        " OR cards.asset_type='CategoryType'" +
                        " OR cards.asset_type='Category'" +
                        ")" +
                        ") deck_card_count",
        };
        return parent_projection;
    }


    /**
     * Reads unprefixed column names, matching the aliases in PROJECTION.
     */
    public DeckAsset(Cursor cursor) {
        this(cursor, false);
    }

    /**
     * Copies each column present in the row, looking it up as prefix plus name, so with
     * fullyQualifiedNames true "display_title" becomes "decks_display_title". Absent columns
     * (index -1) leave the field at its Java default, e.g. title stays null for getCardsProjection
     * rows, which have no title column.
     */
    public DeckAsset(Cursor cursor, boolean fullyQualifiedNames) {
        String prefix = "";
        if (fullyQualifiedNames) {
            prefix = "decks_";
        }
        int column;

        // id is the inherited BaseAsset field.
        column = cursor.getColumnIndex(prefix + "id");
        if (column != -1) {
            id = cursor.getInt(column);
        }

        column = cursor.getColumnIndex(prefix + "title");
        if (column != -1) {
            title = cursor.getString(column);
        }

        column = cursor.getColumnIndex(prefix + "icon_id");
        if (column != -1) {
            icon_id = cursor.getInt(column);
        }

        column = cursor.getColumnIndex(prefix + "deck_type");
        if (column != -1) {
            deck_type = cursor.getString(column);
        }

        column = cursor.getColumnIndex(prefix + "created_at");
        if (column != -1) {
            created_at = cursor.getLong(column);
        }

        column = cursor.getColumnIndex(prefix + "updated_at");
        if (column != -1) {
            updated_at = cursor.getLong(column);
        }

        column = cursor.getColumnIndex(prefix + "content_source_id");
        if (column != -1) {
            content_source_id = cursor.getInt(column);
        }

        column = cursor.getColumnIndex(prefix + "display_attachment_id");
        if (column != -1) {
            display_attachment_id = cursor.getInt(column);
        }

        column = cursor.getColumnIndex(prefix + "display_title");
        if (column != -1) {
            display_title = cursor.getString(column);
        }

        column = cursor.getColumnIndex(prefix + "display_description");
        if (column != -1) {
            display_description = cursor.getString(column);
        }

        column = cursor.getColumnIndex(prefix + "difficulty_lower_bound");
        if (column != -1) {
            difficulty_lower_bound = cursor.getInt(column);
        }

        column = cursor.getColumnIndex(prefix + "difficulty_upper_bound");
        if (column != -1) {
            difficulty_upper_bound = cursor.getInt(column);
        }

        column = cursor.getColumnIndex(prefix + "display_attachment_url");
        if (column != -1) {
            displayAttachmentUrl = cursor.getString(column);
        }

        column = cursor.getColumnIndex(prefix + "difficulty_lower_bound_label");
        if (column != -1) {
            difficultyLowerBoundLabel = cursor.getString(column);
        }

        column = cursor.getColumnIndex(prefix + "content_source_name");
        if (column != -1) {
            contentSourceName = cursor.getString(column);
        }

        column = cursor.getColumnIndex(prefix + "content_source_preview_url");
        if (column != -1) {
            contentSourcePreviewUrl = cursor.getString(column);
        }

        // Looked up without the prefix because the card-count alias in getCardsProjection has
        // none; rows from PROJECTION lack it, so the count stays 0.
        column = cursor.getColumnIndex("deck_card_count");
        if (column != -1) {
            deckCardCount = cursor.getInt(column);
        }
        // Also unprefixed; only PROJECTION has icon_url, so this stays null for rows read with
        // fullyQualifiedNames true.
        column = cursor.getColumnIndex("icon_url");
        if (column != -1) {
            iconUrl = cursor.getString(column);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are held by this object.
        return 0;
    }

    /**
     * Requires the same runtime class and equal base fields, then compares columns, derived
     * strings, attached assets and the card list; tag_ids, deckCardCount, iconUrl and
     * imageIconDefaultUrl play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }
        DeckAsset that = (DeckAsset) obj;

        return icon_id == that.icon_id &&
                created_at == that.created_at &&
                updated_at == that.updated_at &&
                content_source_id == that.content_source_id &&
                display_attachment_id == that.display_attachment_id &&
                difficulty_lower_bound == that.difficulty_lower_bound &&
                difficulty_upper_bound == that.difficulty_upper_bound &&
                Objects.equals(title, that.title) &&
                Objects.equals(deck_type, that.deck_type) &&
                Objects.equals(display_title, that.display_title) &&
                Objects.equals(display_description, that.display_description) &&
                Objects.equals(displayAttachmentUrl, that.displayAttachmentUrl) &&
                Objects.equals(difficultyLowerBoundLabel, that.difficultyLowerBoundLabel) &&
                Objects.equals(contentSourceName, that.contentSourceName) &&
                Objects.equals(contentSourcePreviewUrl, that.contentSourcePreviewUrl) &&
                Objects.equals(assetViewAsset, that.assetViewAsset) &&
                Objects.equals(contentSourceAsset, that.contentSourceAsset) &&
                Objects.equals(cards, that.cards);
    }

    @Override
    public AssetViewAsset getAssetViewAsset() {
        return assetViewAsset;
    }

    /**
     * Returns the live list, so callers that add or remove cards change this deck.
     */
    @NonNull
    public ArrayList<CardAsset> getCards() {
        return cards;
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

    /**
     * Adds the eleven deck columns to the base values; URLs, labels, names and counts come from
     * joins and are not stored, and tag ids go to the tag table through
     * createInsertDatabaseOperations.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("title", title);
        values.put("icon_id", icon_id);
        values.put("deck_type", deck_type);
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

    @Override
    public long getCreatedAt() {
        return created_at;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Decks.CONTENT_URI;
    }

    public int getDeckCardCount() {
        return deckCardCount;
    }

    public String getDeckType() {
        return deck_type;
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

    public int getIconId() {
        return icon_id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageIconDefaultUrl() {
        return imageIconDefaultUrl;
    }

    /**
     * Returns the same array held by this deck, so writes to it change the tags a later insert
     * batch will store.
     */
    @Override
    public int[] getTagIds() {
        return tag_ids;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdatedAt() {
        return updated_at;
    }

    /**
     * Hashes a subset of the fields that equals compares (the card list is left out), so decks
     * that are equal still produce equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(),
                title,
                icon_id,
                deck_type,
                created_at,
                updated_at,
                content_source_id,
                display_attachment_id,
                display_title,
                display_description,
                displayAttachmentUrl,
                difficulty_lower_bound,
                difficulty_upper_bound,
                difficultyLowerBoundLabel,
                contentSourceName,
                contentSourcePreviewUrl,
                contentSourceAsset,
                assetViewAsset);
    }

    @Override
    public void setAssetViewAsset(AssetViewAsset assetViewAsset) {
        this.assetViewAsset = assetViewAsset;
    }

    public void setCards(@NonNull ArrayList<CardAsset> cards) {
        this.cards = cards;
    }

    @Override
    public void setContentSourceAsset(ContentSourceAsset contentSourceAsset) {
        this.contentSourceAsset = contentSourceAsset;
    }

    @Override
    public void setContentSourceId(int content_source_id) {
        this.content_source_id = content_source_id;
    }

    @Override
    public void setContentSourceName(String contentSourceName) {
        this.contentSourceName = contentSourceName;
    }

    @Override
    public void setContentSourcePreviewUrl(String contentSourcePreviewUrl) {
        this.contentSourcePreviewUrl = contentSourcePreviewUrl;
    }

    @Override
    public void setCreatedAt(long created_at) {
        this.created_at = created_at;
    }

    public void setDeckCardCount(int deckCardCount) {
        this.deckCardCount = deckCardCount;
    }

    public void setDeckType(String deck_type) {
        this.deck_type = deck_type;
    }

    @Override
    public void setDifficultyLowerBound(int difficulty_lower_bound) {
        this.difficulty_lower_bound = difficulty_lower_bound;
    }

    @Override
    public void setDifficultyLowerBoundLabel(String difficultyLowerBoundLabel) {
        this.difficultyLowerBoundLabel = difficultyLowerBoundLabel;
    }

    @Override
    public void setDifficultyUpperBound(int difficulty_upper_bound) {
        this.difficulty_upper_bound = difficulty_upper_bound;
    }

    @Override
    public void setDisplayAttachmentId(int display_attachment_id) {
        this.display_attachment_id = display_attachment_id;
    }

    @Override
    public void setDisplayAttachmentUrl(String displayAttachmentUrl) {
        this.displayAttachmentUrl = displayAttachmentUrl;
    }

    @Override
    public void setDisplayDescription(String display_description) {
        this.display_description = display_description;
    }

    @Override
    public void setDisplayTitle(String display_title) {
        this.display_title = display_title;
    }

    public void setIconId(int icon_id) {
        this.icon_id = icon_id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageIconDefaultUrl(String imageIconDefaultUrl) {
        this.imageIconDefaultUrl = imageIconDefaultUrl;
    }

    @Override
    public void setTagIds(int[] tag_ids) {
        this.tag_ids = tag_ids;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(long updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Base fields go first, then the deck's fields in a fixed sequence that the Parcel constructor
     * reads back one for one; a new field must sit at the same position in both. tag_ids, cards,
     * assetViewAsset and contentSourceAsset are not written, so a deck rebuilt from a parcel has
     * null tag_ids, an empty card list and null attached assets.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(title);
        dest.writeInt(icon_id);
        dest.writeString(deck_type);
        dest.writeInt(content_source_id);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);

        dest.writeInt(display_attachment_id);
        dest.writeString(displayAttachmentUrl);
        dest.writeString(difficultyLowerBoundLabel);
        dest.writeString(contentSourceName);
        dest.writeString(contentSourcePreviewUrl);
        dest.writeString(display_title);
        dest.writeString(display_description);
        dest.writeInt(difficulty_lower_bound);
        dest.writeInt(difficulty_upper_bound);

        dest.writeInt(deckCardCount);
        dest.writeString(iconUrl);
        dest.writeString(imageIconDefaultUrl);
    }

    /**
     * Leaves every field at its default, with cards an empty list.
     */
    public DeckAsset() {
    }

    /**
     * Reads in exactly writeToParcel's order, including content_source_id before the two
     * timestamps.
     */
    public DeckAsset(Parcel dest) {
        super(dest);

        title = dest.readString();
        icon_id = dest.readInt();
        deck_type = dest.readString();
        content_source_id = dest.readInt();
        created_at = dest.readLong();
        updated_at = dest.readLong();

        display_attachment_id = dest.readInt();
        displayAttachmentUrl = dest.readString();
        difficultyLowerBoundLabel = dest.readString();
        contentSourceName = dest.readString();
        contentSourcePreviewUrl = dest.readString();
        display_title = dest.readString();
        display_description = dest.readString();
        difficulty_lower_bound = dest.readInt();
        difficulty_upper_bound = dest.readInt();

        deckCardCount = dest.readInt();
        iconUrl = dest.readString();
        imageIconDefaultUrl = dest.readString();
    }

    /**
     * Returns two operations: remove the decks row with this id, then remove the tag links whose
     * asset_id is this id and whose asset_type is getType(). The id is bound as a selection
     * argument, while the type is written into the selection text.
     */
    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // Delete this deck's database record.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?",
                        new String[]{
                                String.valueOf(id)
                        })
                .build());

        // Delete this deck's tag records.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.TagsAssets.CONTENT_URI))
                .withSelection("asset_id=? AND " +
                                "asset_type='" +
                                getType() + "'",
                        new String[]{
                                String.valueOf(id)
                        })
                .build());

        return ops;
    }

    /**
     * Builds a batch that inserts the deck row, deletes every tag link for this deck, then inserts
     * one link per tag id; applied in that order, the links end up matching tag_ids. With tag_ids
     * null the old links are still removed and none are added, and a repeated id yields one insert
     * per occurrence, e.g. tag_ids {4, 9} gives four operations in total.
     */
    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // Insert this deck's database record.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());

        // Delete this deck's existing tags.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.TagsAssets.CONTENT_URI))
                .withSelection("asset_id=? AND " +
                                "asset_type='" +
                                getType() + "'",
                        new String[]{
                                String.valueOf(id)
                        })
                .build());

        // Insert this deck's tags.
        if (tag_ids != null) {
            for (int tagId : tag_ids) {
                ContentValues values = new ContentValues();
                values.put("tag_id", tagId);
                values.put("asset_id", id);
                values.put("asset_type", getType());
                // Each link stores the display title rather than title, and the deck's updated_at
                // as its own timestamp.
                values.put("asset_title", getDisplayTitle());
                values.put("asset_last_updated_at", updated_at);
                ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.TagsAssets.CONTENT_URI))
                        .withValues(values)
                        .build());
            }
        }

        return ops;
    }

    /**
     * Parcelable requires this field to rebuild decks through the Parcel constructor.
     */
    public static final Parcelable.Creator<DeckAsset> CREATOR = new Parcelable.Creator<DeckAsset>() {
        @Override
        public DeckAsset createFromParcel(Parcel source) {
            return new DeckAsset(source);
        }

        @Override
        public DeckAsset[] newArray(int size) {
            return new DeckAsset[size];
        }
    };
}
