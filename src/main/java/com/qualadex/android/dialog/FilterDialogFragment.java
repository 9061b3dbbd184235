package com.qualadex.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.adapter.FilterDialogAdapter;

import java.util.ArrayList;

/**
 * A single-choice list dialog. The adapter reads the choices and the current index straight from
 * the arguments Bundle.
 */
public class FilterDialogFragment extends BaseDialogFragment {

    public static final String ARGS_CHOICES = "args_choices";
    public static final String ARGS_CURRENT_SELECTION_INDEX = "args_current_selection_index";

    /**
     * Factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param choices A list of String choices.
     * @return A new instance of fragment FilterDialogFragment.
     */
    public static FilterDialogFragment newInstance(@NonNull ArrayList<String> choices, int currentSelectionIndex) {
        Bundle arguments = new Bundle();
        // The index is not checked against the list size here. Checking it is left to
        // FilterDialogAdapter.
        arguments.putStringArrayList(ARGS_CHOICES, choices);
        arguments.putInt(ARGS_CURRENT_SELECTION_INDEX, currentSelectionIndex);

        FilterDialogFragment fragment = new FilterDialogFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // HLT_NoActionBar themes the AlertDialog, so its look comes from that style instead of the
        // default dialog frame.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.HLT_NoActionBar);

        // Set the view for the dialog.
        mDialogLayout = inflater.inflate(R.layout.fragment_filter_dialog, null);

        View closeButton = mDialogLayout.findViewById(R.id.btn_close);
        // Id 0 routes to the close handler and id 1 to the choice handler.
        closeButton.setOnClickListener(new FilterDialogClickListener(this, 0));

        // Set up the recycler view.
        RecyclerView recyclerView = mDialogLayout.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        FilterDialogAdapter adapter = new FilterDialogAdapter(mContext, getArguments(), new FilterDialogClickListener(this, 1));
        recyclerView.setAdapter(adapter);

        builder.setView(mDialogLayout);

        return builder.create();
    }

    public static void onCloseButtonClicked(FilterDialogFragment fragment, View view) {
        fragment.handleCloseButtonClick(view);
    }

    public static void onChoiceButtonClicked(FilterDialogFragment fragment, View view) {
        fragment.handleChoiceButtonClick(view);
    }

    private void handleCloseButtonClick(View view) {
        // Just dismiss the dialog.
        dismissAllowingStateLoss();
    }

    /**
     * Close this dialog with the user's selection choice stored in the view's tag.
     *
     * @param view The triggering view.
     */
    private void handleChoiceButtonClick(View view) {
        // The adapter must set each choice view's tag. Whatever that tag holds, including null, is
        // passed unchanged as the result.
        Object choice = view.getTag();
        dismissWithResult(choice);
    }
}
