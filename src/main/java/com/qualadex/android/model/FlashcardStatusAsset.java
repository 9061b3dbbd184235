/*
 * Represents one row of the flashcard status table: a name on top of BaseAsset's fields.
 * FlashcardStatus builds one of these from each cursor row of that table and uses getId and
 * getName to map status names to ids. Instances come from a Cursor row, a Parcel or the
 * no-argument constructor. They turn back into ContentValues and single-row insert or delete
 * operations on the FlashcardStatuses content URI. The Parcel constructor and writeToParcel share
 * one field order: base fields first, then the name.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;

@Api(path = "flashcard_statuses")
public class FlashcardStatusAsset extends BaseAsset
{
	//----------------------------------------------------------------------------------------------
	// Parcelables
	//----------------------------------------------------------------------------------------------

	public static final Parcelable.Creator<FlashcardStatusAsset> CREATOR = new Parcelable.Creator<FlashcardStatusAsset>()
	{
		// Rebuilds an instance through the Parcel constructor, which must read values in the same
		// order that writeToParcel wrote them.
		@Override
		public FlashcardStatusAsset createFromParcel(Parcel in)
		{
			return new FlashcardStatusAsset(in);
		}

		@Override
		public FlashcardStatusAsset[] newArray(int size)
		{
			return new FlashcardStatusAsset[size];
		}
	};

	//----------------------------------------------------------------------------------------------
	// Fields
	//----------------------------------------------------------------------------------------------

	@Expose private String name;

	//----------------------------------------------------------------------------------------------
	// Constructors
	//----------------------------------------------------------------------------------------------

	public FlashcardStatusAsset()
	{
		super();
	}

	/**
	 * super(cursor) handles the base fields. The name is read only when the cursor has a name
	 * column, so a projection without it leaves name null.
	 */
	public FlashcardStatusAsset(Cursor cursor)
	{
		super(cursor);

		int index;

		if ((index = cursor.getColumnIndex("name")) != -1)
		{
			name = cursor.getString(index);
		}
	}

	/**
	 * The base fields are read first, followed by name.
	 */
	public FlashcardStatusAsset(Parcel in)
	{
		super(in);
		name = in.readString();
	}

	//----------------------------------------------------------------------------------------------
	// BaseAsset Overrides
	//----------------------------------------------------------------------------------------------

	@Override
	public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations()
	{
		final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

		// Builds one delete whose selection matches this asset's id. For example, id 7 gives the
		// selection id=? with the argument "7". The URI comes from setUriAsCalledFromSyncAdapter
		// applied to getDatabaseUri.
		operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
			.withSelection("id=?", new String[]{String.valueOf(id)})
			.build());

		return operations;
	}

	@Override
	public ArrayList<ContentProviderOperation> createInsertDatabaseOperations()
	{
		final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

		// Builds one insert whose values come from getContentValues, so the row holds whatever the
		// base class puts plus the name column.
		operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
			.withValues(getContentValues())
			.build());

		return operations;
	}

	@Override
	public int describeContents()
	{
		// No special contents such as file descriptors are parcelled.
		return 0;
	}

	@Override
	public ContentValues getContentValues()
	{
		final ContentValues values = super.getContentValues();

		// A null name is still put, as a null value for the name column, rather than being left
		// out.
		values.put("name", name);

		return values;
	}

	@Override
	public Uri getDatabaseUri()
	{
		return DatabaseContract.FlashcardStatuses.CONTENT_URI;
	}

	//----------------------------------------------------------------------------------------------
	// Getters
	//----------------------------------------------------------------------------------------------

	public String getName()
	{
		return name;
	}

	//----------------------------------------------------------------------------------------------
	// Setters
	//----------------------------------------------------------------------------------------------

	public void setName(String name)
	{
		this.name = name;
	}

	//----------------------------------------------------------------------------------------------
	// Parcelable
	//----------------------------------------------------------------------------------------------

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		// Must stay after super.writeToParcel, matching the Parcel constructor, which reads name
		// after super(in).
		dest.writeString(name);
	}
}
