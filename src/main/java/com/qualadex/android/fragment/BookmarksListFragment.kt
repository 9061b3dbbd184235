/*
 * Shows the bookmarked assets of one asset type ("Attachment", "Flashcard" or "Topic") in a
 * RecyclerView, with a sort control, an Edit/Done toggle and swipe or button removal with undo.
 * onCreate reads the asset type and repository from the arguments before the view model is first
 * touched. onResume then asks the view model to load data for that type, and each LiveData
 * emission goes through updateViews into the adapter, after which the sort label and empty state
 * are recomputed. A removal takes the row out of the adapter's list at once and shows a snackbar:
 * undo puts it back, while any other dismissal refreshes the views and updates the stored bookmark
 * state through BookmarkHelper. The assetType string picks the list, the view holder, the
 * empty-state art and the analytics property throughout.
 */
package com.qualadex.android.fragment

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textview.MaterialTextView
import com.qualadex.android.BookmarkHelper
import com.qualadex.android.FragmentFactory
import com.qualadex.android.MediaHelper
import com.qualadex.android.R
import com.qualadex.android.UiHelper
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentBookmarksListBinding
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.dialog.FilterDialogFragment
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.BaseAsset
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.Syncable
import com.qualadex.android.model.TopicAsset
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewholder.BaseListItemViewHolder
import com.qualadex.android.viewmodel.BookmarksListViewModel

/**
 * The layout binding is produced by BaseBindingFragment from
 * FragmentBookmarksListBinding::inflate; the adapter and view model below are per fragment
 * instance.
 */
