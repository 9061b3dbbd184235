/*
 * Shows a dashboard widget with community activity counts and a details screen on tap. newInstance
 * stores the navigation and widget assets and a repository in the fragment arguments. onCreate
 * reads the repository back and subscribes to the view model's data. onResume starts a load on
 * every resume, and updateViews fills the counters and keeps the latest asset. onViewCreated hides
 * the widget, parses its JSON config, loads an optional background image and installs a click
 * handler that gets the parsed config.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.qualadex.android.AssetHelper
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentWidgetSocialProofBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.SocialProofAsset
import com.qualadex.android.model.WidgetSocialProofConfig
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.viewmodel.SocialProofViewModel
import java.text.NumberFormat

class WidgetSocialProofFragment : WidgetBaseFragment<FragmentWidgetSocialProofBinding>(
    FragmentWidgetSocialProofBinding::inflate
) {

    /**
     * Created lazily on first access, which happens in onCreate right after repository is
     * assigned.
     */
    private val socialProofViewModel by viewModels<SocialProofViewModel>(
        extrasProducer = FragmentFunction0(this, 25) as () -> CreationExtras,
        factoryProducer = StaticInvokeFunction0(14) as () -> ViewModelProvider.Factory,
    )
    /**
     * getCreationExtras reads this field, so calling it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var repository: SocialProofViewModel.RepositoryImpl

    /**
     * Latest value given to updateViews. It is null until data arrives, and openSocialProofDetails
     * passes it on as is.
     */
    private var socialProofAsset: SocialProofAsset? = null

    companion object {
        @JvmStatic
        fun createViewModelFactory(): ViewModelProvider.Factory = SocialProofViewModel.factory

        @JvmStatic
        fun getCreationExtras(fragment: WidgetSocialProofFragment): CreationExtras = SocialProofViewModel.creationExtras(fragment.repository)


        private const val ARGS_REPOSITORY = "args_social_proof_repository"

        @JvmStatic
        fun openSocialProofDetails(
            fragment: WidgetSocialProofFragment,
            config: WidgetSocialProofConfig,
            view: View
        ) {
            val item = navigationItemFor("internal_social_proof_details")

            // The asset put here is null if the widget is tapped before any data has been
            // delivered.
            item.extraBundle.putParcelable(
                "key_social_proof_data",
                fragment.socialProofAsset
            )
            item.extraBundle.putParcelable(
                "key_social_proof_config",
                config
            )

            FragmentFactory.setFragment(fragment.requireActivity(), item)

            Analytics.trackEvent(
                fragment.activityContext,
                fragment.activityContext.getString(R.string.event_viewed_widget),
                hashMapOf(
                    fragment.activityContext.getString(R.string.property_widget_type) to fragment.dashboardWidgetAsset.widgetType
                )
            )
        }

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: SocialProofViewModel.RepositoryImpl = SocialProofViewModel.RepositoryImpl(),
        ): WidgetSocialProofFragment {
            val fragment = WidgetSocialProofFragment()
            fragment.setArguments(navigationItemAsset, dashboardWidgetAsset)
            // Stored as a Parcelable so onCreate can read it back, also when the fragment is
            // recreated from its saved arguments.
            fragment.arguments?.putParcelable(ARGS_REPOSITORY, repository)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before socialProofViewModel is first read below, because the view model's
        // creation extras are built from this field.
        repository =
            getParcelable(arguments, ARGS_REPOSITORY, SocialProofViewModel.RepositoryImpl())

        // Bound to the fragment's lifecycle, so values arrive only while it is at least started,
        // which is after onViewCreated has run.
        socialProofViewModel.data.observe(this) { asset ->
            updateViews(asset)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen asks for fresh counts.
        socialProofViewModel.loadData(activityContext)
    }

    private fun updateViews(asset: SocialProofAsset?) {
        socialProofAsset = asset
        with(binding) {
            if (asset != null) {
                // Groups digits for the device locale. For example, 12345 becomes 12,345 in a US
                // English locale, unlike the suffixed counts below.
                val localizedFormatter = NumberFormat.getNumberInstance()
                membersStudying.text = localizedFormatter.format(asset.totalActiveUsers1h)
                members.text = Utils.formatLongWithSuffix(asset.totalActiveUsers)
                answers.text = Utils.formatLongWithSuffix(asset.totalQuestionsAnswered)
                today.text = Utils.formatLongWithSuffix(asset.totalQuestionsAnswered24h)
            }
            // Hides the whole widget when there is no data and shows it otherwise.
            root.isGone = asset == null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()

        // Stays hidden until the first non-null asset reaches updateViews.
        binding.root.isGone = true

        // A config that cannot be parsed leaves the widget without background and click handling
        val config = try {
            json.decodeFromString<WidgetSocialProofConfig>(dashboardWidgetAsset.config)
        } catch (_: Exception) {
            null
        }

        if (config != null) {
            val attachmentAsset =
                AssetHelper.loadAttachment(activityContext, config.socialProofAttachmentId)

            if (attachmentAsset != null) {
                // Written into the config object itself, so the click listener created below holds
                // the resolved URL.
                config.bgImageUrl =
                    Utils.getImagePreviewUrl(activityContext, attachmentAsset, 1)
                Glide.with(activityContext).load(config.bgImageUrl).into(binding.bgImage)
            }

            // Installed only when the config parsed. Otherwise tapping the widget does nothing.
            binding.root.setOnClickListener(FragmentClickListener2(this, config, 27))
        }
    }
}
