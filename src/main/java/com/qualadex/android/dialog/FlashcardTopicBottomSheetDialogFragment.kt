package com.qualadex.android.dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.qualadex.android.fragment.TopicFragment
import com.qualadex.android.model.NavigationItemAsset

/**
 * Bottom sheet hosting a TopicFragment for the given navigation item.
 */
class FlashcardTopicBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // UI.
        if (childFragmentManager.findFragmentById(fragmentBottomSheetModalBinding.container.id) == null) {
            val topicFragment = TopicFragment.newInstance(navigationItemAsset)
            childFragmentManager.beginTransaction()
                .add(fragmentBottomSheetModalBinding.container.id, topicFragment)
                .commitAllowingStateLoss()
        }
    }

    companion object {

        /**
         * This method can be invoked to retrieve a new instance of this fragment that can be shown.
         *
         * @param navigationItemAsset The NavigationItemAsset passed on to the topic content.
         * @return A new instance of FlashcardTopicBottomSheetDialogFragment.
         */
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset) =
            FlashcardTopicBottomSheetDialogFragment().apply {
                arguments = bundleOf("key_navigation_item" to navigationItemAsset)
            }
    }
}
