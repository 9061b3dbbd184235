/*
 * Holds one row of the app_dashboards table plus its list of widget links, as received from the
 * server and as stored locally. getProjection builds the query columns at call time, adding two
 * correlated EXISTS subqueries that report whether the active user holds an active free or premium
 * purchase covering each dashboard. createInsertDatabaseOperations writes the dashboard row and
 * then one link row per widget not flagged deleted into a separate table. The Cursor constructor
 * reads back only the dashboard's own columns, so the widget list is filled only from server data
 * or the setter.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualadex.android.UserHelper;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Class representing the "app_dashboards" table in the database.
 */

@Api(path = "app_dashboards", deltas = false)
public class AppDashboardAsset extends BaseAsset {

    public static final String KEY_DASHBOARD_NAME = "key_dashboard_name";

    /**
     * Builds one projection entry whose value is 1 or 0 and whose name is purchase_order_free or
     * purchase_order_premium_purchased, by isFree. A receipt counts when its order is linked to
     * the current app_dashboards row, it has started by timestamp and has not expired (expires_at
     * 0 means no expiry), it belongs to usersId, and its order's is_free matches. With timestamp
     * 1000, a receipt with starts_at 500 and expires_at 0 counts, but one with expires_at 900 does
     * not. Because the WHERE tests columns of both joined tables, receipts with no linked order or
     * dashboard never match.
     */
    private static String getPurchasableInfoQuery(@NonNull String timestamp, @NonNull final String usersId, final boolean isFree) {
        StringBuilder builder = new StringBuilder();
        builder.append("(SELECT EXISTS (")
                .append("SELECT 1 FROM purchase_receipts")
                .append(" LEFT OUTER JOIN purchase_orders ON purchase_receipts.purchase_order_id=purchase_orders.id")
                .append(" LEFT OUTER JOIN purchase_orders_app_dashboards ON purchase_receipts.purchase_order_id=purchase_orders_app_dashboards.purchase_order_id")
                .append(" WHERE (purchase_orders_app_dashboards.app_dashboard_id=app_dashboards.id)")
                .append(" AND (")
                .append("purchase_receipts.starts_at<=").append(timestamp).append(" AND (purchase_receipts.expires_at=0 OR purchase_receipts.expires_at>").append(timestamp)
                .append("))")
                .append(" AND (")
                .append("purchase_receipts.user_id=").append(usersId)
                .append(")")
                .append(" AND (")
                .append("purchase_orders.is_free=").append(isFree ? "1" : "0")
                .append(")")
                .append("))");

        // The space separates the subquery from its column alias.
        builder.append(" ");

        if (isFree) {
            builder.append("purchase_order_free");
        } else {
            builder.append("purchase_order_premium_purchased");
        }

        return builder.toString();
    }

    /**
     * Must be rebuilt for each query, because it embeds the active user and the current time; a
     * cached copy would keep judging purchases against an old time or a previous user.
     */
    public static String[] getProjection(@NonNull Context context) {
        String userId = String.valueOf(UserHelper.getActiveUser(context));
        String timestamp = String.valueOf(System.currentTimeMillis());
        return new String[]{
                "app_dashboards.id",
                "app_dashboards.name",
                "app_dashboards.platform",
                "app_dashboards.user_classification",
                "app_dashboards.hidden_show_on_purchase",
                getPurchasableInfoQuery(timestamp, userId, true),
                getPurchasableInfoQuery(timestamp, userId, false),
        };
    }

    @Expose
    private String name;

    @Expose
    private String platform;

    @Expose
    private String user_classification;

    @Expose
    private boolean hidden_show_on_purchase;

    @Expose
    private ArrayList<AppDashboardDashboardWidget> app_dashboards_dashboard_widgets;

    /**
     * One widget link from the server's dashboard JSON. The JSON field order maps to the
     * sort_order column, and deleted is never stored: it only decides whether the link is inserted
     * at all.
     */
    public static class AppDashboardDashboardWidget {

        @Expose
        private int dashboard_widget_id;

        @Expose
        private int order;

        @Expose
        private boolean hidden;

        @Expose
        private boolean deleted;

        public int getDashboardWidgetId() {
            return dashboard_widget_id;
        }

        public void setDashboardWidgetId(int dashboard_widget_id) {
            this.dashboard_widget_id = dashboard_widget_id;
        }

        public int getSortOrder() {
            return order;
        }

