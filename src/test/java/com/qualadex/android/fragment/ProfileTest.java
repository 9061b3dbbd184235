/*
 * Drives the profile tab and the screens it opens through a new user's whole path, against a
 * backend server started once for the class. Each test signs up through the AppHost helpers and
 * opens the Profile tab by its title. It then opens rows, which start activities, and works the
 * material date and time pickers by switching them to typed input. The private helpers share the
 * same polling style: they idle the main looper until a dialog, a log line or a started activity
 * turns up, or a deadline passes. signOut returns the splash activity the app restarts into, so
 * several users can sign up one after another on one device.
 */
package com.qualadex.android.fragment;

import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.idle;
import static com.qualadex.android.AppHost.nextStarted;
import static com.qualadex.android.AppHost.signUpToHome;
import static com.qualadex.android.AppHost.start;
import static com.qualadex.android.AppHost.texts;
import static com.qualadex.android.AppHost.waitForText;
import static com.qualadex.android.AppHost.waitForView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualadex.android.AppHost;
import com.qualadex.android.AppReceiver;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.R;
import com.qualadex.android.StudyGoalHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.SplashActivity;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.IOException;
import java.util.Calendar;

/**
 * The profile tab and the screens it opens, used by a new user from the launcher: the rows and
 * their labels, the exam date from the server's profile configuration, the study reminder with
 * its time, and Google sign-in after signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Shared by every test in the class; it starts before the first test and stops after the last.
     */
    private static BackendServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        sServer = BackendServer.start(0);
        // Code that reads this system property reaches this server for as long as the class runs.
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sServer.url());
    }

    @Before
    public void prepareDevice() {
        // Runs before every test, so each test starts from the device state AppHost sets up.
        AppHost.prepareDevice();
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server stops, so later test classes do not pick up
        // the address of a stopped server.
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
    }

    @Test
    public void profileScreensLabelTheirRowsAndKeepTheExamDate() {
        HomeWidgetActivity home = signUpToHome("Robin", "robin.profile@example.test");
        // The onboarding's classification gives the profile an exam date, not filled in yet.
        openProfileTab(home);

        // A label followed by nothing means the row exists but no exam date is filled in yet.
        assertEquals("Exam date: ", waitForText(home, "Exam date").getText().toString());
        for (String label : new String[]{"Edit profile", "Account", "Notifications", "Additional settings",
                "Account help and support", "FAQ", "Sign out"}) {
            waitForText(home, label);
        }

        Activity account = open(home, "Account");
        for (String label : new String[]{"Email", "robin.profile@example.test", "Password", "Delete account"}) {
            waitForText(account, label);
        }
        Activity settings = open(home, "Additional settings");
        for (String label : new String[]{"Theme", "System default", "Haptic feedback", "Sync progress", "Reset progress"}) {
            waitForText(settings, label);
        }
        Activity help = open(home, "Account help and support");
        for (String label : new String[]{"Email", "Terms and conditions", "Privacy policy"}) {
            waitForText(help, label);
        }
        Activity notifications = open(home, "Notifications");
        for (String label : new String[]{"General notifications", "Study goal reminder", "Reminder time"}) {
            waitForText(notifications, label);
        }
        // The reminder's switch and time row belong to the card the screen shows and hides.
        View reminderCard = notifications.findViewById(R.id.notification_section_study_reminder);
        // isShown() is false for any view with an ancestor that is GONE, so hiding the card must
        // hide both the switch and the time row inside it.
        reminderCard.setVisibility(View.GONE);
        assertFalse(notifications.findViewById(R.id.switch_notification_study_reminder).isShown());
        assertFalse(notifications.findViewById(R.id.value_time).isShown());

        // Edit profile: the exam date is set through the date picker, typed in as the picker allows.
        Activity edit = open(home, "Edit profile");
        waitForText(edit, "Daily goal");
        assertEquals("10", ((TextView) edit.findViewById(R.id.value_daily_goal)).getText().toString());
        assertEquals("Exam date", ((TextView) waitForView(edit, R.id.title_date)).getText().toString());
        AppHost.tap(edit.findViewById(R.id.value_date));
        // Blocks until the fragment tagged "ProfileEditDatePicker" has created its dialog.
        DialogFragment picker = dialog(edit, "ProfileEditDatePicker");
        View pickerView = picker.requireDialog().getWindow().getDecorView();
        // The header toggle switches the picker from its calendar to a text field, so a date can
        // be typed instead of tapped.
        AppHost.tap(pickerView.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle));
        editTextIn(pickerView.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date)).setText("06/01/2031");
        AppHost.tap(pickerView.findViewById(com.google.android.material.R.id.confirm_button));
        // The date is typed as 06/01/2031 but shown with a two-digit year, as 06/01/31.
        assertEquals("06/01/31", ((TextView) edit.findViewById(R.id.value_date)).getText().toString());

        // The profile tab, shown again, reads the date.
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation);
        // Selecting the first tab and then the Profile tab again makes the header read the saved
        // date, rather than keep the text it already shows.
        navigation.setSelectedItemId(navigation.getMenu().getItem(0).getItemId());
        idle();
        openProfileTab(home);
        waitForText(home, "Exam date: 06/01/31");
    }

    @Test
    public void newUsersProfileReadsTheExamDateRightAfterOnboarding() {
        HomeWidgetActivity home = signUpToHome("Ana", "ana.onboarded@example.test");
        openProfileTab(home);

        // The onboarding's classification gives the profile its entries, the exam date first.
        assertEquals("Exam date: ", waitForText(home, "Exam date").getText().toString());
    }

    @Test
    public void eachOnboardingAnswerGivesItsClassification() {
        SplashActivity splash = AppHost.launch().get();
        String[][] users = {{"Ida", "ida.student@example.test", "I am a student", "student"},
                {"Max", "max.nurse@example.test", "I work in health care", "professional"}};
        for (String[] user : users) {
            // Each user starts from the splash that the previous user's sign-out returned, so both
            // users sign up in one app session.
            HomeWidgetActivity home = signUpToHome(splash, user[0], user[1], user[2]);
            // The answer text is the assertion message, so a failure names which onboarding answer
            // produced the wrong classification.
            assertEquals(user[2], user[3], AssetHelper.loadUser(home, UserHelper.getActiveUser(home)).getClassification());
            splash = signOut(home);
        }
    }

    @Test
    public void profileLineIsThatOfTheUsersOwnClassificationOrNone() {
        SplashActivity splash = AppHost.launch().get();
        // The shipped content gives students an exam date and a study goal, professionals nothing.
        String[][] users = {{"Ida", "ida.line@example.test", "I am a student", "Exam date: "},
                {"Max", "max.line@example.test", "I work in health care", null}};
        for (String[] user : users) {
            HomeWidgetActivity home = signUpToHome(splash, user[0], user[1], user[2]);
            openProfileTab(home);
            // The parent of the "Edit profile" view is taken to be the header, which holds the
            // name and the date line.
            View header = (View) waitForText(home, "Edit profile").getParent();
            // The name is set just before the date line.
            waitForText(header, user[0]);
            TextView date = header.findViewById(R.id.date);
            if (user[3] != null) {
                assertEquals(user[3], waitForText(date, "Exam date").getText().toString());
            } else {
                // For a user with no line, the date view must not be shown, whatever text it
                // holds.
                assertFalse("a professional's profile shows " + date.getText(), date.isShown());
            }
            splash = signOut(home);
        }
    }

    @Test
    public void googleSignInWithNoAccountOnTheDeviceEndsInTheAccountScreen() {
        HomeWidgetActivity home = signUpToHome("Kai", "kai.google@example.test");
        // This device has no credential service (the host's stand-in for it never answers), so
        // no Google account can be offered.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);

        // Sign out, confirmed in the dialog: the app starts again from the launcher's activity.
        SplashActivity splash = signOut(home);
        // The intent the restarted splash launched, which is then started by hand to reach the
        // account screen.
        ShadowActivity.IntentForResult next = nextStarted(splash);
        UserAccountActivity accounts = (UserAccountActivity) start(next.intent);

        clickText(accounts, "Log in");
        View google = waitForView(accounts, R.id.google_button);
        AppHost.tap(google);
        // No Google account here: the credential request fails, into the screen's own handling.
        boolean failed = false;
        // Polls for up to 20 seconds, idling the main looper between passes, until a log line
        // carries the screen's credential error message.
        for (long end = System.currentTimeMillis() + 20000; !failed && System.currentTimeMillis() < end; idle()) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                failed |= item.msg.contains("Google credential error");
            }
        }
        assertTrue("the Google credential request never ended", failed);
        idle();
        // After the error the account screen stays open, the Google button is enabled again and
        // the password link is visible, so the user can try another way.
        assertFalse(accounts.isFinishing());
        assertTrue(google.isEnabled());
        assertTrue(accounts.findViewById(R.id.forgot_password).isShown());
    }

    @Test
    public void aSecondUserSignsUpAfterTheFirstSignsOut() {
        HomeWidgetActivity first = signUpToHome("Noa", "noa.first@example.test");

        // The app starts again at the account screen, where the second user signs up.
        HomeWidgetActivity home = signUpToHome(signOut(first), "Eli", "eli.second@example.test");
        openProfileTab(home);
        waitForText(home, "Eli");
        // findText returns null when no view holds the text, so the first user's name must be gone
        // from the whole window.
        assertNull(AppHost.findText(home.getWindow().getDecorView(), "Noa"));
        waitForText(open(home, "Account"), "eli.second@example.test");
    }

    @Test
    public void reminderTimePickerOpensAndKeepsTheTime() {
        HomeWidgetActivity home = signUpToHome("Ash", "ash.time@example.test");
        openProfileTab(home);
        Activity notifications = open(home, "Notifications");
        // A new user's reminder time starts at 5:00pm.
        assertEquals("5:00pm", ((TextView) waitForView(notifications, R.id.value_time)).getText().toString());

        clickText(notifications, "Reminder time");
        DialogFragment picker = dialog(notifications, "StudyGoalTimePicker");
        View pickerView = picker.requireDialog().getWindow().getDecorView();
        // Typed in on the keyboard face, as the picker offers.
        AppHost.tap(pickerView.findViewById(com.google.android.material.R.id.material_timepicker_mode_button));
        // Typing 7 keeps the PM half of the 5:00pm start, so the kept time is 19:30; the asserts
        // below check it as "7:30pm" and as hour 19.
        editTextIn(pickerView.findViewById(com.google.android.material.R.id.material_hour_text_input)).setText("7");
        editTextIn(pickerView.findViewById(com.google.android.material.R.id.material_minute_text_input)).setText("30");
        AppHost.tap(pickerView.findViewById(com.google.android.material.R.id.material_timepicker_ok_button));

        assertEquals("7:30pm", ((TextView) notifications.findViewById(R.id.value_time)).getText().toString());
        // Reads the stored time back, not the label, so the asserts show the choice was saved and
        // not only displayed.
        Calendar time = StudyGoalHelper.getNotificationTime(notifications);
        assertEquals(19, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
        // Opened again, the screen shows the kept time.
        Activity again = open(home, "Notifications");
        assertEquals("7:30pm", ((TextView) waitForView(again, R.id.value_time)).getText().toString());
    }

    @Test
    public void turningTheStudyReminderOnSchedulesTheDailyNotification() {
        HomeWidgetActivity home = signUpToHome("Lee", "lee.reminder@example.test");
        ShadowAlarmManager alarms = shadowOf(home.getSystemService(AlarmManager.class));
        // Sign-up alone must not schedule the reminder alarm.
        assertNull("a reminder was scheduled before the user asked for one", alarms.peekNextScheduledAlarm());
        openProfileTab(home);
        Activity notifications = open(home, "Notifications");

        clickText(notifications, "Study goal reminder");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("turning the reminder on scheduled nothing", alarm);
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The pending intent's saved intent shows which receiver the alarm will wake.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AppReceiver.class.getName(), broadcast.getComponent().getClassName());

        // The day's alarm goes off: the receiver posts the reminder, as no question is answered yet.
        alarms.fireAlarm(alarm);
        idle();
        NotificationManager manager = home.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Daily study goal", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * Finds the tab by its "Profile" title rather than by its position, so reordering the menu
     * does not break the tests; if no tab matches, it fails with the texts the navigation shows.
     */
    private static void openProfileTab(HomeWidgetActivity home) {
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            if ("Profile".contentEquals(navigation.getMenu().getItem(i).getTitle())) {
                AppHost.tap(navigation.findViewById(navigation.getMenu().getItem(i).getItemId()));
                return;
            }
        }
        throw new AssertionError("no Profile tab in" + texts(navigation));
    }

    /** Signs out from the profile tab, confirmed in the dialog, and gives the splash the app starts again. */
    private static SplashActivity signOut(HomeWidgetActivity home) {
        openProfileTab(home);
        clickText(home, "Sign out");
        // A null tag accepts any open dialog; the "Sign out" text is searched only inside the
        // dialog's window, so the profile row that has the same text is never hit.
        AppHost.tap(button(dialog(home, null).requireDialog().getWindow().getDecorView(), "Sign out"));
        // Returns the splash activity that the sign-out restart launches.
        return AppHost.followRestart();
    }

    /** Taps a row of the profile tab and shows the screen it starts. */
    private static Activity open(Activity from, String row) {
        clickText(from, row);
        // nextStarted() gives the intent of the activity the tap launched, and start brings that
        // activity up so it can be checked.
        return start(nextStarted());
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // Polls for up to 10 seconds. A fragment counts only once getDialog() is non-null, because
        // it can be added before its dialog exists; a null tag matches any DialogFragment.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; idle()) {
            for (androidx.fragment.app.Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && (tag == null || tag.equals(fragment.getTag()))
                        && ((DialogFragment) fragment).getDialog() != null) {
                    return (DialogFragment) fragment;
                }
            }
        }
        throw new AssertionError("no dialog " + tag + " shown");
    }

    /** The view that shows exactly the text, such as a dialog's button. */
    private static View button(View view, String text) {
        // Searches depth-first in child order and returns the first view whose whole text matches,
        // or null if none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Material's input fields wrap their EditText inside layouts, so this descends depth-first and
     * returns the first EditText found, or null.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
