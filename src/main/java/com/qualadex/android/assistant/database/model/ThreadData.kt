package com.qualadex.android.assistant.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.qualadex.android.assistant.database.converter.DateConverter
import java.util.Date

/**
 * One conversation with Mira. The scope ("home", a flashcard scope ...) lets a screen pick up its
 * latest thread again; lastUpdated orders the history.
 */
@Entity(tableName = "threads")
@TypeConverters(DateConverter::class)
data class ThreadData(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    val name: String,
    val scope: String,
    val createdAt: Date = Date(),
    val lastUpdated: Date = Date()
)
