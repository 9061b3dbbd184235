/*
 * Shows a countdown text widget on the dashboard and opens the "user_account" screen when it is
 * tapped. newInstance puts a parcelable repository into the fragment arguments, and onCreate reads
 * it back into a field. onCreate also subscribes updateView to the view model's data, and onResume
 * asks the view model to load data. The root view starts hidden and is shown only once non-blank
 * text arrives. A tap navigates and logs an analytics event with the widget's id, type and name.
 */
package com.qualadex.android.fragment

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentWidgetCountdownBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.viewmodel.CountdownViewModel

class WidgetCountdownFragment :
    WidgetBaseFragment<FragmentWidgetCountdownBinding>(
        FragmentWidgetCountdownBinding::inflate
    ) {

    /**
     * Assigned in onCreate; reading it earlier, as getCreationExtras would, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var repository: CountdownViewModel.RepositoryImpl

    private val countdownViewModel: CountdownViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 12) as () -> CreationExtras,
        factoryProducer = StaticInvokeFunction0(1) as () -> ViewModelProvider.Factory
    )

    companion object {
        @JvmStatic
        fun createViewModelFactory(): ViewModelProvider.Factory = CountdownViewModel.getFactory()

        @JvmStatic
        fun getCreationExtras(fragment: WidgetCountdownFragment): CreationExtras = CountdownViewModel.createExtras(fragment.repository)

        @JvmStatic
        fun onRootClick(owner: WidgetCountdownFragment, _view: View) = owner.onRootClick(_view)


        // The same key is used for writing in newInstance and for reading in onCreate, so the two
        // must stay in sync.
        private const val ARGS_REPOSITORY = "args_countdown_repository"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: CountdownViewModel.RepositoryImpl = CountdownViewModel.RepositoryImpl()
        ): WidgetCountdownFragment = WidgetCountdownFragment().apply {
            setArguments(navigationItemAsset, dashboardWidgetAsset)
            // If arguments is still null here, the repository is not stored, and onCreate falls
            // back to a fresh RepositoryImpl.
            arguments?.apply {
                putParcelable(ARGS_REPOSITORY, repository)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing entry yields a new default RepositoryImpl rather than null, so the lateinit
        // field is always set.
        repository = getParcelable(arguments, ARGS_REPOSITORY, CountdownViewModel.RepositoryImpl())
        countdownViewModel.data.observe(this) { updateView(it) }
    }

    override fun onResume() {
        super.onResume()
        countdownViewModel.apply {
            // This runs on every resume, so the widget reloads each time the fragment returns to
            // the foreground.
            loadData(activityContext, dashboardWidgetAsset)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()
        binding.root.apply {
            // The root stays hidden until updateView receives non-blank text.
            visibility = View.GONE
            setOnClickListener(this@WidgetCountdownFragment::onRootClick)
        }
    }

    private fun updateView(text: String?) {
        binding.apply {
            root.apply {
                // For example, null, "" or "  " keeps the widget GONE, while "3 days" makes it
                // VISIBLE.
                visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
            }
            testDateInfo.text = text
        }
    }

    private fun onRootClick(_view: View) {
        FragmentFactory.setFragment(
            activityContext as Activity,
            navigationItemFor("user_account")
        )
        // The event properties are id as a string, widget type and name, each keyed by a string
        // resource.
        Analytics.trackEvent(
            activityContext, activityContext.getString(R.string.event_viewed_widget),
            hashMapOf(
                activityContext.getString(R.string.property_widget_id) to dashboardWidgetAsset.id.toString(),
                activityContext.getString(R.string.property_widget_type) to dashboardWidgetAsset.widgetType,
                activityContext.getString(R.string.property_widget_title) to dashboardWidgetAsset.name
            )
        )
    }
}
