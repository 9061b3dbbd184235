/*
 * Deletes one row from the Room `messages` table: createQuery supplies a DELETE with one
 * placeholder, and bind fills it with the entity's id.
 */
package com.qualadex.android.assistant.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.qualadex.android.assistant.database.model.MessageData

class MessageDeleteAdapter : EntityDeleteOrUpdateAdapter<MessageData>() {
    override fun createQuery(): String {
        return "DELETE FROM `messages` WHERE `id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: MessageData) {
        // SQLite placeholder indexes start at 1, so index 1 is the query's only `?`; the id is
        // converted because bindLong takes a Long.
        statement.bindLong(1, entity.id.toLong())
    }
}
