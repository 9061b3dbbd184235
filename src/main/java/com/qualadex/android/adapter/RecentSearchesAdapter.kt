/*
 * Lists saved searches by name and opens the saved destination when one is chosen. Assigning
 * recentSearches replaces the list and redraws all rows, and each holder reads that list at its
 * binding position. onSearchClick builds a fresh NavigationItemAsset. For an owned search it
 * copies the destination and id and adds extras that depend on the destination, and for any other
 * search it targets "upgrade". It then passes the asset to FragmentFactory.setFragment, casting
 * the context to Activity, so the adapter must be built with an Activity context.
 */
package com.qualadex.android.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.FragmentFactory
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.SavedSearch
import com.qualadex.android.model.TopicAsset
import com.qualadex.android.viewholder.BaseListItemViewHolder

class RecentSearchesAdapter(private val context: Context) : RecyclerView.Adapter<RecentSearchesAdapter.RecentSearchHolder>() {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Only assignment triggers a redraw; adding to or removing from the current list in place does
     * not notify the adapter.
     */
    var recentSearches = ArrayList<SavedSearch>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return recentSearches.size
    }

    override fun onBindViewHolder(holder: RecentSearchHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentSearchHolder {
        return RecentSearchHolder(ListItemBinding.inflate(layoutInflater, parent, false))
    }

    inner class RecentSearchHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {
        init {
            setDescription(null)
            setCount(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            // Uses bindingAdapterPosition rather than the position parameter, so it must be within
            // the current list.
            val recentItem = recentSearches[bindingAdapterPosition]
            setTitle(recentItem.name)
            setItemClickListener(AssetItemClickDispatcher(recentItem, this@RecentSearchesAdapter, 20))
        }
    }

    fun onSearchClick(search: SavedSearch, view: View) {
        val navigationItemAsset = NavigationItemAsset()
        // User owns the resource
        if (search.owned) {
            // The destination may be null. The let below is then skipped, so no extras are added,
            // but navigation still runs.
            navigationItemAsset.navigationDestination = search.assetDestination
            navigationItemAsset.resourceId = search.id
            // Append extra data to bundle when necessary
            search.assetDestination?.let {
                // A destination string not listed here adds no extras.
                when (it) {
                    "topic" -> {
                        // Only "topic" carries a whole parcelable asset, and it passes the
                        // search's extraString along as the sub-topic path.
                        val topicAsset = TopicAsset().apply {
                            id = search.id
                            categoryId = search.categoryId
                            subTopicPath = search.extraString
                        }
                        navigationItemAsset.extraBundle.putParcelable("key_extra_bundle_asset", topicAsset)
                    }
                    "flashcard", "term" -> {
                        // The same categoryId goes under a different key than the topics branch
                        // uses, so the key must match the destination.
                        navigationItemAsset.extraBundle.putInt("extra_flashcard_category_id", search.categoryId)
                    }
                    "topics", "topic_categories" -> {
                        navigationItemAsset.extraBundle.putInt("extra_search_category_id", search.categoryId)
                    }
                }
            }
        } else {
            // resourceId is left unset on this path.
            navigationItemAsset.navigationDestination = "upgrade"
        }
        // Throws ClassCastException if the context is not an Activity.
        FragmentFactory.setFragment(context as Activity, navigationItemAsset)
    }
}
