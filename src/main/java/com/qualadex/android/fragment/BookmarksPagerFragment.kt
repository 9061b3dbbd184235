/*
 * Shows bookmarks on three pages of a ViewPager2, each a BookmarksListFragment filtered by a type
 * string, with tabs labelled from string resources. onCreate runs the one-time side effects (tour
 * check, checklist action, analytics event), onResume sets the toolbar title, and onViewCreated
 * wires the adapter and tabs. The adapter builds pages lazily, and TabLayoutMediator pairs each
 * tab with a page. newInstance stores the NavigationItemAsset in the arguments under
 * "key_navigation_item_asset".
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.qualadex.android.ChecklistHelper
import com.qualadex.android.R
import com.qualadex.android.TourHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentBookmarksPagerBinding
import com.qualadex.android.model.NavigationItemAsset

class BookmarksPagerFragment : BaseBindingFragment<FragmentBookmarksPagerBinding>(FragmentBookmarksPagerBinding::inflate) {

    /***********************************************************************************************
     *
     * Lifecycle
     *
     ***********************************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Show bookmarks tour if they haven't seen it yet
        val context = activityContext
        val title = getString(R.string.tour_topic_bookmarks_3_title)
        val text = getString(R.string.tour_topic_bookmarks_3_text)
        // The tour's action item carries the label and the "home" destination handed to
        // TourHelper.
        val actionItem = NavigationItemAsset().apply {
            name = getString(R.string.tour_topic_bookmarks_3_action)
            navigationDestination = "home"
        }
        TourHelper.checkForTour(context, "topic_bookmarks", title, text, actionItem, null,
            false, 3)

        // Record checklist action viewed Bookmarks
        ChecklistHelper.completedChecklistAction(
            activityContext, "View Bookmarks")

        // Fire analytics event for viewing bookmarks
        Analytics.trackEvent(activityContext, getString(R.string.event_viewed_bookmarks_screen))
    }

    /**
     * Setting the title here rather than once in onCreate reapplies it each time the fragment
     * returns to the foreground.
     */
    override fun onResume() {
        super.onResume()

        toolbarTitle = getString(R.string.bookmarks)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup ViewPager with Adapter
        val adapter = BookmarksPageAdapter(this)
        binding.viewPager.apply {
            this.adapter = adapter
            // Swiping is turned off, so the page changes only when the user selects a tab.
            this.isUserInputEnabled = false
        }

        // Setup TabLayout
        TabLayoutMediator(binding.tabLayout, binding.viewPager, FragmentCallbacks(adapter, 0)).attach()
    }

    /***********************************************************************************************
     *
     * Adapter
     *
     ***********************************************************************************************/
    inner class BookmarksPageAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            // This count must match the positions handled in createFragment and getPageTitle,
            // which throw for any position outside 0 to 2.
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            // Positions map to type strings, and getPageTitle must keep the same order. For
            // example, position 1 builds an "Attachment" list, and its tab shows the multimedia
            // string.
            val bookmarkType = when (position) {
                0 -> "Flashcard"
                1 -> "Attachment"
                2 -> "Topic"
                else -> error("Invalid position")
            }
            return BookmarksListFragment.newInstance(navigationItemAsset, bookmarkType)
        }

        fun getPageTitle(position: Int): String {
            return when (position) {
                0 -> getString(R.string.questions)
                1 -> getString(R.string.multimedia)
                2 -> getString(R.string.articles)
                else -> error("Invalid position")
            }
        }
    }

    companion object {
        @JvmStatic
        fun configureTab(adapter: BookmarksPageAdapter, tab: TabLayout.Tab, position: Int) {
            tab.text = adapter.getPageTitle(position)
        }


        /**
         * Factory method used to construct a new fragment.
         *
         * @return A new [BookmarksPagerFragment] with the given arguments.
         */
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): BookmarksPagerFragment {
            return BookmarksPagerFragment().apply {
                arguments = bundleOf(
                    "key_navigation_item_asset" to navigationItemAsset
                )
            }
        }
    }
}
