package com.qualadex.android.model;

import android.content.Context;
import android.database.Cursor;

import com.qualadex.android.Debug;
import com.qualadex.android.provider.DatabaseContract;

/**
 * Acts as the Flashcard Status "enum".
 */
public class FlashcardStatus
{
	public static final String GREEN = "green";
	public static final String RED = "red";
	public static final String UNANSWERED = "unanswered";
	public static final String YELLOW = "yellow";
	public static final int INVALID_STATUS = 0;

	private static volatile FlashcardStatus instance;

	private final Context context;

	/**
	 * Each id stays 0 until setup() finds its row, so a missing status row leaves its id at
	 * INVALID_STATUS.
	 */
	public int unanswered = INVALID_STATUS;
	public int green = INVALID_STATUS;
	public int yellow = INVALID_STATUS;
	public int red = INVALID_STATUS;

	private FlashcardStatus(Context context)
	{
		Debug.v(context);

		this.context = context;

		setup();
	}

	/**
	 * Destroy/reset the instance.
	 */
	public static void destroy()
	{
		instance = null;
	}

	/**
	 * Create the static instance of this class.
	 */
	public static synchronized FlashcardStatus getInstance(Context context)
	{
		// Only the first caller's context is kept; later contexts are ignored until destroy()
		// clears the instance.
		if (instance == null)
		{
			instance = new FlashcardStatus(context);
		}
		return instance;
	}

	/**
	 * Setup/sync variables that store statuses ids from the local db.
	 * Skips any unknown status name.
	 */
	private void setup()
	{
		Debug.v();

		if (context != null)
		{
			Cursor cursor = context.getContentResolver().query(DatabaseContract.FlashcardStatuses.CONTENT_URI, null, null, null, null);
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					do
					{
						FlashcardStatusAsset flashcardStatusAsset = new FlashcardStatusAsset(cursor);

						int flashcardStatusId = flashcardStatusAsset.getId();

						switch (flashcardStatusAsset.getName())
						{
							case UNANSWERED:
								unanswered = flashcardStatusId;
								break;
							case GREEN:
								green = flashcardStatusId;
								break;
							case YELLOW:
								yellow = flashcardStatusId;
								break;
							case RED:
								red = flashcardStatusId;
								break;
							// An unknown name is logged and skipped, so the scan goes on to
							// later rows.
							default:
								Debug.w("Unknown flashcard status: %s", flashcardStatusAsset.getName());
								break;
						}
					}
					while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
	}

	/**
	 * Convenience method to get a string from the internal integer status value.
	 */
	public String getStatusString(int status)
	{
		// Green is tested first, so if two ids are equal, for example both still 0 after a failed
		// setup, the earlier branch wins.
		if (status == green)
		{
			return GREEN;
		}
		else if (status == yellow)
		{
			return YELLOW;
		}
		else if (status == red)
		{
			return RED;
		}

		// Default to unanswered for any error cases.
		return UNANSWERED;
	}
}
