package com.qualadex.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.databinding.DialogDatePickerBinding;

/**
 * A date picker with spinners in a dialog. Fields the caller does not ask for (a month and year
 * answer needs no day) can be hidden; the submit listener reads the date from the getters.
 */
public class DatePickerDialog {

    private final AlertDialog mDialog;
    private final DatePicker mDatePicker;
    @Nullable
    private DialogInterface.OnClickListener mOnSubmitListener;

    public DatePickerDialog(@NonNull Context context) {
        DialogDatePickerBinding binding = DialogDatePickerBinding.inflate(LayoutInflater.from(context));
        mDatePicker = binding.datePicker;
        mDialog = new AlertDialog.Builder(context)
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, this::onSubmit)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public int getDayOfMonth() {
        return mDatePicker.getDayOfMonth();
    }

    public int getMonth() {
        return mDatePicker.getMonth();
    }

    public int getYear() {
        return mDatePicker.getYear();
    }

    /**
     * Hides one spinner of the picker: "day", "month" or "year", the ids the platform gives them.
     */
    public void hideSpinnerField(@NonNull String field) {
        int id = Resources.getSystem().getIdentifier(field, "id", "android");
        View spinner = id != 0 ? mDatePicker.findViewById(id) : null;
        Debug.v("field: %s, found: %b", field, spinner != null);
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
    }

    public void setOnSubmitListener(@Nullable DialogInterface.OnClickListener onSubmitListener) {
        mOnSubmitListener = onSubmitListener;
    }

    public void show() {
        mDialog.show();
    }

    private void onSubmit(DialogInterface dialog, int which) {
        if (mOnSubmitListener != null) {
            mOnSubmitListener.onClick(dialog, which);
        }
    }
}
