/*
 * Binds one ThreadData to Room's insert-or-replace statement for the threads table, converting
 * both dates to timestamps through DateConverter and binding NULL whenever the converter returns
 * null.
 */
package com.qualadex.android.assistant.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.qualadex.android.assistant.database.converter.DateConverter
import com.qualadex.android.assistant.database.model.ThreadData

class ThreadDataInsertAdapter : EntityInsertAdapter<ThreadData>() {
    /**
     * An id of 0 is still bound, but nullif turns it into NULL, so the table definition decides
     * the key.
     */
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `threads` (`id`,`name`,`scope`,`createdAt`,`lastUpdated`) VALUES (nullif(?, 0),?,?,?,?)"

    /**
     * Parameter indexes 1 to 5 must follow the column order written in createQuery.
     */
    public override fun bind(statement: SQLiteStatement, entity: ThreadData) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.scope)
        val _tmp: Long? = DateConverter.toTimestamp(entity.createdAt)
        if (_tmp == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, _tmp)
        }
        val _tmp_1: Long? = DateConverter.toTimestamp(entity.lastUpdated)
        if (_tmp_1 == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, _tmp_1)
        }
    }
}
