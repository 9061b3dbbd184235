/*
 * Signs a new member up against a backend whose sample content is extended from this class's
 * resource, and checks the performance widgets on the home dashboard. The readiness title and its
 * info dialog, the lock notice that starts the upgrade screen, a stat that opens progress, and the
 * member count beside its label are each checked in turn. The server and its URL property are
 * shared by the class, and each test ends with a second of idle time for background loads.
 */
package com.qualadex.android;

import static com.qualadex.android.AppHost.assertBeside;
import static com.qualadex.android.AppHost.assertControlsShow;
import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.nextStarted;
import static com.qualadex.android.AppHost.signUpToHome;
import static com.qualadex.android.AppHost.tap;
import static com.qualadex.android.AppHost.waitForText;
import static com.qualadex.android.AppHost.waitForView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.UpgradeActivity;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.backend.BackendServer;
import java.io.IOException;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The performance widgets on the home dashboard, as a new member meets them: each is tapped where
 * its stats, lock notice or info icon show. The social proof widget beside them shows its numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceWidgetsTest {

    private static BackendServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        // Extends the sample content with this class's resource and the listed numbers, before the
        // server starts with it.
        JsonObject content = AppHost.sampleContentWith(PerformanceWidgetsTest.class, "performance-content.json", 1811, 1812, 1813, 1814);
        sServer = AppHost.startServer(content);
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
        // One second of idle time, so the loads' results are delivered while this test's app is
        // still the current one.
        AppHost.idleMs(1000);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
    }

    @Test
    public void widgetsOpenWhatTheirContentIsTappedFor() {
        HomeWidgetActivity home = signUpToHome("Robin", "robin@example.test");
        // The possibility-of-passing widget reads its title, and each widget's controls show.
        waitForText(home, "Your readiness");
        assertControlsShow(home.getWindow().getDecorView());

        // The readiness info shows its icon, and the icon explains the readiness.
        ImageView info = waitForView(home, R.id.info);
        // The view could exist with no picture set, so the drawable itself is checked.
        assertNotNull(info.getDrawable());
        tap(info);
        // The explanation opens in a dialog, so its text is searched in the latest dialog's
        // window, not in home's.
        waitForText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Possibility of passing");

        // A new member's performance is locked: its notice offers the upgrade.
        clickText(home, "Subscribe to unlock performance");
        // Reading the intent removes it from the queue, so the stat click below reads its own
        // intent.
        Intent upgrade = nextStarted();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());

        // A stat opens progress.
        clickText(home, "Questions answered");
        // Progress is reached through a navigation item in the intent's bundle extra, and its
        // destination names the screen.
        NavigationItemAsset progress = nextStarted().getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA)
                .getParcelable(FragmentFactory.KEY_NAVIGATION_ITEM_ASSET);
        assertEquals("progress", progress.getNavigationDestination());

        // The social proof widget's numbers stand beside their labels: this one member.
        View proof = (View) waitForText(home, "Total members").getParent();
        // The class has one test and so one signed-up member, which makes the count 1.
        assertEquals("1", ((TextView) proof.findViewById(R.id.members)).getText().toString());
        assertBeside(proof, "Total members", R.id.members);
    }
}
