package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Loaded from the discussions endpoint, with all=true sent as a query parameter.
 */
@Api(path = "discussions", params = "all=true")
public class DiscussionAsset extends Asset implements Rateable {
	@Expose private int id;
	@Expose private int user_id;
	@Expose private boolean hlt_user;
	@Expose private int resource_id;
	@Expose private String resource_type;
	@Expose private String message;
	@Expose private String path;
	/**
	 * Boxed so it can hold null; it is parceled with writeSerializable rather than writeInt so
	 * that null survives the round trip.
	 */
	@Expose private Integer parent_id;
	@Expose private int vote_count;
	@Expose private int sort_order;
	@Expose private String user_first_name;
	@Expose private String user_last_name;
	@Expose private boolean following;
	@Expose private long created_at;
	@Expose private long updated_at;
	@Expose private String avatar_thumb_url;

	// Helper fields.
	private @NonNull RatingState ratingState = new RatingState();

	// Helper fields.
	public boolean isTopLevel;
	/**
	 * Starts empty rather than null, so callers can add replies and iterate them straight away.
	 */
	public ArrayList<DiscussionAsset> replies = new ArrayList<>();

	/**
	 * This flag, isTopLevel, isHighlighted, replies and ratingState are local state only: they are
	 * not exposed to JSON and not parceled.
	 */
	public boolean isExpanded;

	private boolean isHighlighted;

	/**
	 * Returns the avatar thumbnail url.
	 *
	 * @return The avatar thumbnail url.
	 */
	public String getAvatarThumbUrl() {
		return avatar_thumb_url;
	}

	/**
	 * @return The created at timestamp in milliseconds.
	 */
	public long getCreatedAt() {
		return created_at;
	}

	/**
	 * Returns the name to display for the user.
	 *
	 * @return The display name.
	 */
	public String getDisplayName() {
		// Builds the first name plus the last-name initial. For example "Jane" and "Doe" give
		// "Jane D", a last name alone gives "D", and two empty names give "".
		final StringBuilder builder = new StringBuilder();
		final boolean isFirstEmpty = TextUtils.isEmpty(user_first_name);
		final boolean isLastEmpty = TextUtils.isEmpty(user_last_name);

		// Append first name.
		if (!isFirstEmpty) {
			builder.append(user_first_name);
		}

		// Append separator.
		if (!isFirstEmpty && !isLastEmpty) {
			// The space is added only when both parts are present, so there is never a leading or
			// trailing blank.
			builder.append(" ");
		}

		// Append last name initial.
		if (!isLastEmpty) {
			// Only the first character of the last name is shown, never the full last name.
			builder.append(user_last_name.charAt(0));
		}

		return builder.toString();
	}

	/**
	 * @return The discussion id.
	 */
	@Override
	public int getId() {
		return id;
	}

	/**
	 * @return The message.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return The parent id.
	 */
	public Integer getParentId() {
		return parent_id;
	}

	/**
	 * @return The path.
	 */
	public String getPath() {
		return path;
	}

	@Override
	public String getRateableType() {
		// Fixed type name this asset reports through Rateable.
		return "Discussion";
	}

	@NonNull
	@Override
	public RatingState getRatingState() {
		return ratingState;
	}

	/**
	 * Returns the resource id.
	 *
	 * @return The resource id.
	 */
	public int getResourceId() {
		return resource_id;
	}

	/**
	 * Returns the resource type.
	 *
	 * @return The resource type.
	 */
	public String getResourceType() {
		return resource_type;
	}

	/**
	 * @return The sort order.
	 */
	public int getSortOrder() {
		return sort_order;
	}

	/**
	 * Returns the updated at timestamp in milliseconds.
	 *
	 * @return The updated at timestamp.
	 */
	public long getUpdatedAt() {
		return updated_at;
	}

	/**
	 * Gets the first name of the user who created the discussion post.
	 *
	 * @return The user's first name.
	 */
	public String getUserFirstName() {
		return user_first_name;
	}

