/*
 * Lists the assistant conversation threads for one scope, marks the active one, and lets the user
 * open, delete or start threads and switch the sort order. Rows come from the fragment-scoped
 * ThreadViewModel and the active thread from the activity-scoped MiraSharedViewModel. A
 * MediatorLiveData merges the two into ThreadUiModel items, which feed the adapter and the empty
 * state. Opening or creating a thread selects it in the shared model, posts HISTORY_CLOSED under
 * HISTORY_REQUEST_KEY, and asks the host BaseActivity to close this screen. Listeners and
 * observers hand off to static companion handlers that receive the fragment as target.
 */
package com.qualadex.android.assistant.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.activity.BaseActivity
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.adapter.ThreadAdapter
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.database.model.ThreadWithUnreadStatus
import com.qualadex.android.assistant.ui.model.ThreadUiModel
import com.qualadex.android.assistant.viewmodel.MiraSharedViewModel
import com.qualadex.android.assistant.viewmodel.SortOrder
import com.qualadex.android.assistant.viewmodel.ThreadViewModel
import com.qualadex.android.databinding.FragmentMiraHistoryBinding
import com.qualadex.android.fragment.BaseBindingFragment
import com.qualadex.android.model.NavigationItemAsset
import kotlinx.coroutines.launch

class MiraHistoryFragment : BaseBindingFragment<FragmentMiraHistoryBinding>(FragmentMiraHistoryBinding::inflate) {

    companion object {

        /**
         * Request key for the fragment result posted each time this screen closes itself.
         */
        const val HISTORY_REQUEST_KEY = "history_request_key"

        /**
         * Boolean key in that result; every path shown sets it to true.
         */
        const val HISTORY_CLOSED = "history_closed"

        private const val ARG_SCOPE = "arg_scope"

        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset, scope: String): Fragment {
            Debug.v()

            val fragment = MiraHistoryFragment()
            val args = Bundle()
            args.putParcelable("key_navigation_item_asset", navigationItemAsset)
            args.putString(ARG_SCOPE, scope)
            fragment.arguments = args
            return fragment
        }

        /**
         * Returns without posting until the thread list has a value, so an active-thread change
         * before the first load emits nothing. For ids 1, 2 and 3 with active id 2, only the
         * second item gets isSelected; a null active thread selects none. postValue delivers later
         * on the main thread, and posts made before delivery collapse into the latest one.
         */
        private fun mergeThreads(
            threadsLiveData: LiveData<List<ThreadWithUnreadStatus>>,
            activeThreadLiveData: LiveData<ThreadData?>,
            combinedLiveData: MediatorLiveData<List<ThreadUiModel>>
        ) {
            val threads = threadsLiveData.value ?: return
            val activeThreadId = activeThreadLiveData.value?.id
            combinedLiveData.postValue(
                threads.map { threadWithUnread ->
                    ThreadUiModel(
                        thread = threadWithUnread.thread,
                        hasUnreadMessages = threadWithUnread.hasUnreadMessages,
                        isSelected = activeThreadId != null && threadWithUnread.thread.id == activeThreadId
                    )
                }
            )
        }

        /**
         * Ignores its threads argument and re-reads both sources, so the merge always uses the
         * current value of each.
         */
        @JvmStatic
        fun onMergeSourcesChanged(
            threadsLiveData: LiveData<List<ThreadWithUnreadStatus>>,
            activeThreadLiveData: LiveData<ThreadData?>,
            combinedLiveData: MediatorLiveData<List<ThreadUiModel>>,
            threads: List<ThreadWithUnreadStatus>?
        ): Any {
            mergeThreads(threadsLiveData, activeThreadLiveData, combinedLiveData)
            return Unit
        }

        /**
         * Same as the handler above but for active-thread changes; its thread argument is likewise
         * unused.
         */
        @JvmStatic
        fun onActiveThreadChanged(
            threadsLiveData: LiveData<List<ThreadWithUnreadStatus>>,
            activeThreadLiveData: LiveData<ThreadData?>,
            combinedLiveData: MediatorLiveData<List<ThreadUiModel>>,
            thread: ThreadData?
        ): Any {
            mergeThreads(threadsLiveData, activeThreadLiveData, combinedLiveData)
            return Unit
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onThreadsListChanged(target: MiraHistoryFragment, threads: List<*>): Any {
            val threadUiModels = threads as List<ThreadUiModel>
            Debug.v("threads: %s", threadUiModels)
            target.threadAdapter.submitList(threadUiModels)

            // Show/hide empty state
            val isEmpty = threadUiModels.isEmpty()
            // An empty list shows the empty state and hides the sort toggle and top divider,
            // leaving nothing to sort.
            target.binding.emptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
            target.binding.sortToggle.visibility = if (isEmpty) View.GONE else View.VISIBLE
            target.binding.topDivider.visibility = if (isEmpty) View.GONE else View.VISIBLE
            return Unit
        }

        @JvmStatic
        fun onSortOrderChanged(target: MiraHistoryFragment, sortOrder: SortOrder): Any {
            Debug.v("sortOrder: %s", sortOrder)

            // This is a when expression with no else branch, so it must cover every SortOrder
            // value to compile.
            target.binding.sortToggle.text = when (sortOrder) {
                SortOrder.NEWEST -> target.getString(R.string.mira_sort_by_newest)
                SortOrder.OLDEST -> target.getString(R.string.mira_sort_by_oldest)
            }
            return Unit
        }

        @JvmStatic
        fun onNewThreadClicked(target: MiraHistoryFragment, v: View) {
            // Runs in the fragment's lifecycleScope. If the fragment is destroyed before
            // createNewThread returns, the coroutine is cancelled and nothing is selected or
            // closed.
            target.lifecycleScope.launch {
                val newThread = target.repository.createNewThread(target.currentScope)
                // The new thread is selected before the result is posted and the screen closes.
                target.sharedViewModel.selectThread(newThread)
                target.setFragmentResult(HISTORY_REQUEST_KEY, bundleOf(HISTORY_CLOSED to true))
                (target.activityContext as? BaseActivity)?.closeMiraHistoryFragment()
            }
        }

        @JvmStatic
        fun onSortToggleClicked(target: MiraHistoryFragment, v: View) {
            target.threadViewModel.toggleSortOrder()
        }

        @JvmStatic
        fun onThreadOpened(target: MiraHistoryFragment, thread: ThreadData): Any {
            // Same close sequence as creating a thread, followed by an analytics event titled with
            // the thread name.
            target.sharedViewModel.selectThread(thread)
            target.setFragmentResult(HISTORY_REQUEST_KEY, bundleOf(HISTORY_CLOSED to true))
            (target.activityContext as? BaseActivity)?.closeMiraHistoryFragment()
            Analytics.trackEvent(
                target.activityContext,
                target.getString(R.string.event_mira_opened_old_chat),
                hashMapOf(target.getString(R.string.property_title) to thread.name)
            )
            return Unit
        }

        @JvmStatic
        fun onThreadDeleteRequested(target: MiraHistoryFragment, thread: ThreadData): Any {
            // If deleting the active thread, clear it first
            if (target.sharedViewModel.activeThread.value?.id == thread.id) {
                // Matching is by id, so a different instance of the same thread still clears the
                // active one. A null active thread is left alone.
                target.sharedViewModel.setActiveThread(null)
            }
            target.threadViewModel.deleteThread(thread)
            return Unit
        }
    }

