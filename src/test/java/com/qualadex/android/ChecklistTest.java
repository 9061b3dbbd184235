/*
 * Drives a new student's onboarding checklist against a BackendServer whose sample content
 * includes checklist-content.json. Robolectric neither pauses nor stops an activity another one
 * covers. openOver and back therefore call those lifecycle steps on the activity underneath, so
 * the home screen and the checklist screen resume as they would on a device. Steps are found by
 * their text, and a step counts as done when its row is disabled and its icon selected.
 */
package com.qualadex.android;

import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.nextStarted;
import static com.qualadex.android.AppHost.signUpToHome;
import static com.qualadex.android.AppHost.start;
import static com.qualadex.android.AppHost.waitForText;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A new student's onboarding checklist on the home dashboard: each step opens what it asks for, and
 * shows done once the student did it there and came back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

    private static BackendServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        // Extends the sample content with this class's checklist file, and the server is started
        // on the result.
        sServer = AppHost.startServer(AppHost.sampleContentWith(ChecklistTest.class, "checklist-content.json", 1901));
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sServer.url());
    }

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    /**
     * The screens' loads finish before the next test's app opens its database: Robolectric stops no
     * background thread between tests.
     */
    @After
    public void settle() {
        AppHost.idleMs(1000);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
    }

    @Test
    public void checklistStepsOpenTheirScreens() {
        HomeWidgetActivity home = signUpToHome("Ari", "ari@example.test");

        // The widget's next step, then the second step in the full checklist.
        clickText(home, "Bookmark how the heart pumps");
        // nextStarted() with no argument gives the intent most recently started; the topic it
        // opens must show its first text.
        waitForText(start(nextStarted()), "The heart is a muscle");
        // Waits until the pinned-widgets icon shows before tapping it; the full checklist opens
        // from there.
        AppHost.clickWhenShown(home, R.id.pinned_widgets_icon);
        clickText(start(nextStarted()), "Work through the first module");
        waitForText(start(nextStarted()), "check what you know");
    }

    @Test
    public void doneStepsShowDoneOnReturn() {
        HomeWidgetActivity home = signUpToHome("Noa", "noa@example.test");

        // The widget's next step is done on its screen; back home, the widget names the next one.
        clickText(home, "Bookmark how the heart pumps");
        Activity topic = openOver(home);
        waitForText(topic, "The heart is a muscle");
        ArrayList<View> bookmark = new ArrayList<>();
        topic.getWindow().getDecorView().findViewsWithText(bookmark, "Bookmark", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The first view whose content description contains "Bookmark" is the topic's menu entry,
        // and its icon child takes the tap.
        AppHost.tap(bookmark.get(0).findViewById(R.id.icon));
        // Home is restarted and resumed, and only then does its widget name the next step.
        back(topic, home);
        waitForText(home, "Look over your bookmarks");

        // The full checklist's next step; back in the list, both steps are checked and greyed out.
        AppHost.clickWhenShown(home, R.id.pinned_widgets_icon);
        Activity checklist = openOver(home);
        clickText(checklist, "Look over your bookmarks");
        // The bookmarks come up in the checklist's screen, in place of the list.
        waitForText(checklist, "Articles");
        // Back inside the checklist screen swaps the bookmarks out and shows the list again, in
        // the same activity.
        checklist.onBackPressed();
        for (String step : new String[]{"Bookmark how the heart pumps", "Look over your bookmarks"}) {
            // Each step gets up to 20 seconds of idling to show as done, since the list updates
            // after the return.
            for (long end = System.currentTimeMillis() + 20000; !shownDone(checklist, step) && System.currentTimeMillis() < end; ) {
                AppHost.idle();
            }
            // Asked once more after the wait, so a step that never turned done fails with its
            // name.
            assertTrue(step + " is not shown done", shownDone(checklist, step));
        }
        back(checklist, home);
        waitForText(home, "Work through the first module");
    }

    /**
     * Shows the screen the app started over another, which the system pauses and stops (Robolectric
     * keeps it resumed, so it would never resume on the user's return).
     */
    private static Activity openOver(Activity under) {
        // Read before the pause, so the intent taken is the one the tap started.
        Intent next = nextStarted();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(under);
        // performStop is reached by reflection with the signature it takes here: a boolean and a
        // reason string.
        ReflectionHelpers.callInstanceMethod(Activity.class, under, "performStop",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "covered"));
        return start(next);
    }

    /** Leaves the screen for the one under it, which the system starts and resumes again. */
    private static void back(Activity shown, Activity under) {
        shown.finish();
        // Restart, then resume, the order the system uses when the screen on top is finished.
        ReflectionHelpers.callInstanceMethod(Activity.class, under, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, under, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        AppHost.idle();
    }

    /** Whether the checklist's row of the step is checked and no longer taps. */
    private static boolean shownDone(Activity checklist, String step) {
        View row = AppHost.findText(checklist.getWindow().getDecorView(), step);
        // Climbs from the step's text to the row that sits directly in the RecyclerView. If the
        // text is not shown, row is null and the answer is false.
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row != null && !row.isEnabled() && row.findViewById(R.id.icon).isSelected();
    }
}
