/*
 * Models one flashcard question. It can be built three ways: from a database cursor row, from a
 * parcel, or empty and then filled by setters. It writes itself back to the database as content
 * values and batched content provider operations. The static projections and projection builders
 * supply the column lists for queries. The cursor constructor reads whichever of those columns the
 * query returned and leaves every other field at its default. Three builders embed correlated
 * subqueries that report, for the active user at the current moment, whether a free or a premium
 * purchase covers the card. Column headers are kept as a JSON array string in the database.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.annotation.AssetType;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements AssetAssociable so a card can be placed in asset_associations ordering with a button
 * text and context. Implements Rateable so its explanation is rated under the type
 * FlashcardExplanation, with a RatingState that is never null.
 */
@Api(path = "flashcards", limit = 5000)
@AssetType(type = "Flashcard")
public class FlashcardAsset extends BaseAsset
	implements AssetAssociable, Rateable {

	public static final String EXTRA_FLASHCARD_CATEGORY_ID = "extra_flashcard_category_id";

	/**
	 * Aliases the cursor constructor looks up for the two asset tray grouping ids. A query must
	 * alias its columns with exactly these strings, or the ids stay 0.
	 */
	public static final String ASSET_TRAY_QUESTION_GROUPING_ID = "asset_tray_question_grouping_id";
	public static final String ASSET_TRAY_RATIONALE_GROUPING_ID = "asset_tray_rationale_grouping_id";

	/**
	 * These names are shared between the projections, which use them in AS aliases, and the cursor
	 * constructor, which reads them back, so changing a value on one side alone makes the column
	 * go unread.
	 */
	public static final String GROUPING_ID = "grouping_id";
	public static final String CATEGORY_ID = "category_id";
	public static final String SCENARIO_ORDER = "scenario_order";

	/**
	 * Uses qualified column names, so the query using it must join flashcards,
	 * product_associations and flashcard_states.
	 */
	public static final String[] PROJECTION_SIMPLE = {
		"flashcards.id",
		"flashcards.question",
		"flashcards.question_type",
		"product_associations.category_id",

		// flashcard_states
		"flashcard_states.correct",
		"flashcard_states.time_in_seconds"
	};

	/**
	 * DISTINCT is placed on the card id through the helper. The association id is aliased as
	 * category_id, so for these rows the cursor constructor stores an asset association id in
	 * categoryId rather than a category id.
	 */
	public static final String[] PROJECTION_QUIZ_GROUPINGS = {
		DatabaseContractHelper.formatQueryDistinctParameter("flashcards.id"),
		"flashcards.question",

		// Asset association id aliased as the category id
		"asset_associations.id AS " + CATEGORY_ID,

		// flashcard_states
		"flashcard_states.correct",
		"flashcard_states.time_in_seconds"
	};

	/**
	 * The three aliases match the asset_association_* columns read by the cursor constructor,
	 * which then feed getAssetAssociationButtonText, getAssetAssociationOrder and
	 * getAssetAssociationAssetAContext.
	 */
	public static final String[] PROJECTION_ASSET_ASSOCIATION = {
		DatabaseContractHelper.formatQueryDistinctParameter("flashcards.id"),
		"flashcards.question_type",
		"asset_associations.button_text AS asset_association_button_text",
		"asset_associations.sort_order AS asset_association_order",
		"asset_associations.asset_a_context AS asset_association_asset_a_context"
	};

	/**
	 * The exposed fields other than attachment_ids are exactly the ones getContentValues writes to
	 * the flashcards table. The attachment ids go instead to a join table, one row each, in
	 * createInsertDatabaseOperations.
	 */
	@Expose
	private int v2_flashcard_id;

	@Expose
	private String question;

	@Expose
	private String rationale;

	@Expose
	private String question_type;

	@Expose
	private int blank_text_columns;

	@Expose
	private int seconds_per_question_delta;

	/**
	 * Every constructor starts this as an empty array, so inserting a card whose ids were never
	 * set adds no join rows.
	 */
	@Expose
	private int[] attachment_ids;

	/**
	 * Stored as JSON text. An empty or "[]" column reads back as a new empty list instead of going
	 * through Gson.
	 */
	@Expose
	private ArrayList<String> column_headers;

	@Expose
	private String key_takeaway;

	@Expose
	private String exam_tip;

	/**
	 * Answers, attachments, association children, exhibit topics and state below are not written
	 * by getContentValues or the parcel. They hold only what setters put in after loading.
	 */
	private ArrayList<AnswerAsset> mAnswerAssets;

	private ArrayList<AttachmentAsset> mAttachments;

	private int flashcard_status_id;

	/**
	 * Boxed so it has three values: null when the column was null or absent, true for a stored 1,
	 * and false for any other number.
	 */
	private Boolean correct;

	private int time_in_seconds;

	/**
	 * Its meaning depends on the projection: a product association category id, a categories.id,
	 * or an asset association id for the quiz groupings projection.
	 */
	private int categoryId;

	/**
	 * Never read from a cursor, only from a parcel or a setter.
	 */
	private int secondaryCategoryId;

	private int lessonId;

	private int groupingId;

	private int assetTrayQuestionGroupingId;
	private int assetTrayRationaleGroupingId;

	private int scenarioOrder;

	private String asset_association_button_text;

	private int asset_association_order;

	private String asset_association_asset_a_context;

	private ArrayList<AssetAssociable> mAssetAssociables;

	// Exhibits feature
	private String exhibitButtonText = null;
	private ArrayList<TopicAsset> exhibitTopics;

	private FlashcardState mFlashcardState;

	private int randomOrder;

	/**
	 * Every constructor assigns a new RatingState, and the setter takes only a non-null value, so
	 * getRatingState never returns null.
	 */
	@NonNull
	private RatingState ratingState;

	private TopicAsset scenarioBox;

	/**
	 * Display state only. It is false after every constructor, is neither parceled nor persisted,
	 * and equals ignores it.
	 */
	private boolean mFlipped;

	/**
	 * super(cursor) reads the base columns first. The collections are then created before any
	 * column is read, so they are non-null even for a minimal projection. Each column is read only
	 * when getColumnIndex finds it, so any projection here works. Absent ints stay 0 and absent
	 * strings stay null.
	 */
	public FlashcardAsset(Cursor cursor) {
		super(cursor);

		int index;

		attachment_ids = new int[0];
		column_headers = new ArrayList<>();
		mAnswerAssets = new ArrayList<>();
		mAttachments = new ArrayList<>();
		mAssetAssociables = new ArrayList<>();
		exhibitTopics = new ArrayList<>();
		mFlashcardState = new FlashcardState();
		ratingState = new RatingState();

		mFlipped = false;

		index = cursor.getColumnIndex("v2_flashcard_id");
		if (index != -1) {
			v2_flashcard_id = cursor.getInt(index);
		}

		index = cursor.getColumnIndex("question");
		if (index != -1) {
			question = cursor.getString(index);
		}

		index = cursor.getColumnIndex("rationale");
		if (index != -1) {
			rationale = cursor.getString(index);
		}

		index = cursor.getColumnIndex("question_type");
		if (index != -1) {
			question_type = cursor.getString(index);
		}

		index = cursor.getColumnIndex("blank_text_columns");
		if (index != -1) {
			blank_text_columns = cursor.getInt(index);
		}

		index = cursor.getColumnIndex("seconds_per_question_delta");
		if (index != -1) {
			seconds_per_question_delta = cursor.getInt(index);
		}

		// For example, a column holding ["Drug","Dose"] becomes a two-element list. When the
		// column is missing from the projection, the empty list created above stays.
		index = cursor.getColumnIndex("column_headers");
		if (index != -1) {
			String columnHeaders = cursor.getString(index);
			if (TextUtils.isEmpty(columnHeaders)
				|| columnHeaders.equals("[]")) {
				this.column_headers = new ArrayList<>();
			}
			else {
				this.column_headers = new Gson().fromJson(columnHeaders, new TypeToken<ArrayList<String>>() {
				}.getType());
			}
		}

		index = cursor.getColumnIndex("key_takeaway");
		if (index != -1) {
			key_takeaway = cursor.getString(index);
		}

		index = cursor.getColumnIndex("exam_tip");
		if (index != -1) {
			exam_tip = cursor.getString(index);
		}

		index = cursor.getColumnIndex("flashcard_status_id");
		if (index != -1) {
			flashcard_status_id = cursor.getInt(index);
		}

		// Stored as 0 or 1; a null column stays null
		index = cursor.getColumnIndex("correct");
		if (index != -1) {
			// The null check must come before getInt, because getInt would turn a null into 0 and
			// so into false.
			correct = cursor.isNull(index) ? null : cursor.getInt(index) == 1;
		}

		index = cursor.getColumnIndex("time_in_seconds");
		if (index != -1) {
			time_in_seconds = cursor.getInt(index);
		}

		// Which value lands here depends on what the query aliased or selected as category_id; see
		// the projections above.
		index = cursor.getColumnIndex(CATEGORY_ID);
		if (index != -1) {
			categoryId = cursor.getInt(index);
		}

		index = cursor.getColumnIndex("lesson_id");
		if (index != -1) {
			lessonId = cursor.getInt(index);
		}

		index = cursor.getColumnIndex("asset_association_button_text");
		if (index != -1) {
			asset_association_button_text = cursor.getString(index);
		}

		index = cursor.getColumnIndex("asset_association_order");
		if (index != -1) {
			asset_association_order = cursor.getInt(index);
		}

		index = cursor.getColumnIndex("asset_association_asset_a_context");
		if (index != -1) {
			asset_association_asset_a_context = cursor.getString(index);
		}

		// Quiz Groupings
		index = cursor.getColumnIndex(GROUPING_ID);
		if (index != -1) {
			groupingId = cursor.getInt(index);
		}

		index = cursor.getColumnIndex(ASSET_TRAY_QUESTION_GROUPING_ID);
		if (index != -1) {
			assetTrayQuestionGroupingId = cursor.getInt(index);
		}

		index = cursor.getColumnIndex(ASSET_TRAY_RATIONALE_GROUPING_ID);
		if (index != -1) {
			assetTrayRationaleGroupingId = cursor.getInt(index);
		}

		index = cursor.getColumnIndex(SCENARIO_ORDER);
		if (index != -1) {
			scenarioOrder = cursor.getInt(index);
		}
	}

	/**
	 * Rebuilds through the parcel constructor, which reads fields in the same order writeToParcel
	 * writes them.
	 */
	public static final Parcelable.Creator<FlashcardAsset> CREATOR = new Parcelable.Creator<FlashcardAsset>() {
		@Override
		public FlashcardAsset createFromParcel(Parcel in) {
			return new FlashcardAsset(in);
		}

		@Override
		public FlashcardAsset[] newArray(int size) {
			return new FlashcardAsset[size];
		}
	};

	/**
	 * Builds a parenthesized EXISTS subquery that yields 1 when the user holds a receipt whose
	 * order covers a category the card is associated with, and 0 otherwise. It is correlated on
	 * flashcards.id and product_associations.category_id, so the outer query must have both
	 * tables. A receipt counts from starts_at up to expires_at, and an expires_at of 0 never
	 * expires. For example, with time 1000, user 7, isFree true and includeAlias true, the text
	 * ends in "user_id=7) AND (purchase_orders.is_free=1))) purchase_order_free". With
	 * includeAlias false, no alias is appended.
	 */
	@NonNull
	public static String getPurchasableInfoQuery(@NonNull String time, @NonNull String userId,
	                                             boolean isFree, boolean includeAlias) {
		String query = "(SELECT EXISTS (" +
			"SELECT 1 " +
			"FROM purchase_receipts " +
			"INNER JOIN purchase_orders " +
			"ON purchase_receipts.purchase_order_id=purchase_orders.id " +
			"INNER JOIN purchase_orders_categories " +
			"ON purchase_receipts.purchase_order_id=purchase_orders_categories.purchase_order_id " +
			"INNER JOIN product_associations as pas " +
			"ON purchase_orders_categories.category_id=pas.category_id " +
			"AND pas.asset_type='V3Flashcard' " +
			"WHERE " +
			"(pas.asset_id=flashcards.id " +
			"AND pas.category_id=product_associations.category_id) " +
			"AND (purchase_receipts.starts_at<=" + time + " " +
			"AND (purchase_receipts.expires_at=0 " +
			"OR purchase_receipts.expires_at>" + time + ")) " +
			"AND (purchase_receipts.user_id=" + userId + ") " +
			"AND (purchase_orders.is_free=" + (isFree ? "1" : "0") + ")" +
			")" +
			")" +
			(includeAlias ? " " + (isFree ? "purchase_order_free" : "purchase_order_premium_purchased") : "");

		return query;
	}

	@NonNull
	public static String[] getProjection(@NonNull Context context) {
		// The user id and the time are taken when the array is built, so the purchase flags
		// reflect that moment. The time is in milliseconds, so receipt times are compared in
		// milliseconds too.
		String userId = String.valueOf(UserHelper.getActiveUser(context));
		String time = String.valueOf(System.currentTimeMillis());

		// Selects the columns the cursor constructor reads for card content, plus the free and
		// premium flags from two calls to the subquery builder.
		return new String[]{
			"flashcards.id",
			"flashcards.v2_flashcard_id",
			"flashcards.question",
			"flashcards.rationale",
			"flashcards.question_type",
			"flashcards.blank_text_columns",
			"flashcards.seconds_per_question_delta",
			"flashcards.column_headers",
			"flashcards.key_takeaway",
			"flashcards.exam_tip",
			"product_associations.category_id",
			getPurchasableInfoQuery(time, userId, true, true),
			getPurchasableInfoQuery(time, userId, false, true)
		};
	}

	// Similar to getProjection, with the scenario order of the flashcard
	@NonNull
	public static String[] getProjectionFilters(@NonNull Context context) {
		String userId = String.valueOf(UserHelper.getActiveUser(context));
		String time = String.valueOf(System.currentTimeMillis());
		// A row passes when its product association is visible, or when the active user row is
		// marked as previewer. It refers to the outer query's product_associations.
		String filterPreviewerQuery = "(product_associations.visibility IS 1 OR "
			+ "(SELECT previewer FROM user WHERE user.id=" + userId + ") IS 1)";

		// Gives the sort order of the association linking a Scenario Box grouping in the card's
		// category to this card. It is correlated on categories.id and flashcards.id, so the outer
		// query must join categories. The WHERE test on groupings.id means only associations to a
		// matching grouping count. With none, the value is NULL, which the cursor constructor
		// reads into scenarioOrder as 0.
		String scenarioOrderSubQuery = "(SELECT asset_associations.sort_order FROM asset_associations "
			+ "LEFT OUTER JOIN product_associations as pas ON pas.category_id=categories.id AND pas.asset_type='Grouping' "
			+ "LEFT OUTER JOIN groupings ON groupings.id=pas.asset_id AND groupings.grouping_type='Scenario Box' "
			+ "WHERE asset_associations.asset_a_type='Grouping' "
			+ "AND asset_associations.asset_b_type='V3Flashcard' "
			+ "AND asset_associations.asset_b_id=flashcards.id "
			+ "AND asset_associations.asset_a_id=groupings.id "
			+ "AND " + filterPreviewerQuery + ")";

		// DISTINCT on the card id keeps one row per card even when the joins match several rows.
		return new String[]{
			DatabaseContractHelper.formatQueryDistinctParameter("flashcards.id"),
			"flashcards.question",
			"categories.id AS " + CATEGORY_ID,
			"flashcards.question_type",
			"flashcard_states.lesson_id",
			"flashcard_states.correct",
			scenarioOrderSubQuery + " " + SCENARIO_ORDER,
			getPurchasableInfoQuery(time, userId, true, true),
			getPurchasableInfoQuery(time, userId, false, true)
		};
	}

	// Projection for full-text search queries
	@NonNull
	public static String[] getProjectionFts(@NonNull Context context) {
		String userId = String.valueOf(UserHelper.getActiveUser(context));
		String time = String.valueOf(System.currentTimeMillis());
		// Here DISTINCT is on the category alias, the first column. Each row pairs a category with
		// a card's id and question plus the purchase flags.
		return new String[]{
			DatabaseContractHelper.formatQueryDistinctParameter("categories.id AS " + CATEGORY_ID),
			"flashcards.id",
			"flashcards.question",
			getPurchasableInfoQuery(time, userId, true, true),
			getPurchasableInfoQuery(time, userId, false, true)
		};
	}

	/**
	 * Sets the same collection and state defaults as the other constructors. Ints stay 0 and
	 * strings stay null until setters fill them.
	 */
	public FlashcardAsset() {
		attachment_ids = new int[0];
		column_headers = new ArrayList<>();
		mAnswerAssets = new ArrayList<>();
		mAttachments = new ArrayList<>();
		mAssetAssociables = new ArrayList<>();
		exhibitTopics = new ArrayList<>();
		mFlashcardState = new FlashcardState();
		ratingState = new RatingState();
		mFlipped = false;
	}

	/**
	 * super(in) must run first, because the base class writes first in writeToParcel. After the
	 * defaults, exactly four fields are read, in the order they were written. Question, rationale
	 * and answers are not among them.
	 */
	public FlashcardAsset(Parcel in) {
		super(in);

		attachment_ids = new int[0];
		column_headers = new ArrayList<>();
		mAnswerAssets = new ArrayList<>();
		mAttachments = new ArrayList<>();
		mAssetAssociables = new ArrayList<>();
		exhibitTopics = new ArrayList<>();
		mFlashcardState = new FlashcardState();
		ratingState = new RatingState();
		mFlipped = false;

		categoryId = in.readInt();
		secondaryCategoryId = in.readInt();
		lessonId = in.readInt();
		question_type = in.readString();
	}

	/**
	 * The four writes must stay in the order the parcel constructor reads them. Adding a field
	 * needs a matching read at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeInt(categoryId);
		dest.writeInt(secondaryCategoryId);
		dest.writeInt(lessonId);
		dest.writeString(question_type);
	}

	@Override
	public Uri getDatabaseUri() {
		return DatabaseContract.Flashcards.CONTENT_URI;
	}

	@Override
	public ContentValues getContentValues() {
		// The base columns go first. The card's own columns are added on top of the same
		// ContentValues.
		ContentValues contentValues = super.getContentValues();
		contentValues.put("v2_flashcard_id", v2_flashcard_id);
		contentValues.put("question", question);
		contentValues.put("rationale", rationale);
		contentValues.put("question_type", question_type);
		contentValues.put("blank_text_columns", blank_text_columns);
		contentValues.put("seconds_per_question_delta", seconds_per_question_delta);
		// Always written as JSON, so an empty list is stored as "[]", which the cursor constructor
		// turns back into an empty list.
		contentValues.put("column_headers", new Gson().toJson(column_headers));
		contentValues.put("key_takeaway", key_takeaway);
		contentValues.put("exam_tip", exam_tip);

		return contentValues;
	}

	/**
	 * Produces the card row insert first, then one join-table insert per attachment id, all
	 * through sync-adapter-marked URIs. For example, card 12 with attachment ids 3 and 5 gives
	 * three operations: the card row, then (12, 3) and (12, 5). An empty array gives one
	 * operation.
	 */
	@Override
	public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();

		Uri targetUri = DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri());
		operations.add(ContentProviderOperation.newInsert(targetUri)
			.withValues(getContentValues())
			.build());

		// Insert Attachments into join table
		Uri flashcardAttachmentInsertUri = DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.Flashcards.buildAttachmentsDirUri(String.valueOf(getId())));
		for (int attachmentId : getAttachmentIds()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("flashcard_id", getId());
			contentValues.put("attachment_id", attachmentId);
			operations.add(ContentProviderOperation.newInsert(flashcardAttachmentInsertUri)
				.withValues(contentValues)
				.build());
		}

		return operations;
	}

	/**
	 * Deletes the card row by id, and then every flashcard_states row whose flashcard_id matches
	 * it.
	 */
	@Override
	public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();

		// Delete local database asset
		Uri localDatabaseDeleteUri = DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri());
		operations.add(ContentProviderOperation.newDelete(localDatabaseDeleteUri)
			.withSelection("id=?", new String[]{String.valueOf(getId())})
			.build());

		// Delete FlashcardState
		Uri flashcardStatesUri = DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.FlashcardStates.CONTENT_URI);
		operations.add(ContentProviderOperation.newDelete(flashcardStatesUri)
			.withSelection("flashcard_id=?", new String[]{String.valueOf(getId())})
			.build());

		return operations;
	}

	/**
	 * Checks the class first and then the base fields through super.equals. It then compares
	 * stored, loaded and attached fields, including nested lists, states and the scenario box.
	 * attachment_ids, randomOrder and mFlipped are left out, so cards that differ only in those
	 * compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o))
			return false;
		FlashcardAsset asset = (FlashcardAsset) o;
		return v2_flashcard_id == asset.v2_flashcard_id &&
			blank_text_columns == asset.blank_text_columns &&
			seconds_per_question_delta == asset.seconds_per_question_delta &&
			asset_association_order == asset.asset_association_order &&
			flashcard_status_id == asset.flashcard_status_id &&
			time_in_seconds == asset.time_in_seconds &&
			categoryId == asset.categoryId &&
			secondaryCategoryId == asset.secondaryCategoryId &&
			lessonId == asset.lessonId &&
			groupingId == asset.groupingId &&
			assetTrayQuestionGroupingId == asset.assetTrayQuestionGroupingId &&
			assetTrayRationaleGroupingId == asset.assetTrayRationaleGroupingId &&
			scenarioOrder == asset.scenarioOrder &&
			Objects.equals(question, asset.question) &&
			Objects.equals(rationale, asset.rationale) &&
			Objects.equals(question_type, asset.question_type) &&
			Objects.equals(column_headers, asset.column_headers) &&
			Objects.equals(key_takeaway, asset.key_takeaway) &&
			Objects.equals(exam_tip, asset.exam_tip) &&
			Objects.equals(mAnswerAssets, asset.mAnswerAssets) &&
			Objects.equals(mAttachments, asset.mAttachments) &&
			Objects.equals(mAssetAssociables, asset.mAssetAssociables) &&
			Objects.equals(exhibitButtonText, asset.exhibitButtonText) &&
			Objects.equals(exhibitTopics, asset.exhibitTopics) &&
			Objects.equals(mFlashcardState, asset.mFlashcardState) &&
			Objects.equals(ratingState, asset.ratingState) &&
			Objects.equals(asset_association_button_text, asset.asset_association_button_text) &&
			Objects.equals(asset_association_asset_a_context, asset.asset_association_asset_a_context) &&
			Objects.equals(correct, asset.correct) &&
			Objects.equals(scenarioBox, asset.scenarioBox);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written to the parcel, so the contents descriptor is 0.
		return 0;
	}

	public ArrayList<AssetAssociable> getAssetAssociables() {
		return mAssetAssociables;
	}

	public void setAssetAssociables(ArrayList<AssetAssociable> assetAssociables) {
		mAssetAssociables = assetAssociables;
	}

	/**
	 * The association id is the same as the base asset id.
	 */
	@Override
	public int getAssetId() {
		return getId();
	}

	/**
	 * Flashcards supply no display type, so callers get null here.
	 */
	@Override
	public String getAssetAssociationDisplayType() {
		return null;
	}

	@Override
	public String getAssetAssociationButtonText() {
		return asset_association_button_text;
	}

	@Override
	public void setAssetAssociationButtonText(String asset_association_button_text) {
		this.asset_association_button_text = asset_association_button_text;
	}

	@Override
	public int getAssetAssociationOrder() {
		return asset_association_order;
	}

	@Override
	public void setAssetAssociationOrder(int asset_association_order) {
		this.asset_association_order = asset_association_order;
	}

	@Override
	public String getAssetAssociationAssetAContext() {
		return asset_association_asset_a_context;
	}

	@Override
	public String getRateableType() {
		// The type name under which ratings for this card's explanation are recorded.
		return "FlashcardExplanation";
	}

	@NonNull
	@Override
	public RatingState getRatingState() {
		return ratingState;
	}

	@Override
	public void setRatingState(@NonNull RatingState ratingState) {
		this.ratingState = ratingState;
	}

	public int getV2FlashcardId() {
		return v2_flashcard_id;
	}

	public void setV2FlashcardId(int v2_flashcard_id) {
		this.v2_flashcard_id = v2_flashcard_id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getRationale() {
		return rationale;
	}

	public void setRationale(String rationale) {
		this.rationale = rationale;
	}

	/**
	 * Defaults a null type to MULTIPLE_CHOICE and stores it in the field. After the first call,
	 * getContentValues, equals and writeToParcel, which read the field directly, see the default
	 * too. Before that call they see null.
	 */
	@NonNull
	public String getQuestionType() {
		if (null == question_type) {
			question_type = QuestionType.MULTIPLE_CHOICE;
		}
		return question_type;
	}

	public void setQuestionType(String question_type) {
		this.question_type = question_type;
	}

	public int getBlankTextColumns() {
		return blank_text_columns;
	}

	public void setBlankTextColumns(int blank_text_columns) {
		this.blank_text_columns = blank_text_columns;
	}

	public int getSecondsPerQuestionDelta() {
		return seconds_per_question_delta;
	}

	public void setSecondsPerQuestionDelta(int seconds_per_question_delta) {
		this.seconds_per_question_delta = seconds_per_question_delta;
	}

	public ArrayList<AnswerAsset> getAnswers() {
		return mAnswerAssets;
	}

	public void setAnswers(ArrayList<AnswerAsset> answers) {
		mAnswerAssets = answers;
	}

	public int[] getAttachmentIds() {
		return attachment_ids;
	}

	public void setAttachmentIds(int[] attachment_ids) {
		this.attachment_ids = attachment_ids;
	}

	public ArrayList<AttachmentAsset> getAttachments() {
		return mAttachments;
	}

	public void setAttachments(ArrayList<AttachmentAsset> attachmentAssets) {
		mAttachments = attachmentAssets;
	}

	public ArrayList<String> getColumnHeaders() {
		return column_headers;
	}

	public void setColumnHeaders(ArrayList<String> columnHeaders) {
		this.column_headers = columnHeaders;
	}

	public String getKeyTakeaway() {
		return key_takeaway;
	}

	public void setKeyTakeaway(String key_takeaway) {
		this.key_takeaway = key_takeaway;
	}

	public String getExamTip() {
		return exam_tip;
	}

	public void setExamTip(String exam_tip) {
		this.exam_tip = exam_tip;
	}

	public int getFlashcardStatusId() {
		return flashcard_status_id;
	}

	public void setFlashcardStatusId(int flashcard_status_id) {
		this.flashcard_status_id = flashcard_status_id;
	}

	public Boolean getCorrect() {
		return correct;
	}

	public void setCorrect(Boolean correct) {
		this.correct = correct;
	}

	public int getTimeInSeconds() {
		return time_in_seconds;
	}

	public void setTimeInSeconds(int time_in_seconds) {
		this.time_in_seconds = time_in_seconds;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getSecondaryCategoryId() {
		return secondaryCategoryId;
	}

	public void setSecondaryCategoryId(int secondaryCategoryId) {
		this.secondaryCategoryId = secondaryCategoryId;
	}

	public int getLessonId() {
		return lessonId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	public int getGroupingId() {
		return groupingId;
	}

	public void setGroupingId(int groupingId) {
		this.groupingId = groupingId;
	}

	public int getAssetTrayQuestionGroupingId() {
		return assetTrayQuestionGroupingId;
	}

	public void setAssetTrayQuestionGroupingId(int assetTrayQuestionGroupingId) {
		this.assetTrayQuestionGroupingId = assetTrayQuestionGroupingId;
	}

	public int getAssetTrayRationaleGroupingId() {
		return assetTrayRationaleGroupingId;
	}

	public void setAssetTrayRationaleGroupingId(int assetTrayRationaleGroupingId) {
		this.assetTrayRationaleGroupingId = assetTrayRationaleGroupingId;
	}

	public int getScenarioOrder() {
		return scenarioOrder;
	}

	public void setScenarioOrder(int scenarioOrder) {
		this.scenarioOrder = scenarioOrder;
	}

	public String getExhibitButtonText() {
		return exhibitButtonText;
	}

	public void setExhibitButtonText(String exhibitButtonText) {
		this.exhibitButtonText = exhibitButtonText;
	}

	public ArrayList<TopicAsset> getExhibitTopics() {
		return exhibitTopics;
	}

	public void setExhibitTopics(ArrayList<TopicAsset> exhibitTopics) {
		this.exhibitTopics = exhibitTopics;
	}

	public FlashcardState getFlashcardState() {
		return mFlashcardState;
	}

	public void setFlashcardState(FlashcardState flashcardState) {
		mFlashcardState = flashcardState;
	}

	/**
	 * The place of this card in a randomized quiz session: the session's start resets the states
	 * in the shuffled order, so the ids of those reset rows ascend with it. The loader sets it.
	 */
	public int getRandomOrder() {
		return randomOrder;
	}

	public void setRandomOrder(int randomOrder) {
		this.randomOrder = randomOrder;
	}

	public TopicAsset getScenarioBox() {
		return scenarioBox;
	}

	public void setScenarioBox(TopicAsset scenarioBox) {
		this.scenarioBox = scenarioBox;
	}

	public boolean isFlipped() {
		return mFlipped;
	}

	public void setFlipped(boolean flipped) {
		mFlipped = flipped;
	}

	/**
	 * When rate limiting is enabled, the card counts as free exactly when credits remain, whatever
	 * the receipts say. Otherwise the base class decides.
	 */
	@Override
	public boolean isPurchaseOrderFree(@NonNull Context context) {
		if (RateLimitHelper.isRateLimitEnabled(context)) {
			return RateLimitHelper.hasRemainingCredits();
		} else {
			return super.isPurchaseOrderFree(context);
		}
	}

	/**
	 * Lists the allowed question_type values for lint checks on annotated parameters.
	 * setQuestionType's parameter is not annotated, so it accepts any string.
	 */
	@StringDef({
		QuestionType.MULTIPLE_CHOICE,
		QuestionType.SATA,
		QuestionType.SINGLE_CORRECT_SATA,
		QuestionType.DRAG_AND_DROP,
		QuestionType.BOWTIE,
		QuestionType.FLIPCARD,
		QuestionType.HIGHLIGHT,
		QuestionType.CLOZE_DROPDOWN,
		QuestionType.ORDERED_RESPONSE,
		QuestionType.FRACTIONAL_NUMERIC_ENTRY,
		QuestionType.NUMERIC_ENTRY,
		QuestionType.BLANK_TEXT_COMPLETION,
		QuestionType.DATE_PICKER,
		QuestionType.HOTSPOT,
		QuestionType.MATRIX_GRID
	})
	public @interface QuestionType {
		// The quoted strings, not the constant names, are what question_type holds and what
		// getQuestionType returns as its default.
		String MULTIPLE_CHOICE = "Multiple Choice";
		String SATA = "SATA";
		String SINGLE_CORRECT_SATA = "Single Correct SATA";
		String DRAG_AND_DROP = "Drag and Drop";
		String BOWTIE = "Bowtie";
		String FLIPCARD = "Flipcard";
		String HIGHLIGHT = "Highlight";
		String CLOZE_DROPDOWN = "Cloze / Dropdown";
		String ORDERED_RESPONSE = "Ordered Response";
		String FRACTIONAL_NUMERIC_ENTRY = "Fractional Numeric Entry";
		String NUMERIC_ENTRY = "Numeric Entry";
		String BLANK_TEXT_COMPLETION = "Blank Text Completion";
		String DATE_PICKER = "Date Picker";
		String HOTSPOT = "Hotspot";
		String MATRIX_GRID = "Matrix Grid";
	}
}
