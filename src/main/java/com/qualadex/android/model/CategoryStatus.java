/*
 * Keeps one app-wide set of category status ids, built on the first getInstance call. The
 * constructor runs setup once; setup starts from the built-in ids and replaces each one with the
 * id the category_statuses table gives for the matching name. Later calls return the same object
 * and never query again, and callers read the public fields.
 */
package com.qualadex.android.model;

import android.content.Context;
import android.database.Cursor;

import com.qualadex.android.Debug;
import com.qualadex.android.provider.DatabaseContract;

import java.util.Locale;

/**
 * Acts as the Category Status "enum": the ids a category state's category_status_id takes for a
 * quiz not started, in progress or completed.
 */
public class CategoryStatus
{
	/**
	 * The ids used when the category_statuses table has no row for a status (1: not started,
	 * 2: in progress, 4: completed), the same values quiz groupings report as their state.
	 */
	private static final int NOT_STARTED = 1;
	private static final int IN_PROGRESS = 2;
	private static final int COMPLETED = 4;

	/**
	 * Volatile, and only ever assigned inside the synchronized getInstance.
	 */
	private static volatile CategoryStatus instance;

	private final Context context;

	public int notStarted = NOT_STARTED;
	public int inProgress = IN_PROGRESS;
	public int completed = COMPLETED;

	private CategoryStatus(Context context)
	{
		Debug.v("context: %s", context);

		this.context = context;

		setup();
	}

	/**
	 * Create the static instance of this class.
	 */
	public static synchronized CategoryStatus getInstance(Context context)
	{
		// Only the first caller's context is kept, as with FlashcardStatus.
		if (instance == null)
		{
			instance = new CategoryStatus(context);
		}
		return instance;
	}

	/**
	 * Reads the status ids from the local db by name ("not started", "in_progress", "Completed"
	 * all match); names it does not know are skipped.
	 */
	private void setup()
	{
		Debug.v();

		// With no context no query is made, and all three ids keep their built-in values.
		if (context != null)
		{
			Cursor cursor = context.getContentResolver().query(DatabaseContract.CategoryStatuses.CONTENT_URI, null, null, null, null);
			if (cursor != null)
			{
				int idIndex = cursor.getColumnIndex("id");
				int nameIndex = cursor.getColumnIndex("name");
				// If either column is missing the loop never runs and the defaults stay; when two
				// rows share a name, the last row read wins.
				while (idIndex != -1 && nameIndex != -1 && cursor.moveToNext())
				{
					String name = cursor.getString(nameIndex);
					if (name == null)
					{
						continue;
					}
					int id = cursor.getInt(idIndex);
					// Lower-cases the name and drops every non-letter, e.g. "In Progress" becomes
					// "in progress" and then "inprogress".
					switch (name.toLowerCase(Locale.US).replaceAll("[^a-z]", ""))
					{
						case "notstarted":
							notStarted = id;
							break;
						case "inprogress":
							inProgress = id;
							break;
						case "completed":
							completed = id;
							break;
						default:
							Debug.v("Unknown category status: %s", name);
							break;
					}
				}
				cursor.close();
			}
		}
	}
}
