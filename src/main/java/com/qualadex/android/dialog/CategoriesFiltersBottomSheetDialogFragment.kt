/*
 * Shows a list of tag descriptions inside the shared bottom-sheet shell, over a dimmed background,
 * with its height capped. Its own layout is inflated into the base container after the base shell
 * exists. The base's sizing and close handling run first, then this class caps the height, reveals
 * the close button and fills the list.
 */
package com.qualadex.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qualadex.android.R
import com.qualadex.android.adapter.TagDescriptionAdapter
import com.qualadex.android.databinding.FragmentCategoriesFiltersBinding
import com.qualadex.android.ui.RecyclerViewListDivider

class CategoriesFiltersBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * No arguments are set, so the base falls back to a default NavigationItemAsset.
         */
        fun newInstance(): CategoriesFiltersBottomSheetDialogFragment {
            val fragment = CategoriesFiltersBottomSheetDialogFragment()
            return fragment
        }
    }

    // private member variables
    private var _fragmentCategoriesFiltersBinding: FragmentCategoriesFiltersBinding? = null
    /**
     * Usable only while the view exists and is null again after onDestroyView.
     */
    private val fragmentCategoriesFiltersBinding get() = _fragmentCategoriesFiltersBinding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // dialog sits on top of a dim background
        setStyle(STYLE_NORMAL, R.style.HLT_NoActionBar_SemiTransparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // inflate parent
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // databinding
        _fragmentCategoriesFiltersBinding = FragmentCategoriesFiltersBinding.inflate(inflater, fragmentBottomSheetModalBinding.container, true)

        // With attachToParent set to true, the list layout has already been added to the
        // container, so the shell root is returned.
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _fragmentCategoriesFiltersBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base first sets full height and expanded state and wires the close button; this
        // method then adds its limits.
        super.onViewCreated(view, savedInstanceState)

        val dialog = dialog as? BottomSheetDialog

        // show bottom sheet when expanded using the set height
        if (dialog != null) {
            with (dialog.behavior) {
                // Caps the expanded height despite the base's MATCH_PARENT.
                maxHeight = resources.getDimensionPixelSize(R.dimen.bottom_sheet_dialog_mid_extra_height)
            }
        }

        // show close button
        val btnClose = fragmentBottomSheetModalBinding.btnClose
        with (btnClose) {
            visibility = View.VISIBLE
        }

        // configure recyclerview
        val recyclerView: RecyclerView = fragmentCategoriesFiltersBinding.recyclerView
        val divider = RecyclerViewListDivider(recyclerView.context)
        // Draws a divider above the first row as well as between rows.
        divider.setFirstChildHasTopDivider(true)
        recyclerView.addItemDecoration(divider)
        recyclerView.adapter = TagDescriptionAdapter(recyclerView.context!!)
    }
}
