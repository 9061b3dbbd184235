/*
 * Wraps a GroupingAsset so it can also hold the flashcards that make up a quiz. The copy
 * constructor builds it from a grouping that has already been read, copying each field through the
 * setters and leaving flashcardAssets empty for the loader to fill. The Parcel constructor and
 * writeToParcel carry the grouping fields first and the flashcard list last.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * A grouping of type "Quiz": its flashcards, filled by the loader together with the user's state
 * of them, are the quiz's questions.
 */
public class QuizGroupingAsset extends GroupingAsset
{
	//----------------------------------------------------------------------------------------------
	// Parcelables
	//----------------------------------------------------------------------------------------------

	public static final Parcelable.Creator<QuizGroupingAsset> CREATOR = new Parcelable.Creator<QuizGroupingAsset>()
	{
		@Override
		public QuizGroupingAsset createFromParcel(Parcel in)
		{
			return new QuizGroupingAsset(in);
		}

		@Override
		public QuizGroupingAsset[] newArray(int size)
		{
			return new QuizGroupingAsset[size];
		}
	};

	//----------------------------------------------------------------------------------------------
	// Fields
	//----------------------------------------------------------------------------------------------

	public ArrayList<FlashcardAsset> flashcardAssets = new ArrayList<>();

	//----------------------------------------------------------------------------------------------
	// Constructors
	//----------------------------------------------------------------------------------------------

	/**
	 * Takes over what the grouping was read with, its card state included.
	 */
	public QuizGroupingAsset(@NonNull GroupingAsset groupingAsset)
	{
		// super() gives a blank grouping whose fields are then overwritten one by one, so a
		// GroupingAsset field that is not copied below stays at its default here.
		super();

		id = groupingAsset.id;
		purchase_order_free = groupingAsset.purchase_order_free;
		purchase_order_premium_purchased = groupingAsset.purchase_order_premium_purchased;
		setDeleted(groupingAsset.isDeleted());
		setName(groupingAsset.getName());
		setGroupingType(groupingAsset.getGroupingType());
		setCreatedAt(groupingAsset.getCreatedAt());
		setUpdatedAt(groupingAsset.getUpdatedAt());
		setCompletionTime(groupingAsset.getCompletionTime());
		setCategoryId(groupingAsset.getCategoryId());
		setAssetAssociationButtonText(groupingAsset.getAssetAssociationButtonText());
		setAssetAssociationDisplayType(groupingAsset.getAssetAssociationDisplayType());
		setAssetAssociationOrder(groupingAsset.getAssetAssociationOrder());
		setAssets(groupingAsset.getAssets());
		setState(groupingAsset.getState());
	}

	public QuizGroupingAsset(Parcel in)
	{
		super(in);

		// Java runs the flashcardAssets initializer after super(in) returns, so the list already
		// exists here, and the flashcards follow the grouping's own fields in the parcel.
		in.readTypedList(flashcardAssets, FlashcardAsset.CREATOR);
	}

	//----------------------------------------------------------------------------------------------
	// Parcelable
	//----------------------------------------------------------------------------------------------

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Field order must match the Parcel constructor.
		super.writeToParcel(dest, flags);

		// The list goes last, and FlashcardAsset.CREATOR in the Parcel constructor turns each
		// entry back into a FlashcardAsset.
		dest.writeTypedList(flashcardAssets);
	}
}
