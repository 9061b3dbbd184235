/*
 * Exposes the user's threads as LiveData, ordered by a sort order the UI can flip between
 * newest-first and oldest-first. A MediatorLiveData watches the sort order, and each change swaps
 * in a fresh DAO query whose emissions are copied into the public threads list. Updates flow only
 * while the mediator has an active observer. Deletion runs on the view model's coroutine scope,
 * and the DAO query then emits the shortened list.
 */
package com.qualadex.android.assistant.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.qualadex.android.assistant.database.MiraDatabase
import com.qualadex.android.assistant.database.dao.ThreadDao
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.database.model.ThreadWithUnreadStatus

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ThreadViewModel(application: Application) : AndroidViewModel(application) {

    private val threadDao: ThreadDao =
        MiraDatabase.getDatabase(application).threadDao()

    private val _sortOrder = MutableLiveData(SortOrder.NEWEST)
    val sortOrder: LiveData<SortOrder> = _sortOrder

    private val _threads = MediatorLiveData<List<ThreadWithUnreadStatus>>()
    val threads: LiveData<List<ThreadWithUnreadStatus>> = _threads

    private var currentSource: LiveData<List<ThreadWithUnreadStatus>>? = null

    /**
     * The old query is detached first; otherwise both queries would keep feeding _threads and
     * whichever emitted last would win.
     */
    private fun switchThreadSource(order: SortOrder) {
        // remove existing source
        currentSource?.let { _threads.removeSource(it) }

        // determine new source based on sort order
        val source = when (order) {
            SortOrder.OLDEST -> threadDao.getAllThreadsWithUnreadStatusSortedByOldest()
            SortOrder.NEWEST -> threadDao.getAllThreadsWithUnreadStatusSortedByNewest()
        }

        // assign the new source
        currentSource = source

        _threads.addSource(source) { onThreadsLoaded(this, it) }
    }

    /**
     * Since _sortOrder starts at NEWEST, the first active observer triggers this source with
     * NEWEST, which also performs the initial load.
     */
    init {
        // reload threads whenever the sort order changes
        _threads.addSource(_sortOrder) { onSortOrderChanged(this, it) }
    }

    /**
     * Deletes by id only and returns the Job so the caller can wait on or cancel it.
     */
    fun deleteThread(thread: ThreadData): Job {
        return viewModelScope.launch {
            threadDao.deleteThread(thread.id)
        }
    }

    companion object {
        @JvmStatic
        fun onSortOrderChanged(target: ThreadViewModel, order: SortOrder): Any {
            target.switchThreadSource(order)
            return Unit
        }

        @JvmStatic
        fun onThreadsLoaded(target: ThreadViewModel, threads: List<ThreadWithUnreadStatus>): Any {
            // update LiveData value when source provides data
            target._threads.value = threads
            return Unit
        }
    }

    fun toggleSortOrder() {
        // Writing the value re-fires the mediator source, so for example NEWEST becomes OLDEST and
        // the oldest-first query replaces the newest-first one.
        _sortOrder.value = if (_sortOrder.value == SortOrder.NEWEST) SortOrder.OLDEST else SortOrder.NEWEST
    }
}
