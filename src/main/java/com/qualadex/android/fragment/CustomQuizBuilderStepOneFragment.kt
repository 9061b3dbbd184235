/*
 * Shows the first step of a custom quiz builder, where the user picks one or more question
 * libraries from a list loaded through CustomQuizBuilderStepOneViewModel. The repository stored in
 * the fragment arguments is read in onCreate before the view model is first used, and the
 * companion's getViewModelCreationExtras reads that field. Loaded data replaces the adapter items,
 * and the Continue button stays enabled only while some item is selected. Continue writes the
 * selection into navigationItemAsset.extraBundle and opens step two with that same asset.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.adapter.CustomQuizBuilderSelectionAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentCustomQuizBuilderStepBinding
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewmodel.CustomQuizBuilderStepOneViewModel
import com.qualadex.android.viewmodel.CustomQuizBuilderStepOneViewModel.RepositoryImpl

class CustomQuizBuilderStepOneFragment : BaseBindingFragment<FragmentCustomQuizBuilderStepBinding>(
    FragmentCustomQuizBuilderStepBinding::inflate) {

    private lateinit var repository: CustomQuizBuilderStepOneViewModel.RepositoryImpl

    private val customQuizBuilderStepOneViewModel:
            CustomQuizBuilderStepOneViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 3) as () -> CreationExtras,
        factoryProducer = {
            CustomQuizBuilderStepOneViewModel.factory
        })

    private lateinit var uiAdapter: CustomQuizBuilderSelectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The companion's getViewModelCreationExtras reads this lateinit field, so it must be
        // assigned before the view model is first accessed below; reading it unset throws
        // UninitializedPropertyAccessException.
        repository = getParcelable(arguments, ARGS_REPOSITORY, RepositoryImpl())

        uiAdapter = CustomQuizBuilderSelectionAdapter(activityContext)
        // Selection toggles reach the fragment only as adapter change notifications, so full and
        // range changes both recompute the button state; insertions and removals are not observed
        // here.
        uiAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = updateContinueButtonEnabled()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                updateContinueButtonEnabled()
        })

        customQuizBuilderStepOneViewModel.data.observe(
            this,
            FragmentFunction1(this, 3) as (CustomQuizBuilderStepOneViewModel.Data?) -> Unit)

        customQuizBuilderStepOneViewModel.loadData(activityContext, navigationItemAsset)
    }

    override fun onResume() {
        super.onResume()

        hideToolbar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Recolours a view owned by the host activity, not by this fragment's binding.
        requireActivity().findViewById<View>(R.id.base_layout)
            .setBackgroundColor(ContextCompat.getColor(activityContext, R.color.mastery_grey_50))

        // Setup header
        with(binding) {
            val headerBinding = header
            headerBinding.backIcon.setOnClickListener(StepOneClickListener(this@CustomQuizBuilderStepOneFragment, 0))
            headerBinding.closeIcon.setOnClickListener(StepOneClickListener(this@CustomQuizBuilderStepOneFragment, 1))
            headerBinding.step.setText(R.string.step_1_of_3)
            headerBinding.title.setText(R.string.select_question_library)
            headerBinding.subtitle.setText(R.string.select_library_source)

            // Setup recycler view
            val dividerItemDecoration = RecyclerViewListDivider(activityContext)
            dividerItemDecoration.setFirstChildHasTopDivider(true)
            recyclerView.addItemDecoration(dividerItemDecoration)
            recyclerView.adapter = uiAdapter

            // Setup button
            continueButtonHolder.continueButton.setOnClickListener(StepOneClickListener(this@CustomQuizBuilderStepOneFragment, 2))

            // Sets the initial state: with no items yet the button is disabled; with items kept in
            // the adapter from an earlier view, it follows their current selection.
            updateContinueButtonEnabled()
        }
    }

    private fun updateAdapter(data: CustomQuizBuilderStepOneViewModel.Data?) {
        // A null emission is ignored, so the adapter keeps whatever items it already had.
        if (data == null) {
            return
        }

        // putIntegerArrayList needs an ArrayList, so the ids are copied into one before they are
        // stored for later steps.
        navigationItemAsset.extraBundle.putIntegerArrayList(
            "extra_cq_category_type_ids",
            ArrayList<Int>(data.categoryTypeIds)
        )

        uiAdapter.items = data.items
        updateContinueButtonEnabled()
    }

    /**
     * Enabled only when items exist and at least one is selected: for items [A unselected, B
     * selected] the loop stops at B and enables the button; null or empty items leave it disabled.
     */
    private fun updateContinueButtonEnabled() {
        val button = binding.continueButtonHolder.continueButton
        uiAdapter.items?.let { items ->
            var enabled = false
            for (item in items) {
                if (item.isSelected) {
                    enabled = true
                    break
                }
            }
            button.isEnabled = enabled
        } ?: run { button.isEnabled = false }
    }

    /**
     * Merges the selected rows: for selected items with objectIds [1, 2], an empty list and null,
     * the result is flashcardStatusIds [1, 2] and isBookmarked true. All three labels go into
     * selectedTags, because a null objectIds adds only the label.
     */
    private fun onContinueClick() {
        val flashcardStatusIds = ArrayList<Int?>()
        val selectedTags = ArrayList<String>()
        var isBookmarked = false

        uiAdapter.items.forEach { item ->
            if (item.isSelected) {
                item.objectIds?.let { objectIds ->
                    if (objectIds.isEmpty()) {
                        isBookmarked = true
                    } else {
                        flashcardStatusIds.addAll(objectIds)
                    }
                }

                selectedTags.add(item.label)
            }
        }

        // Track selection in analytics
        val properties = mapOf(getString(R.string.property_selected_tags) to selectedTags.toString())
        Analytics.trackEvent(activityContext,
            getString(R.string.event_selected_question_library), properties)

        navigationItemAsset.extraBundle.putIntegerArrayList("extra_cq_flashcard_status_ids",
            flashcardStatusIds)
        navigationItemAsset.extraBundle.putBoolean("extra_cq_bookmarked", isBookmarked)

        // Step two gets the same asset instance, so it carries the category type ids stored
        // earlier and the selection extras just written.
        FragmentFactory.commitFragment(requireActivity().supportFragmentManager,
            CustomQuizBuilderStepTwoFragment.newInstance(navigationItemAsset))
    }

    private fun onCloseClick() {
        requireActivity().finish()
    }

    private fun onBackClick() {
        // Going through the dispatcher lets any registered back callbacks handle the press before
        // the default back behaviour.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    companion object {
        /**
         * These static bridges take the fragment explicitly and forward to its private members, so
         * code outside the class can call them.
         */
        @JvmStatic
        fun onDataChanged(fragment: CustomQuizBuilderStepOneFragment, data: CustomQuizBuilderStepOneViewModel.Data?) = fragment.updateAdapter(data)

        @JvmStatic
        fun getViewModelCreationExtras(fragment: CustomQuizBuilderStepOneFragment): CreationExtras = CustomQuizBuilderStepOneViewModel.createExtras(fragment.repository)

        @JvmStatic
        fun onBackClick(owner: CustomQuizBuilderStepOneFragment, v: View) = owner.onBackClick()

        @JvmStatic
        fun onCloseClick(owner: CustomQuizBuilderStepOneFragment, v: View) = owner.onCloseClick()

        @JvmStatic
        fun onContinueClick(owner: CustomQuizBuilderStepOneFragment, v: View) = owner.onContinueClick()

        private const val ARGS_REPOSITORY = "args_custom_quiz_builder_step_one_repository"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            repository: RepositoryImpl = RepositoryImpl()
        ): CustomQuizBuilderStepOneFragment {
            val fragment = CustomQuizBuilderStepOneFragment()
            fragment.arguments = bundleOf(
                "key_navigation_item_asset" to navigationItemAsset,
                ARGS_REPOSITORY to repository
            )
            return fragment
        }
    }
}
