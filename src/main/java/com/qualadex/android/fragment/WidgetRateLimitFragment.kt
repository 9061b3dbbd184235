/*
 * Shows a dashboard widget with the user's remaining credits, and hides the widget whenever the
 * view model's data is missing or not visible. newInstance stores a repository in the fragment
 * arguments. onCreate reads it back before the view model is first touched, then observes the view
 * model's data and sends each update to updateViews. Every onResume asks the view model to reload,
 * so the widget refreshes each time the screen returns.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.databinding.FragmentWidgetRateLimitBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewmodel.RateLimitViewModel

class WidgetRateLimitFragment : WidgetBaseFragment<FragmentWidgetRateLimitBinding>(
    bindingInflater = FragmentWidgetRateLimitBinding::inflate
) {

    private val rateLimitViewModel: RateLimitViewModel by viewModels(
        factoryProducer = StaticInvokeFunction0(11) as () -> ViewModelProvider.Factory,
        extrasProducer = FragmentFunction0(this, 22) as () -> CreationExtras
    )

    private lateinit var repository: RateLimitViewModel.RepositoryImpl

    /**
     * Null data counts as not visible. The text is only rewritten when visible, so a hidden widget
     * keeps its old text. For example, 1 credit uses the singular string, while 0 or 5 credits use
     * the plural one.
     */
    private fun updateViews(data: RateLimitViewModel.Data?) {
        if (data?.visible == true) {
            binding.rateLimitText.text = getString(
                if (data.creditsRemaining == 1) {
                    R.string.widget_rate_limit_text_singular_x
                } else {
                    R.string.widget_rate_limit_text_plural_x
                },
                data.creditsRemaining
            )
        }
        binding.root.isVisible = data?.visible == true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to a new default repository when the arguments lack one. This must run before
        // the next line first touches rateLimitViewModel, because creationExtras reads this
        // lateinit field.
        repository = getParcelable(arguments, ARGS_REPOSITORY, RateLimitViewModel.RepositoryImpl())
        rateLimitViewModel.data.observe(this, ::updateViews)
    }

    override fun onResume() {
        super.onResume()
        rateLimitViewModel.loadData(activityContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts hidden, so nothing shows until data marked visible arrives.
        binding.root.visibility = View.GONE

        binding.root.setOnClickListener(FragmentClickListener(this, 16))
    }

    companion object {
        @JvmStatic
        fun createViewModelFactory(): ViewModelProvider.Factory = RateLimitViewModel.getFactory()

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onUpgradeClick(owner: WidgetRateLimitFragment, view: View) = FragmentFactory.showUpgradeScreen(owner.activityContext)

        @JvmStatic
        fun creationExtras(fragment: WidgetRateLimitFragment): CreationExtras = RateLimitViewModel.creationExtras(fragment.repository)


        private const val ARGS_REPOSITORY = "args_rate_limit_repository"

        @JvmOverloads
        @JvmStatic
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: RateLimitViewModel.RepositoryImpl = RateLimitViewModel.RepositoryImpl()
        ) = WidgetRateLimitFragment().apply {
            setArguments(navigationItemAsset, dashboardWidgetAsset)
            // Runs after setArguments, so the repository goes into the same bundle. If arguments
            // is null here, nothing is stored and onCreate uses the default.
            arguments?.putParcelable(ARGS_REPOSITORY, repository)
        }
    }
}
