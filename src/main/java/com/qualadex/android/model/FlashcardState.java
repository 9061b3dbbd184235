/*
 * Holds the recorded state of one flashcard in three forms: a row of the local flashcard_states
 * table, a Gson JSON object and a Parcel. The Cursor constructor reads rows queried with
 * PROJECTION or PROJECTION_BOOKMARKS, getContentValues turns the fields back into a row for
 * getDatabaseUri, and writeToParcel pairs with the Parcel constructor. The Cursor, ContentValues
 * and Parcel paths each handle BaseState's part first. The raw_answer_data string is decoded on
 * demand into one of four entry types.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.qualadex.android.Debug;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

@Api(path = "flashcard_states")
public class FlashcardState extends BaseState {
	public static final String BOOKMARKED_ID = "bookmarked_id";
	public static final String[] PROJECTION = {
			"flashcard_states._id",
			"flashcard_states.flashcard_id",
			"flashcard_states.category_id",
			"flashcard_states.lesson_id",
			"flashcard_states.flashcard_status_id",
			"flashcard_states.raw_answer_data",
			"flashcard_states.time_in_seconds",
			"flashcard_states.mobile_created_at",
			"flashcard_states.last_reset_at",
			"flashcard_states.correct",
	};

	/**
	 * Same columns as PROJECTION plus the bookmarks id under BOOKMARKED_ID, so its query must
	 * include the bookmarks table.
	 */
	public static final String[] PROJECTION_BOOKMARKS = {
			"flashcard_states._id",
			"flashcard_states.flashcard_id",
			"flashcard_states.category_id",
			"flashcard_states.lesson_id",
			"flashcard_states.flashcard_status_id",
			"flashcard_states.raw_answer_data",
			"flashcard_states.time_in_seconds",
			"flashcard_states.mobile_created_at",
			"flashcard_states.last_reset_at",
			"flashcard_states.correct",
			"bookmarks._id AS " + BOOKMARKED_ID
	};

	@Expose private int flashcard_id;
	@Expose private int category_id;
	@Expose private int lesson_id;
	@Expose private int flashcard_status_id;
	@Expose private String raw_answer_data;
	@Expose private int time_in_seconds;
	/**
	 * Boxed so it can hold true, false or null; the Cursor, ContentValues and Parcel paths all
	 * keep null as null.
	 */
	@Expose private Boolean correct;
	/**
	 * Starts empty so the copy constructor can call Arrays.copyOf on a default-constructed state;
	 * it is never put into the database row.
	 */
	@Expose private int[] answer_ids = new int[0];
	@Expose @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer.class) private long last_reset_at;

	// Helper fields.
	private boolean bookmarked;

	/**
	 * Creates a new FlashcardState from the given FlashcardState entry.
	 *
	 * @param flashcardState The FlashcardState to copy from.
	 */
	public FlashcardState(@NonNull FlashcardState flashcardState) {
		// Only fields declared here are copied; bookmarked stays false and BaseState values are
		// not taken over.
		flashcard_id = flashcardState.flashcard_id;
		category_id = flashcardState.category_id;
		lesson_id = flashcardState.lesson_id;
		flashcard_status_id = flashcardState.flashcard_status_id;
		raw_answer_data = flashcardState.raw_answer_data;
		time_in_seconds = flashcardState.time_in_seconds;
		// Copies the array so later writes to either state's answer_ids don't reach the other; the
		// source array must not be null.
		answer_ids = Arrays.copyOf(flashcardState.answer_ids, flashcardState.answer_ids.length);
		correct = flashcardState.correct;
		last_reset_at = flashcardState.last_reset_at;
		setMobileCreatedAt(System.currentTimeMillis());
	}

	/**
	 * Each column is optional: getColumnIndex returns -1 when the projection lacks it, and the
	 * field keeps its default, so one constructor serves both projections.
	 */
	public FlashcardState(Cursor cursor) {
		super(cursor);

		int columnIndex = cursor.getColumnIndex("flashcard_id");
		if (columnIndex != -1) {
			this.flashcard_id = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("category_id");
		if (columnIndex != -1) {
			this.category_id = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("lesson_id");
		if (columnIndex != -1) {
			this.lesson_id = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("flashcard_status_id");
		if (columnIndex != -1) {
			this.flashcard_status_id = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("raw_answer_data");
		if (columnIndex != -1) {
			this.raw_answer_data = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("time_in_seconds");
		if (columnIndex != -1) {
			this.time_in_seconds = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("correct");
		if (columnIndex != -1) {
			// SQL NULL becomes null; otherwise only 1 counts as true, so 0 or 2 both read as
			// false.
			this.correct = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex) == 1;
		}
		columnIndex = cursor.getColumnIndex("last_reset_at");
		if (columnIndex != -1) {
			this.last_reset_at = cursor.getLong(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(BOOKMARKED_ID);
		if (columnIndex != -1) {
			// Any non-NULL bookmarks id gives true, NULL gives false, and with PROJECTION the
			// column is absent so it stays false.
			this.bookmarked = !cursor.isNull(columnIndex);
		}
	}

	public FlashcardState() { }

	@Override
	public int hashCode() {
		int result = Objects.hash(
				flashcard_id,
				category_id,
				lesson_id,
				flashcard_status_id,
				raw_answer_data,
				time_in_seconds,
				correct,
				last_reset_at,
				bookmarked);
		// The array is mixed in separately because Objects.hash would use its identity hash while
		// equals compares contents; two states holding {1, 2} in different arrays must hash alike.
		result = 31 * result + Arrays.hashCode(answer_ids);
		return result;
	}

	@Override
	public int describeContents(){
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		FlashcardState flashcardState = (FlashcardState) o;
		// Only fields declared here count; values held by BaseState, such as the mobile created-at
		// time, don't affect equality.
		return flashcard_id == flashcardState.flashcard_id &&
				category_id == flashcardState.category_id &&
				lesson_id == flashcardState.lesson_id &&
				flashcard_status_id == flashcardState.flashcard_status_id &&
				time_in_seconds == flashcardState.time_in_seconds &&
				last_reset_at == flashcardState.last_reset_at &&
				bookmarked == flashcardState.bookmarked &&
				Objects.equals(raw_answer_data, flashcardState.raw_answer_data) &&
				Arrays.equals(answer_ids, flashcardState.answer_ids) &&
				Objects.equals(correct, flashcardState.correct);
	}

	public int getFlashcardId() {
		return flashcard_id;
	}

	public int getCategoryId() {
		return category_id;
	}

	public int getLessonId() {
		return lesson_id;
	}

	public int getFlashcardStatusId() {
		return flashcard_status_id;
	}

	public String getRawAnswerData() {
		return raw_answer_data;
	}

	@NonNull
	public AnswerNumericEntry getRawAnswerDataAsNumericEntry() {
		AnswerNumericEntry answerNumericEntry = null;

		// Gson returns null for null or empty input and throws on malformed JSON; both cases end
		// in the empty default below, so this never returns null.
		try {
			answerNumericEntry = new Gson().fromJson(raw_answer_data, AnswerNumericEntry.class);
		} catch (Exception e) {
			Debug.v("Invalid raw answer data: %s", e);
		}

		if (answerNumericEntry == null) {
			// Provide a default implementation for null case.
			answerNumericEntry = new AnswerNumericEntry();
		}

		return answerNumericEntry;
	}

	@NonNull
	public HotspotEntry getRawAnswerDataAsHotspotEntry() {
		HotspotEntry hotspotEntry = null;

		try {
			// Same decoding as the numeric entry, with an empty HotspotEntry as the fallback.
			hotspotEntry = new Gson().fromJson(raw_answer_data, HotspotEntry.class);
		} catch (Exception e) {
			Debug.v("Invalid raw answer data: %s", e);
		}

		if (hotspotEntry == null) {
			// Provide a default implementation for null case.
			hotspotEntry = new HotspotEntry();
		}

		return hotspotEntry;
	}

	@NonNull
	public MatrixGridEntry getRawAnswerDataAsMatrixGridEntry() {
		MatrixGridEntry matrixGridEntry = null;

		try {
			matrixGridEntry = new Gson().fromJson(raw_answer_data, MatrixGridEntry.class);
		} catch (Exception e) {
			Debug.v("Invalid raw answer data: %s", e);
		}

		// This fallback is built with an empty list, unlike the other three entry types, which use
		// no-argument constructors.
		if (matrixGridEntry == null) {
			// Provide a default implementation for null case.
			matrixGridEntry = new MatrixGridEntry(new ArrayList<>());
		}

		return matrixGridEntry;
	}

	@NonNull
	public OrderedResponseEntry getRawAnswerDataAsOrderedResponseEntry() {
		OrderedResponseEntry orderedResponseEntry = null;

		try {
			orderedResponseEntry = new Gson().fromJson(raw_answer_data, OrderedResponseEntry.class);
		} catch (Exception e) {
			Debug.v("Invalid raw answer data: %s", e);
		}

		if (orderedResponseEntry == null) {
			// Provide a default implementation for null case.
			orderedResponseEntry = new OrderedResponseEntry();
		}

		return orderedResponseEntry;
	}

	public int getTimeInSeconds() {
		return time_in_seconds;
	}

	/**
	 * Returns the array this state holds, not a copy, so writes into it change this state and its
	 * hash.
	 */
	public int[] getAnswerIds() {
		return answer_ids;
	}

	public Boolean getCorrect() {
		return correct;
	}

	/**
	 * Returns The date when the flashcard was last reset.
	 *
	 * @return The last reset date.
	 */
	public long getLastResetAt() {
		return last_reset_at;
	}

	/**
	 * Returns true if the user has bookmarked the flashcard, false otherwise.
	 *
	 * @return True if the flashcard is bookmarked, false otherwise.
	 */
	public boolean getBookmarked() {
		return bookmarked;
	}

	@Override
	public Uri getDatabaseUri() {
		return DatabaseContract.FlashcardStates.CONTENT_URI;
	}

	@Override
	public ContentValues getContentValues() {
		// answer_ids and bookmarked are not written, so a state read back through the Cursor
		// constructor has an empty answer_ids and gets bookmarked only from a joined bookmarks
		// row.
		ContentValues values = super.getContentValues();
		values.put("flashcard_id", flashcard_id);
		values.put("category_id", category_id);
		values.put("lesson_id", lesson_id);
		values.put("flashcard_status_id", flashcard_status_id);
		values.put("raw_answer_data", raw_answer_data);
		values.put("time_in_seconds", time_in_seconds);
		values.put("mobile_created_at", getMobileCreatedAt());
		values.put("correct", correct);
		values.put("last_reset_at", last_reset_at);
		return values;
	}

	public void setAnswerIds(int[] answerIds) {
		this.answer_ids = answerIds;
	}

	public void setCategoryId(int categoryId) {
		this.category_id = categoryId;
	}

	public void setCorrect(Boolean correct) {
		this.correct = correct;
	}

	public void setFlashcardId(int flashcardId) {
		this.flashcard_id = flashcardId;
	}

	public void setFlashcardStatusId(int flashcardStatusId) {
		this.flashcard_status_id = flashcardStatusId;
	}

	public void setLastResetAt(long lastResetAt) {
		this.last_reset_at = lastResetAt;
	}

	public void setLessonId(int lessonId) {
		this.lesson_id = lessonId;
	}

	public void setRawAnswerData(String rawAnswerData) {
		this.raw_answer_data = rawAnswerData;
	}

	public void setTimeInSeconds(int timeInSeconds) {
		this.time_in_seconds = timeInSeconds;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The BaseState part is written first, then the own fields; the Parcel constructor reads
		// them back in the same order.
		super.writeToParcel(dest, flags);
		dest.writeInt(flashcard_id);
		dest.writeInt(category_id);
		dest.writeInt(lesson_id);
		dest.writeInt(flashcard_status_id);
		dest.writeString(raw_answer_data);
		dest.writeInt(time_in_seconds);
		// writeValue keeps null apart from false, which a plain int could not; the Parcel
		// constructor reads it back with readValue.
		dest.writeValue(correct);
		// A null array is written with length -1 and createIntArray returns null for it, so null
		// survives the round trip.
		dest.writeIntArray(answer_ids);
		dest.writeLong(last_reset_at);
		// Written last as one byte; any nonzero byte reads back as true.
		dest.writeByte((byte) (bookmarked ? 1 : 0));
	}

	public FlashcardState(Parcel parcel) {
		// Must come first, because writeToParcel writes the BaseState part before this class's
		// fields.
		super(parcel);
		flashcard_id = parcel.readInt();
		category_id = parcel.readInt();
		lesson_id = parcel.readInt();
		flashcard_status_id = parcel.readInt();
		raw_answer_data = parcel.readString();
		time_in_seconds = parcel.readInt();
		// The class loader lets readValue rebuild the boxed Boolean; the cast passes null through
		// when null was written.
		correct = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
		answer_ids = parcel.createIntArray();
		last_reset_at = parcel.readLong();
		bookmarked = parcel.readByte() != 0;
	}

	public static final Parcelable.Creator<FlashcardState> CREATOR = new Parcelable.Creator<FlashcardState>() {
		@Override
		public FlashcardState createFromParcel(Parcel source) {
			return new FlashcardState(source);
		}

		@Override
		public FlashcardState[] newArray(int size) {
			return new FlashcardState[size];
		}
	};
}
