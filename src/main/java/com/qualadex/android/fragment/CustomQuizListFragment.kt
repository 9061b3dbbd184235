/*
 * Shows a navigation item's custom quizzes in a recycler view, with a toolbar add action. onCreate
 * reads the repository from the arguments, creates the adapter and starts observing the view
 * model's data. Every onResume refreshes the adapter's owned flag from purchase data and reloads
 * the quizzes. The add action opens the quiz builder when the feature is owned and the upgrade
 * screen otherwise. The adapter must exist before onViewCreated attaches it.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.qualadex.android.CustomQuizBuilderHelper
import com.qualadex.android.FragmentFactory
import com.qualadex.android.PurchaseOrderHelper
import com.qualadex.android.R
import com.qualadex.android.adapter.CustomQuizAdapter
import com.qualadex.android.databinding.FragmentRecyclerViewBinding
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewmodel.CustomQuizViewModel

class CustomQuizListFragment : BaseBindingFragment<FragmentRecyclerViewBinding>(FragmentRecyclerViewBinding::inflate) {

	/**
	 * The view model is created lazily on first access, which happens in onCreate after repository
	 * has been assigned.
	 */
	private val customQuizViewModel by viewModels<CustomQuizViewModel>(
		extrasProducer = FragmentFunction0(this, 6) as () -> CreationExtras,
		factoryProducer = { CustomQuizViewModel.factory }
	)
	private lateinit var repository: CustomQuizViewModel.RepositoryImpl
	private lateinit var uiAdapter: CustomQuizAdapter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Setup arguments
		repository = getParcelable(arguments, ARGS_REPOSITORY, CustomQuizViewModel.RepositoryImpl())

		// Setup UI
		uiAdapter = CustomQuizAdapter(activityContext)

		// Observe data
		customQuizViewModel.data.observe(this, FragmentFunction1(this, 5) as (CustomQuizViewModel.Data?) -> Unit)

		// Registered with this fragment as the lifecycle owner at STARTED, so the menu is present
		// only while the fragment is started.
		requireActivity().addMenuProvider(object : MenuProvider {
			override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
				// Clearing first leaves only menu_custom_quiz's items in the menu.
				menu.clear()
				menuInflater.inflate(R.menu.menu_custom_quiz, menu)
			}

			override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
				when (menuItem.itemId) {
					R.id.action_add -> {
						// isOwned is refreshed in onResume, so this choice uses the purchase state
						// from the latest resume.
						if (uiAdapter.isOwned) {
							CustomQuizBuilderHelper.startCustomQuizBuilder(
								activityContext,
								navigationItemAsset,
								R.string.event_create_custom_quiz_from_list_screen
							)
						} else {
							FragmentFactory.showUpgradeScreen(activityContext, activityContext.getString(R.string.property_upgrade_screen_source_custom_quiz_list), null)
						}
						return true
					}
				}
				// Returning false leaves every item except add to other handlers.
				return false
			}
		}, this, Lifecycle.State.STARTED)
	}

	override fun onResume() {
		super.onResume()

		// Set title
		toolbarTitle = navigationItemAsset.name

		// Update owned state
		uiAdapter.isOwned = (PurchaseOrderHelper.getInstance(activityContext).purchaseData.purchasedFeatures.contains("Custom Quizzes"))

		// Load data
		customQuizViewModel.loadData(activityContext, navigationItemAsset)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		// Setup UI
		binding.recyclerView.adapter = uiAdapter
	}

	companion object {
		private const val ARGS_REPOSITORY = "args_asset_tray_tabs_repository"

		@JvmStatic
		@JvmOverloads
		fun newInstance(navigationItemAsset: NavigationItemAsset, repository: CustomQuizViewModel.RepositoryImpl = CustomQuizViewModel.RepositoryImpl()): CustomQuizListFragment {
			val args = bundleOf(
				"key_navigation_item_asset" to navigationItemAsset,
				ARGS_REPOSITORY to repository
			)

			val fragment = CustomQuizListFragment()
			fragment.arguments = args
			return fragment
		}

        @JvmStatic
        fun onQuizDataChanged(fragment: CustomQuizListFragment, data: CustomQuizViewModel.Data?) {
            // Null data clears the list rather than keeping old items.
            fragment.uiAdapter.items = data?.quizNavItems ?: arrayListOf()
        }

        @JvmStatic
        fun getViewModelCreationExtras(fragment: CustomQuizListFragment): CreationExtras = CustomQuizViewModel.creationExtras(fragment.repository)
    }
}
