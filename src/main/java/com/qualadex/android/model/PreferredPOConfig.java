/*
 * Holds a flat set of ids and display texts, several of which come in a plain and a NoTrial form,
 * and moves them between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel form one pair that must list the same fields in the same order. toString prints
 * every field in a fixed key=value layout. The two key constants are public strings that no code
 * in this class reads.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PreferredPOConfig implements Parcelable {

    public static final String KEY_CONFIG_CATEGORY_NAME = "categoryName";
    public static final String KEY_CONFIG_CATEGORY_ITEM_COUNT = "categoryItemCount";

    public static final Creator<PreferredPOConfig> CREATOR = new Creator<PreferredPOConfig>() {
        @Override
        public PreferredPOConfig createFromParcel(Parcel in) {
            return new PreferredPOConfig(in);
        }

        @Override
        public PreferredPOConfig[] newArray(int size) {
            return new PreferredPOConfig[size];
        }
    };

    public int purchase_order_id;
    public int attachmentId;
    public int listAttachmentId;
    public String titleText;
    public String titleTextNoTrial;
    public String footerText;
    public String footerTextNoTrial;
    public String description;
    public String buttonText;
    public String buttonTextTrial;

    /**
     * Leaves all three ints at 0 and all seven strings null until the public fields are set
     * directly.
     */
    public PreferredPOConfig() {
    }

    /**
     * Reads three ints and then seven strings in exactly the order writeToParcel writes them, so
     * adding a field means changing both methods at the same position. A null string written to
     * the parcel comes back as null.
     */
    public PreferredPOConfig(Parcel in) {
        purchase_order_id = in.readInt();
        attachmentId = in.readInt();
        listAttachmentId = in.readInt();
        titleText = in.readString();
        titleTextNoTrial = in.readString();
        footerText = in.readString();
        footerTextNoTrial = in.readString();
        description = in.readString();
        buttonText = in.readString();
        buttonTextTrial = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(purchase_order_id);
        dest.writeInt(attachmentId);
        dest.writeInt(listAttachmentId);
        dest.writeString(titleText);
        dest.writeString(titleTextNoTrial);
        dest.writeString(footerText);
        dest.writeString(footerTextNoTrial);
        dest.writeString(description);
        dest.writeString(buttonText);
        dest.writeString(buttonTextTrial);
    }

    @NonNull
    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not. A null string field prints as
        // 'null', because StringBuilder appends the text "null" for a null String.
        StringBuilder buf = new StringBuilder();
        buf.append("PreferredPOConfig{");
        buf.append("purchase_order_id=").append(purchase_order_id).append(", ");
        buf.append("attachmentId=").append(attachmentId).append(", ");
        buf.append("listAttachmentId=").append(listAttachmentId).append(", ");
        buf.append("titleText='").append(titleText).append("', ");
        buf.append("titleTextNoTrial='").append(titleTextNoTrial).append("', ");
        buf.append("footerText='").append(footerText).append("', ");
        buf.append("footerTextNoTrial='").append(footerTextNoTrial).append("', ");
        buf.append("description='").append(description).append("', ");
        buf.append("buttonText='").append(buttonText).append("', ");
        buf.append("buttonTextTrial='").append(buttonTextTrial).append("'");
        buf.append("}");
        return buf.toString();
    }
}
