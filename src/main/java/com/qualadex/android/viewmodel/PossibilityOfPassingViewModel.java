/*
 * Builds the display state of the possibility-of-passing gauge for the active user. doWork loads
 * the user once and posts data built from locally stored state. It then uploads flashcard states,
 * downloads a fresh possibility-of-passing state and returns data rebuilt from storage. Data turns
 * the stored state into a display type, gauge percentage and texts, and keeps per-user terms
 * acceptance in default shared preferences. Data can also be passed as a Parcelable.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.PossibilityOfPassingState;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.sync.SyncUtils;
import com.qualadex.android.ui.PossibilityOfPassingView;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class PossibilityOfPassingViewModel extends BaseViewModel<PossibilityOfPassingViewModel.Data> {

    /**
     * Loaded on the first doWork and reused afterwards; when it stays null, doWork skips syncing
     * and only bare data is produced.
     */
    private UserAsset mUserAsset;

    @Override
    public Data doWork(@NonNull Context context) {
        if (mUserAsset == null) {
            int userId = UserHelper.getActiveUser(context);
            mUserAsset = AssetHelper.loadUser(context, userId);
        }

        // Built before any network work and marked successful, so stored values can be posted
        // first.
        Data localData = getLocalData(context, true);

        if (!Objects.equals(localData, getData().getValue())) {
            getData().postValue(localData);
        }

        if (mUserAsset != null) {
            Debug.v("Uploading flashcard states");
            SyncUtils.uploadFlashcardStates(context, mUserAsset);
            try {
                // Waits half a second between upload and download. An interrupt is ignored and the
                // download still runs.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                //nothing
            }
            Debug.v("Downloading possibility of passing state");
            // The flag reports whether the download succeeded, but the state is reloaded from
            // storage either way, so a failure still yields the previously stored values.
            return getLocalData(context, SyncUtils.downloadStates(context,
                    mUserAsset, PossibilityOfPassingState.class).getSuccessful());
        } else {
            return localData;
        }
    }

    @NonNull
    private Data getLocalData(@NonNull Context context, boolean successful) {
        Debug.v();

        Data data = new Data();
        data.successful = successful;
        if (mUserAsset == null) {
            return data;
        }
        // userId must be set before setupForUI, which builds the terms-accepted preference key
        // from it.
        data.userId = mUserAsset.getId();
        data.possibilityOfPassingState = AssetHelper.loadPossibilityOfPassingState(context, mUserAsset);
        data.setupForUI(context);

        // Feature ownership is only checked when the user's classificationId is that of the tiered subscription.
        int tieredSubscriptionClassificationId = AssetHelper.loadProductVar(context, context.getString(R.string.tiered_subscription_classification_id), 0);
        // A missing product variable loads as 0, which skips the check and leaves locked false.
        if (tieredSubscriptionClassificationId > 0 && mUserAsset.getClassificationId() == tieredSubscriptionClassificationId) {
            Debug.v("Check for PoP feature ownership");
            PurchaseOrderHelper purchaseOrderHelper = PurchaseOrderHelper.getInstance(context);
            PurchaseOrderHelper.Data purchaseData = purchaseOrderHelper.getPurchaseData();
            // Locked unless the purchased features contain this exact name.
            data.locked = !purchaseData.purchasedFeatures.contains("Possibility of Passing");
        }

        return data;
    }

    public static class Data implements Parcelable {
        /**
         * %1$s takes the user id, so acceptance is stored separately for each user.
         */
        private static final String SHARED_PREFS_TERMS_ACCEPTED_USER_ID = "possibility_of_passing_terms_accepted_%1$s";

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public boolean successful;
        /**
         * Stays 0 without a state; setupForUI sets 1 for a state with no calculation yet, 2 before
         * terms are accepted and 3 after.
         */
        public @PossibilityOfPassingView.DisplayType int type = 0;
        public int percentage;
        public @Nullable CharSequence title;
        public @Nullable String detailInfo;
        public @Nullable String lastUpdated;
        public @Nullable PossibilityOfPassingState possibilityOfPassingState;
        public int userId;
        public boolean locked;

        public Data() {
        }

        public void setupForUI(@NonNull Context context) {
            Debug.v();
            // Without a state, every field keeps its current value.
            if (possibilityOfPassingState == null) {
                return;
            }

            // Cleared so values from an earlier call cannot carry over into this one.
            type = 0;
            percentage = 0;
            title = null;
            detailInfo = null;
            lastUpdated = null;

            // A zero possibility together with a zero calculation time is treated as not yet
            // calculated, so progress toward a calculation is shown instead.
            boolean isHoleValues = possibilityOfPassingState.getPossibilityOfPassing() == 0
                    && possibilityOfPassingState.getCalculatedAt() == 0;
            if (isHoleValues) {
                type = 1;
                int answered = possibilityOfPassingState.getQuestionsAnswered();
                int answered_of_considered = possibilityOfPassingState.getQuestionsConsidered();
                int total_minus_answered = possibilityOfPassingState.getNextAdjustment();
                int total_of_considered = answered_of_considered + total_minus_answered;

                // Considered questions as a share of considered plus the next adjustment,
                // truncated. For example, 30 and 70 give 30. When both are zero the result is 0,
                // avoiding a division by zero.
                percentage = total_of_considered != 0 ? (int) (((float) answered_of_considered) / total_of_considered * 100) : 0;
                title = String.valueOf(total_minus_answered);
                detailInfo = context.getString(R.string.pop_answered_vs_total, answered, answered + total_minus_answered);
            } else {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                boolean termsAccepted = preferences.getBoolean(String.format(SHARED_PREFS_TERMS_ACCEPTED_USER_ID, userId), false);
                Debug.v("termsAccepted: %b", termsAccepted);
                type = termsAccepted ? 3 : 2;

                percentage = possibilityOfPassingState.getPossibilityOfPassing();
                // The first segment whose inclusive range holds the percentage wins, so on a
                // shared boundary the earlier one is used. If none matches, title and detailInfo
                // stay null.
                for (PossibilityOfPassingView.Segment segment : possibilityOfPassingState.getSegments()) {

                    Debug.v("segment: %s", segment);
                    if (percentage >= segment.start && percentage <= segment.end) {
                        title = Html.fromHtml(segment.description, Html.FROM_HTML_MODE_LEGACY);
                        detailInfo = context.getString(R.string.pop_segment_percentage_info, segment.start, segment.end);
                        break;
                    }
                }

                // calculatedAt is in seconds and is converted to milliseconds, then shown as a
                // numeric date with the year.
                lastUpdated = context.getString(R.string.pop_last_adjustment_date,
                        DateUtils.formatDateTime(context, TimeUnit.SECONDS.toMillis(possibilityOfPassingState.getCalculatedAt()),
                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR));
            }
        }

        public void acceptTerms(Context context, boolean accept) {
            Debug.v();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // apply writes asynchronously. The stored value only changes type the next time
            // setupForUI runs.
            preferences.edit().putBoolean(String.format(SHARED_PREFS_TERMS_ACCEPTED_USER_ID, userId), accept).apply();
        }

        @Override
        @NonNull
        public String toString() {
            // Renders every field, including the nested state, as JSON.
            return (new Gson()).toJson(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor field for field. successful is
            // written as a byte, while locked is written as an int.
            dest.writeByte(this.successful ? (byte) 1 : (byte) 0);
            dest.writeInt(this.type);
            dest.writeInt(this.percentage);
            // TextUtils carries the spans that Html.fromHtml put on the title.
            TextUtils.writeToParcel(this.title, dest, flags);
            dest.writeString(this.detailInfo);
            dest.writeString(this.lastUpdated);
            dest.writeParcelable(this.possibilityOfPassingState, flags);
            dest.writeInt(this.userId);
            dest.writeInt(this.locked ? 1 : 0);
        }

        public Data(Parcel in) {
            // Reads in writeToParcel's order. Changing one without the other shifts and corrupts
            // every later field.
            this.successful = in.readByte() != 0;
            //noinspection WrongConstant
            this.type = in.readInt();
            this.percentage = in.readInt();
            this.title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            this.detailInfo = in.readString();
            this.lastUpdated = in.readString();
            this.possibilityOfPassingState = in.readParcelable(PossibilityOfPassingState.class.getClassLoader());
            this.userId = in.readInt();
            this.locked = in.readInt() == 1;
        }

    }

}
