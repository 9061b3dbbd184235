/*
 * Carries one purchase receipt through three routes: a cursor row, a Parcel and ContentValues,
 * each led by BaseState's fields. In the parcel, the thirteen fields travel in one fixed order,
 * booleans as single bytes and subscription_data as JSON text. In the database form, booleans go
 * in through ContentValues and come back from the cursor as integers compared with 1. parseJson
 * turns the stored text back into a JsonElement on both the cursor and the parcel paths.
 * expires_at is the only field with a setter.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.Objects;

/**
 * {@link PurchaseReceiptAsset} class represents a row of the user-scoped {@link
 * DatabaseContract.PurchaseReceipts} table and the JSON receipt exchanged with the API. A receipt
 * owns its purchase order from starts_at until expires_at (0: never expires); an unrealized
 * receipt is bought but not yet activated. subscription_data is the store's own JSON and is kept
 * as text.
 */
@Api(path = "purchase_receipts")
public class PurchaseReceiptAsset extends BaseState {

    // Fields.
    @Expose
    private int purchase_order_id;
    @Expose
    private String platform;
    @Expose
    private String platform_receipt;
    @Expose
    private String payment_method;
    @Expose
    private int purchased_price;
    @Expose
    private String purchased_currency;
    /**
     * Read with getLong and readLong and written as a long, so the full 64-bit value survives
     * every route.
     */
    @Expose
    private long purchased_at;
    @Expose
    private boolean trial_mode;
    @Expose
    private long starts_at;
    @Expose
    private long expires_at;
    /**
     * A Gson tree, so any JSON shape from the API fits. It becomes text for the database and the
     * parcel, and parseJson rebuilds it.
     */
    @Expose
    private JsonElement subscription_data;
    @Expose
    private boolean auto_renew;
    @Expose
    private boolean unrealized;

