/*
 * Models a grouping row, together with optional columns joined in from categories and asset
 * associations, plus card state used only in memory. A Cursor row fills only the fields whose
 * columns it contains, so each projection decides which fields arrive. The aliases in
 * PROJECTION_ASSET_ASSOCIATION, and the category_id alias in getProjectionCategories, equal the
 * names the Cursor constructor looks up. Only name, grouping_type, the two timestamps and
 * completion_time go to the database through getContentValues and through the parcel; the
 * category, association fields, assets and state stay in the object. equals and hashCode use the
 * same full field set.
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
import com.qualadex.android.R;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.annotation.AssetType;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

@Api(path = "groupings")
@AssetType(type = "Grouping")
public class GroupingAsset extends BaseAsset implements AssetAssociable, CardState
{
	//----------------------------------------------------------------------------------------------
	// Parcelables
	//----------------------------------------------------------------------------------------------

	public static final Parcelable.Creator<GroupingAsset> CREATOR = new Parcelable.Creator<GroupingAsset>()
	{
		@Override
		public GroupingAsset createFromParcel(Parcel in)
		{
			return new GroupingAsset(in);
		}

		@Override
		public GroupingAsset[] newArray(int size)
		{
			return new GroupingAsset[size];
		}
	};

	//----------------------------------------------------------------------------------------------
	// Constants
	//----------------------------------------------------------------------------------------------

	private static final String CATEGORY_ID = "category_id";
	/**
	 * Columns for a plain grouping list. The id column is passed through
	 * formatQueryDistinctParameter. created_at, updated_at and category_id are absent, so rows
	 * read with this projection leave those fields at 0.
	 */
	public static final String[] PROJECTION =
		{
			DatabaseContractHelper.formatQueryDistinctParameter("groupings.id"),
			"groupings.name",
			"groupings.grouping_type",
			"groupings.completion_time"
		};
	/**
	 * Each column gets a groupings_ prefix, so it stays apart from same-named columns in a joined
	 * result. The Cursor constructor here looks up the bare names, so it fills no field from these
	 * aliases.
	 */
	public static final String[] PROJECTION_CARDS =
		{
			"groupings.id AS groupings_id",
			"groupings.grouping_type AS groupings_grouping_type",
			"groupings.completion_time AS groupings_completion_time"
		};
	/**
	 * These aliases equal the column names the Cursor constructor reads. A row from this join
	 * therefore fills the button text, order, asset A context and display type.
	 */
	public static final String[] PROJECTION_ASSET_ASSOCIATION =
		{
			DatabaseContractHelper.formatQueryDistinctParameter("groupings.id"),
			"groupings.name",
			"groupings.grouping_type",
			"groupings.completion_time",
			"asset_associations.button_text AS asset_association_button_text",
			"asset_associations.sort_order AS asset_association_order",
			"asset_associations.asset_a_context AS asset_association_asset_a_context",
			"asset_associations.display_type AS asset_association_display_type",
		};

	//----------------------------------------------------------------------------------------------
	// Fields
	//----------------------------------------------------------------------------------------------

	@Expose private String name;
	@Expose private String grouping_type;
	@Expose private long created_at;
	@Expose private long updated_at;
	@Expose private int completion_time;

	/**
	 * Filled only from a cursor that has a category_id column, such as one built with
	 * getProjectionCategories.
	 */
	private int category_id;
	private String asset_association_button_text;
	private int asset_association_order;
	private String asset_association_asset_a_context;
	private String asset_association_display_type;
	private ArrayList<? extends BaseAsset> assets = new ArrayList<>();
	/**
	 * Card state from the CardState interface, changed only through setState and never written to
	 * the database or the parcel.
	 */
	private int state = 0;

	//----------------------------------------------------------------------------------------------
	// Constructors
	//----------------------------------------------------------------------------------------------

	public GroupingAsset()
	{
		super();
	}

	/**
	 * Each lookup is guarded because getColumnIndex returns -1 for a column missing from the
	 * projection. For example, a cursor built with PROJECTION has no created_at column, so
	 * created_at keeps its default of 0.
	 */
	public GroupingAsset(Cursor cursor)
	{
		super(cursor);

		int index;

		if ((index = cursor.getColumnIndex("name")) != -1)
		{
			name = cursor.getString(index);
		}

		if ((index = cursor.getColumnIndex("grouping_type")) != -1)
		{
			grouping_type = cursor.getString(index);
		}

		if ((index = cursor.getColumnIndex("created_at")) != -1)
		{
			created_at = cursor.getLong(index);
		}

		if ((index = cursor.getColumnIndex("updated_at")) != -1)
		{
			updated_at = cursor.getLong(index);
		}

		if ((index = cursor.getColumnIndex("completion_time")) != -1)
		{
			completion_time = cursor.getInt(index);
		}

		if ((index = cursor.getColumnIndex("category_id")) != -1)
		{
			category_id = cursor.getInt(index);
		}

		if ((index = cursor.getColumnIndex("asset_association_button_text")) != -1)
		{
			asset_association_button_text = cursor.getString(index);
		}

		if ((index = cursor.getColumnIndex("asset_association_order")) != -1)
		{
			asset_association_order = cursor.getInt(index);
		}

		if ((index = cursor.getColumnIndex("asset_association_asset_a_context")) != -1)
		{
			asset_association_asset_a_context = cursor.getString(index);
		}

		if ((index = cursor.getColumnIndex("asset_association_display_type")) != -1)
		{
			asset_association_display_type = cursor.getString(index);
		}
	}

	/**
	 * Reads exactly the five values that writeToParcel writes, in the same order and after the
	 * base fields. Every other field keeps its initial value, such as the empty assets list and
	 * state 0.
	 */
	public GroupingAsset(Parcel in)
	{
		super(in);

		name = in.readString();
		grouping_type = in.readString();
		created_at = in.readLong();
		updated_at = in.readLong();
		completion_time = in.readInt();
	}

	//----------------------------------------------------------------------------------------------
	// Static Methods
	//----------------------------------------------------------------------------------------------

	public static String[] getProjectionCategories(@NonNull Context context)
	{
		// The projection is built on each call because it embeds the active user id and the
		// current time in milliseconds, both as strings. These go into two purchasable-info
		// subqueries from CategoryAsset that differ only in their third argument.
		int userId = UserHelper.getActiveUser(context);

		final String currentTime = String.valueOf(System.currentTimeMillis());
		final String projectionUserId = String.valueOf(userId);
		final String[] projection =
			{
				DatabaseContractHelper.formatQueryDistinctParameter("groupings.id"),
				"groupings.name",
				"groupings.grouping_type",
				"categories.id AS " + CATEGORY_ID,
				CategoryAsset.getPurchasableInfoQuery(currentTime, projectionUserId, true, true),
				CategoryAsset.getPurchasableInfoQuery(currentTime, projectionUserId, false, true)
			};

		return projection;
	}

	//----------------------------------------------------------------------------------------------
	// BaseAsset Overrides
	//----------------------------------------------------------------------------------------------

	@Override
	public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations()
	{
		final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

		// Builds one delete that matches this grouping's id, on the URI returned by
		// setUriAsCalledFromSyncAdapter for the groupings content URI.
		operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
			.withSelection("id=?", new String[]{String.valueOf(id)})
			.build());

		return operations;
	}

	@Override
	public ArrayList<ContentProviderOperation> createInsertDatabaseOperations()
	{
		final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

		// Builds one insert whose values come from getContentValues, so only the five stored
		// fields plus whatever the base class adds are written.
		operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
			.withValues(getContentValues())
			.build());

		return operations;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		// The base fields must match before this class's own fields are compared. Objects.equals
		// treats two null strings as equal.
		if (!super.equals(o))
		{
			return false;
		}
		GroupingAsset that = (GroupingAsset) o;
		// Covers every field, including in-memory ones such as state and the assets list. Two
		// groupings loaded through different projections, or holding different card states, are
		// therefore unequal. hashCode hashes the same set, so equal objects get equal hashes.
		return created_at == that.created_at &&
			updated_at == that.updated_at &&
			completion_time == that.completion_time &&
			category_id == that.category_id &&
			asset_association_order == that.asset_association_order &&
			state == that.state &&
			Objects.equals(name, that.name) &&
			Objects.equals(grouping_type, that.grouping_type) &&
			Objects.equals(asset_association_button_text, that.asset_association_button_text) &&
			Objects.equals(asset_association_asset_a_context, that.asset_association_asset_a_context) &&
			Objects.equals(asset_association_display_type, that.asset_association_display_type) &&
			Objects.equals(assets, that.assets);
	}

	@Override
	public ContentValues getContentValues()
	{
		final ContentValues values = super.getContentValues();

		// The association fields, category_id, assets and state are left out, so they never reach
		// the groupings table.
		values.put("name", name);
		values.put("grouping_type", grouping_type);
		values.put("created_at", created_at);
		values.put("updated_at", updated_at);
		values.put("completion_time", completion_time);

		return values;
	}

	@Override
	public Uri getDatabaseUri()
	{
		return DatabaseContract.Groupings.CONTENT_URI;
	}

	@Override
	public int getIcon()
	{
		return R.drawable.ic_asset_description_ics;
	}

	@Override
	public boolean isPurchaseOrderFree(@NonNull Context context)
	{
		// When rate limiting is enabled, the answer depends only on whether credits remain, and
		// the base rule is not consulted. Otherwise BaseAsset decides.
		if (RateLimitHelper.isRateLimitEnabled(context))
		{
			return RateLimitHelper.hasRemainingCredits();
		}
		else
		{
			return super.isPurchaseOrderFree(context);
		}
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(super.hashCode(),
			name,
			grouping_type,
			created_at,
			updated_at,
			completion_time,
			category_id,
			asset_association_button_text,
			asset_association_order,
			asset_association_asset_a_context,
			asset_association_display_type,
			assets,
			state);
	}

	//----------------------------------------------------------------------------------------------
	// AssetAssociable Overrides
	//----------------------------------------------------------------------------------------------

	@Override
	public String getAssetAssociationAssetAContext()
	{
		return asset_association_asset_a_context;
	}

	@Override
	public String getAssetAssociationButtonText()
	{
		return asset_association_button_text;
	}

	@Override
	public String getAssetAssociationDisplayType()
	{
		return asset_association_display_type;
	}

	@Override
	public int getAssetAssociationOrder()
	{
		return asset_association_order;
	}

	@Override
	public void setAssetAssociationButtonText(String assetAssociationButtonText)
	{
		asset_association_button_text = assetAssociationButtonText;
	}

	public void setAssetAssociationDisplayType(String value)
	{
		asset_association_display_type = value;
	}

	@Override
	public void setAssetAssociationOrder(int value)
	{
		asset_association_order = value;
	}

	//----------------------------------------------------------------------------------------------
	// CardState Overrides
	//----------------------------------------------------------------------------------------------

	@Override
	public int getAssetId()
	{
		// The card's asset id is this grouping's own id from BaseAsset.
		return getId();
	}

	@Override
	public String getCardLabel()
	{
		return "ics";
	}

	@Override
	public int getState()
	{
		return state;
	}

	@Override
	public void setState(int state)
	{
		this.state = state;
	}

	//----------------------------------------------------------------------------------------------
	// Getters
	//----------------------------------------------------------------------------------------------

	@NonNull
	public ArrayList<? extends BaseAsset> getAssets()
	{
		return assets;
	}

	public int getCategoryId()
	{
		return category_id;
	}

	@Override
	public int getCompletionTime()
	{
		return completion_time;
	}

	public long getCreatedAt()
	{
		return created_at;
	}

	public String getGroupingType()
	{
		return grouping_type;
	}

	public String getName()
	{
		return name;
	}

	public long getUpdatedAt()
	{
		return updated_at;
	}

	//----------------------------------------------------------------------------------------------
	// Setters
	//----------------------------------------------------------------------------------------------

	public void setAssets(@NonNull ArrayList<? extends BaseAsset> assets)
	{
		// Stores the caller's list itself, so later changes to that list show through getAssets
		// and change the results of equals and hashCode.
		this.assets = assets;
	}

	public void setCategoryId(int categoryId)
	{
		category_id = categoryId;
	}

	public void setCompletionTime(int completionTime)
	{
		completion_time = completionTime;
	}

	public void setCreatedAt(long createdAt)
	{
		created_at = createdAt;
	}

	public void setGroupingType(String groupingType)
	{
		grouping_type = groupingType;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setUpdatedAt(long updatedAt)
	{
		updated_at = updatedAt;
	}

	//----------------------------------------------------------------------------------------------
	// Parcelable
	//----------------------------------------------------------------------------------------------

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order must match the Parcel constructor: base fields first, then name,
		// grouping_type, created_at, updated_at and completion_time.
		super.writeToParcel(dest, flags);

		dest.writeString(name);
		dest.writeString(grouping_type);
		dest.writeLong(created_at);
		dest.writeLong(updated_at);
		dest.writeInt(completion_time);
	}
}
