/*
 * Shows a dashboard widget with two tiles, one for building a custom quiz and one for opening the
 * list of created quizzes. newInstance stores the navigation and dashboard assets plus a
 * parcelable repository in the fragment arguments. onCreate restores that repository before the
 * view model is first touched and observes the view model's data. onViewCreated applies the
 * styling that never changes, and onResume asks the view model to load data. updateViews then
 * shows or hides the widget and sets the data-dependent titles, lock icon, visibility and click
 * listeners from the asset's extra bundle flags.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.qualadex.android.CustomQuizBuilderHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.databinding.FragmentWidgetCustomQuizBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewmodel.WidgetCustomQuizViewModel
import com.qualadex.android.viewmodel.WidgetCustomQuizViewModel.RepositoryImpl

class WidgetCustomQuizFragment :
    WidgetBaseFragment<FragmentWidgetCustomQuizBinding>(FragmentWidgetCustomQuizBinding::inflate) {

    companion object {
        @JvmStatic
        fun createViewModelFactory(): ViewModelProvider.Factory = viewModelFactory

        @JvmStatic
        fun onNavigationItemChanged(fragment: WidgetCustomQuizFragment, navigationItemAsset: NavigationItemAsset?) = fragment.updateViews(navigationItemAsset)


        /***** STATIC MEMBERS *****/

        // extras
        private const val ARGS_REPOSITORY: String = "args_widget_custom_quiz_repository"

        // this method provides the preferred way to create a new instance of the widget custom
        // quiz fragment
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: RepositoryImpl = RepositoryImpl()
        ): WidgetCustomQuizFragment {
            // Logs only the widget name and navigation group id, not the navigation item.
            Debug.v(
                "dashboard widget: %s; navigation group id: %s",
                dashboardWidgetAsset.name,
                dashboardWidgetAsset.navigationGroupId
            )

            // create the fragment
            val f = WidgetCustomQuizFragment()

            // set arguments
            f.setArguments(navigationItemAsset, dashboardWidgetAsset)

            // arguments
            f.arguments?.putParcelable(ARGS_REPOSITORY, repository)

            return f
        }

        /**
         * Reads the lateinit repository, so calling this before onCreate has assigned it throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic fun createViewModelExtras(fragment: WidgetCustomQuizFragment): CreationExtras {
            return WidgetCustomQuizViewModel.createExtras(
                repository = fragment.repository
            )
        }

        /**
         * A getter rather than a stored value, so each access reads
         * WidgetCustomQuizViewModel.factory again.
         */
        private val viewModelFactory: ViewModelProvider.Factory
            get() = WidgetCustomQuizViewModel.factory

        // starts the custom quiz builder when purchased, otherwise shows the upgrade screen
        @JvmStatic fun onCreateQuizClicked(
            isPurchased: Boolean,
            fragment: WidgetCustomQuizFragment,
            navigationItemAsset: NavigationItemAsset,
            view: View
        ) {
            // The early return keeps the upgrade screen from also opening once the builder has
            // started.
            if (isPurchased) {
                CustomQuizBuilderHelper.startCustomQuizBuilder(
                    fragment.activityContext,
                    navigationItemAsset,
                    R.string.event_create_custom_quiz_from_home_screen
                )
                return
            }
            FragmentFactory.showUpgradeScreen(
                fragment.activityContext,
                fragment.activityContext.getString(R.string.property_upgrade_screen_source_custom_quiz_widget),
                null
            )
        }

        // opens the list of created quizzes
        @JvmStatic
        fun onViewQuizListClicked(
            fragment: WidgetCustomQuizFragment,
            navigationItemAsset: NavigationItemAsset,
            view: View
        ) {
            // Navigates by handing the hosting activity and the clicked navigation item to
            // FragmentFactory; requireActivity throws if the fragment is detached.
            FragmentFactory.setFragment(fragment.requireActivity(), navigationItemAsset)
        }

    }

    /***** DATA *****/

    private val widgetCustomQuizViewModel: WidgetCustomQuizViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 13) as () -> CreationExtras,
        factoryProducer = StaticInvokeFunction0(2) as () -> ViewModelProvider.Factory
    )

    /**
     * Assigned only in onCreate from the arguments; any read before that throws.
     */
    private lateinit var repository: RepositoryImpl

    /***** LIFE CYCLE *****/

    override fun onCreate(savedInstanceState: Bundle?) {
        // The repository is assigned below before widgetCustomQuizViewModel is first accessed by
        // observe, so anything reading the repository while the view model is created finds it
        // set.
        super.onCreate(savedInstanceState)

        // arguments
        repository = getParcelable(
            arguments,
            ARGS_REPOSITORY,
            RepositoryImpl()
        )

        // handle view model data changes
        widgetCustomQuizViewModel.data.observe(this, FragmentFunction1(this, 11) as (NavigationItemAsset?) -> Unit)
    }

    /**
     * Sets only the colours, icons and texts that do not depend on loaded data; the create-quiz
     * title, lock icon, listeners and list visibility are set later in updateViews.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // set up view
        setupView()

        // set create quiz tile display data
        binding.createQuiz.apply {
            // The create-quiz tile uses a filled blue card with white title text, while the list
            // tile keeps its layout background.
            card.setCardBackgroundColor(
                ContextCompat.getColor(activityContext, R.color.mastery_blue_600)
            )
            icon.setImageResource(R.drawable.ic_add_item)
            title.setTextColor(
                ContextCompat.getColor(activityContext, R.color.white)
            )
            description.apply {
                setTextColor(
                    ContextCompat.getColor(activityContext, R.color.mastery_blue_200)
                )
                // The create-quiz title is left to updateViews because it depends on whether the
                // user already has quizzes.
                setText(R.string.you_pick_length_subject_format)
            }
        }

        // set view quiz list tile display data
        binding.viewQuizList.apply {
            icon.setImageResource(R.drawable.ic_list)
            title.setTextColor(
                ContextCompat.getColor(activityContext, R.color.mastery_blue_grey_700)
            )
            title.setText(R.string.view_created_sessions)
            description.apply {
                setTextColor(
                    ContextCompat.getColor(activityContext, R.color.mastery_blue_grey_600)
                )
                setText(R.string.list_of_sessions_created)
            }
        }
    }

    /**
     * Loading on every resume refreshes the tiles whenever the user returns to the dashboard, not
     * only on first display.
     */
    override fun onResume() {
        super.onResume()

        // load data
        widgetCustomQuizViewModel.loadData(
            context = activityContext,
            navigationItemAsset = navigationItemAsset,
            navigationGroupId = dashboardWidgetAsset.navigationGroupId
        )
    }

    /***** VIEWS *****/

    private fun updateViews(navigationItemAsset: NavigationItemAsset?) {
        // A null asset means there is nothing to show, so the widget collapses with GONE and takes
        // no space.
        val hasNavItemAsset = (navigationItemAsset != null)

        // customQuizWidget tile is only visible when we have data
        binding.customQuizWidget.visibility = if (hasNavItemAsset) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // update content if visible
        if (navigationItemAsset != null) {
            // get extras
            val isPurchased = navigationItemAsset.extraBundle
                .getBoolean("extra_is_purchased")
            // Bundle.getBoolean returns false for a missing key, so absent flags are treated as
            // not purchased and no user quizzes.
            val hasUserQuizzes = navigationItemAsset.extraBundle
                .getBoolean("extra_has_user_quizzes")

            // set create quiz tile display data
            binding.createQuiz.apply {
                // The listener is rebuilt on each update, so it carries the latest isPurchased
                // value and asset.
                card.setOnClickListener(DelegatingClickListener(isPurchased, this@WidgetCustomQuizFragment, navigationItemAsset, 1))
                // add lock icon if not purchased
                title.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (isPurchased) {
                        // Zero means no drawable for this call, so a purchased user sees no lock;
                        // only the start position ever gets an icon.
                        0
                    } else {
                        R.drawable.ic_lock_rounded
                    },
                    0,
                    0,
                    0
                )
            }

            // set create quiz title, based on whether user has quizzes
            binding.createQuiz.title.setText(
                if (hasUserQuizzes) {
                    // For example, hasUserQuizzes true gives customize_your_study_session, and
                    // false gives customize_your_first_study_session.
                    R.string.customize_your_study_session
                } else {
                    R.string.customize_your_first_study_session
                }
            )

            // set view quiz list tile display data
            binding.viewQuizList.apply {
                // The list tile's listener is rebuilt with the current asset on each update.
                card.setOnClickListener(FragmentClickListener2(this@WidgetCustomQuizFragment, navigationItemAsset, 24))
                // show if we have user quizzes
                card.visibility = if (hasUserQuizzes) {
                    // With no user quizzes the list tile is removed, leaving only the create-quiz
                    // tile.
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

}
