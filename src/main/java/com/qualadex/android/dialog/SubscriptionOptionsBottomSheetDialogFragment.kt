/*
 * Shows a bottom sheet that hosts SubscriptionOptionsFragment in its container view, restyles the
 * close button and sets an accessibility description on the root. newInstance stores the
 * navigation item under a bundle key. onViewCreated builds the child fragment from
 * navigationItemAsset and the PurchaseOrderAsset found in that item's extra bundle.
 */
package com.qualadex.android.dialog

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.qualadex.android.R
import com.qualadex.android.fragment.SubscriptionOptionsFragment
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.PurchaseOrderAsset

class SubscriptionOptionsBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset) : SubscriptionOptionsBottomSheetDialogFragment {
            return SubscriptionOptionsBottomSheetDialogFragment().apply {
                arguments = bundleOf(
                    "key_navigation_item" to navigationItemAsset
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(fragmentBottomSheetModalBinding) {
            root.contentDescription = getString(R.string.activity_upgrade)

            btnClose.apply {
                isVisible = true
                setImageResource(R.drawable.ic_close_circle)
                // Clearing the tint lets the close icon show the drawable's own colors.
                imageTintList = null
                (layoutParams as ConstraintLayout.LayoutParams).topMargin =
                    resources.getDimensionPixelOffset(R.dimen.global_padding)
            }
        }

        // The child fragment manager restores the child after recreation, so adding it only when
        // the container is empty avoids a second copy.
        if (childFragmentManager.findFragmentById(fragmentBottomSheetModalBinding.container.id) == null) {
            val fragment = SubscriptionOptionsFragment.newInstance(navigationItemAsset,
                navigationItemAsset.extraBundle.getParcelable<PurchaseOrderAsset>("key_extra_bundle_asset"))
            childFragmentManager.beginTransaction()
                .add(fragmentBottomSheetModalBinding.container.id, fragment)
                .commitAllowingStateLoss()
        }
    }
}