	/**
	 * Gets the id of the user who created the discussion post.
	 *
	 * @return The user's id.
	 */
	public int getUserId() {
		return user_id;
	}

	/**
	 * Gets the last name of the user who created the discussion post.
	 *
	 * @return The user's last name.
	 */
	public String getUserLastName() {
		return user_last_name;
	}

	/**
	 * @return The vote count.
	 */
	public int getVoteCount() {
		return vote_count;
	}

	/**
	 * Indicates whether the user is an HLT user.
	 *
	 * @return True if the user is an HLT user, false otherwise.
	 */
	public boolean isHLTUser() {
		return hlt_user;
	}

	/**
	 * Indicates whether this discussion post is highlighted.
	 *
	 * @return True if this discussion post is highlighted, otherwise false.
	 */
	public boolean isHighlighted() {
		return isHighlighted;
	}

	/**
	 * Returns true if the user is following the discussion, false otherwise.
	 *
	 * @return True if the user is following, false otherwise.
	 */
	public boolean isFollowing() {
		return following;
	}

	/**
	 * Sets whether the user is an HLT user.
	 *
	 * @param HLTUser True if the user is an HLT user, false otherwise.
	 */
	public void setHLTUser(boolean HLTUser) {
		hlt_user = HLTUser;
	}

	/**
	 * Sets whether the discussion post has been highlighted.
	 *
	 * @param highlighted True if the discussion post has been highlighted, false otherwise.
	 */
	public void setHighlighted(boolean highlighted) {
		isHighlighted = highlighted;
	}

	/**
	 * Sets whether the user is following the discussion.
	 *
	 * @param following True if the user is following, false otherwise.
	 */
	public void setFollowing(boolean following) {
		this.following = following;
	}

	/**
	 * Sets the avatar thumbnail url.
	 *
	 * @param avatarThumbUrl The avatar thumbnail url.
	 */
	public void setAvatarThumbUrl(String avatarThumbUrl) {
		this.avatar_thumb_url = avatarThumbUrl;
	}

	/**
	 * Sets the created at timestamp in milliseconds.
	 *
	 * @param createdAt The created at timestamp.
	 */
	public void setCreatedAt(long createdAt) {
		this.created_at = createdAt;
	}

	/**
	 * Sets the discussion id.
	 *
	 * @param id The discussion id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Sets the message.
	 *
	 * @param message The message.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Sets the parent id.
	 *
	 * @param parentId The parent id.
	 */
	public void setParentId(Integer parentId) {
		this.parent_id = parentId;
	}

	/**
	 * Sets the path.
	 *
	 * @param path The path.
	 */
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public void setRatingState(@NonNull RatingState ratingState) {
		this.ratingState = ratingState;
	}

	/**
	 * Sets the resource id.
	 *
	 * @param resourceId The resource id.
	 */
	public void setResourceId(int resourceId) {
		this.resource_id = resourceId;
	}

	/**
	 * Sets the resource type.
	 *
	 * @param resourceType The resource type.
	 */
	public void setResourceType(String resourceType) {
		this.resource_type = resourceType;
	}

	/**
	 * Sets the sort order.
	 *
	 * @param sortOrder The sort order.
	 */
	public void setSortOrder(int sortOrder) {
		this.sort_order = sortOrder;
	}

	/**
	 * Sets the updated at timestamp in milliseconds.
	 *
	 * @param updatedAt The updated at timestamp.
	 */
	public void setUpdatedAt(long updatedAt) {
		this.updated_at = updatedAt;
	}

	/**
	 * Sets the first name of the user who created the discussion post.
	 *
	 * @param userFirstName The user's first name.
	 */
	public void setUserFirstName(String userFirstName) {
		this.user_first_name = userFirstName;
	}

	/**
	 * Sets the id of the user who created the discussion post.
	 *
	 * @param userId The user's id.
	 */
	public void setUserId(int userId) {
		this.user_id = userId;
	}

	/**
	 * Sets the last name of the user who created the discussion post.
	 *
	 * @param userLastName The user's last name.
	 */
	public void setUserLastName(String userLastName) {
		this.user_last_name = userLastName;
	}

