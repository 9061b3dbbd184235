package com.qualadex.android.fragment

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.activity.BaseActivity
import com.qualadex.android.activity.HomeWidgetActivity
import com.qualadex.android.model.NavigationItemAsset

/**
 * Base class for all fragments.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {

    /**
     * Handler for async UI operations.
     */
    lateinit var handler: Handler

    /**
     * Context of the parent activity.
     */
    lateinit var activityContext: Context

    /**
     * Top-level View of the fragment's layout.
     */
    lateinit var mainView: View

    /**
     * NavigationItemAsset that was passed to this fragment.
     */
    lateinit var navigationItemAsset: NavigationItemAsset

    /**
     * @see Fragment.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Debug.v with no arguments is called at each lifecycle step shown here.
        Debug.v()

        // Create handler.
        handler = Handler(Looper.getMainLooper())

        // Get activity context.
        activityContext = requireActivity()

        // Get navigation item asset from arguments.
        navigationItemAsset = getParcelable(arguments, "key_navigation_item_asset", NavigationItemAsset())
        // The argument is optional: without it an empty NavigationItemAsset is used, so this field
        // is always initialised after onCreate.
        Debug.v("navigationItem: %s", navigationItemAsset)
    }

    /**
     * @see Fragment.onResume
     */
    override fun onResume() {
        super.onResume()

        Debug.v()

        // Every screen shows the toolbar again on resume, undoing a hide from a previous fragment.
        hideToolbar(false)
    }

    /**
     * @see View.OnClickListener.onClick
     */
    override fun onClick(v: View) {
    }

    /**
     * Set fragment with NavigationItemAsset.
     *
     * @param navigationItemAsset The NavigationItemAsset used to find the fragment.
     */
    fun setFragment(navigationItemAsset: NavigationItemAsset) {
        Debug.v()
        // Assumes the host is an Activity, which holds because activityContext is set from
        // requireActivity.
        val fragmentHolderActivity = activityContext as Activity
        FragmentFactory.setFragment(fragmentHolderActivity, navigationItemAsset)
    }

    /**
     * Throws a ClassCastException if the host activity is not a BaseActivity.
     */
    fun hideToolbar(hide: Boolean) {
        (activityContext as BaseActivity).hideToolbar(hide)
    }

    /**
     * The value is always stored, but the toolbar is only updated outside HomeWidgetActivity.
     */
    open var toolbarTitle: String ?= null
        set (title) {
            field = title
            val isHomeActivity = activityContext is HomeWidgetActivity
            Debug.v("isHomeActivity: %b, title: %s", isHomeActivity, title)
            if (isHomeActivity.not()) {
                (activityContext as BaseActivity).setToolbarTitle(title)
            }
        }

    /**
     * Returns a Parcelable value from within a Bundle payload for the given key.
     */
    fun <T : Parcelable> getParcelable(
        bundle: Bundle?,
        key: String,
        classType: Class<T>
    ): T? {
        // API 33 and later offer a type-checked lookup; older versions fall back to the unchecked
        // deprecated call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle?.getParcelable(key, classType)
        } else {
            @Suppress("DEPRECATION")
            bundle?.getParcelable(key)
        }
    }

    /**
     * Returns a Parcelable list value from within a Bundle payload for the given key.
     */
    fun <T : Parcelable> getParcelableArrayList(
        bundle: Bundle?,
        key: String,
        clazz: Class<T>,
        fallbackList: ArrayList<T>
    ): ArrayList<T> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // A null bundle, a missing key or a list of the wrong class all yield the fallback list.
        bundle?.getParcelableArrayList(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        bundle?.getParcelableArrayList<T>(key)
    } ?: fallbackList

    /**
     * Returns a Parcelable value from within a Bundle payload for the given key or the given fallback.
     *
     * Utility method for use when [T] is known to be non-null e.g., [NavigationItemAsset].
     *
     * Uses [getParcelable] for the given bundle and key with the class type of the given fallback.
     *
     * If nothing is returned by the above, then the given fallback will be returned.
     *
     * @param bundle The Bundle to use.
     * @param key The key to look for.
     * @param fallback The fallback to use if the bundle is null or the key does not exist.
     * @return The Parcelable or the given fallback.
     */
    fun <T : Parcelable> getParcelable(
        bundle: Bundle?,
        key: String,
        fallback: T
    ): T = getParcelable(bundle, key, fallback::class.java) ?: fallback

    /**
     * Shared key so callers and subclasses read the same ID entry.
     */
    companion object {

        /**
         * Key for a bundle that contains an ID.
         */
        const val KEY_ID = "key_id"
    }
}
