package com.qualadex.android.assistant.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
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

        const val HISTORY_REQUEST_KEY = "history_request_key"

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
    }

    private val threadViewModel: ThreadViewModel by viewModels()
    private val sharedViewModel: MiraSharedViewModel by activityViewModels()
    private lateinit var repository: MiraRepository
    private lateinit var threadAdapter: ThreadAdapter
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

        // Without a scope argument this falls back to "default", which is also the scope new
        // threads are created in.
        currentScope = requireArguments().getString(ARG_SCOPE, "default")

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
        val activeThreadLiveData = sharedViewModel.getActiveThread()

        val combinedLiveData = MediatorLiveData<List<ThreadUiModel>>()

        // Both sources call this, so it runs on every change to either one; it returns early until
        // the thread list has loaded, which keeps the active-thread source from posting an empty
        // list before threads arrive.
        fun mergeThreads() {
            val threads = threadsLiveData.value ?: return
            val activeThreadId = activeThreadLiveData.value?.id
            // postValue hands the list to the main thread later, so several rapid changes can
            // merge into one delivery, and only the latest list is kept.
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

        // The mediator only gets sources while it is observed; adding them again after a view is
        // recreated is tied to this call, and it runs once per onViewCreated.
        combinedLiveData.addSource(threadsLiveData) { mergeThreads() }
        combinedLiveData.addSource(activeThreadLiveData) { mergeThreads() }

        combinedLiveData.observe(viewLifecycleOwner) { threadUiModels ->
            Debug.v("threads: %s", threadUiModels)
            threadAdapter.submitList(threadUiModels)

            // Show/hide empty state
            val isEmpty = threadUiModels.isEmpty()
            // An empty list shows the empty state and hides the sort toggle and divider, because
            // sorting nothing has no meaning.
            binding.emptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
            binding.sortToggle.visibility = if (isEmpty) View.GONE else View.VISIBLE
            binding.topDivider.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }

        // Observe sort order changes
        threadViewModel.sortOrder.observe(viewLifecycleOwner) { sortOrder ->
            Debug.v("sortOrder: %s", sortOrder)

            // This when has no else branch, so adding a SortOrder value will not compile until a
            // label is added here.
            binding.sortToggle.text = when (sortOrder) {
                SortOrder.NEWEST -> getString(R.string.mira_sort_by_newest)
                SortOrder.OLDEST -> getString(R.string.mira_sort_by_oldest)
            }
        }
    }

    private fun setupBottomButton() {
        Debug.v()

        // Handle button click
        val newThreadClick = View.OnClickListener {
            // The coroutine is tied to the fragment lifecycle, not the view lifecycle. The thread
            // is created and selected before the result is sent, so the listener can read the new
            // active thread.
            lifecycleScope.launch {
                val newThread = repository.createNewThread(currentScope)
                sharedViewModel.selectThread(newThread)
                setFragmentResult(HISTORY_REQUEST_KEY, bundleOf(HISTORY_CLOSED to true))
                (activityContext as? BaseActivity)?.closeMiraHistoryFragment()
            }
        }
        binding.newThreadButton.setOnClickListener(newThreadClick)
        // Both buttons share one listener, so the empty-state button and the bottom button behave
        // the same way.
        binding.emptyStateNewThreadButton.setOnClickListener(newThreadClick)
    }

    private fun setupHeader() {
        Debug.v()

        // Every exit path sends HISTORY_CLOSED before it closes, so the listener for
        // HISTORY_REQUEST_KEY always gets told, whichever control was used.
        val closeHandler = {
            setFragmentResult(HISTORY_REQUEST_KEY, bundleOf(HISTORY_CLOSED to true))
            (activityContext as? BaseActivity)?.closeMiraHistoryFragment()
        }
        binding.header.actionBack.setOnClickListener { closeHandler() }
        // Close sends the same result as back and then also closes the assistant as a whole.
        binding.header.actionClose.setOnClickListener { closeHandler(); (activityContext as? BaseActivity)?.closeMira() }
        binding.header.actionHistory.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        Debug.v()

        threadAdapter = ThreadAdapter(
            onThreadClicked = { thread ->
                sharedViewModel.selectThread(thread)
                setFragmentResult(HISTORY_REQUEST_KEY, bundleOf(HISTORY_CLOSED to true))
                (activityContext as? BaseActivity)?.closeMiraHistoryFragment()
                Analytics.trackEvent(
                    activityContext,
                    getString(R.string.event_mira_opened_old_chat),
                    hashMapOf(getString(R.string.property_title) to thread.name)
                )
            },
            onDeleteClick = { thread ->
                // If deleting the active thread, clear it first
                if (sharedViewModel.getActiveThread().value?.id == thread.id) {
                    // The active thread is cleared before the delete, so the shared state never
                    // keeps pointing at a thread that no longer exists.
                    sharedViewModel.setActiveThread(null)
                }
                threadViewModel.deleteThread(thread)
            }
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = threadAdapter
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                // If the drawable cannot be found, the decoration keeps its default divider.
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

        binding.sortToggle.setOnClickListener {
            threadViewModel.toggleSortOrder()
        }
    }
}
