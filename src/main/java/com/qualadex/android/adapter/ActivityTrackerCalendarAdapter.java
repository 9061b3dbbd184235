/*
 * Shows a row of calendar days, newest first, marking the selected day and the days on which
 * questions were answered. The constructor builds two weeks of day entries ending on the Sunday of
 * the current Monday-based week, and selects today. Rows appear only after updateCalendar supplies
 * the per-day answer counts, and loadPreviousWeek appends older days at the end of the list. Each
 * bound row looks up its count by formatted date and dims days after today. A click on a row moves
 * the selection, reports the chosen timestamp through SelectionUpdatedCallback and logs an
 * analytics event.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.QuestionsAnsweredCountState;
import com.qualadex.android.viewholder.ViewHolderBinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ActivityTrackerCalendarAdapter extends RecyclerView.Adapter<ActivityTrackerCalendarAdapter.DateHolder> {

    /**
     * Day entries in reverse date order: index 0 is the latest day and each later index is one day
     * earlier, so appending extends the calendar into the past.
     */
    private final ArrayList<DateViewModel> mDateViewModels = new ArrayList<>();
    /**
     * Number of days that share the parent's width, and the number of days loadPreviousWeek
     * appends.
     */
    private final int mCalendarDateGroupSize;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    @ColorInt
    private final int mDailyStudyGoalCompleteTextColor;
    @ColorInt
    private final int mDailyStudyGoalIncompleteTextColor;

    /**
     * Answer counts keyed by the string from QuestionsAnsweredCountState.getFormattedDate. This
     * stays null until updateCalendar is called, which keeps getItemCount at zero.
     */
    private HashMap<String, Integer> mQuestionAnsweredCounts;
    private SelectionUpdatedCallback mSelectionUpdatedCallback;

    public ActivityTrackerCalendarAdapter(@NonNull Context context, int calendarDateGroupSize) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mCalendarDateGroupSize = calendarDateGroupSize;

        // With Monday as the first day, setting Sunday moves to the end of the current week, and
        // adding a day gives the next Monday. If today is a Wednesday, the 14 entries run from
        // this week's Sunday back to last week's Monday. Each timestamp keeps the current time of
        // day.
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        tempCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        tempCalendar.add(Calendar.DATE, 1);
        addPreviousXDaysTimestamps(tempCalendar.getTimeInMillis(), 14);

        // No callback is registered yet, so this only marks today's entry as selected.
        final int todayPosition = getTodayPosition();
        setSelectedDatePosition(todayPosition);

        mDailyStudyGoalCompleteTextColor = ContextCompat.getColor(mContext, R.color.white);
        mDailyStudyGoalIncompleteTextColor = ContextCompat.getColor(mContext, R.color.black);
    }

    /**
     * Steps back one day before each add, so the starting timestamp itself is never added. The new
     * entries are older than it and are appended in descending order.
     */
    private void addPreviousXDaysTimestamps(long startingTimestamp, int daysToSubtract) {
        for (int i = 0; i < daysToSubtract; i++) {
            startingTimestamp -= DateUtils.DAY_IN_MILLIS;
            mDateViewModels.add(new DateViewModel(startingTimestamp));
        }
    }

    /**
     * Continues from the oldest entry, so with a group size of 7 and 14 entries it adds positions
     * 14 to 20.
     */
    public void loadPreviousWeek() {
        int size = mDateViewModels.size();
        addPreviousXDaysTimestamps(mDateViewModels.get(size - 1).dateTimestamp, mCalendarDateGroupSize);
        notifyItemRangeInserted(size, mCalendarDateGroupSize);
    }

    @NonNull
    @Override
    public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateHolder(mLayoutInflater.inflate(R.layout.today_calendar_date, parent, false), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull DateHolder holder, int position) {
        holder.bind();
    }

    public void resetCalendar() {
        final int todayPosition = getTodayPosition();
        setSelectedDatePosition(todayPosition);
    }

    @Override
    public int getItemCount() {
        // Reporting no items until counts arrive keeps bind from reading a null map.
        if (mQuestionAnsweredCounts != null) {
            return mDateViewModels.size();
        } else {
            return 0;
        }
    }

    public void setSelectionUpdatedCallback(@NonNull SelectionUpdatedCallback selectionUpdatedCallback) {
        mSelectionUpdatedCallback = selectionUpdatedCallback;
    }

    public void updateCalendar(@NonNull HashMap<String, Integer> questionsAnsweredByDate) {
        mQuestionAnsweredCounts = questionsAnsweredByDate;
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first entry that falls on the current day, or -1 when no entry
     * does.
     */
    private int getTodayPosition() {
        int todayPosition = -1;
        final int size = mDateViewModels.size();
        for (int i = 0; i < size; i++) {
            if (DateUtils.isToday(mDateViewModels.get(i).dateTimestamp)) {
                todayPosition = i;
                break;
            }
        }
        return todayPosition;
    }

    /**
     * Selects exactly one entry and redraws only the rows whose state changes. A position outside
     * the list, such as -1, clears every selection without calling the callback.
     */
    private void setSelectedDatePosition(int selectedDatePosition) {
        final int size = mDateViewModels.size();
        for (int i = 0; i < size; i++) {
            DateViewModel date = mDateViewModels.get(i);
            if (i == selectedDatePosition) {
                date.isSelected = true;
                notifyItemChanged(i);
                if (mSelectionUpdatedCallback != null) {
                    mSelectionUpdatedCallback.updatedSelectionTimestamp(date.dateTimestamp);
                }
            } else {
                if (date.isSelected) {
                    date.isSelected = false;
                    notifyItemChanged(i);
                }
            }
        }
    }

    public class DateHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        private final TextView dayOfWeek;
        private final TextView date;
        private final View selectedIndicator;

        public DateHolder(@NonNull View itemView, @NonNull ViewGroup parent) {
            super(itemView);
            final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Each row takes an equal share of the parent's width, so one group of days fills it.
            lp.width = parent.getWidth() / mCalendarDateGroupSize;
            dayOfWeek = itemView.findViewById(R.id.day_of_week);
            date = itemView.findViewById(R.id.date);
            selectedIndicator = itemView.findViewById(R.id.selected_indicator);
        }

        @Override
        public void bind() {
            final int pos = getBindingAdapterPosition();
            final DateViewModel dateViewModel = mDateViewModels.get(pos);
            // This key must match the keys of the map passed to updateCalendar, or the day shows
            // as unanswered.
            final String dateNoticed = QuestionsAnsweredCountState.getFormattedDate(dateViewModel.dateTimestamp);
            final Integer questionsAnswered = mQuestionAnsweredCounts.get(dateNoticed);

            // Shows only the first character of the short weekday name, in the default locale.
            dayOfWeek.setText(DateFormatUtils.format(dateViewModel.dateTimestamp, "E").substring(0, 1));
            date.setText(DateFormatUtils.format(dateViewModel.dateTimestamp, "d"));

            if (dateViewModel.isSelected) {
                date.setTypeface(date.getTypeface(), Typeface.BOLD);
                selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                date.setTypeface(date.getTypeface(), Typeface.NORMAL);
                selectedIndicator.setVisibility(View.INVISIBLE);
            }

            // A day with at least one answer gets a filled circle background and bold text,
            // whether or not it is selected. A missing or zero count clears the background.
            if (questionsAnswered != null && questionsAnswered > 0) {
                date.setTypeface(date.getTypeface(), Typeface.BOLD);
                date.setTextColor(mDailyStudyGoalCompleteTextColor);
                date.setBackgroundResource(R.drawable.bg_positive_circle);
            } else {
                date.setTextColor(mDailyStudyGoalIncompleteTextColor);
                date.setBackgroundResource(0);
            }

            final int todayPosition = getTodayPosition();
            // Because the list runs newest first, lower positions are later dates. With today at
            // 4, positions 0 to 3 are future days and are disabled and faded.
            if (pos < todayPosition) {
                itemView.setEnabled(false);
                date.setAlpha(0.4f);
            } else {
                itemView.setEnabled(true);
                date.setAlpha(1.0f);
            }

            // The position is captured at bind time and handed to the click handler.
            itemView.setOnClickListener(view -> onDateClicked(pos, dateViewModel, dateNoticed, view));
        }

        private void onDateClicked(int position, @NonNull DateViewModel dateViewModel, @NonNull String dateViewed, @NonNull View view) {
            setSelectedDatePosition(position);
            if (mSelectionUpdatedCallback != null) {
                mSelectionUpdatedCallback.updatedSelectionTimestamp(dateViewModel.dateTimestamp);
            }

            final HashMap<String, String> eventProperties = new HashMap<>();
            // Positive values mean days before today: clicking position 6 with today at 4 records
            // 2.
            eventProperties.put(mContext.getString(R.string.property_days_from_current_date), String.valueOf(position - getTodayPosition()));
            eventProperties.put(mContext.getString(R.string.property_date_viewed), dateViewed);
            Analytics.trackEvent(mContext, mContext.getString(R.string.event_viewed_progress_in_today_widget), eventProperties);
        }

        /**
         * Forwards to the instance handler of the given holder.
         */
        public static void onDateClicked(DateHolder owner, int position, DateViewModel dateViewModel, String dateViewed, View view) {
            owner.onDateClicked(position, dateViewModel, dateViewed, view);
        }
    }

    /**
     * Mutable per-day state shared between the adapter and its holders. isSelected is changed only
     * by setSelectedDatePosition.
     */
    public static class DateViewModel {
        long dateTimestamp;
        boolean isSelected;

        public DateViewModel(long dateTimestamp) {
            this.dateTimestamp = dateTimestamp;
        }
    }

    /**
     * Receives the timestamp of the newly selected day, which carries the time of day from when
     * the adapter was built.
     */
    public interface SelectionUpdatedCallback {
        void updatedSelectionTimestamp(long dateTimestamp);
    }
}
