/*
 * Base for full-height bottom-sheet dialogs that share a modal shell with a close button and a
 * container for subclass content. onCreate picks up the host as a result listener and reads a
 * NavigationItemAsset argument. onCreateView inflates the shell. onViewCreated stretches, expands
 * and animates the sheet and wires the close button. Subclasses write values into result, which is
 * handed to the listener each time the dialog is dismissed.
 */
package com.qualadex.android.dialog

import android.os.Bundle
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qualadex.android.R
import com.qualadex.android.databinding.FragmentBottomSheetModalBinding
import com.qualadex.android.model.NavigationItemAsset

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Argument key read in onCreate for the NavigationItemAsset.
         */
        private const val KEY_NAVIGATION_ITEM = "key_navigation_item"
    }

    // private member variables
    private var _fragmentBottomSheetModalBinding: FragmentBottomSheetModalBinding? = null

    // member variables
    val fragmentBottomSheetModalBinding get() = _fragmentBottomSheetModalBinding!!
    /**
     * Falls back to a default-constructed asset when no argument was supplied.
     */
    lateinit var navigationItemAsset: NavigationItemAsset
    var onDismissWithResultListener: OnDismissWithResultListener? = null
    /**
     * The same Bundle instance is sent on every dismissal, so values from earlier dismissals
     * persist.
     */
    val result = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // dialog
        setStyle(STYLE_NORMAL, R.style.HLT_Transparent)

        // onDismissWithResultListener is implemented by the parent
        if (context is OnDismissWithResultListener) {
            onDismissWithResultListener = context as OnDismissWithResultListener
        }

        // get NavigationItemAsset passed as fragment argument
        navigationItemAsset = arguments?.getParcelable(KEY_NAVIGATION_ITEM) ?: NavigationItemAsset()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // databinding
        _fragmentBottomSheetModalBinding = FragmentBottomSheetModalBinding.inflate(inflater, container, false)

        return fragmentBottomSheetModalBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view reference so the fragment does not hold a destroyed view.
        _fragmentBottomSheetModalBinding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // send result to parent
        onDismissWithResultListener?.onDismissWithResult(result)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the dialog is not a BottomSheetDialog, everything below is skipped, including the
        // close button wiring.
        val dialog = dialog as? BottomSheetDialog ?: return
        val bottomSheet = dialog.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)

        // stretch bottom sheet to full height and slide it in from the bottom
        if (bottomSheet != null) {
            // Fills the parent height, keeps a small top padding, and disables clipping so content
            // can draw into that padding.
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.setPadding(0, bottomSheet.resources.getDimensionPixelSize(R.dimen.global_padding_small), 0, 0)
            bottomSheet.clipToPadding = false
            bottomSheet.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_bottom))
        }

        // disable partially expanded state; always expand to full screen
        with (dialog.behavior) {
            state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, dragging down hides the sheet instead of stopping at a collapsed
            // height.
            skipCollapsed = true
        }

        // close button dismisses the bottom sheet
        val btnClose = fragmentBottomSheetModalBinding.btnClose
        btnClose.setOnClickListener {
            dialog.dismiss()
        }
    }

    // public member methods
    fun show(activity: FragmentActivity) {
        // The subclass name serves as the fragment tag, for example
        // "CategoriesFiltersBottomSheetDialogFragment".
        show(activity.supportFragmentManager, this::class.java.simpleName)
    }
}
