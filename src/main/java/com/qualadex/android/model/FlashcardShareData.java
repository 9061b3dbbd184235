/*
 * Carries three strings, message_text, url and sc, filled from JSON and parceled as three strings
 * in a fixed order. The only constructor is private and reads a Parcel, so code outside this class
 * gets instances from CREATOR.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.Objects;

public class FlashcardShareData implements Parcelable
{
	@Expose public String message_text;
	@Expose public String url;
	@Expose public String sc;

	@Override
	public int hashCode()
	{
		return Objects.hash(message_text,url,sc);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(message_text);
		dest.writeString(url);
		dest.writeString(sc);
	}

	public static final Parcelable.Creator<FlashcardShareData> CREATOR = new Parcelable.Creator<FlashcardShareData>()
	{
		@Override
		public FlashcardShareData createFromParcel(Parcel in)
		{
			return new FlashcardShareData(in);
		}

		@Override
		public FlashcardShareData[] newArray(int size)
		{
			return new FlashcardShareData[size];
		}
	};

	/**
	 * Reads in the same order writeToParcel writes; reordering either side swaps the values.
	 */
	private FlashcardShareData(Parcel in)
	{
		message_text = in.readString();
		url = in.readString();
		sc = in.readString();
	}
}
