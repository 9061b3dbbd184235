/*
 * A builder is filled by chained calls and then used for one query, update or delete; the table
 * must be set before that call, or it throws. Conditions and their arguments are appended in step,
 * so the nth '?' in the joined clause matches the nth argument. The projection map rewrites
 * requested column names into qualified, aliased expressions only at query time.
 */
package com.qualadex.android.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Collects the table (or join expression), the WHERE clauses and their arguments for one provider
 * request, then runs it as a query, update or delete.
 */
public class SelectionBuilder {

    private String mTable;
    private String mGroupBy;
    /**
     * Arguments for '?' marks inside the join expression; only query binds them.
     */
    private final ArrayList<String> mTableArgs = new ArrayList<>();
    private final StringBuilder mSelection = new StringBuilder();
    private final ArrayList<String> mSelectionArgs = new ArrayList<>();
    /**
     * Keyed by the column name a caller asks for; the value is the SQL expression used in its
     * place.
     */
    private final HashMap<String, String> mProjectionMap = new HashMap<>();

    /**
     * A join expression may hold '?' marks of its own. They come before the WHERE clause in the
     * statement, so their arguments are bound first.
     */
    public SelectionBuilder table(String table, String... tableArgs) {
        mTable = table;
        if (tableArgs != null) {
            mTableArgs.addAll(Arrays.asList(tableArgs));
        }
        return this;
    }

    /**
     * Adds one condition; every condition must hold. An empty selection adds nothing.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        // Arguments without a clause would shift the binding of every later '?', so that case
        // throws instead of dropping them.
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments");
            }
            return this;
        }

        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        // Each clause is wrapped in parentheses so an OR inside it cannot spread across the added
        // AND: where("a=? OR b=?") then where("c=?") gives (a=? OR b=?) AND (c=?).
        mSelection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            mSelectionArgs.addAll(Arrays.asList(selectionArgs));
        }
        return this;
    }

    /**
     * A projection column with this name reads the id of the given table, so a link column such as
     * attachment_id is not ambiguous in a join.
     */
    public SelectionBuilder mapToTable(String column, String table) {
        // For example mapToTable("attachment_id", "t") makes a request for attachment_id read t.id
        // AS attachment_id.
        mProjectionMap.put(column, table + ".id AS " + column);
        return this;
    }

    /**
     * A projection column named alias reads table.column, for joins where two tables share a
     * column name such as name or id.
     */
    public SelectionBuilder mapTo(String table, String column, String alias) {
        mProjectionMap.put(alias, table + "." + column + " AS " + alias);
        return this;
    }

    public SelectionBuilder groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    private void assertTable() {
        if (mTable == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    private String[] mapColumns(String[] columns) {
        if (columns == null) {
            return null;
        }
        String[] mapped = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            String target = mProjectionMap.get(columns[i]);
            // Names not in the map pass through unchanged; a null projection stays null, which
            // SQLiteDatabase takes as all columns.
            mapped[i] = target != null ? target : columns[i];
        }
        return mapped;
    }

    private String getSelection() {
        return mSelection.toString();
    }

    private String[] getSelectionArgs() {
        return mSelectionArgs.toArray(new String[0]);
    }

    // Join arguments first, then the WHERE arguments, in the order their '?' marks appear.
    private String[] getQueryArgs() {
        ArrayList<String> args = new ArrayList<>(mTableArgs);
        args.addAll(mSelectionArgs);
        return args.toArray(new String[0]);
    }

    public Cursor query(SQLiteDatabase db, boolean distinct, String[] columns, String orderBy, String limit) {
        assertTable();
        // The query binds the join arguments before the WHERE arguments; update and delete bind
        // only the WHERE arguments.
        return db.query(distinct, mTable, mapColumns(columns), getSelection(), getQueryArgs(), mGroupBy, null,
                orderBy, limit);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        assertTable();
        return db.update(mTable, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        assertTable();
        return db.delete(mTable, getSelection(), getSelectionArgs());
    }
}
