package com.qualadex.android.fragment

import android.os.Bundle
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.qualadex.android.R
import com.qualadex.android.TodoListHelper
import com.qualadex.android.adapter.CategoriesItemAdapter
import com.qualadex.android.databinding.FragmentRecyclerViewBinding
import com.qualadex.android.model.CategoryInfoHolder
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewmodel.CategoriesViewModel

open class CategoriesFragment : BaseBindingFragment<FragmentRecyclerViewBinding>(FragmentRecyclerViewBinding::inflate) {

    private lateinit var repository: CategoriesViewModel.RepositoryImpl
    private lateinit var uiAdapter: CategoriesItemAdapter

    // The creation extras carry the repository read from the arguments in onCreate
    private val categoriesViewModel: CategoriesViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 1) as () -> CreationExtras,
        factoryProducer = { CategoriesViewModel.factory }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new RepositoryImpl is passed as the value to use when the arguments hold none under
        // ARGS_REPOSITORY.
        repository = getParcelable(
            arguments,
            ARGS_REPOSITORY,
            CategoriesViewModel.RepositoryImpl()
        )
        // Runs in onCreate, before any view exists, so a subclass override can read
        // savedInstanceState here but must not touch the binding.
        uiAdapter = setupAdapter(savedInstanceState)
        TodoListHelper.updateTodoListItemStatesForTodoItemType(
            activityContext,
            "view_asset_type",
            navigationItemAsset.navigationDestination,
            navigationItemAsset.resourceId
        )
        // This is the first read of the lazily created view model, so it must stay after the
        // repository assignment above.
        categoriesViewModel.data.observe(this, FragmentFunction1(this, 2) as (CategoryInfoHolder?) -> Unit)
    }

    override fun onResume() {
        super.onResume()
        toolbarTitle = screenTitle
        // Runs on every resume, so the list is reloaded each time the fragment comes back to the
        // foreground, not only on first display.
        categoriesViewModel.loadData(activityContext, navigationItemAsset)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = binding.recyclerView
        val itemDecoration = RecyclerViewListDivider(activityContext).apply {
            setFirstChildHasTopDivider(true)
        }
        recyclerView.addItemDecoration(itemDecoration)
        // uiAdapter is always set by this point because onCreate runs before onViewCreated.
        recyclerView.adapter = uiAdapter
    }

    private val screenTitle: String
        get() {
            val name = navigationItemAsset.name
            // A non-empty name wins; otherwise the destination picks the title, e.g. "quizzes"
            // gives R.string.quizzes and an unknown destination gives R.string.empty_value.
            if (name.isNullOrEmpty()) {
                val titleResource = when (navigationItemAsset.navigationDestination) {
                    "flashcard_categories" -> R.string.practice_questions
                    "term_categories" -> R.string.terminology
                    "quiz_categories", "quizzes" -> R.string.quizzes
                    "learning_module_categories" -> R.string.learning_modules
                    "scenario_categories" -> R.string.scenarios
                    "attachment_categories" -> R.string.multimedia
                    else -> R.string.empty_value
                }
                return activityContext.getString(titleResource)
            }
            return name
        }

    open fun setupAdapter(savedInstanceState: Bundle?): CategoriesItemAdapter {
        return CategoriesItemAdapter(activityContext, navigationItemAsset)
    }

    companion object {
        @JvmStatic
        fun onCategoryInfoChanged(fragment: CategoriesFragment, categoryInfoHolder: CategoryInfoHolder?) {
            // A null holder is ignored, so the adapter keeps showing the previous data.
            if (categoryInfoHolder != null) {
                fragment.uiAdapter.categoryInfoHolder = categoryInfoHolder
            }
        }

        @JvmStatic
        fun getCreationExtras(fragment: CategoriesFragment): CreationExtras = CategoriesViewModel.creationExtras(fragment.repository)

        const val ARGS_REPOSITORY = "args_categories_repository"

        /**
         * JvmOverloads gives Java callers a one-argument overload that uses a new RepositoryImpl.
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            repository: CategoriesViewModel.RepositoryImpl = CategoriesViewModel.RepositoryImpl()
        ): CategoriesFragment {
            return CategoriesFragment().apply {
                arguments = bundleOf(
                    "key_navigation_item_asset" to navigationItemAsset,
                    ARGS_REPOSITORY to repository
                )
            }
        }
    }
}