    // Constructor.
    public PurchaseReceiptAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public PurchaseReceiptAsset(Cursor cursor) {
        // BaseState reads its columns first. Each lookup is by name, so a partial projection fills
        // only the fields it holds and leaves the rest at their defaults.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("purchase_order_id");
        if (index != -1) {
            purchase_order_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("platform");
        if (index != -1) {
            platform = cursor.getString(index);
        }
        index = cursor.getColumnIndex("platform_receipt");
        if (index != -1) {
            platform_receipt = cursor.getString(index);
        }
        index = cursor.getColumnIndex("payment_method");
        if (index != -1) {
            payment_method = cursor.getString(index);
        }
        index = cursor.getColumnIndex("purchased_price");
        if (index != -1) {
            purchased_price = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("purchased_currency");
        if (index != -1) {
            purchased_currency = cursor.getString(index);
        }
        index = cursor.getColumnIndex("purchased_at");
        if (index != -1) {
            purchased_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("trial_mode");
        if (index != -1) {
            // Only the integer 1 counts as true; 0 or any other number gives false. auto_renew and
            // unrealized below follow the same rule.
            trial_mode = cursor.getInt(index) == 1;
        }
        index = cursor.getColumnIndex("starts_at");
        if (index != -1) {
            starts_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("expires_at");
        if (index != -1) {
            expires_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("subscription_data");
        if (index != -1) {
            // parseJson keeps a null column null and turns text that fails to parse into a JSON
            // string primitive.
            subscription_data = parseJson(cursor.getString(index));
        }
        index = cursor.getColumnIndex("auto_renew");
        if (index != -1) {
            auto_renew = cursor.getInt(index) == 1;
        }
        index = cursor.getColumnIndex("unrealized");
        if (index != -1) {
            unrealized = cursor.getInt(index) == 1;
        }
    }

    // Parcelable Methods.
    public PurchaseReceiptAsset(@NonNull Parcel in) {
        // Reads must follow writeToParcel's order exactly: base fields, then the thirteen fields
        // in declared order. A single misplaced read shifts every value after it.
        super(in);
        purchase_order_id = in.readInt();
        platform = in.readString();
        platform_receipt = in.readString();
        payment_method = in.readString();
        purchased_price = in.readInt();
        purchased_currency = in.readString();
        purchased_at = in.readLong();
        // Any nonzero byte reads as true, while writeToParcel writes only 1 or 0.
        trial_mode = in.readByte() != 0;
        starts_at = in.readLong();
        expires_at = in.readLong();
        // A null written for an absent subscription_data comes back null, and parseJson keeps it
        // null.
        subscription_data = parseJson(in.readString());
        auto_renew = in.readByte() != 0;
        unrealized = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PurchaseReceiptAsset> CREATOR = new Parcelable.Creator<PurchaseReceiptAsset>() {
        @Override
        public PurchaseReceiptAsset createFromParcel(Parcel in) {
            return new PurchaseReceiptAsset(in);
        }

        @Override
        public PurchaseReceiptAsset[] newArray(int size) {
            return new PurchaseReceiptAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with PurchaseReceiptAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(purchase_order_id);
        dest.writeString(platform);
        dest.writeString(platform_receipt);
        dest.writeString(payment_method);
        dest.writeInt(purchased_price);
        dest.writeString(purchased_currency);
        dest.writeLong(purchased_at);
        // One byte per flag, matching the readByte checks in the parcel constructor.
        dest.writeByte((byte) (trial_mode ? 1 : 0));
        dest.writeLong(starts_at);
        dest.writeLong(expires_at);
        // The tree travels as its JSON text, and a null element is written as a null string.
        dest.writeString(subscription_data != null ? subscription_data.toString() : null);
        dest.writeByte((byte) (auto_renew ? 1 : 0));
        dest.writeByte((byte) (unrealized ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // Starts from BaseState's values. Every key below matches the name the cursor constructor
        // looks up.
        ContentValues values = super.getContentValues();
        values.put("purchase_order_id", purchase_order_id);
        values.put("platform", platform);
        values.put("platform_receipt", platform_receipt);
        values.put("payment_method", payment_method);
        values.put("purchased_price", purchased_price);
        values.put("purchased_currency", purchased_currency);
        values.put("purchased_at", purchased_at);
        // Put as a Boolean. The cursor constructor reads the column back with getInt and compares
        // it with 1.
        values.put("trial_mode", trial_mode);
        values.put("starts_at", starts_at);
        values.put("expires_at", expires_at);
        // Same text form as the parcel, so a stored receipt and a parcelled copy parse back the
        // same way.
        values.put("subscription_data", subscription_data != null ? subscription_data.toString() : null);
        values.put("auto_renew", auto_renew);
        values.put("unrealized", unrealized);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.PurchaseReceipts.CONTENT_URI;
    }

    // Accessors.
    public long getExpiresAt() {
        return expires_at;
    }

    /**
     * Changes only the object in memory. getContentValues must be built again for the new expiry
     * to reach the database.
     */
    public void setExpiresAt(long expires_at) {
        this.expires_at = expires_at;
    }

    public String getPaymentMethod() {
        return payment_method;
    }

    public String getPlatformReceipt() {
        return platform_receipt;
    }

    public int getPurchaseOrderId() {
        return purchase_order_id;
    }

    public long getPurchasedAt() {
        return purchased_at;
    }

    public long getStartsAt() {
        return starts_at;
    }

    public boolean isUnrealized() {
        return unrealized;
    }

    public boolean isTrialMode() {
        return trial_mode;
    }

    public boolean isAutoRenew() {
        return auto_renew;
    }

    @Nullable
    private static JsonElement parseJson(@Nullable String text) {
        // Null stays null, so an absent subscription_data survives the database and parcel round
        // trips.
        if (text == null) {
            return null;
        }
        try {
            // Example: the text {"a":1} becomes a JSON object. The lone text { fails and becomes
            // the string primitive "{", whose JSON form "\"{\"" parses back to that same primitive
            // on the next read.
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            // Text that is not JSON is kept as a plain string value.
            return new JsonPrimitive(text);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means an instance never equals one of a different concrete class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PurchaseReceiptAsset that = (PurchaseReceiptAsset) o;
        // Compares the thirteen fields declared here. JsonElement equality compares tree content,
        // so the same JSON parsed twice is equal.
        return purchase_order_id == that.purchase_order_id
                && Objects.equals(platform, that.platform)
                && Objects.equals(platform_receipt, that.platform_receipt)
                && Objects.equals(payment_method, that.payment_method)
                && purchased_price == that.purchased_price
                && Objects.equals(purchased_currency, that.purchased_currency)
                && purchased_at == that.purchased_at
                && trial_mode == that.trial_mode
                && starts_at == that.starts_at
                && expires_at == that.expires_at
                && Objects.equals(subscription_data, that.subscription_data)
                && auto_renew == that.auto_renew
                && unrealized == that.unrealized;
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, so equal receipts share a hash.
        return Objects.hash(purchase_order_id, platform, platform_receipt, payment_method, purchased_price, purchased_currency, purchased_at, trial_mode, starts_at, expires_at, subscription_data, auto_renew, unrealized);
    }
}
