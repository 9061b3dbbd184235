/*
 * Shows the notification settings: a master row, a general-channel row, a study-reminder row and a
 * study-reminder time row. Tapping a row calls onItemClick with that row's channel id, or null for
 * the master row. onItemClick starts a notification request and, for the study-goal channel, turns
 * on the reminder flag. updateViews reads the current state from NotificationHelper into the
 * switches and enables the time row only while the study-goal channel is on. Picking a time stores
 * it, reschedules the reminder, records an analytics event and then calls updateViews again so the
 * label shows the new time.
 */
package com.qualadex.android.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.qualadex.android.Debug
import com.qualadex.android.NotificationHelper
import com.qualadex.android.R
import com.qualadex.android.StudyGoalHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentNotificationsProfileBinding
import com.qualadex.android.model.NavigationItemAsset
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ProfileNotificationsFragment : ProfileBaseFragment<FragmentNotificationsProfileBinding>(FragmentNotificationsProfileBinding::inflate) {
    @SuppressLint("ClickableViewAccessibility")
    private fun setupNotificationSwitch(viewParent: View, notificationChannelId: String? = null) {
        viewParent.setOnClickListener { onItemClick(this, notificationChannelId, it) }
    }

    private fun showStudyTimePicker() {
        // The picker opens at the stored reminder time on a 12-hour clock; confirming it goes to
        // onTimePickerClick.
        val calendar = StudyGoalHelper.getNotificationTime(activityContext)
        val timePickerFragment = MaterialTimePicker.Builder()
            .setTheme(R.style.TimePicker)
            .setTitleText(R.string.study_goal_reminder_time)
            .setHour(calendar[Calendar.HOUR_OF_DAY])
            .setMinute(calendar[Calendar.MINUTE])
            .setTimeFormat(TimeFormat.CLOCK_12H)
            .build()
        timePickerFragment.addOnPositiveButtonClickListener { onTimePickerClick(this, timePickerFragment, it) }
        timePickerFragment.show(parentFragmentManager, TAG_STUDY_GOAL_TIME_PICKER)
    }

    fun formatCalendarToTime(calendar: Calendar): String {
        // Formats as hour, minute and AM/PM marker, then lowercases the result; in an English
        // locale 19:05 becomes "7:05PM" and then "7:05pm".
        val dateFormat: DateFormat = SimpleDateFormat("h:mma", Locale.getDefault())
        val dateString: String = dateFormat.format(calendar.time)
        return dateString.lowercase(Locale.getDefault())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Debug.v()

        binding.apply {
            // The switches only show state; taps are handled by the section rows
            switchNotificationAll.isClickable = false
            switchNotificationQotd.isClickable = false
            switchNotificationStudyReminder.isClickable = false

            setupNotificationSwitch(profileSectionNotificationAll)
            // The rows pass channel id strings here, and onItemClick compares them against
            // NotificationHelper.NotificationChannels.STUDY_GOAL.
            setupNotificationSwitch(profileSectionNotificationQotd, "hlt_notification_channel_general")
            setupNotificationSwitch(profileSectionNotificationStudyReminder, "hlt_notification_channel_study_goal")

            // The study reminder section is hidden entirely when StudyGoalHelper returns no study
            // goal config.
            notificationSectionStudyReminder.visibility = if (StudyGoalHelper.getStudyGoalConfig(activityContext) != null) View.VISIBLE else View.GONE
        }
    }

    override fun updateViews() {
        Debug.v()

        // The switch states always come from NotificationHelper, never from the switches
        // themselves, so each call replaces whatever they showed before.
        val notificationsAllEnabled = NotificationHelper.areNotificationsEnabled(activityContext)
        Debug.v("notificationsEnabled: %b", notificationsAllEnabled)
        binding.switchNotificationAll.isChecked = notificationsAllEnabled
        binding.switchNotificationQotd.isChecked = NotificationHelper.isGeneralChannelEnabled(activityContext)

        val studyGoalNotificationsEnabled = NotificationHelper.isStudyGoalChannelEnabled(activityContext)
        binding.switchNotificationStudyReminder.isChecked = studyGoalNotificationsEnabled

        // While the study-goal channel is on, the time row shows the stored time and opens the
        // picker when tapped.
        if (studyGoalNotificationsEnabled) {
            binding.valueTime.text = formatCalendarToTime(StudyGoalHelper.getNotificationTime(activityContext))

            binding.profileSectionTime.isClickable = true
            binding.profileSectionTime.isEnabled = true
            binding.profileSectionTime.setOnClickListener { onStudyTimeClick(this, it) }
        } else {
            // While the channel is off, the time label is cleared and the row is disabled with its
            // click listener removed, so tapping it does nothing.
            binding.valueTime.text = null

            binding.profileSectionTime.isClickable = false
            binding.profileSectionTime.isEnabled = false
            binding.profileSectionTime.setOnClickListener(null)
        }
    }

    companion object {
        /**
         * Tag under which the time picker is shown in the parent fragment manager.
         */
        private const val TAG_STUDY_GOAL_TIME_PICKER: String = "StudyGoalTimePicker"

        @JvmStatic
        fun onItemClick(fragment: ProfileNotificationsFragment, notificationChannelId: String?, view: View) {
            // The study reminder row is where the user asks for the reminder: its flag is kept and
            // the daily alarm scheduled, which fires only while the channel is on as well.
            if (notificationChannelId == NotificationHelper.NotificationChannels.STUDY_GOAL) {
                StudyGoalHelper.setNotificationEnabled(fragment.activityContext, true)
            }
            // The cast requires activityContext to be an Activity; any other Context throws
            // ClassCastException here.
            NotificationHelper.startNotificationsRequest(fragment.activityContext as Activity, notificationChannelId)
        }

        @JvmStatic
        fun onStudyTimeClick(fragment: ProfileNotificationsFragment, view: View) {
            fragment.showStudyTimePicker()
        }

        @JvmStatic
        fun onTimePickerClick(fragment: ProfileNotificationsFragment, timePickerFragment: MaterialTimePicker, view: View) {
            val activityContext = fragment.activityContext
            // The picked time is stored before the reminder is scheduled, and it is read back so
            // the analytics property matches the stored value; picking 18:30 records "6:30pm".
            StudyGoalHelper.setNotificationTime(activityContext,
                timePickerFragment.hour, timePickerFragment.minute)
            val updatedCalendar = StudyGoalHelper.getNotificationTime(activityContext)
            StudyGoalHelper.schedulePushNotification(activityContext)
            val properties = mutableMapOf<String, Any>(
                activityContext.getString(R.string.property_time) to fragment.formatCalendarToTime(updatedCalendar)
            )
            Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_set_study_goal_reminder_time), properties)
            // Refreshes the switches and the time label after the change.
            fragment.updateViews()
        }

        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment {
            return ProfileNotificationsFragment().withNavigationArgs(navigationItemAsset)
        }
    }
}
