/*
 * Base for profile screens, keeping the active user in userAsset and sharing header, avatar and
 * premium-section helpers. userAsset is loaded in onCreate and reloaded in onResume before the
 * abstract updateViews runs, so subclasses always refresh from current data. onViewCreated sets
 * the header title from navigationItemAsset and sends up-arrow taps to the back dispatcher.
 * withNavigationArgs stores the navigation asset in the arguments, and subclass factories call it.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.model.App
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserAsset
import java.text.SimpleDateFormat
import java.util.Locale

abstract class ProfileBaseFragment<T: ViewBinding>(bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> T) : BaseBindingFragment<T>(bindingInflater) {

    /**
     * The user.
     */
    lateinit var userAsset: UserAsset

    /**
     * Looked up in the binding root on each access, so every subclass layout needs views with ids
     * up_arrow and title.
     */
    private val upArrowView: View
        get() = binding.root.findViewById(R.id.up_arrow)

    /**
     * Returns the title view.
     */
    private val titleView: TextView
        get() = binding.root.findViewById(R.id.title)

    /**
     * Configures the profile picture depending on whether a profile picture exists.
     */
    fun configureProfilePicture(profilePicture: ImageView, profilePictureLetter: TextView, profilePictureDefaultImage: ImageView) {
        // clear image so don't see original one when loading new one
        Glide.with(activityContext).clear(profilePicture)

        // The old image is cleared first, then the avatar thumbnail is loaded, with this listener
        // choosing which of the three views is visible.
        Glide.with(activityContext)
            .load(userAsset.avatarThumbUrl)
            .listener(object : RequestListener<Drawable?> {
                // Returning true means this handler alone decides what is shown on failure.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                    profilePicture.visibility = View.GONE

                    // show the first name character or generic icon,
                    // depending on if the first name of the user exists
                    val firstName: String? = userAsset.firstName
                    // A null or blank first name shows the generic image; otherwise the first
                    // character is uppercased, so "anna" shows "A".
                    if (firstName == null || firstName.isBlank()) {
                        profilePictureLetter.visibility = View.GONE
                        profilePictureDefaultImage.visibility = View.VISIBLE
                    } else {
                        profilePictureLetter.visibility = View.VISIBLE
                        profilePictureLetter.text = userAsset.firstName.first().toString().uppercase(Locale.ROOT)
                        profilePictureDefaultImage.visibility = View.GONE
                    }

                    // return true since the failure has been handled here
                    return true
                }

                // Returning false lets Glide put the drawable into the ImageView.
                override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable?>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    profilePicture.visibility = View.VISIBLE
                    profilePictureLetter.visibility = View.GONE
                    profilePictureDefaultImage.visibility = View.GONE
                    return false
                }
            })
            .into(profilePicture)
    }

    fun configureStartPremiumSection(vararg views: View?) {
        Debug.v()

        // show the premium section only for free users for subscription apps,
        // if the product var hideUpgradeKey is false
        val hideUpgradeKey = getString(R.string.hide_profile_upgrade)
        val hideUpgradeDefault = false
        val hideUpgradeValue = AssetHelper.loadProductVar(activityContext, hideUpgradeKey, hideUpgradeDefault)
        // All three conditions must hold. For example, a subscription app with an unpaid user and
        // the product var unset (default false) shows the section.
        val visible = isSubscriptionApp && !isUserPremiumSubscriber && !hideUpgradeValue

        Debug.v("visible: %b", visible)

        // Null entries are skipped, so callers can pass views that a layout may lack.
        for (view in views) {
            view?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Creates and launches a destination.
     */
    fun createAndLaunchDestination(destination: String, title: String? = null) {
        Debug.v("destination: %s", destination)

        // Requires activityContext to be an Activity; the cast throws otherwise.
        val activity = activityContext as Activity
        val navigationItemAsset = NavigationItemAsset()
        navigationItemAsset.setNavigationDestination(destination)
        navigationItemAsset.setName(title)
        FragmentFactory.setFragment(activity, navigationItemAsset)
    }

    /**
     * Returns whether this app is using the subscription purchase model.
     */
    val isSubscriptionApp: Boolean
        get() = "Subscription".equals(App.getInstance(activityContext).purchaseOrderTypeName, ignoreCase = true)

    /**
     * Returns whether the active user is a premium subscriber.
     */
    val isUserPremiumSubscriber: Boolean
        get() = userAsset.isPaid

    /**
     * Called on every resume after userAsset has been reloaded.
     */
    abstract fun updateViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()
        // Loading here sets the lateinit userAsset before view setup or click handlers read it.
        reloadUserAsset()
    }

    override fun onResume() {
        super.onResume()
        Debug.v()
        // Reloading on resume picks up user changes made on other screens before the views
        // refresh.
        reloadUserAsset()
        updateViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Debug.v()

        // setup header
        val title = navigationItemAsset.name ?: getString(R.string.user_profile)
        // Falls back to the generic profile title when the navigation item has no name.
        titleView.text = title

        // setup up arrow
        upArrowView.setOnClickListener {
            // Going through the dispatcher runs any registered back callbacks before default back
            // handling.
            onBackClicked(this, it)
        }
    }

    /**
     * Reloads the user.
     */
    fun reloadUserAsset() {
        // An empty UserAsset stands in when no user loads, so userAsset is always set after this
        // call.
        userAsset = AssetHelper.loadUser(activityContext, UserHelper.getActiveUser(activityContext)) ?: UserAsset()
    }

    fun withNavigationArgs(navigationItemAsset: NavigationItemAsset): ProfileBaseFragment<T> {
        val arguments = Bundle()
        // Returns this for chaining in factories; it must run before the fragment is added,
        // because arguments cannot be replaced once its state is saved.
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset)
        setArguments(arguments)
        return this
    }

    companion object {
        /**
         * The view argument is unused, and the fragment's context must be a ComponentActivity for
         * the cast.
         */
        @JvmStatic
        fun onBackClicked(fragment: ProfileBaseFragment<*>, view: View) {
            (fragment.activityContext as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        }

        /**
         * Returns a date formatter.
         */
        val dateFormat: SimpleDateFormat
            get() = SimpleDateFormat("MM/dd/yy", Locale.getDefault())
    }
}
