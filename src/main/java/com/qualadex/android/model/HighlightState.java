/*
 * Holds a text highlight tied to a resource, a section and an occurrence. It moves between three
 * forms: database rows through the Cursor constructor and getContentValues, parcels, and the JSON
 * used with the highlighter script. toHighlighterJson sends a list out as objects carrying only
 * sectionId, text and occurrence. fromHighlighterJson reads back either one such object or an
 * errorCode. The error code is kept in js_error_code only, and neither getContentValues nor
 * writeToParcel includes it, while the deleted flag travels with the database columns.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Api(path = "highlights")
public class HighlightState extends BaseState
{
	//----------------------------------------------------------------------------------------------
	// Constants
	//----------------------------------------------------------------------------------------------

	public static final int JS_MULTI_SECTION_ERROR = 100;

	//----------------------------------------------------------------------------------------------
	// Parcelables
	//----------------------------------------------------------------------------------------------

	public static final Parcelable.Creator<HighlightState> CREATOR = new Parcelable.Creator<HighlightState>()
	{
		@Override
		public HighlightState createFromParcel(Parcel source)
		{
			return new HighlightState(source);
		}

		@Override
		public HighlightState[] newArray(int size)
		{
			return new HighlightState[size];
		}
	};

	//----------------------------------------------------------------------------------------------
	// Fields
	//----------------------------------------------------------------------------------------------

	@Expose @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer.class) private int resource_id;
	/**
	 * Like resource_id above, this field and the next two go through
	 * EmptyOrZeroValueAsJsonNullSerializer when Gson handles this class's exposed fields.
	 * occurrence uses Gson's default handling.
	 */
	@Expose @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer.class) private String resource_type;
	@Expose @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer.class) private String highlight_text;
	@Expose @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer.class) private String section_id;
	@Expose private int occurrence;

	/**
	 * Defaults to 0. HighlightJavascriptDeserializer sets it from the errorCode key.
	 */
	private int js_error_code;

	//----------------------------------------------------------------------------------------------
	// Constructors
	//----------------------------------------------------------------------------------------------

	public HighlightState()
	{
		super();
	}

	/**
	 * Columns are read only when present in the cursor, so a partial projection leaves the other
	 * fields null or 0.
	 */
	public HighlightState(Cursor cursor)
	{
		super(cursor);

		int index;

		if ((index = cursor.getColumnIndex("highlight_text")) != -1)
		{
			highlight_text = cursor.getString(index);
		}

		if ((index = cursor.getColumnIndex("occurrence")) != -1)
		{
			occurrence = cursor.getInt(index);
		}

		if ((index = cursor.getColumnIndex("section_id")) != -1)
		{
			section_id = cursor.getString(index);
		}

		if ((index = cursor.getColumnIndex("resource_id")) != -1)
		{
			resource_id = cursor.getInt(index);
		}

		if ((index = cursor.getColumnIndex("resource_type")) != -1)
		{
			resource_type = cursor.getString(index);
		}

		if ((index = cursor.getColumnIndex("deleted")) != -1)
		{
			// The deleted column is read as an integer. Only 1 marks the highlight as deleted, and
			// any other value, including 0, clears the flag.
			setDeleted(cursor.getInt(index) == 1);
		}
	}

	/**
	 * Reads the base fields and then the highlight fields, in the order written by writeToParcel.
	 */
	public HighlightState(Parcel in)
	{
		super(in);
		resource_id = in.readInt();
		resource_type = in.readString();
		highlight_text = in.readString();
		section_id = in.readString();
		occurrence = in.readInt();
	}

	//----------------------------------------------------------------------------------------------
	// Static Methods
	//----------------------------------------------------------------------------------------------

	/**
	 * Serializes highlights into the JSON array format used by the highlighter script.
	 */
	public static String toHighlighterJson(@NonNull ArrayList<HighlightState> highlightStates)
	{
		final GsonBuilder gsonBuilder = new GsonBuilder();
		// The anonymous TypeToken subclass captures the generic type ArrayList<HighlightState>.
		// toJson receives the same type, so Gson picks the registered list serializer instead of
		// writing each field reflectively.
		final Type listType = new TypeToken<ArrayList<HighlightState>>() {}.getType();

		gsonBuilder.registerTypeAdapter(listType, new HighlightJavascriptSerializer());

		return gsonBuilder.create().toJson(highlightStates, listType);
	}

	/**
	 * Reads a single highlight (or an error code) from the highlighter script's JSON.
	 */
	public static HighlightState fromHighlighterJson(String json)
	{
		final GsonBuilder gsonBuilder = new GsonBuilder();
		final Type modelType = new TypeToken<HighlightState>() {}.getType();

		// Registering the deserializer for HighlightState makes fromJson return whatever
		// HighlightJavascriptDeserializer builds, not a reflective field-by-field read.
		gsonBuilder.registerTypeAdapter(modelType, new HighlightJavascriptDeserializer());

		return gsonBuilder.create().fromJson(json, modelType);
	}

	//----------------------------------------------------------------------------------------------
	// BaseState Overrides
	//----------------------------------------------------------------------------------------------

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public ContentValues getContentValues()
	{
		final ContentValues values = super.getContentValues();

		values.put("highlight_text", highlight_text);
		values.put("occurrence", occurrence);
		values.put("section_id", section_id);
		values.put("resource_id", resource_id);
		values.put("resource_type", resource_type);
		// Put as a Boolean, the counterpart of the Cursor constructor reading 1 as deleted.
		values.put("deleted", isDeleted());

		return values;
	}

	@Override
	public Uri getDatabaseUri()
	{
		return DatabaseContract.Highlights.CONTENT_URI;
	}

	//----------------------------------------------------------------------------------------------
	// Getters
	//----------------------------------------------------------------------------------------------

	public String getHighlightText()
	{
		return highlight_text;
	}

	public int getJsErrorCode()
	{
		return js_error_code;
	}

	public int getOccurrence()
	{
		return occurrence;
	}

	public int getResourceId()
	{
		return resource_id;
	}

	public String getResourceType()
	{
		return resource_type;
	}

	public String getSectionId()
	{
		return section_id;
	}

	//----------------------------------------------------------------------------------------------
	// Setters
	//----------------------------------------------------------------------------------------------

	public void setHighlightText(String highlightText)
	{
		highlight_text = highlightText;
	}

	public void setJsErrorCode(int jsErrorCode)
	{
		js_error_code = jsErrorCode;
	}

	public void setOccurrence(int occurrence)
	{
		this.occurrence = occurrence;
	}

	public void setResourceId(int resourceId)
	{
		resource_id = resourceId;
	}

	public void setResourceType(String resourceType)
	{
		resource_type = resourceType;
	}

	public void setSectionId(String sectionId)
	{
		section_id = sectionId;
	}

	//----------------------------------------------------------------------------------------------
	// Parcelable
	//----------------------------------------------------------------------------------------------

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		// The order must match the Parcel constructor. js_error_code is not written, so a copy
		// rebuilt from the parcel has 0 there.
		dest.writeInt(resource_id);
		dest.writeString(resource_type);
		dest.writeString(highlight_text);
		dest.writeString(section_id);
		dest.writeInt(occurrence);
	}

	//----------------------------------------------------------------------------------------------
	// Custom Serializers and Deserializers
	//----------------------------------------------------------------------------------------------

	public static class HighlightJavascriptSerializer implements JsonSerializer<ArrayList<HighlightState>>
	{
		@Override
		public JsonElement serialize(ArrayList<HighlightState> src, Type typeOfSrc, JsonSerializationContext context)
		{
			final JsonArray array = new JsonArray();

			// Each highlight becomes one object, in list order. For example, section s1, text foo
			// and occurrence 2 give [{"sectionId":"s1","text":"foo","occurrence":2}], and an empty
			// list gives []. Resource fields and the deleted flag are not sent.
			for (HighlightState resource : src)
			{
				final JsonObject object = new JsonObject();

				object.addProperty("sectionId", resource.getSectionId());
				object.addProperty("text", resource.getHighlightText());
				object.addProperty("occurrence", resource.getOccurrence());

				array.add(object);
			}

			return array;
		}
	}

	public static class HighlightJavascriptDeserializer implements JsonDeserializer<HighlightState>
	{
		@Override
		public HighlightState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
		{
			final HighlightState highlightState = new HighlightState();
			// A JSON value that is not an object makes getAsJsonObject throw before any field is
			// read.
			final JsonObject object = json.getAsJsonObject();
			final JsonElement errorCodeElement = object.get("errorCode");

			// The presence of the errorCode key decides the case. When it is present, only the
			// code is kept; for example, {"errorCode":3} gives jsErrorCode 3 and leaves the
			// section, text and occurrence unset. Otherwise sectionId, text and occurrence are
			// each read.
			if (errorCodeElement != null)
			{
				highlightState.setJsErrorCode(errorCodeElement.getAsInt());
			}
			else
			{
				highlightState.setSectionId(object.get("sectionId").getAsString());
				highlightState.setHighlightText(object.get("text").getAsString());
				highlightState.setOccurrence(object.get("occurrence").getAsInt());
			}

			return highlightState;
		}
	}
}
