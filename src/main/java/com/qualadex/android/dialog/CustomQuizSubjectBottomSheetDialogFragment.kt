/*
 * Shows a bottom sheet that lists child quiz-builder items under the parent item's icon and label.
 * The user can toggle or clear selections, then confirm them. newInstance packs the parent and
 * copies of the children into the arguments. onCreate reads them back and gives the list to the
 * selection adapter before any view exists. onCreateView inflates this layout inside the base
 * sheet's container, and onViewCreated wires the buttons. The select action logs an analytics
 * event, writes one boolean per child into the inherited result bundle in list order, and then
 * dismisses.
 */
package com.qualadex.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qualadex.android.R
import com.qualadex.android.adapter.CustomQuizBuilderSelectionAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentCustomQuizSubjectsBinding
import com.qualadex.android.model.CustomQuizBuilderItem

class CustomQuizSubjectBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    private var _fragmentCustomQuizSubjectsBinding: FragmentCustomQuizSubjectsBinding? = null
    /**
     * Non-null accessor that is valid only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val fragmentCustomQuizSubjectsBinding get() = _fragmentCustomQuizSubjectsBinding!!

    private lateinit var parentQuizBuilderItem: CustomQuizBuilderItem
    private lateinit var childQuizBuilderItems: ArrayList<CustomQuizBuilderItem>
    private lateinit var uiAdapter: CustomQuizBuilderSelectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.HLT_NoActionBar_SemiTransparent)

        arguments?.apply {
            // A missing key falls back to a default item or an empty list instead of null.
            parentQuizBuilderItem = getParcelable<CustomQuizBuilderItem>(PARENT_QUIZ_BUILDER_ITEM) ?: CustomQuizBuilderItem()
            childQuizBuilderItems = getParcelableArrayList(CHILD_QUIZ_BUILDER_ITEMS) ?: arrayListOf()
        }

        // Because the adapter is built in onCreate and kept in a field, it outlives onDestroyView
        // and is attached again to the new RecyclerView in onViewCreated.
        uiAdapter = CustomQuizBuilderSelectionAdapter(requireActivity(), true)
        uiAdapter.items = childQuizBuilderItems
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        _fragmentCustomQuizSubjectsBinding =
            FragmentCustomQuizSubjectsBinding.inflate(inflater, fragmentBottomSheetModalBinding.container, true)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view hierarchy.
        _fragmentCustomQuizSubjectsBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // UI.
        (dialog as? BottomSheetDialog)?.apply {
            behavior.maxHeight = resources.getDimensionPixelSize(R.dimen.bottom_sheet_dialog_mid_height)
        }
        fragmentBottomSheetModalBinding.btnClose.visibility = View.VISIBLE
        fragmentCustomQuizSubjectsBinding.apply {
            Glide.with(requireContext())
                .load(parentQuizBuilderItem.iconUri)
                .into(icon)
            headerTitle.text = parentQuizBuilderItem.label
            recyclerView.adapter = uiAdapter
            clearAll.setOnClickListener {
                // Clears every flag and refreshes each row one by one; nothing is reported until
                // the select action runs.
                uiAdapter.items.forEachIndexed { index, item ->
                    item.isSelected = false
                    uiAdapter.notifyItemChanged(index)
                }
            }
            selectSubjects.setOnClickListener {
                // Index i of this list matches adapter item i; for example, three items with only
                // the second selected give false, true, false.
                val selectionStates = uiAdapter.items.mapIndexed { index, item ->
                    item.isSelected
                }
                // Analytics.
                val objectIds = arrayListOf<Int>()
                val titleNames = arrayListOf<String>()
                uiAdapter.items.forEachIndexed { index, item ->
                    if (item.isSelected && !item.isSelectionExclusive) {
                        item.objectIds?.apply { objectIds.addAll(filterNotNull()) }
                        titleNames.add(item.label)
                    }
                }
                // Both lists are sent as their toString text, so ids 3 and 7 become "[3, 7]".
                val customProperties = mapOf(getString(R.string.property_subcategory_ids) to objectIds.toString(),
                    getString(R.string.property_subcategory_names) to titleNames.toString())
                Analytics.trackEvent(it.context, getString(R.string.event_tapped_select_subjects), customProperties)

                // The array is stored under RESULT_SELECTION_STATES with the same order and length
                // as the child list.
                result.putBooleanArray(RESULT_SELECTION_STATES, selectionStates.toBooleanArray())
                dismiss()
            }
        }
    }

    companion object {

        private const val PARENT_QUIZ_BUILDER_ITEM = "parent_quiz_builder_item"
        private const val CHILD_QUIZ_BUILDER_ITEMS = "child_quiz_builder_items"

        const val RESULT_SELECTION_STATES = "result_selection_states"

        /**
         * Each child goes into the arguments as a copy() rather than as the caller's own object.
         */
        fun newInstance(parentQuizBuilderItem: CustomQuizBuilderItem, childQuizBuilderItems: ArrayList<CustomQuizBuilderItem>) =
            CustomQuizSubjectBottomSheetDialogFragment().apply {
                arguments = bundleOf(
                    PARENT_QUIZ_BUILDER_ITEM to parentQuizBuilderItem,
                    CHILD_QUIZ_BUILDER_ITEMS to childQuizBuilderItems.map { it.copy() }
                )
            }
    }
}