    /**
     * Lives only as long as this fragment; sharedViewModel below is shared with the host activity.
     */
    private val threadViewModel: ThreadViewModel by viewModels()
    private val sharedViewModel: MiraSharedViewModel by activityViewModels()
    /**
     * Created in onCreate, so it exists before any click can reach onNewThreadClicked.
     */
    private lateinit var repository: MiraRepository
    private lateinit var threadAdapter: ThreadAdapter
    /**
     * Set in onViewCreated, before any button listener is attached.
     */
    private lateinit var currentScope: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()

        // Initialize repository
        repository = MiraRepository(activityContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Debug.v()

        // Falls back to "default" when the scope argument is missing.
        currentScope = requireArguments().getString(ARG_SCOPE, "default")

        // Setup must run before observeViewModel, because the list observer uses threadAdapter.
        // Accessing that lateinit before setupRecyclerView assigns it would throw.
        setupHeader()
        setupRecyclerView()
        setupBottomButton()
        setupSortToggle()

        observeViewModel()
    }

    private fun observeViewModel() {
        Debug.v()

        // Combine threads and active thread using MediatorLiveData
        val threadsLiveData = threadViewModel.threads
        val activeThreadLiveData = sharedViewModel.activeThread

        // A new mediator is built for each view and observed with viewLifecycleOwner, so its
        // sources are active only while the view exists.
        val combinedLiveData = MediatorLiveData<List<ThreadUiModel>>()

        combinedLiveData.addSource(threadsLiveData) { onMergeSourcesChanged(threadsLiveData, activeThreadLiveData, combinedLiveData, it) }
        combinedLiveData.addSource(activeThreadLiveData) { onActiveThreadChanged(threadsLiveData, activeThreadLiveData, combinedLiveData, it) }

        combinedLiveData.observe(viewLifecycleOwner) { threadUiModels -> onThreadsListChanged(this, threadUiModels) }

        // Observe sort order changes
        threadViewModel.sortOrder.observe(viewLifecycleOwner) { sortOrder -> onSortOrderChanged(this, sortOrder) }
    }

    private fun setupBottomButton() {
        Debug.v()

        // Handle button click
        val newThreadClick = View.OnClickListener { v -> onNewThreadClicked(this, v) }
        binding.newThreadButton.setOnClickListener(newThreadClick)
        binding.emptyStateNewThreadButton.setOnClickListener(newThreadClick)
    }

    private fun setupHeader() {
        Debug.v()

        // Posts the closed result and then closes the history screen; both header actions use it.
        val closeHandler = {
            setFragmentResult(HISTORY_REQUEST_KEY, bundleOf(HISTORY_CLOSED to true))
            (activityContext as? BaseActivity)?.closeMiraHistoryFragment()
        }
        binding.header.actionBack.setOnClickListener { closeHandler() }
        // Close also shuts down the whole assistant after leaving history.
        binding.header.actionClose.setOnClickListener { closeHandler(); (activityContext as? BaseActivity)?.closeMira() }
        // The history action is hidden because this screen is already the history.
        binding.header.actionHistory.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        Debug.v()

        threadAdapter = ThreadAdapter(
            onThreadClicked = { thread -> onThreadOpened(this, thread) },
            onDeleteClick = { thread -> onThreadDeleteRequested(this, thread) }
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = threadAdapter
            // If the divider drawable cannot be loaded, the decoration keeps its default divider.
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(
                    activityContext,
                    R.drawable.recycler_view_divider
                )?.let { drawable ->
                    setDrawable(drawable)
                }
            }
            addItemDecoration(dividerItemDecoration)
        }
    }

    private fun setupSortToggle() {
        Debug.v()

        // The click only toggles the view model. The label changes later through the sortOrder
        // observer in onSortOrderChanged.
        binding.sortToggle.setOnClickListener { v -> onSortToggleClicked(this, v) }
    }
}
