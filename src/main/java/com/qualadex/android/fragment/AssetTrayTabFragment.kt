/*
 * Shows one tab of an asset tray by embedding a child fragment for each topic asset in its list.
 * newInstance stores the list in the arguments, onCreate reads it back into assets, and
 * onViewCreated first empties the assets_holder container and then refills it, so the holder
 * reflects this list rather than fragments left from an earlier view.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.model.BaseAsset
import com.qualadex.android.model.TopicAsset
import com.qualadex.android.GeneralHelpersKt.navigationItemFor

class AssetTrayTabFragment : BaseFragment() {

    /**
     * Falls back to an empty list when the arguments lack the key, so the tab then shows nothing.
     */
    private lateinit var assets: ArrayList<out BaseAsset>

    private val assetsHolderFragment: Fragment?
        get() = childFragmentManager.findFragmentById(R.id.assets_holder)

    /**
     * @see BaseFragment.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        assets = getParcelableArrayList(arguments, KEY_TAB_ASSETS, BaseAsset::class.java, ArrayList())
    }

    /**
     * @see BaseFragment.onCreateView
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_asset_tray_tab, container, false)
        mainView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each removal uses commitNow so it takes effect before the next lookup; with an
        // asynchronous commit the same fragment would be found again and the loop would never end.
        var fragment = assetsHolderFragment
        while (fragment != null) {
            childFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commitNowAllowingStateLoss()

            fragment = assetsHolderFragment
        }

        for (asset in assets) {
            // Only topic assets get a child; each is marked embedded and identified through the
            // navigation item's resourceId.
            if (asset is TopicAsset) {
                val navigationItem = navigationItemFor("topic").apply {
                    resourceId = asset.id
                    extraBundle.putBoolean("key_embedded", true)
                }

                val assetFragment = FragmentFactory.getFragment(activityContext, navigationItem)
                if (assetFragment != null) {
                    childFragmentManager
                        .beginTransaction()
                        .add(R.id.assets_holder, assetFragment)
                        .commitAllowingStateLoss()
                }
            }
        }

        // Lists the ids of every asset, not just topics, so ids 3 and 7 give "[3, 7]".
        view.contentDescription = assets.map { it.id }.toString()
    }

    companion object {

        private const val KEY_TAB_ASSETS = "key_tab_assets"

        fun newInstance(assets: ArrayList<out BaseAsset>): AssetTrayTabFragment {
            return AssetTrayTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(KEY_TAB_ASSETS, assets)
                }
            }
        }
    }
}
