/*
 * Shows one flashcard's info panel in a bottom sheet. newInstance stores the navigation item,
 * optional meta data, position and total in the arguments. onCreate reads back the meta data,
 * position and total. onViewCreated passes these, together with navigationItemAsset (which this
 * class does not declare), to questionInfoView. The view is inflated inside the base sheet's
 * container and the binding is released in onDestroyView.
 */
package com.qualadex.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.qualadex.android.databinding.FragmentFlashcardInfoBinding
import com.qualadex.android.model.FlashcardMetaDataAsset
import com.qualadex.android.model.NavigationItemAsset

class FlashcardInfoBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    private var _fragmentFlashcardInfoBinding: FragmentFlashcardInfoBinding? = null
    /**
     * Non-null accessor that is valid only while the view exists; reading it outside that window
     * throws.
     */
    private val fragmentFlashcardInfoBinding get() = _fragmentFlashcardInfoBinding!!

    private var flashcardMetaDataAsset: FlashcardMetaDataAsset? = null
    /**
     * index and size stay 0 when no arguments are set.
     */
    private var index = 0
    private var size = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        flashcardMetaDataAsset = arguments?.getParcelable("key_flashcard_meta_data")
        // getInt returns 0 for an absent key, so a missing position or total reads as 0.
        index = arguments?.getInt("key_index") ?: 0
        size = arguments?.getInt("key_size") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        _fragmentFlashcardInfoBinding =
            FragmentFlashcardInfoBinding.inflate(inflater, fragmentBottomSheetModalBinding.container, true)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _fragmentFlashcardInfoBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // UI.
        fragmentFlashcardInfoBinding.questionInfoView.apply {
            // The info section is hidden before the data is set.
            setInfoVisibility(View.GONE)
            setData(navigationItemAsset, flashcardMetaDataAsset, index, size)
        }
    }

    companion object {

        /**
         * @param navigationItemAsset The NavigationItemAsset shown in the info view.
         * @param flashcardMetaDataAsset The flashcard meta data shown in the info view, if any.
         * @param index The position of the flashcard.
         * @param size The total number of flashcards.
         * @return A new instance of fragment FlashcardInfoBottomSheetDialogFragment.
         */
        @JvmStatic
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            flashcardMetaDataAsset: FlashcardMetaDataAsset?,
            index: Int,
            size: Int
        ) =
            FlashcardInfoBottomSheetDialogFragment().apply {
                // A null meta data value is stored under its key, and getParcelable then returns
                // null for it.
                arguments = bundleOf(
                    "key_navigation_item" to navigationItemAsset,
                    "key_flashcard_meta_data" to flashcardMetaDataAsset,
                    "key_index" to index,
                    "key_size" to size
                )
            }
    }
}
