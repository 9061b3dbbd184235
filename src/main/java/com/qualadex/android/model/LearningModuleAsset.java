/*
 * Represents a learning module row and the learner's position inside it, moving data between a
 * database cursor, ContentValues for content-provider insert and delete operations, and a Parcel.
 * getProjection builds the column list a caller's query needs. That list includes per-module item
 * counts and two purchase-status subqueries aliased purchase_order_free and
 * purchase_order_premium_purchased. Section and asset structure is not loaded from the cursor;
 * callers attach it through setModuleSectionAssets and setFeaturedImage. The inner CurrentAsset
 * keeps a stack of up to three indices (section, asset within section, child within a grouping
 * asset). It steps that stack forward or back over the attached structure, reading the outer
 * section list on every step.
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
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Stack;

@Api(path = "learning_modules")
public class LearningModuleAsset extends BaseAsset implements CardState {

    /**
     * Aliases given to the aggregate columns in getProjection and looked up again by the cursor
     * constructor; both uses share these constants so the names stay in step.
     */
    private static final String TOTAL_ITEMS = "total_items";
    private static final String VIEWED_ITEMS = "viewed_items";

    // Automatically populated. (from "server")
    @Expose private String title;
    @Expose private String description;
    @Expose private String additional_information_html;
    @Expose private String completion_page_html;
    @Expose private String learning_module_type;
    @Expose private int featured_attachment_id;

    // Calculated in query.
    private int total_items;
    /**
     * Like total_items, viewed_items is filled only from an aggregate column of the query and is
     * never written by getContentValues, so it holds a real value only on objects read through
     * getProjection or set by hand.
     */
    private int viewed_items;
    @Expose private long created_at;
    @Expose private long updated_at;
    @Expose private int completion_time;

    /**
     * A short projection of just the id and completion time, each aliased with a learning_modules_
     * prefix so the names stay distinct when these columns sit beside other tables' columns in a
     * joined query.
     */
    public static final String[] PROJECTION_CARDS = new String[]{
            "learning_modules.id AS learning_modules_id",
            "learning_modules.completion_time AS learning_modules_completion_time",
    };

    /**
     * For determining the current asset in the tree structure.
     */
    private final CurrentAsset currentAsset = new CurrentAsset();

    /**
     * For tracking if the user has finished the module or not.
     */
    private boolean completed;

    /**
     * Current card state.
     */
    private int state = 0;

    /**
     * List of module section assets.
     */
    @NonNull
    private ArrayList<ModuleSectionAsset> moduleSectionAssets = new ArrayList<ModuleSectionAsset>();

    /**
     * Featured image asset.
     */
    @Nullable
    private AttachmentAsset featuredImage;

    /**
     * Constructor.
     *
     * @param cursor Cursor to get data from.
     */
    public LearningModuleAsset(Cursor cursor) {
        // Each column is read only when the cursor has it (getColumnIndex returns -1 otherwise),
        // so a cursor from a narrower projection leaves the missing fields at their Java defaults:
        // null for strings, 0 for numbers. Sections, the featured image, the completed flag and
        // the card state are never read here.
        super(cursor);

        int titleIndex = cursor.getColumnIndex("title");
        if(titleIndex != -1) {
            title = cursor.getString(titleIndex);
        }

        int descriptionIndex = cursor.getColumnIndex("description");
        if(descriptionIndex != -1) {
            description = cursor.getString(descriptionIndex);
        }

        int additionalInformationHtmlIndex = cursor.getColumnIndex("additional_information_html");
        if(additionalInformationHtmlIndex != -1) {
            additional_information_html = cursor.getString(additionalInformationHtmlIndex);
        }

        int completionPageHtmlIndex = cursor.getColumnIndex("completion_page_html");
        if(completionPageHtmlIndex != -1) {
            completion_page_html = cursor.getString(completionPageHtmlIndex);
        }

        int learningModuleTypeIndex = cursor.getColumnIndex("learning_module_type");
        if(learningModuleTypeIndex != -1) {
            learning_module_type = cursor.getString(learningModuleTypeIndex);
        }

        int featuredAttachmentIdIndex = cursor.getColumnIndex("featured_attachment_id");
        if(featuredAttachmentIdIndex != -1) {
            featured_attachment_id = cursor.getInt(featuredAttachmentIdIndex);
        }

        int createdAtIndex = cursor.getColumnIndex("created_at");
        if(createdAtIndex != -1) {
            created_at = cursor.getLong(createdAtIndex);
        }

        int updatedAtIndex = cursor.getColumnIndex("updated_at");
        if(updatedAtIndex != -1) {
            updated_at = cursor.getLong(updatedAtIndex);
        }

        int completionTimeIndex = cursor.getColumnIndex("completion_time");
        if(completionTimeIndex != -1) {
            completion_time = cursor.getInt(completionTimeIndex);
        }

        // total_items and viewed_items come from the aggregate columns aliased in getProjection;
        // with any other projection they stay 0.
        int totalItemsIndex = cursor.getColumnIndex(TOTAL_ITEMS);
        if(totalItemsIndex != -1) {
            total_items = cursor.getInt(totalItemsIndex);
        }

        int viewedItemsIndex = cursor.getColumnIndex(VIEWED_ITEMS);
        if(viewedItemsIndex != -1) {
            viewed_items = cursor.getInt(viewedItemsIndex);
        }
    }

    /**
     * Get list of module section learning module assets.
     *
     * @param learningModuleAsset The learning module asset to get module section assets of.
     * @return List of moduleSectionAssets.
     */
    public static ArrayList<ModuleSectionAsset> getModuleSectionAssetsOf(LearningModuleAsset learningModuleAsset) {
        // Returns the instance's own list, not a copy, so changes made through it are seen by
        // CurrentAsset, which reads sections through this method on each step.
        return learningModuleAsset.moduleSectionAssets;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        // The list holds a single delete that selects only the row whose id matches this asset, so
        // it can be added to a larger batch of provider operations.
        Uri uri = DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri());

        operations.add(ContentProviderOperation
                .newDelete(uri)
                .withSelection("id=?", new String[] { String.valueOf(id) })
                .build());

        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        Uri uri = DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri());

        // The inserted values come from getContentValues, so the query-derived counts, the
        // completed flag and the card state are not stored.
        operations.add(ContentProviderOperation
                .newInsert(uri)
                .withValues(getContentValues())
                .build());

        return operations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        LearningModuleAsset that = (LearningModuleAsset) o;
        // Equality compares the stored columns, the two counts and the CurrentAsset index path,
        // but not completed, state, the section list or the featured image.
        return Objects.equals(title, that.title) && Objects.equals(description, that.description) && Objects.equals(additional_information_html, that.additional_information_html) && Objects.equals(completion_page_html, that.completion_page_html) && Objects.equals(learning_module_type, that.learning_module_type) && Objects.equals(currentAsset, that.currentAsset) && featured_attachment_id == that.featured_attachment_id && total_items == that.total_items && viewed_items == that.viewed_items && created_at == that.created_at && updated_at == that.updated_at && completion_time == that.completion_time;
    }

    public String getAdditionalInformationHtml() {
        return additional_information_html;
    }

    @Override
    public String getCardLabel() {
        return "lm";
    }

    public String getCompletionPageHtml() {
        return completion_page_html;
    }

    @Override
    public int getCompletionTime() {
        return completion_time;
    }

    @Override
    public ContentValues getContentValues() {
        // Adds the module's own columns to the base class values; total_items and viewed_items are
        // left out because getProjection computes them with aggregates.
        ContentValues values = super.getContentValues();
        values.put("title", title);
        values.put("description", description);
        values.put("additional_information_html", additional_information_html);
        values.put("completion_page_html", completion_page_html);
        values.put("learning_module_type", learning_module_type);
        values.put("featured_attachment_id", featured_attachment_id);
        values.put("created_at", created_at);
        values.put("updated_at", updated_at);
        values.put("completion_time", completion_time);
        return values;
    }

    public long getCreatedAt() {
        return created_at;
    }

    /**
     * Get the current asset.
     *
     * @return The current asset.
     */
    @NonNull
    public CurrentAsset getCurrentAsset() {
        // The same CurrentAsset lives for the whole object, so every caller holding it shares and
        // moves one position.
        return currentAsset;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.LearningModules.CONTENT_URI;
    }

    public String getDescription() {
        return description;
    }

    public int getFeaturedAttachmentId() {
        return featured_attachment_id;
    }

    /**
     * Get the featured image asset.
     *
     * @return The featured image asset if one exists, otherwise null.
     */
    @Nullable
    public AttachmentAsset getFeaturedImage() {
        return featuredImage;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_asset_description_lm;
    }

    public String getLearningModuleType() {
        return learning_module_type;
    }

    /**
     * Get the list of module section assets.
     *
     * @return List of module section assets.
     */
    @NonNull
    public ArrayList<ModuleSectionAsset> getModuleSectionAssets() {
        // Returns the live list, the same one getModuleSectionAssetsOf hands to CurrentAsset.
        return moduleSectionAssets;
    }

    @Override
    public int getState() {
        return state;
    }

    public static String[] getProjection(@NonNull Context context) {
        // The active user and the current time are read once, so both purchase subqueries test the
        // same user at the same instant; the time is fixed into the SQL text when the projection
        // is built, not when the query runs.
        String activeUserId = String.valueOf(UserHelper.getActiveUser(context));
        String timestamp = String.valueOf(System.currentTimeMillis());

        // COUNT and SUM need the caller's query to join asset_associations and
        // asset_association_states; state='viewed' gives 1 for a viewed row, so the sum counts
        // them. For example, four associations with two viewed give total_items 4 and viewed_items
        // 2.
        return new String[] {
                "learning_modules.id",
                "learning_modules.title",
                "learning_modules.description",
                "learning_modules.additional_information_html",
                "learning_modules.completion_page_html",
                "learning_modules.learning_module_type",
                "learning_modules.featured_attachment_id",
                "learning_modules.created_at",
                "learning_modules.updated_at",
                "learning_modules.completion_time",
                "COUNT(asset_associations.id) " + TOTAL_ITEMS,
                "SUM(asset_association_states.state='viewed') " + VIEWED_ITEMS,
                getPurchasableInfoQuery(timestamp, activeUserId, true),
                getPurchasableInfoQuery(timestamp, activeUserId, false),
        };
    }

    /**
     * Builds one scalar subquery column that is 1 when the active user holds a receipt valid at
     * the given time. That receipt must belong to a purchase order that includes this learning
     * module and whose is_free flag equals isFree; otherwise the column is 0. It is aliased
     * purchase_order_free when isFree is true and purchase_order_premium_purchased when false. It
     * refers to the outer learning_modules.id, so it only works inside a query over
     * learning_modules.
     */
    private static String getPurchasableInfoQuery(@NonNull String timestamp, @NonNull String activeUserId, boolean isFree) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("(SELECT EXISTS (");
        stringBuilder.append("SELECT 1 FROM purchase_receipts");
        stringBuilder.append(" LEFT OUTER JOIN purchase_orders ON purchase_receipts.purchase_order_id=purchase_orders.id");
        stringBuilder.append(" LEFT OUTER JOIN purchase_orders_learning_modules ON purchase_receipts.purchase_order_id=purchase_orders_learning_modules.purchase_order_id");
        stringBuilder.append(" WHERE (purchase_orders_learning_modules.learning_module_id=learning_modules.id)");
        // A receipt counts from starts_at onward and, unless expires_at is 0 (no expiry), until
        // just before expires_at. With timestamp 1000: starts_at 900 and expires_at 0 passes,
        // starts_at 900 and expires_at 1000 fails, starts_at 1100 fails.
        stringBuilder.append(" AND (purchase_receipts.starts_at<=").append(timestamp).append(" AND (purchase_receipts.expires_at=0 OR purchase_receipts.expires_at>").append(timestamp).append("))");
        stringBuilder.append(" AND (purchase_receipts.user_id=").append(activeUserId).append(")");
        stringBuilder.append(" AND (purchase_orders.is_free=").append(isFree ? "1" : "0").append(")");
        stringBuilder.append("))");
        // The space separates the closing parenthesis of the subquery from its column alias.
        stringBuilder.append(' ');
        stringBuilder.append(isFree ? "purchase_order_free" : "purchase_order_premium_purchased");

        return stringBuilder.toString();
    }

    public String getTitle() {
        return title;
    }

    public int getTotalItems() {
        return total_items;
    }

    public long getUpdatedAt() {
        return updated_at;
    }

    public int getViewedItems() {
        return viewed_items;
    }

    @Override
    public int hashCode() {
        // currentAsset is left out of the hash while equals does compare it; equal objects still
        // agree on every hashed field, so their hashes match.
        return Objects.hash(super.hashCode(), title, description, additional_information_html, completion_page_html, learning_module_type, featured_attachment_id, total_items, viewed_items, created_at, updated_at, completion_time);
    }

    /**
     * Check if the learning module is completed or not.
     * <p>
     * For determining if the learning module has been completed.
     *
     * @return boolean value
     */
    public boolean isCompleted() {
        // completed is kept only in memory: it is not read from the cursor, stored in
        // ContentValues or written to the parcel.
        return completed;
    }

    public void setAdditionalInformationHtml(String additionalInformationHtml) {
        this.additional_information_html = additionalInformationHtml;
    }

    /**
     * For determining if the learning module has been completed.
     *
     * @param completed The completed boolean value.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCompletionPageHtml(String completionPageHtml) {
        this.completion_page_html = completionPageHtml;
    }

    public void setCompletionTime(int completionTime) {
        this.completion_time = completionTime;
    }


    public void setCreatedAt(long createdAt) {
        this.created_at = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeaturedAttachmentId(int featuredAttachmentId) {
        this.featured_attachment_id = featuredAttachmentId;
    }

    /**
     * Set the featured image asset.
     *
     * @param featuredImage The attachment asset featured image.
     */
    public void setFeaturedImage(@Nullable AttachmentAsset featuredImage) {
        this.featuredImage = featuredImage;
    }

    public void setLearningModuleType(String learningModuleType) {
        this.learning_module_type = learningModuleType;
    }

    /**
     * Set the module section assets.
     *
     * @param moduleSectionAssets The module section assets for the learning module.
     */
    public void setModuleSectionAssets(@NonNull ArrayList<ModuleSectionAsset> moduleSectionAssets) {
        // Replacing the list does not reset the CurrentAsset path, so indices set against the old
        // list are then applied to the new one.
        this.moduleSectionAssets = moduleSectionAssets;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalItems(int totalItems) {
        this.total_items = totalItems;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updated_at = updatedAt;
    }

    public void setViewedItems(int viewedItems) {
        this.viewed_items = viewedItems;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        // Fields are written in the exact order the Parcel constructor reads them, so any change
        // must be made in both. created_at, updated_at, completed, state, the sections and the
        // featured image are not written, so a copy read back has them at their initial values.
        super.writeToParcel(destination, flags);

        destination.writeString(title);
        destination.writeString(description);
        destination.writeString(additional_information_html);
        destination.writeString(completion_page_html);
        destination.writeString(learning_module_type);
        destination.writeInt(featured_attachment_id);
        destination.writeInt(total_items);
        destination.writeInt(viewed_items);
        destination.writeInt(completion_time);
    }

    /**
     * Default constructor.
     */
    public LearningModuleAsset() {
        super();
    }

    /**
     * Parcelable constructor.
     *
     * @param in The in parcel.
     */
    public LearningModuleAsset(Parcel in) {
        // Reads the base fields first, then the module fields in the order writeToParcel wrote
        // them.
        super(in);

        this.title = in.readString();
        this.description = in.readString();
        this.additional_information_html = in.readString();
        this.completion_page_html = in.readString();
        this.learning_module_type = in.readString();
        this.featured_attachment_id = in.readInt();
        this.total_items = in.readInt();
        this.viewed_items = in.readInt();
        this.completion_time = in.readInt();
    }

    /**
     * For Parcelable use.
     */
    public static final Parcelable.Creator<LearningModuleAsset> CREATOR = new Parcelable.Creator<LearningModuleAsset>() {
        @Override
        public LearningModuleAsset createFromParcel(Parcel in) {
            return new LearningModuleAsset(in);
        }

        @Override
        public LearningModuleAsset[] newArray(int size) {
            return new LearningModuleAsset[size];
        }
    };

    /**
     * An asset index path implementation, for easily traversing through the module asset tree.
     */
    public class CurrentAsset {

        /**
         * List of indices into a hierarchical layout
         */
        private final Stack<Integer> indexPath = new Stack<>();

        /**
         * Decrement the current asset index.
         * <p>
         * This does asset bounds checking for each asset node.
         */
        public void decrementAssetIndex() {
            // Steps the path one position back, the reverse walk of incrementAssetIndex. Inside a
            // group it moves to the previous child. From a group's first child or a plain asset it
            // moves to the previous asset, entering a grouping at its last child. From a section's
            // first asset it moves to the bare section, and from a bare section to the previous
            // section's past-end position. Before the first section the path becomes empty.
            Debug.v("Current indices: %s", indexPath);
            switch (indexPath.size()) {
                case 0: {
                    // unable to decrement assets without at least one index
                    break;
                }
                case 1: {
                    int moduleSectionIndex = getModuleSectionIndex();
                    // Example: with [2] and section 1 holding 3 assets, the path becomes [1, 3],
                    // one past that section's last asset, the same past-end state
                    // incrementAssetIndex passes through before leaving a section.
                    if (moduleSectionIndex > 0) {
                        // go to previous module section index
                        ModuleSectionAsset moduleSectionAsset = getModuleSectionAssetsOf(LearningModuleAsset.this).get(moduleSectionIndex - 1);

                        // decrement module section index
                        indexPath.push(indexPath.pop() - 1);
                        // position past the last asset of that section
                        int lastAssetIndex = moduleSectionAsset.getSectionAssets().size();
                        indexPath.push(lastAssetIndex);
                    } else {
                        // Section 0 has no predecessor, so the path is emptied, the same state it
                        // has before the first increment.
                        indexPath.pop();
                    }

                    break;
                }
                case 2: {
                    int moduleSectionIndex = getModuleSectionIndex();
                    int assetIndex = getSectionAssetIndex();

                    // At asset 0 the path goes back to the bare section. Otherwise, for example,
                    // [1, 2] whose asset 1 is a grouping of 4 children becomes [1, 1, 3], entering
                    // the group at its last child.
                    if (assetIndex == 0) {
                        // start of the section reached
                        indexPath.pop(); // remove asset index
                    } else {
                        // get previous asset
                        AssetAssociation assetAssociation = getModuleSectionAssetsOf(LearningModuleAsset.this)
                                .get(moduleSectionIndex)
                                .getSectionAssets()
                                .get(assetIndex - 1);

                        // decrement asset index
                        indexPath.push(indexPath.pop() - 1);

                        // add in the grouping asset, if any
                        if (assetAssociation instanceof GroupingAssetAssociation) {
                            ArrayList<AssetAssociation> assetAssociations = ((GroupingAssetAssociation) assetAssociation).getGroupingAssetAssociations();
                            indexPath.push(assetAssociations.size() - 1);
                        }
                    }

                    break;
                }
                case 3: {
                    int groupingAssetIndex = getGroupingAssetIndex();
                    // Example with a grouping of 3 children at asset 2: [0, 2, 1] becomes [0, 2,
                    // 0]. From [0, 2, 0] the child index is removed and the code below steps back
                    // over the asset as well, so a group's first child leads straight to the
                    // previous asset, never to [0, 2].
                    if (groupingAssetIndex == 0) {
                        // the grouping asset is reached, remove the grouping asset index
                        indexPath.pop();
                    } else {
                        // decrement grouping asset index
                        indexPath.push(indexPath.pop() - 1);
                        // Break only here, when the step stayed inside the group; otherwise
                        // control falls through to move the asset index.
                        break;
                    }

                    int sectionAssetIndex = getSectionAssetIndex();
                    // If the group was asset 0, removing the asset index leaves the bare section,
                    // as in case 2.
                    if(sectionAssetIndex == 0) {
                        // the asset index is reached, need to remove the asset index
                        indexPath.pop();
                    } else {
                        ArrayList<AssetAssociation> assetAssociations = getModuleSectionAssetsOf(LearningModuleAsset.this)
                                .get(getModuleSectionIndex())
                                .getSectionAssets();

                        AssetAssociation assetAssociation = assetAssociations.get(sectionAssetIndex - 1);

                        // decrement asset index
                        indexPath.push(indexPath.pop() - 1);

                        // add in the grouping asset, if any
                        if (assetAssociation instanceof GroupingAssetAssociation) {
                            ArrayList<AssetAssociation> groupingAssetAssociations = ((GroupingAssetAssociation) assetAssociation).getGroupingAssetAssociations();
                            indexPath.push(groupingAssetAssociations.size() - 1);
                        }
                    }

                    break;
                }
                default:
                    break;
            }
            Debug.v("Updated indices: %s", indexPath);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CurrentAsset that = (CurrentAsset) o;
            return Objects.equals(indexPath, that.indexPath);
        }

        /**
         * Get the section asset grouping index.
         *
         * @return Group asset index, or -1 if at an invalid index.
         */
        public int getGroupingAssetIndex() {
            // Level 2 of the path; -1 when the path holds fewer than three entries.
            int level = 2;
            if (indexPath.size() > level) {
                return indexPath.get(level);
            }
            Debug.v("Missing index for grouping asset");
            return -1;
        }

        /**
         * Get the module section asset index.
         *
         * @return Module section asset index, or -1 if at an invalid index.
         */
        public int getModuleSectionIndex() {
            // Level 0 of the path; -1 only when the path is empty.
            int level = 0;
            if (indexPath.size() > level) {
                return indexPath.get(level);
            }
            Debug.v("Missing index for module section");
            return -1;
        }

        /**
         * Get the asset index.
         *
         * @return Asset index, or -1 if at an invalid index.
         */
        public int getSectionAssetIndex() {
            // Level 1 of the path; -1 when the path holds only a section index or nothing.
            int level = 1;
            if (indexPath.size() > level) {
                return indexPath.get(level);
            }
            Debug.v("Missing index for module asset");
            return -1;
        }

        @Override
        public int hashCode() {
            // Hashes only indexPath, matching equals.
            return Objects.hash(indexPath);
        }

        /**
         * Increment the asset index.
         * <p>
         * This does asset bounds checking for each asset node.
         */
        public void incrementAssetIndex() {
            // Steps the path one position forward. The path is empty before the start, [s] at a
            // section, [s, a] at asset a of section s, [s, n] one past a section of n assets, and
            // [s, a, c] at child c of a grouping asset. Entering a grouping asset goes straight to
            // its first child. No upper bound on the section index is enforced: from [s] with s at
            // or above the section count, the index just keeps rising.
            Debug.v("Current indices: %s", indexPath);
            // position this in the tree depending on available indices
            switch (indexPath.size()) {
                // From the empty path, move to section 0 without choosing an asset.
                case 0: {
                    // position at first module section asset
                    indexPath.push(0);
                    break;
                }
                case 1: {
                    int moduleSectionIndex = getModuleSectionIndex();
                    int moduleSectionsSize = getModuleSectionAssetsOf(LearningModuleAsset.this).size();
                    // Example with 2 sections: [1] becomes [1, 0], or [1, 0, 0] if the first asset
                    // of section 1 is a grouping; [2] becomes [3].
                    if (moduleSectionIndex < moduleSectionsSize) {
                        // position at the first asset of the section
                        indexPath.push(0);

                        // check if the asset is a grouping asset
                        ArrayList<AssetAssociation> sectionAssets = getModuleSectionAssetsOf(LearningModuleAsset.this)
                                .get(getModuleSectionIndex())
                                .getSectionAssets();
                        // An empty section yields [s, 0], which equals its asset count, so the
                        // next step leaves the section.
                        if (!sectionAssets.isEmpty() && sectionAssets.get(0) instanceof GroupingAssetAssociation) {
                            indexPath.push(0);
                        }
                    } else {
                        // increment module section index
                        indexPath.push(indexPath.pop() + 1);
                    }
                    break;
                }
                case 2: {
                    ArrayList<ModuleSectionAsset> moduleSectionAssets = getModuleSectionAssetsOf(LearningModuleAsset.this);
                    ModuleSectionAsset moduleSectionAsset = moduleSectionAssets.get(getModuleSectionIndex());
                    ArrayList<AssetAssociation> assetAssociations = moduleSectionAsset.getSectionAssets();
                    int assetIndex = getSectionAssetIndex();
                    int assetsSize = assetAssociations.size();

                    // Example with 3 assets: [0, 1] becomes [0, 2], [0, 2] becomes the past-end
                    // [0, 3], and [0, 3] becomes [1].
                    if (assetIndex == assetsSize) {
                        // the asset index has been exhausted, increment to next module section
                        indexPath.pop(); // remove asset index
                        indexPath.push(indexPath.pop() + 1); // increment module section index
                    } else {
                        // increment the asset index
                        indexPath.push(indexPath.pop() + 1);

                        assetIndex = getSectionAssetIndex();
                        // The new index may be the past-end value, which has no asset to inspect,
                        // so the grouping check is skipped in that case.
                        if (assetIndex < assetAssociations.size()) {
                            AssetAssociation assetAssociation = assetAssociations.get(assetIndex);
                            if (assetAssociation instanceof GroupingAssetAssociation) {
                                // position at first index of grouping assets
                                indexPath.push(0);
                            }
                        }
                    }

                    break;
                }
                case 3: {
                    // The cast relies on depth 3 being reached at a GroupingAssetAssociation,
                    // which the pushes in this method and in decrementAssetIndex only do for
                    // grouping assets.
                    GroupingAssetAssociation groupingAssetAssociation = (GroupingAssetAssociation) getModuleSectionAssetsOf(LearningModuleAsset.this)
                            .get(getModuleSectionIndex())
                            .getSectionAssets()
                            .get(getSectionAssetIndex());

                    ArrayList<AssetAssociation> assetAssociations = groupingAssetAssociation.getGroupingAssetAssociations();
                    // At the last child the child index is dropped, so the asset index is
                    // incremented: [s, a, last] becomes [s, a+1], or [s, a+1, 0] when asset a+1 is
                    // a grouping. Otherwise [s, a, c] becomes [s, a, c+1].
                    if (getGroupingAssetIndex() == assetAssociations.size() - 1) {
                        // the grouping asset index has been exhausted
                        indexPath.pop(); // remove grouping index
                    }

                    // increment the current top index
                    indexPath.push(indexPath.pop() + 1);
                    // Size 2 here means the group was finished and the asset index moved on, so
                    // the next asset may itself be a grouping to enter; the size check excludes
                    // the past-end index.
                    if (indexPath.size() == 2) {
                        ArrayList<AssetAssociation> sectionAssets = getModuleSectionAssetsOf(LearningModuleAsset.this)
                                .get(getModuleSectionIndex())
                                .getSectionAssets();
                        if (getSectionAssetIndex() < sectionAssets.size()
                                && sectionAssets.get(getSectionAssetIndex()) instanceof GroupingAssetAssociation) {
                            indexPath.push(0);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            Debug.v("Updated indices: %s", indexPath);
        }

        /**
         * Set the asset index path.
         *
         * @param moduleSectionIndex The module section index.
         * @param assetIndex         The asset index.
         * @param groupingAssetIndex The grouping asset index.
         */
        public void setIndices(@Nullable Integer moduleSectionIndex, @Nullable Integer assetIndex, @Nullable Integer groupingAssetIndex) {
            // The path is cleared first, and a null index ends it, so later indices are ignored:
            // setIndices(2, null, 5) gives [2], and setIndices(null, 1, 0) gives an empty path.
            indexPath.clear();

            if (moduleSectionIndex != null) {
                indexPath.push(moduleSectionIndex);
                if (assetIndex != null) {
                    indexPath.push(assetIndex);
                    if (groupingAssetIndex != null) {
                        indexPath.push(groupingAssetIndex);
                    }
                }
            }

            Debug.v("Set indices: %s", indexPath);
        }

        @NonNull
        @Override
        public String toString() {
            // Prints the stack's contents in bottom-to-top order, for example [0, 2, 1], the same
            // form the debug logs show.
            return indexPath.toString();
        }
    }
}
