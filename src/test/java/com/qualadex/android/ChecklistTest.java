package com.qualadex.android;

import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.nextStarted;
import static com.qualadex.android.AppHost.signUpToHome;
import static com.qualadex.android.AppHost.start;
import static com.qualadex.android.AppHost.waitForText;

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

import java.io.IOException;

/**
 * A new student's onboarding checklist on the home dashboard: each step opens what it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

    private static BackendServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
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
        clickText(home, "Learn how the heart pumps");
        waitForText(start(nextStarted()), "The heart is a muscle");
        AppHost.clickWhenShown(home, R.id.pinned_widgets_icon);
        clickText(start(nextStarted()), "Work through the first module");
        waitForText(start(nextStarted()), "check what you know");
    }
}