class BookmarksListFragment :
    BaseBindingFragment<FragmentBookmarksListBinding>(FragmentBookmarksListBinding::inflate) {

    companion object {
        /**
         * Builds the view model's CreationExtras from the fragment's repository, so it must run
         * after onCreate has assigned repository; reading the lateinit earlier throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun providePrimaryValue(fragment: BookmarksListFragment): CreationExtras =
            BookmarksListViewModel.creationExtras(fragment.repository)

        /**
         * Returns the shared BookmarksListViewModel.factory; the fragment argument is not read.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun provideSecondaryValue(fragment: BookmarksListFragment): ViewModelProvider.Factory =
            BookmarksListViewModel.factory

        /**
         * Opens the sort dialog with every sort type name and preselects the current one, routing
         * the dialog's dismissal through FragmentCallbacks.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onViewClick(fragment: BookmarksListFragment, view: View) {
            val sortTypes = BookmarksListViewModel.Data.sortTypes
            // indexOf yields -1 if the adapter's current sort type name is missing from sortTypes.
            val filterDialogFragment = FilterDialogFragment.newInstance(
                sortTypes, sortTypes.indexOf(fragment.bookmarkedAssetAdapter.data.sortType.name)
            )
            filterDialogFragment.setOnDismissListener(FragmentCallbacks(fragment, 5))
            // activityContext must be a FragmentActivity here, or the cast throws
            // ClassCastException.
            filterDialogFragment.show(fragment.activityContext as FragmentActivity)
        }

        /** The menu's Edit/Done action: its text toggles with the adapter's edit mode. */
        @JvmStatic
        fun onEditActionClick(fragment: BookmarksListFragment, view: View) {
            // Assigning isEditMode goes through the adapter's setter, which rebinds every row so
            // each holder passes the new flag to setOptionsMenuClickListener.
            val adapter = fragment.bookmarkedAssetAdapter
            adapter.isEditMode = !adapter.isEditMode
            (view as? MaterialTextView)?.setText(
                fragment.getString(
                    if (adapter.isEditMode)
                        R.string.done
                    else
                        R.string.edit
                )
            )
        }

        /**
         * Expects the dialog to hand back a SortType name as a String; null or non-String results
         * are ignored. A name such as "Oldest" becomes SortType.Oldest, which re-sorts the rows
         * and relabels the control, while a String matching no constant makes valueOf throw
         * IllegalArgumentException.
         */
        @JvmStatic
        fun onDialogDismiss(fragment: BookmarksListFragment, data: Any?) {
            (data as? String)?.let {
                val sortType = BookmarksListViewModel.Data.SortType.valueOf(it)
                fragment.bookmarkedAssetAdapter.sortBy(sortType)
                fragment.setSortByText(sortType)
            }
        }


        /**
         * Bundle keys shared by newInstance and onCreate; changing one without the other loses the
         * value.
         */
        private const val ARGS_ASSET_TYPE = "args_asset_type"
        private const val ARGS_REPOSITORY = "args_performance_pop_details_repository"

        @JvmStatic
        @JvmOverloads
        fun newInstance(navigationItemAsset: NavigationItemAsset,
                        assetType: String,
                        repository: BookmarksListViewModel.RepositoryImpl = BookmarksListViewModel.RepositoryImpl()
        ): BookmarksListFragment {
            return BookmarksListFragment().apply {
                arguments = bundleOf(
                    "key_navigation_item_asset" to navigationItemAsset,
                    ARGS_ASSET_TYPE to assetType,
                    ARGS_REPOSITORY to repository
                )
            }
        }
    }

    /**
     * Must be "Attachment", "Flashcard" or "Topic"; it stays empty when the argument is absent,
     * and then the empty-state, holder and add/remove paths throw IllegalStateException.
     */
    private lateinit var assetType: String

    private lateinit var repository: BookmarksListViewModel.RepositoryImpl

    /**
     * Both producers run only on first access of the view model, which happens in onCreate after
     * repository is set.
     */
    private val bookmarksListViewModel: BookmarksListViewModel by viewModels(
        extrasProducer = BookmarksListSupplier(this, 0) as () -> CreationExtras,
        factoryProducer = BookmarksListSupplier(this, 1) as () -> ViewModelProvider.Factory
    )

    /**
     * Created lazily on first use; its LayoutInflater is taken from activityContext at that
     * moment.
     */
    internal val bookmarkedAssetAdapter: BookmarkedAssetAdapter by lazy {
        BookmarkedAssetAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        assetType = arguments?.getString(ARGS_ASSET_TYPE).orEmpty()
        repository = getParcelable(arguments, ARGS_REPOSITORY, BookmarksListViewModel.RepositoryImpl())

        // The provider is bound to this fragment's lifecycle at RESUMED, so the menu is added on
        // resume and removed again once the fragment drops below that state.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_bookmarks, menu)

                val actionEdit = menu.findItem(R.id.action_edit)
                // The Edit item uses a custom action view, so its taps arrive through this click
                // listener and not through onMenuItemSelected.
                actionEdit?.actionView?.setOnClickListener(BookmarksClickListener(this@BookmarksListFragment, 1))

            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Every selection is reported as handled, including items other than action_edit.
                return true
            }
        }, this, Lifecycle.State.RESUMED)

        // Observed with the fragment as owner, so each emission after loadData replaces the
        // adapter data and refreshes the dependent views.
        bookmarksListViewModel.data.observe(this) { data ->
            updateViews(data)
        }
    }

    override fun onPause() {
        super.onPause()

        // Leaving the screen drops edit mode, which rebinds every row with the flag off.
        bookmarkedAssetAdapter.isEditMode = false
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume means returning from an opened asset shows the current
        // bookmarks.
        bookmarksListViewModel.loadData(activityContext, assetType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tapping the sort label opens the sort dialog.
        binding.sortBy.setOnClickListener(BookmarksClickListener(this, 0))

        binding.recyclerView.run {
            addItemDecoration(RecyclerViewListDivider(activityContext, true))

            adapter = bookmarkedAssetAdapter

            // Swipe-to-delete handler; the drawables and sizes are built once when the callback is
            // created, not on every frame.
            object : ItemTouchHelper.Callback() {
                val iconDelete = AppCompatResources.getDrawable(
                    activityContext,
                    R.drawable.ic_trash
                )?.apply {
                    setTint(activityContext.getColor(R.color.day_night_white))
                }
                /**
                 * Scales the icon's intrinsic size by 1.5, so a 24 px drawable is drawn at 36 px;
                 * a missing drawable gives 0 by 0.
                 */
                val iconScale = 1.5f
                val scaledIconWidth = ((iconDelete?.intrinsicWidth ?: 0) * iconScale).toInt()
                val scaledIconHeight = ((iconDelete?.intrinsicHeight ?: 0) * iconScale).toInt()
                val iconPadding = this@BookmarksListFragment.resources.getDimensionPixelSize(R.dimen.margin_24)
                val bgDelete = ColorDrawable(activityContext.getColor(R.color.day_night_red))

                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    // No drag directions, and swipes toward either the start or the end edge.
                    return makeMovementFlags(
                        0, (ItemTouchHelper.START or ItemTouchHelper.END)
                    )
                }

                /**
                 * Reordering is never accepted, consistent with the zero drag flags.
                 */
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ) = false

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // Reuses the adapter's removal path, so a swipe gets the same snackbar and
                    // undo as the remove button.
                    bookmarkedAssetAdapter.removeItemAtPosition(viewHolder.bindingAdapterPosition)
                }

                override fun onChildDraw(
                    c: Canvas,
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    dX: Float,
                    dY: Float,
                    actionState: Int,
                    isCurrentlyActive: Boolean
                ) {
                    // ItemTouchHelper calls this from its decoration draw pass, so the background
                    // and icon drawn after super land beneath the sliding row.
                    super.onChildDraw(
                        c,
                        recyclerView,
                        viewHolder,
                        dX,
                        dY,
                        actionState,
                        isCurrentlyActive
                    )

                    // Positive dX means the row is moving right, which puts the icon on the left
                    // edge.
                    val isSwipeRight = dX > 0

                    bgDelete.setBounds(
                        if (isSwipeRight) dX.toInt() else viewHolder.itemView.right,
                        viewHolder.itemView.top,
                        if (isSwipeRight) viewHolder.itemView.left else dX.toInt(),
                        viewHolder.itemView.bottom
                    )
                    bgDelete.draw(c)

                    // Icon sits at the leading edge of the swipe, vertically centred in the row
                    iconDelete?.setBounds(
                        if (isSwipeRight)
                            viewHolder.itemView.left + iconPadding
                        else
                            viewHolder.itemView.right - scaledIconWidth - iconPadding,
                        viewHolder.itemView.top + (viewHolder.itemView.measuredHeight / 2) - (scaledIconHeight / 2),
                        if (isSwipeRight)
                            viewHolder.itemView.left + scaledIconWidth + iconPadding
                        else
                            viewHolder.itemView.right - iconPadding,
                        viewHolder.itemView.bottom - (viewHolder.itemView.measuredHeight / 2) + (scaledIconHeight / 2)
                    )
                    // Worked example for a left swipe on a row with right 1080, top 0, bottom 120,
                    // a 36 px icon and 60 px padding: horizontal bounds 984 to 1020, vertical 42
                    // to 78; the bounds ignore dX, so the icon stays still while the row uncovers
                    // it.
                    iconDelete?.draw(c)
                }

                /**
                 * Long-press dragging is turned off to match the empty drag flags.
                 */
                override fun isLongPressDragEnabled() = false
            }.run {
                // Attaching registers the callback as both item decoration and touch listener on
                // the list.
                ItemTouchHelper(this).attachToRecyclerView(binding.recyclerView)
            }
        }
    }

    /**
     * Shows the empty-state group only when the adapter has no rows and then picks art and text
     * for the asset type; an unknown type throws only in this empty case.
     */
    internal fun setupEmptyStateViews() {
        binding.emptyStateGroup.run {
            visibility = if (bookmarkedAssetAdapter.itemCount == 0) View.VISIBLE else View.GONE

            if (visibility == View.VISIBLE) {
                val (assetImageResId, assetTextResId) = when (assetType) {
                    "Attachment" -> {
                        R.drawable.bookmarks_empty_attachments to R.string.bookmarks_empty_attachments
                    }

                    "Flashcard" -> {
                        R.drawable.bookmarks_empty_flashcards to R.string.bookmarks_empty_flashcards
                    }

                    "Topic" -> {
                        R.drawable.bookmarks_empty_topics to R.string.bookmarks_empty_topics
                    }

                    else -> throw IllegalStateException("Invalid asset type")
                }

                // Clears any earlier Glide request on the image view before loading the drawable
                // resource for the current type.
                Glide.with(activityContext).clear(binding.emptyStateImage)
                Glide.with(activityContext)
                    .load(assetImageResId)
                    .into(binding.emptyStateImage)
                binding.emptyStateText.setText(assetTextResId)
            }
        }
    }

    /**
     * Hides the sort control when there is nothing to sort and relabels it from the data's current
     * sort type.
     */
    internal fun setupSortByView() {
        binding.sortBy.run {
            visibility = if (bookmarkedAssetAdapter.itemCount > 0) View.VISIBLE else View.GONE
            setSortByText(bookmarkedAssetAdapter.data.sortType)
        }
    }

    /**
     * A null emission becomes an empty Data, so the empty state shows. The adapter data is
     * assigned first because both setup calls read itemCount.
     */
    internal fun updateViews(data: BookmarksListViewModel.Data?) {
        bookmarkedAssetAdapter.data = data ?: BookmarksListViewModel.Data()

        setupSortByView()
        setupEmptyStateViews()
    }

    /**
     * Because the when is an expression over the enum, adding a SortType constant requires a new
     * branch here.
     */
    private fun setSortByText(sortType: BookmarksListViewModel.Data.SortType) {
        binding.sortBy.text = when (sortType) {
            BookmarksListViewModel.Data.SortType.Newest -> {
                getString(R.string.mira_sort_by_newest)
            }

            BookmarksListViewModel.Data.SortType.Oldest -> {
                getString(R.string.mira_sort_by_oldest)
            }
        }
    }

    /**
     * The adapter serves one of three lists in data, chosen by assetType. Rows are read by
     * position straight from that list, so insertions and removals go through addItemAtPosition
     * and removeItemAtPosition to keep notifications and list contents aligned.
     */
    inner class BookmarkedAssetAdapter : RecyclerView.Adapter<BaseListItemViewHolder>() {

        /**
         * The setter marks every row changed, so each holder's bind reruns with the new flag.
         */
        var isEditMode = false
            set(value) {
                field = value
                notifyItemRangeChanged(0, itemCount)
            }

        private val layoutInflater = LayoutInflater.from(activityContext)

        /**
         * Replacing data triggers a full notifyDataSetChanged, because the new lists can differ in
         * any row.
         */
        var data = BookmarksListViewModel.Data()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Sends the asset id, the fragment's asset type and the owned flag, all as strings, under
         * the viewed-bookmark event.
         */
        private fun trackViewedBookmarkedAsset(baseAsset: BaseAsset) {
            Analytics.trackEvent(
                activityContext, getString(R.string.event_viewed_bookmarked_asset),
                hashMapOf(
                    getString(R.string.property_asset_id) to baseAsset.id.toString(),
                    getString(R.string.property_asset_type) to assetType,
                    getString(R.string.property_owned) to baseAsset.isOwned(activityContext)
                        .toString()
                )
            )
        }

        /**
         * The holder class depends only on assetType, so viewType is ignored and every row in one
         * adapter uses the same holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListItemViewHolder {
            val binding = ListItemBinding.inflate(layoutInflater, parent, false)
            return when (assetType) {
                "Attachment" -> AttachmentAssetHolder(binding)
                "Flashcard" -> FlashcardAssetHolder(binding)
                "Topic" -> TopicAssetHolder(binding)
                else -> throw IllegalStateException("Invalid asset type")
            }
        }

        /**
         * Holders read their asset using their own bindingAdapterPosition, not the position
         * argument.
         */
        override fun onBindViewHolder(holder: BaseListItemViewHolder, position: Int) {
            holder.bind()
        }

        /**
         * An unknown type counts as zero rows instead of throwing.
         */
        override fun getItemCount(): Int {
            return when (assetType) {
                "Attachment" -> data.attachmentAssets.size
                "Flashcard" -> data.flashcardAssets.size
                "Topic" -> data.topicAssets.size
                else -> 0
            }
        }

        /**
         * The asset is cast to the subtype that matches assetType, so passing another subtype
         * throws ClassCastException.
         */
        fun addItemAtPosition(position: Int, baseAsset: BaseAsset) {
            when (assetType) {
                "Attachment" -> {
                    data.attachmentAssets.add(position, baseAsset as AttachmentAsset); notifyItemInserted(
                    position
                )
                }

                "Flashcard" -> {
                    data.flashcardAssets.add(position, baseAsset as FlashcardAsset); notifyItemInserted(
                    position
                )
                }

                "Topic" -> {
                    data.topicAssets.add(position, baseAsset as TopicAsset); notifyItemInserted(
                    position
                )
                }

                else -> throw IllegalStateException("Invalid asset type")
            }
        }

        /**
         * The row leaves the list and the screen at once, while the bookmark state is updated only
         * after the snackbar closes without undo.
         */
        fun removeItemAtPosition(position: Int) {
            val baseAsset = when (assetType) {
                "Attachment" -> data.attachmentAssets.removeAt(position)
                "Flashcard" -> data.flashcardAssets.removeAt(position)
                "Topic" -> data.topicAssets.removeAt(position)
                else -> throw IllegalStateException("Invalid asset type")
            }
            notifyItemRemoved(position)

            // The undo action's listener is built with the removed position and asset.
            Snackbar.make(binding.root, R.string.bookmark_deleted, Snackbar.LENGTH_LONG)
                .setAction(R.string.action_undo, AssetClickListener(this, position, baseAsset))
                .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        // The bookmark is only removed for good when the user did not undo
                        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                            // The sort label and empty state are refreshed only here, so they lag
                            // until the snackbar goes. Showing another snackbar dismisses this one
                            // with a non-action event, which commits this earlier removal.
                            setupSortByView()
                            setupEmptyStateViews()

                            // Only flashcards pass a category, a bare CategoryAsset holding just
                            // the flashcard's categoryId; other types pass null.
                            val category = if (baseAsset is FlashcardAsset) {
                                CategoryAsset().apply { id = baseAsset.categoryId }
                            } else {
                                null
                            }

                            // The removed asset must implement Syncable, or this cast throws
                            // ClassCastException.
                            BookmarkHelper.updateBookmarkState(
                                activityContext,
                                baseAsset as Syncable,
                                category,
                                null,
                                null,
                                true
                            )
                        }
                    }
                })
                .show()
        }

        /**
         * Puts the asset back at the index it was removed from; the view is not used.
         */
        fun onUndoClick(position: Int, baseAsset: BaseAsset, view: View) {
            addItemAtPosition(position, baseAsset)
        }

        /**
         * Sorting reorders the lists in place without changing their sizes, so a range change over
         * all rows is enough to rebind them.
         */
        fun sortBy(sortType: BookmarksListViewModel.Data.SortType) {
            data.sort(sortType)
            notifyItemRangeChanged(0, itemCount)
        }

        /**
         * The init block sets styling that is the same for every attachment row once per holder;
         * bind fills in the per-row values.
         */
        inner class AttachmentAssetHolder(binding: ListItemBinding) :
            BaseListItemViewHolder(binding) {

            init {
                setIconStyle(IconStyle.MEDIA)
                setDescription(null)
                binding.optionsMenu.setImageResource(R.drawable.ic_circle_minus_filled)
            }

            override fun bind() {
                val asset = data.attachmentAssets[bindingAdapterPosition]
                val isMediaAsset = MediaHelper.isAttachmentMediaTypeAudioVideo(asset)

                // Prefers the display attachment URL and falls back to the asset's image URL at
                // index 0.
                setIcon(
                    activityContext,
                    if (!asset.displayAttachmentUrl.isNullOrBlank())
                        asset.displayAttachmentUrl
                    else
                        asset.getImageUrl(0)
                )
                setTitle(
                    if (!asset.displayTitle.isNullOrBlank())
                        asset.displayTitle
                    else
                        asset.name
                )
                // A duration count appears only for audio or video attachments.
                setCount(if (isMediaAsset) asset.duration.toInt() else null, isMediaAsset)
                setItemClickListener {
                    Utils.openAttachment(activityContext, asset, true)
                    trackViewedBookmarkedAsset(asset)
                }
                // The remove button reads bindingAdapterPosition when tapped, so the removed row
                // is still correct after earlier insertions or removals shift it.
                setOptionsMenuClickListener(isEditMode) {
                    removeItemAtPosition(bindingAdapterPosition)
                }
            }
        }

        inner class FlashcardAssetHolder(binding: ListItemBinding) :
            BaseListItemViewHolder(binding) {

            /**
             * Flashcard rows get no icon, description or count; only the title changes per row.
             */
            init {
                setIcon(activityContext, null as String?)
                setDescription(null)
                setCount(null)
                binding.optionsMenu.setImageResource(R.drawable.ic_circle_minus_filled)
            }

            override fun bind() {
                val asset = data.flashcardAssets[bindingAdapterPosition]

                setTitle(asset.question)
                setItemClickListener {
                    // A "Flipcard" question type opens the "term" destination and every other type
                    // opens "flashcard", both with the asset id as resource and the category id in
                    // the extras.
                    val attachmentFragment = NavigationItemAsset().apply {
                        resourceId = asset.id
                        navigationDestination =
                            if (asset.questionType == "Flipcard") {
                                "term"
                            } else {
                                "flashcard"
                            }
                        extraBundle.putInt("extra_flashcard_category_id", asset.categoryId)
                    }
                    FragmentFactory.setFragment(
                        activityContext as FragmentActivity,
                        attachmentFragment
                    )
                    trackViewedBookmarkedAsset(asset)
                }
                setOptionsMenuClickListener(isEditMode) {
                    removeItemAtPosition(bindingAdapterPosition)
                }
            }
        }

        inner class TopicAssetHolder(binding: ListItemBinding) :
            BaseListItemViewHolder(binding) {

            /**
             * Topic rows use the media icon style and no count; the description is set per row
             * from the reading time.
             */
            init {
                setIconStyle(IconStyle.MEDIA)
                setCount(null)
                binding.optionsMenu.setImageResource(R.drawable.ic_circle_minus_filled)
            }

            override fun bind() {
                val asset = data.topicAssets[bindingAdapterPosition]

                // Without a display attachment URL the icon is given null rather than an image
                // URL.
                setIcon(
                    activityContext,
                    if (!asset.displayAttachmentUrl.isNullOrBlank())
                        asset.displayAttachmentUrl
                    else
                        null
                )
                setTitle(
                    if (!asset.displayTitle.isNullOrBlank())
                        asset.displayTitle
                    else
                        asset.title
                )
                setDescription(UiHelper.getTopicTimeToRead(activityContext, asset))
                setItemClickListener {
                    // The topic asset itself travels as a Parcelable extra on the "topic"
                    // navigation item.
                    val attachmentFragment = navigationItemFor("topic").apply {
                        extraBundle.putParcelable("key_extra_bundle_asset", asset)
                    }
                    FragmentFactory.setFragment(
                        activityContext as FragmentActivity,
                        attachmentFragment
                    )
                    trackViewedBookmarkedAsset(asset)
                }
                setOptionsMenuClickListener(isEditMode) {
                    removeItemAtPosition(bindingAdapterPosition)
                }
            }
        }
    }
}
