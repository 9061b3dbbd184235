/*
 * Shows a dashboard widget that lists decks, each as a titled header above a horizontally
 * scrolling row of its cards. newInstance stores the navigation item, the widget and a repository
 * in the arguments. onCreate reads the repository back and starts observing the view model, and
 * each onResume asks the view model to load data again. Every delivery rebuilds the deck container
 * from scratch, and tapping a deck header opens that deck and records an analytics event that
 * describes the dashboard, widget and deck.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.adapter.CardsAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentWidgetDeckBinding
import com.qualadex.android.databinding.WidgetDeckViewBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.DeckAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.ui.StartSnapHelper
import com.qualadex.android.viewmodel.DecksAndCardsViewModel

class WidgetDeckFragment : WidgetBaseFragment<FragmentWidgetDeckBinding>(
    FragmentWidgetDeckBinding::inflate
) {

    /**
     * Static helpers that forward to private instance members or to DecksAndCardsViewModel, so
     * code outside an instance can reach them.
     */
    companion object {
        @JvmStatic
        fun createViewModelFactory(): ViewModelProvider.Factory = DecksAndCardsViewModel.factory

        /**
         * This reads fragment.repository, a lateinit set in onCreate, so calling it before
         * onCreate throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun getViewModelCreationExtras(fragment: WidgetDeckFragment): CreationExtras = DecksAndCardsViewModel.creationExtras(fragment.repository)

        @JvmStatic
        fun onDeckClick(owner: WidgetDeckFragment, deckAsset: DeckAsset, view: View) = owner.onDeckClick(deckAsset, view)

        @JvmStatic
        fun onDecksLoaded(owner: WidgetDeckFragment, data: DecksAndCardsViewModel.Data?) = owner.onDecksLoaded(data)

        /**
         * Bundle key that newInstance writes and onCreate reads back.
         */
        private const val ARGS_REPOSITORY = "args_decks_and_cards_repository"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: DecksAndCardsViewModel.RepositoryImpl = DecksAndCardsViewModel.RepositoryImpl()
        ) = WidgetDeckFragment().apply {
            setArguments(navigationItemAsset, dashboardWidgetAsset)
            // The put goes through arguments?., so if no bundle exists the repository is silently
            // dropped and onCreate falls back to a fresh RepositoryImpl.
            arguments?.putParcelable(ARGS_REPOSITORY, repository)
        }
    }

    /**
     * Set only in onCreate, from the arguments or from a default instance.
     */
    private lateinit var repository: DecksAndCardsViewModel.RepositoryImpl

    //region VIEW MODEL

    private val decksAndCardsViewModel: DecksAndCardsViewModel by viewModels(
        factoryProducer = StaticInvokeFunction0(3) as () -> ViewModelProvider.Factory,
        extrasProducer = FragmentFunction0(this, 14) as () -> CreationExtras
    )

    /**
     * Null data becomes an empty list, so the container is cleared and no decks are shown rather
     * than stale ones.
     */
    private fun onDecksLoaded(data: DecksAndCardsViewModel.Data?) {
        val deckAssets = data?.deckAssets ?: ArrayList()
        createDecksAndCards(deckAssets)
    }

    //endregion

    //region LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        // repository is assigned before decksAndCardsViewModel is first read, since the view
        // model's creation extras come from it. The observer is bound to the fragment's own
        // lifecycle, not the view's.
        super.onCreate(savedInstanceState)

        // Unwrap optional values from bundle
        repository = getParcelable(arguments, ARGS_REPOSITORY, DecksAndCardsViewModel.RepositoryImpl())

        // Observe the view model data
        decksAndCardsViewModel.data.observe(this, FragmentFunction1(this, 12) as (DecksAndCardsViewModel.Data?) -> Unit)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen reloads and rebuilds every deck
        // row.
        decksAndCardsViewModel.loadData(activityContext, dashboardWidgetAsset)
    }

    /**
     * Setup is handed to the base class's setupView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()
    }

    //endregion

    //region events

    private fun onDeckClick(deckAsset: DeckAsset, view: View) {
        // open the deck
        Utils.openDeckAsset(activityContext, deckAsset)

        // track the event
        Analytics.trackEvent(
            activityContext,
            activityContext.getString(R.string.event_viewed_widget),
            hashMapOf(
                activityContext.getString(R.string.property_dashboard_id) to
                    navigationItemAsset.resourceId.toString(),
                activityContext.getString(R.string.property_dashboard_title) to
                    navigationItemAsset.name,
                activityContext.getString(R.string.property_widget_id) to
                    dashboardWidgetAsset.id.toString(),
                activityContext.getString(R.string.property_widget_type) to
                    dashboardWidgetAsset.widgetType,
                activityContext.getString(R.string.property_widget_title) to
                    dashboardWidgetAsset.name,
                activityContext.getString(R.string.property_deck_id) to
                    deckAsset.id.toString(),
                activityContext.getString(R.string.property_deck_title) to
                    deckAsset.title,
                activityContext.getString(R.string.property_deck_type) to
                    deckAsset.deckType
            )
        )
    }

    //endregion

    //region view

    private fun createDecksAndCards(deckAssets: ArrayList<DeckAsset>) {
        val layoutInflater = LayoutInflater.from(activityContext)
        val layoutParent = binding.decksContainer
        // Clearing first keeps repeated loads from stacking rows: two deliveries of three decks
        // leave three rows, not six.
        layoutParent.removeAllViews()
        for (deckAsset in deckAssets) {
            Debug.v("deckAsset: $deckAsset")
            val cardAssets = deckAsset.cards
            // A deck with no cards gets no header or row at all.
            if (cardAssets.isEmpty()) continue

            // attachToParent is false because the row is added explicitly at the end of the loop,
            // after it is filled.
            val binding = WidgetDeckViewBinding.inflate(layoutInflater, layoutParent, false)
            val headerBinding = binding.header
            headerBinding.title.setText(deckAsset.title)
            headerBinding.viewAll.visibility = View.VISIBLE
            // The whole header is the click target, not only the view-all label shown inside it.
            headerBinding.root.setOnClickListener { onDeckClick(deckAsset, it) }

            val recyclerView = binding.recyclerView
            // The deck title doubles as the accessibility label for the card list.
            recyclerView.contentDescription = deckAsset.title
            recyclerView.adapter = CardsAdapter(
                activityContext,
                navigationItemAsset,
                deckAsset,
                dashboardWidgetAsset
            )
            // Each row gets its own snap helper, since one helper attaches to one RecyclerView.
            StartSnapHelper().attachToRecyclerView(recyclerView)

            layoutParent.addView(binding.root)
        }
    }

    //endregion
}