        public void setSortOrder(int order) {
            this.order = order;
        }

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        /**
         * The dashboard id is passed in because the widget JSON does not carry it; this is what
         * ties the link row to its dashboard.
         */
        public ContentValues getContentValues(int app_dashboard_id) {
            ContentValues values = new ContentValues();
            values.put("app_dashboard_id", app_dashboard_id);
            values.put("dashboard_widget_id", dashboard_widget_id);
            values.put("sort_order", order);
            values.put("hidden", hidden);
            return values;
        }
    }

    public AppDashboardAsset() {
        super();
    }

    /**
     * Private because only CREATOR builds instances from a parcel.
     */
    private AppDashboardAsset(Parcel in) {
        super(in);
    }

    public AppDashboardAsset(Cursor cursor) {
        super(cursor);

        int column;

        column = cursor.getColumnIndex("name");
        if (column != -1) {
            this.name = cursor.getString(column);
        }

        column = cursor.getColumnIndex("platform");
        if (column != -1) {
            this.platform = cursor.getString(column);
        }

        column = cursor.getColumnIndex("user_classification");
        if (column != -1) {
            this.user_classification = cursor.getString(column);
        }

        column = cursor.getColumnIndex("hidden_show_on_purchase");
        if (column != -1) {
            // The flag is true only when the stored integer is exactly 1; any other value, or a
            // NULL read as 0, gives false.
            this.hidden_show_on_purchase = (cursor.getInt(column) == 1);
        }
    }

    /*
     * Methods used for database persistence.
     */
    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.AppDashboards.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation
                .newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        // The dashboard insert comes first, followed by the link rows. A null list adds no link
        // rows, and widgets flagged deleted are skipped, so two links with one deleted produce a
        // batch of two operations.
        if (app_dashboards_dashboard_widgets != null) {
            for (AppDashboardDashboardWidget appDashboardDashboardWidget : app_dashboards_dashboard_widgets) {
                if (!appDashboardDashboardWidget.isDeleted()) {
                    operations.add(ContentProviderOperation
                            .newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.AppDashboardsDashboardWidgets.CONTENT_URI))
                            .withValues(appDashboardDashboardWidget.getContentValues(id))
                            .build());
                }
            }
        }
        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Removes only the app_dashboards row by id; link rows in the
        // app_dashboards_dashboard_widgets table are not touched by this batch.
        operations.add(ContentProviderOperation
                .newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return operations;
    }

    @Override
    public ContentValues getContentValues() {
        // The widget list is not written here; createInsertDatabaseOperations stores it as
        // separate rows.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("platform", platform);
        values.put("user_classification", user_classification);
        values.put("hidden_show_on_purchase", hidden_show_on_purchase);
        return values;
    }

    /*
     * Getters and setters.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUserClassification() {
        return user_classification;
    }

    public void setUserClassification(String user_classification) {
        this.user_classification = user_classification;
    }

    public boolean getHiddenShowOnPurchase() {
        return this.hidden_show_on_purchase;
    }

    public void setHiddenShowOnPurchase(boolean hidden_show_on_purchase) {
        this.hidden_show_on_purchase = hidden_show_on_purchase;
    }

    public ArrayList<AppDashboardDashboardWidget> getAppDashboardsDashboardWidgets() {
        return app_dashboards_dashboard_widgets;
    }

    public void setAppDashboardDashboardWidgets(@NonNull ArrayList<AppDashboardDashboardWidget> appDashboardsDashboardWidgets) {
        this.app_dashboards_dashboard_widgets = appDashboardsDashboardWidgets;
    }

    /*
     * Overridden methods.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the base class state and every field of this class, including the widget list
        // element by element, so two dashboards whose stored columns match can still differ by
        // their widget lists.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        if (!super.equals(obj)) return false;
        AppDashboardAsset that = (AppDashboardAsset) obj;
        return hidden_show_on_purchase == that.hidden_show_on_purchase &&
                Objects.equals(name, that.name) &&
                Objects.equals(platform, that.platform) &&
                Objects.equals(user_classification, that.user_classification) &&
                Objects.equals(app_dashboards_dashboard_widgets, that.app_dashboards_dashboard_widgets);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so objects that are equal also hash the same.
        return Objects.hash(super.hashCode(), name, platform, user_classification, hidden_show_on_purchase, app_dashboards_dashboard_widgets);
    }

    /*
     * Parcelable implementation.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only what BaseAsset writes, matching the private Parcel constructor, which reads
        // back through super alone.
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<AppDashboardAsset> CREATOR = new Parcelable.Creator<AppDashboardAsset>() {
        @Override
        public AppDashboardAsset createFromParcel(Parcel source) {
            return new AppDashboardAsset(source);
        }

        @Override
        public AppDashboardAsset[] newArray(int size) {
            return new AppDashboardAsset[size];
        }
    };
}
