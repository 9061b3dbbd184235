/*
 * Runs the second step of a three-step custom quiz builder: it shows a selectable list, enables
 * Continue only while at least one item is selected, and passes the chosen ids on to step three.
 * In onCreate it restores a repository from the arguments, builds the adapter, observes the view
 * model's data and asks it to load, and each data update replaces the adapter items. The Continue
 * click gathers the selected ids and labels, logs them, stores the ids in the shared navigation
 * asset and commits the next step. The companion's static forwarders let callers outside the class
 * reach the private handlers.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.adapter.CustomQuizBuilderSelectionAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentCustomQuizBuilderStepBinding
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewmodel.CustomQuizBuilderStepTwoViewModel
import com.qualadex.android.viewmodel.CustomQuizBuilderStepTwoViewModel.RepositoryImpl

class CustomQuizBuilderStepTwoFragment : BaseBindingFragment<FragmentCustomQuizBuilderStepBinding>(FragmentCustomQuizBuilderStepBinding::inflate) {

    /**
     * Assigned from the arguments in onCreate; viewModelExtras reads it, so building the extras
     * before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var repository: RepositoryImpl

    private lateinit var uiAdapter: CustomQuizBuilderSelectionAdapter

    /**
     * The viewModels delegate is lazy, so the view model is first created by the observe call in
     * onCreate, after repository has been assigned.
     */
    private val customQuizBuilderStepTwoViewModel: CustomQuizBuilderStepTwoViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 5) as () -> CreationExtras,
        factoryProducer = { viewModelFactory }
    )

    private val viewModelExtras: CreationExtras
        get() = CustomQuizBuilderStepTwoViewModel.createExtras(repository)

    private val viewModelFactory: ViewModelProvider.Factory
        get() = CustomQuizBuilderStepTwoViewModel.factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new RepositoryImpl is passed as the third argument, for when the arguments carry no
        // stored repository.
        repository = getParcelable(arguments, ARGS_REPOSITORY, RepositoryImpl())

        uiAdapter = CustomQuizBuilderSelectionAdapter(activityContext)
        // Keeps Continue in step with selection toggles that the adapter reports as full or ranged
        // changes; insertions and removals are not observed here.
        uiAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = updateContinueButtonEnabled()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                updateContinueButtonEnabled()
        })

        // The observer is attached before loading starts, and the fragment itself is the lifecycle
        // owner.
        customQuizBuilderStepTwoViewModel.data.observe(this, FragmentFunction1(this, 4) as (CustomQuizBuilderStepTwoViewModel.Data?) -> Unit)
        customQuizBuilderStepTwoViewModel.loadData(
            context = activityContext,
            navigationItemAsset = navigationItemAsset
        )
    }

    override fun onResume() {
        super.onResume()

        hideToolbar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Colors the activity's base layout rather than this fragment's root, so the change
        // reaches beyond this fragment's own view.
        requireActivity().findViewById<View>(R.id.base_layout).setBackgroundColor(ContextCompat.getColor(activityContext, R.color.mastery_grey_50))

        with(binding) {
            with(header) {
                backIcon.setOnClickListener(CustomQuizBuilderStepTwoClickListener(this@CustomQuizBuilderStepTwoFragment, 1))
                closeIcon.setOnClickListener(CustomQuizBuilderStepTwoClickListener(this@CustomQuizBuilderStepTwoFragment, 0))
                step.setText(R.string.step_2_of_3)
                title.setText(R.string.select_categories)
                subtitle.setText(R.string.select_categories_source)
            }

            val divider = RecyclerViewListDivider(activityContext).apply {
                // Draw a divider above the first item as well.
                setFirstChildHasTopDivider(true)
            }

            with(recyclerView) {
                addItemDecoration(divider)
                adapter = uiAdapter
            }

            with(continueButtonHolder) {
                continueButton.setOnClickListener(CustomQuizBuilderStepTwoClickListener(this@CustomQuizBuilderStepTwoFragment, 2))
            }

            // Sets the button state as soon as the view exists, from whatever items the adapter
            // holds at that moment.
            updateContinueButtonEnabled()
        }
    }

    private fun onBackIconClick(view: View) {
        // Going through the dispatcher lets any registered back callbacks handle the press before
        // the default back behaviour.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onCloseIconClick(view: View) {
        // Finishes the whole activity, so the builder is left from this step.
        requireActivity().finish()
    }

    private fun onContinueClick(view: View) {
        val ids = arrayListOf<Int>()
        val names = arrayListOf<String>()

        // Example: selected items with objectIds [3, null] and [5] give ids [3, 5]; a selected
        // item whose objectIds is null still adds its label but no ids.
        uiAdapter.items.forEach { item ->
            if (item.isSelected) {
                item.objectIds?.let { ids += it.filterNotNull() }
                names += item.label
            }
        }

        Analytics.trackEvent(
            activityContext,
            getString(R.string.event_selected_categories),
            mapOf(
                getString(R.string.property_category_ids) to ids.toString(),
                getString(R.string.property_category_names) to names.toString()
            )
        )

        // Step three receives this same asset, so the ids reach it through the asset's extra
        // bundle under this key.
        navigationItemAsset.extraBundle.putIntegerArrayList("extra_cq_category_ids", ids)

        FragmentFactory.commitFragment(
            requireActivity().supportFragmentManager,
            CustomQuizBuilderStepThreeFragment.newInstance(navigationItemAsset)
        )
    }

    private fun updateAdapter(data: CustomQuizBuilderStepTwoViewModel.Data?) {
        // Null data is ignored and the current list stays shown.
        data ?: return

        uiAdapter.items = data.items
        // Recomputes directly instead of depending on which notification the items setter sends.
        updateContinueButtonEnabled()
    }

    private fun updateContinueButtonEnabled() {
        with(binding.continueButtonHolder.continueButton) {
            // An empty list gives false, so Continue stays disabled until something is selected.
            isEnabled = uiAdapter.items.any { it.isSelected }
        }
    }

    companion object {
        @JvmStatic
        fun onDataChanged(fragment: CustomQuizBuilderStepTwoFragment, data: CustomQuizBuilderStepTwoViewModel.Data?) = fragment.updateAdapter(data)

        @JvmStatic
        fun getViewModelExtras(fragment: CustomQuizBuilderStepTwoFragment): CreationExtras = fragment.viewModelExtras

        @JvmStatic
        fun onCloseIconClick(owner: CustomQuizBuilderStepTwoFragment, view: View) = owner.onCloseIconClick(view)

        @JvmStatic
        fun onBackIconClick(owner: CustomQuizBuilderStepTwoFragment, view: View) = owner.onBackIconClick(view)

        @JvmStatic
        fun onContinueClick(owner: CustomQuizBuilderStepTwoFragment, view: View) = owner.onContinueClick(view)

        private const val ARGS_REPOSITORY = "args_custom_quiz_builder_step_two_repository"

        /**
         * Factory method for this fragment class. Constructs the
         * fragment and sets any arguments that it needs.
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset, repository: RepositoryImpl = RepositoryImpl()) = CustomQuizBuilderStepTwoFragment().apply {
            // Stores the navigation asset and the repository under their keys; onCreate reads the
            // repository back from these arguments.
            arguments = bundleOf(
                "key_navigation_item_asset" to navigationItemAsset,
                ARGS_REPOSITORY to repository
            )
        }
    }
}
