/*
 * Holds one product variable, a value string tagged with a product_var_type_id, stored in the
 * product_vars table. It can be built by Gson through the @Expose fields, from a Cursor, or from a
 * Parcel. It writes itself back through getContentValues and the insert and delete operation
 * builders. BaseAsset handles the shared fields, including id, and this class adds only the two
 * fields of its own.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;

@Api(path = "product_vars")
public class ProductVarAsset extends BaseAsset {

    /**
     * Column names are qualified with the product_vars table. The id column is passed through
     * DatabaseContractHelper.formatQueryDistinctParameter, while the other two columns are listed
     * as they are.
     */
    public static final String[] PROJECTION = {
            DatabaseContractHelper.formatQueryDistinctParameter("product_vars.id"),
            "product_vars.product_var_type_id",
            "product_vars.value"
    };

    public static final Parcelable.Creator<ProductVarAsset> CREATOR = new Parcelable.Creator<ProductVarAsset>() {
        @Override
        public ProductVarAsset createFromParcel(Parcel in) {
            return new ProductVarAsset(in);
        }

        @Override
        public ProductVarAsset[] newArray(int size) {
            return new ProductVarAsset[size];
        }
    };

    @Expose private int product_var_type_id;
    @Expose private String value;

    public ProductVarAsset() {
    }

    /**
     * BaseAsset's fields come back from a parcel, followed by product_var_type_id and value.
     */
    public ProductVarAsset(Parcel in) {
        super(in);
        product_var_type_id = in.readInt();
        value = in.readString();
    }

    /**
     * The columns are looked up by their bare names, product_var_type_id and value. A column the
     * cursor lacks leaves its field at 0 or null.
     */
    public ProductVarAsset(Cursor cursor) {
        super(cursor);

        int productVarTypeIdIndex = cursor.getColumnIndex("product_var_type_id");
        if (productVarTypeIdIndex != -1) {
            product_var_type_id = cursor.getInt(productVarTypeIdIndex);
        }

        int valueIndex = cursor.getColumnIndex("value");
        if (valueIndex != -1) {
            value = cursor.getString(valueIndex);
        }
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());

        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues()).build());

        return operations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();

        values.put("product_var_type_id", product_var_type_id);
        values.put("value", value);

        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.ProductVars.CONTENT_URI;
    }

    public int getProductVarTypeId() {
        return product_var_type_id;
    }

    public String getValue() {
        return value;
    }

    public void setProductVarTypeId(int product_var_type_id) {
        this.product_var_type_id = product_var_type_id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Super's fields are written first, followed by this asset's fields, in the order the
        // Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(product_var_type_id);
        dest.writeString(value);
    }
}
