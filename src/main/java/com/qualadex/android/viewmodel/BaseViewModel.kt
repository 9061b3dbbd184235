package com.qualadex.android.viewmodel

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * This [BaseViewModel] provides a base class that can be used by [ViewModel]s
 * for calculating data. The result is exposed through [data] [LiveData].
 * While each [BaseViewModel] can be built from constructor extras, it's better
 * to have a no-arg [ViewModel] and use customized load functions on the child
 * [ViewModel] to load required data.
 *
 * Example child [ViewModel]:
 * ```
 * class MyViewModel(
 *     override val repository: Repository<MyData>
 * ) : BaseViewModel<MyData>() {
 *     fun loadMyData(context: Context, id: Int) {
 *         // Put any data loads here and set them on the repository
 *         (repository as MyRepository).id = id
 *
 *         onLoadData(context) // Forward call to the ViewModel and posts data to "data" LiveData
 *     }
 * }
 * ```
 *
 * Example load method:
 * ```
 * viewModel.loadData(context) // Allow the ViewModel to load data and the view can respond via an observer
 * ```
 * ```
 * viewModel.loadData(context)
 * viewModel.data.observe(viewLifecycleOwner, {
 *     // Update the view here
 * })
 * ```
 *
 * @param repository The [Repository] to use for loading data
 * @param dispatcher The [CoroutineDispatcher] to load data with
 */
abstract class BaseViewModel<T>(
    // The repository used to retrieve data
    open val repository: Repository<T>? = null,
    // The dispatcher to do the data loading on
    open val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    // LiveData to provide the updated data after load work is done
    val data = MutableLiveData<T?>()
    // Current job work called on any load operation
    private var currentJob: Job? = null

    /**
     * Load work done by a derived child class. Subclasses of
     * [BaseViewModel] should implement a worker [Repository].
     *
     * @param context The [Context] to use for performing work
     * @return The data obtained from loading work
     */
    @Deprecated("Kotlin subclasses should implement Repository")
    open fun doWork(context: Context): T? {
        // Returning null makes onLoadData fall back to the repository, so subclasses that only
        // supply a repository work unchanged.
        return null
    }

    /**
     * This function should be called when the [ViewModel] is ready to work
     * and fetch data. Data updates can subsequently be retrieved by listening to
     * the [data] [LiveData].
     *
     * @param context A context to use for performing work
     * @param forceUpdate Force a [LiveData] update even when the data hasn't changed
     */
    @JvmOverloads
    fun loadData(context: Context, forceUpdate: Boolean = false) {
        onLoadData(context, forceUpdate)
    }

    /**
     * This function should only be used by unit tests to verify that loading
     * data worked correctly. This runs [doWork] directly on the calling thread.
     *
     * Unit tests can mock the [CoroutineDispatcher] using a [BaseViewModelTest]
     * to run data load work synchronously on the same thread it's launched from.
     *
     * @param context A context to use for performing work
     */
    @VisibleForTesting
    @Deprecated("Use BaseViewModelTest#dispatcher with MockK for tests")
    fun loadDataForTest(context: Context): T? {
        // Runs synchronously on the caller's thread and bypasses the repository fallback, the
        // cancellation and the data update.
        return doWork(context)
    }

    /**
     * Reference function for load data work. This is where this [ViewModel]
     * launches a coroutine to do work and posts the result using [data].
     *
     * It's important to use a [CoroutineDispatcher] other than [Dispatchers.Main].
     * Since this most likely calls into functions that can block, use
     * [Dispatchers.IO] for file I/O and database access or use
     * [Dispatchers.Default] for anything else.
     *
     * @param context A context to use for performing work
     * @param forceUpdate Force a [LiveData] update even when the data hasn't changed
     */
    fun onLoadData(context: Context, forceUpdate: Boolean = false) {
        // Cancelling the previous job before launching means only the latest load can post, so a
        // slow earlier load never overwrites newer data.
        currentJob?.cancel()
        currentJob = viewModelScope.launch(dispatcher) {
            // A non-null result from the deprecated doWork takes priority; the repository is only
            // asked when doWork returns null, and a null repository yields a null result.
            val result = doWork(context) ?: repository?.getData(context)
            // The isActive check drops results from a job cancelled by a newer load or by
            // stopLoad. Comparing with data.value uses equals, so an equal result is skipped
            // unless forceUpdate is set.
            if (isActive && (forceUpdate || result != data.value)) {
                // postValue is used because this runs on the dispatcher thread, not the main
                // thread; setValue would fail off the main thread.
                data.postValue(result)
            }
        }
    }

    /**
     * This stops calculations without having to close this [ViewModel].
     * The data may be partially calculated and the results may not be what
     * would have been posted with [data].
     *
     * The work may still run to completion, but the [data] [LiveData] will
     * not have been updated. Work will not be stopped if expensive or native
     * calculations are being executed on a thread.
     */
    fun stopLoad() {
        // Cancellation is cooperative: blocking work inside getData keeps running, but the
        // isActive check stops its result from being posted.
        currentJob?.cancel()
        currentJob = null
    }
}
