/*
 * Shows a banner offering to sell the user a dashboard widget, filled from WidgetUpgradeViewModel
 * data. newInstance puts the repository in the arguments, and onCreate reads it back into a
 * lateinit field before it first touches the view model, which viewModelExtras depends on.
 * onCreate subscribes to the data and onResume asks for a reload, so each update passes through
 * renderWidgetData. That method toggles the banner and its icon, title, description and button. A
 * tap opens the upgrade screen and logs an analytics event with the widget id and title.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.bumptech.glide.Glide
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentWidgetCatalogUpgradeBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.viewmodel.WidgetUpgradeViewModel
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class WidgetUpgradeFragment :
    WidgetBaseFragment<FragmentWidgetCatalogUpgradeBinding>(FragmentWidgetCatalogUpgradeBinding::inflate) {
    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var repository: WidgetUpgradeViewModel.RepositoryImpl

    /**
     * Created lazily on first access, which is the observe call in onCreate, and scoped to this
     * fragment; the producers supply the creation extras and the factory at that moment.
     */
    private val widgetUpgradeViewModel: WidgetUpgradeViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 28) as () -> CreationExtras,
        factoryProducer = StaticInvokeFunction0(17) as () -> ViewModelProvider.Factory,
    )

    /**
     * The purchase order may be null and is passed on as is; the extra names the string resource
     * for the preferred purchase order, and the widget id becomes the screen's identifier.
     */
    private fun clickedOnWidget(purchaseOrderAsset: PurchaseOrderAsset?) {
        val extras = bundleOf(
            "key_extra_preferred_po_config_res" to R.string.preferred_po_via_buy_now,
        )
        FragmentFactory.showUpgradeScreen(
            activityContext,
            purchaseOrderAsset,
            activityContext.getString(R.string.property_buy_widget),
            dashboardWidgetAsset.id.toString(),
            extras
        )

        // Log this action.
        val eventName = activityContext.getString(R.string.event_tapped_on_buy_widget)
        Analytics.trackEvent(
            activityContext,
            eventName,
            hashMapOf(
                activityContext.getString(R.string.property_widget_id) to dashboardWidgetAsset.id.toString(),
                activityContext.getString(R.string.property_widget_title) to dashboardWidgetAsset.name
            )
        )
    }

    /**
     * The root's visibility is set before the null check, so null data hides the whole banner.
     * Data with displayBanner false still fills every view but stays hidden.
     */
    private fun renderWidgetData(data: WidgetUpgradeViewModel.Data?) {
        Debug.v("buyWidgetData: %s", data)

        // Update the visibility based on whether this needs to be shown.
        binding.root.visibility =
            if (data?.displayBanner == true) View.VISIBLE else View.GONE

        // Nothing more to render without widget data.
        if (data == null) {
            return
        }

        // Show the icon if one exists.
        binding.icon.let {
            // A null or blank URL hides the icon and leaves the old image in place; otherwise the
            // previous Glide request is cleared first so it cannot land in this view after the new
            // one.
            it.visibility = if (data.iconUrl.isNullOrBlank()) View.GONE else View.VISIBLE
            if (it.visibility == View.VISIBLE) {
                // Clear old image
                Glide.with(activityContext).clear(it)

                // Load new image from network or cache
                Glide.with(activityContext).load(data.iconUrl).into(it)
            }

            // Configure the title
            setText(binding.title, data.title)

            // Configure the description.
            setText(binding.description, data.description)

            // Configure the purchase button.
            setText(binding.button, data.buttonText)

            // Configure what happens when clicked.
            binding.root.setOnClickListener(FragmentClickListener2(this@WidgetUpgradeFragment, data, 29))
        }
    }

    /**
     * Null or blank text hides the view and keeps its old text; other text is parsed as compact
     * HTML, so markup in the data is rendered, not shown literally.
     */
    private fun setText(textView: TextView, text: String?) {
        textView.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        if (textView.visibility == View.VISIBLE) {
            textView.text =
                Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the repository that newInstance stored under ARGS_REPOSITORY, with a new
        // RepositoryImpl as the default.
        repository = getParcelable(arguments, ARGS_REPOSITORY, WidgetUpgradeViewModel.RepositoryImpl())
        // The fragment itself is the lifecycle owner, so updates arrive only while it is at least
        // started, and the observer is removed when it is destroyed.
        widgetUpgradeViewModel.data.observe(this, FragmentFunction1(this, 18) as (WidgetUpgradeViewModel.Data?) -> Unit)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the upgrade screen that a tap opens.
        widgetUpgradeViewModel.loadData(activityContext, dashboardWidgetAsset)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()

        // Hide the root initially so that it can be shown as needed.
        binding.root.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun createViewModelFactory(): ViewModelProvider.Factory = viewModelFactory()

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onDataClick(owner: WidgetUpgradeFragment, data: WidgetUpgradeViewModel.Data, view: View) = owner.clickedOnWidget(data.purchaseOrderAsset)

        @JvmStatic
        fun onDataChanged(fragment: WidgetUpgradeFragment, data: WidgetUpgradeViewModel.Data?) = fragment.renderWidgetData(data)

        private const val ARGS_REPOSITORY = "args_widget_upgrade_repository"
        /**
         * Depends on the repository field, so it works only after onCreate has assigned it.
         */
        @JvmStatic fun viewModelExtras(fragment: WidgetUpgradeFragment): CreationExtras {
            return WidgetUpgradeViewModel.createExtras(fragment.repository)
        }

        private fun viewModelFactory(): ViewModelProvider.Factory {
            return WidgetUpgradeViewModel.factory
        }

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: WidgetUpgradeViewModel.RepositoryImpl = WidgetUpgradeViewModel.RepositoryImpl(),
        ): WidgetUpgradeFragment {
            Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset)
            val fragment = WidgetUpgradeFragment()
            fragment.setArguments(navigationItemAsset, dashboardWidgetAsset)
            // This key differs from the one the tiles fragment uses, so each fragment reads only
            // its own repository type.
            fragment.arguments?.putParcelable(ARGS_REPOSITORY, repository)
            return fragment
        }
    }
}
