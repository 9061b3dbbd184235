/*
 * Shows one date question of a questionnaire and collects the answer through a date picker dialog.
 * The question comes from the questionnaire's current flashcard. The first answer's date format
 * decides which of the year, month and day spinners the dialog shows, and how the picked date is
 * written into the input field. A single Calendar, made in onCreateView, is shared: onDateSet
 * writes the picked date into it, and the submit button sends it as an ISO 8601 string to the
 * questionnaire callbacks to move on.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.dialog.DatePickerDialog;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ContentSmartView;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Fragment for questionnaire date picker question.
 */
public class QuestionnaireDatePickerFragment extends QuestionnaireBaseFragment {

    /**
     * Retrieved question.
     */
    private FlashcardAsset mFlashcardAsset;

    private TextView mDateInput;

    private Button mSubmit;

    private DatePickerDialog mDatePickerDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without a question the flashcard stays null, and onCreateView then wires none of the
        // views or the dialog.
        if (mQuestionnaire.getQuestion() != null) {
            mFlashcardAsset = mQuestionnaire.getQuestion().getFlashcardAsset();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_questionnaire_date_picker, container, false);
        if (mFlashcardAsset != null) {
            Calendar calendar = Calendar.getInstance();
            // Needs at least one answer; only the first answer's format is used.
            String dateFormat = mFlashcardAsset.getAnswers().get(0).getAnswerAsDateFormat();

            // Show the question
            ContentSmartView question = mainView.findViewById(R.id.question);
            question.setTextFontWeight(getResources().getInteger(R.integer.font_weight_bold));
            question.setContent(null, mFlashcardAsset.getQuestion());

            // Show the text input field
            mDateInput = mainView.findViewById(R.id.date_input);
            // The dialog this opens is created further down in this same branch, so it exists
            // whenever the input can be tapped.
            mDateInput.setOnClickListener(v -> showDatePicker(this, v));

            // Set up the submit button
            mSubmit = mainView.findViewById(R.id.button_submit);
            mSubmit.setSelected(true);
            // Calendar.getInstance() starts at the current moment, so a submit before any pick
            // sends the current date.
            mSubmit.setOnClickListener(v -> onDateClick(this, calendar, v));

            // Init the date picker dialog
            mDatePickerDialog = new DatePickerDialog(activityContext);
            mDatePickerDialog.setOnSubmitListener(new FragmentDialogClickListener(this, calendar, dateFormat, 1));

            // A null format leaves all three spinners shown. The checks are case-sensitive pattern
            // letters: "MMMM yyyy" contains y and M but no d, so only the day spinner is hidden.
            if (dateFormat != null) {
                // Show or hide the appropriate date spinners
                if (!dateFormat.contains("y")) {
                    // Hide the year field
                    mDatePickerDialog.hideSpinnerField("year");
                }
                if (!dateFormat.contains("M")) {
                    // Hide the month field
                    mDatePickerDialog.hideSpinnerField("month");
                }
                if (!dateFormat.contains("d")) {
                    // Hide the day field
                    mDatePickerDialog.hideSpinnerField("day");
                }
            }
        }

        return mainView;
    }

    @Override
    public void updateLoadingUi(boolean loading, @Nullable String error) {
        super.updateLoadingUi(loading, error);

        // The button exists only when a question was shown, hence the null check; it ignores taps
        // while loading.
        if (mSubmit != null) mSubmit.setClickable(!loading);
    }

    public static void showDatePicker(QuestionnaireDatePickerFragment fragment, View view) {
        // The clicked view is not used.
        fragment.mDatePickerDialog.show();
    }

    public static void onDateClick(QuestionnaireDatePickerFragment fragment, Calendar calendar, View view) {
        // With no callbacks set, a submit tap does nothing.
        if (fragment.mQuestionnaireCallbacks != null) {
            String dateAnswer = Utils.formatCalendarAsISO8601(calendar, false, true);
            fragment.mQuestionnaireCallbacks.onStartNextQuestion(dateAnswer);
        }
    }

    public static void onDateSet(QuestionnaireDatePickerFragment fragment, Calendar calendar, String dateFormat,
                                 DialogInterface dialog, int which) {
        DatePickerDialog datePickerDialog = fragment.mDatePickerDialog;
        try {
            Debug.v("Selected date: Day: %s; Month: %s; Year: %s",
                    datePickerDialog.getDayOfMonth(), datePickerDialog.getMonth(),
                    datePickerDialog.getYear());
            // Only year, month and day change; the calendar's time fields keep their earlier
            // values.
            calendar.set(datePickerDialog.getYear(), datePickerDialog.getMonth(),
                    datePickerDialog.getDayOfMonth());
            // The question's pattern is used only for the displayed text; the submitted answer is
            // built from the calendar in onDateClick.
            String selectedDate = DateFormatUtils.format(calendar, dateFormat);
            fragment.mDateInput.setText(selectedDate);
            fragment.mSubmit.setEnabled(true);
        } catch (Exception e) {
            // Any failure while reading, setting or formatting is logged and shown as a toast, and
            // the input and submit button stay as they were. The calendar may already hold the new
            // date if the formatting is what failed.
            e.printStackTrace();
            Toast.makeText(fragment.activityContext, R.string.something_went_wrong, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Returns a new instance of this fragment.
     *
     * @param navigationItemAsset The NavigationItemAsset.
     */
    public static QuestionnaireDatePickerFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        Bundle arguments = new Bundle();
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset);

        QuestionnaireDatePickerFragment fragment = new QuestionnaireDatePickerFragment();
        fragment.setArguments(arguments);

        return fragment;
    }
}