	/**
	 * Sets the vote count.
	 *
	 * @param voteCount The vote count.
	 */
	public void setVoteCount(int voteCount) {
		this.vote_count = voteCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		DiscussionAsset that = (DiscussionAsset) o;
		// Compares every field, including the local UI flags and the nested replies list. Two
		// copies of the same post with different expanded or highlighted state are therefore not
		// equal.
		return id == that.id
				&& user_id == that.user_id
				&& hlt_user == that.hlt_user
				&& resource_id == that.resource_id
				&& vote_count == that.vote_count
				&& sort_order == that.sort_order
				&& created_at == that.created_at
				&& updated_at == that.updated_at
				&& isTopLevel == that.isTopLevel
				&& isExpanded == that.isExpanded
				&& following == that.following
				&& isHighlighted == that.isHighlighted
				&& Objects.equals(resource_type, that.resource_type)
				&& Objects.equals(message, that.message)
				&& Objects.equals(path, that.path)
				&& Objects.equals(parent_id, that.parent_id)
				&& Objects.equals(user_first_name, that.user_first_name)
				&& Objects.equals(user_last_name, that.user_last_name)
				&& ratingState.equals(that.ratingState)
				&& Objects.equals(replies, that.replies)
				&& Objects.equals(avatar_thumb_url, that.avatar_thumb_url);
	}

	@Override
	public int hashCode() {
		// Must hash the same fields that equals compares, to keep the equals and hashCode
		// contract.
		return Objects.hash(
				id,
				user_id,
				hlt_user,
				resource_id,
				resource_type,
				message,
				path,
				parent_id,
				vote_count,
				sort_order,
				user_first_name,
				user_last_name,
				created_at,
				updated_at,
				ratingState,
				replies,
				isTopLevel,
				isExpanded,
				following,
				isHighlighted,
				avatar_thumb_url
		);
	}

	/**
	 * The write order must match the read order in the Parcel constructor exactly. Local state is
	 * not written, so after unparceling it is back at its defaults: empty replies, a new
	 * RatingState and false flags.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write data.
		dest.writeInt(id);
		dest.writeInt(user_id);
		// Booleans are written as 1 or 0 and read back by comparing with 1.
		dest.writeInt(hlt_user ? 1 : 0);
		dest.writeInt(resource_id);
		dest.writeString(resource_type);
		dest.writeString(message);
		dest.writeString(path);
		// Serializable keeps a null parent id distinct from any number.
		dest.writeSerializable(parent_id);
		dest.writeInt(vote_count);
		dest.writeInt(sort_order);
		dest.writeString(user_first_name);
		dest.writeString(user_last_name);
		dest.writeInt(following ? 1 : 0);
		dest.writeLong(created_at);
		dest.writeLong(updated_at);
		dest.writeString(avatar_thumb_url);
	}

	public static final Parcelable.Creator<DiscussionAsset> CREATOR = new Parcelable.Creator<DiscussionAsset>() {
		@Override
		public DiscussionAsset createFromParcel(Parcel source) {
			return new DiscussionAsset(source);
		}

		@Override
		public DiscussionAsset[] newArray(int size) {
			return new DiscussionAsset[size];
		}
	};

	public DiscussionAsset() { }

	/**
	 * Reads fields in the same order writeToParcel writes them.
	 */
	private DiscussionAsset(Parcel parcel) {
		// Read data.
		id = parcel.readInt();
		user_id = parcel.readInt();
		hlt_user = parcel.readInt() == 1;
		resource_id = parcel.readInt();
		resource_type = parcel.readString();
		message = parcel.readString();
		path = parcel.readString();
		// Cast back to Integer; this gives null when null was written.
		parent_id = (Integer) parcel.readSerializable();
		vote_count = parcel.readInt();
		sort_order = parcel.readInt();
		user_first_name = parcel.readString();
		user_last_name = parcel.readString();
		following = parcel.readInt() == 1;
		created_at = parcel.readLong();
		updated_at = parcel.readLong();
		avatar_thumb_url = parcel.readString();
	}
}
