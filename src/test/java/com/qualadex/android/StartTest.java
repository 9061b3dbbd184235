/*
 * Checks where the app goes when started from the launcher, against a BackendServer started once
 * per class from start-content.json. The server's URL is published as a system property before any
 * test and cleared after all of them. Each test resets the device through AppHost.prepareDevice,
 * optionally signs a user in, launches the splash and inspects the intent the splash starts next.
 * The sign-up test walks the whole chain by hand. Each child screen is built from the intent the
 * splash started, and its result is handed back with receiveResult so the splash can start the
 * following screen.
 */
package com.qualadex.android;

import static com.qualadex.android.AppHost.clickWhenShown;
import static com.qualadex.android.AppHost.idle;
import static com.qualadex.android.AppHost.launch;
import static com.qualadex.android.AppHost.nextStarted;
import static com.qualadex.android.AppHost.runRequestedSync;
import static com.qualadex.android.AppHost.waitForText;
import static com.qualadex.android.AppHost.waitForView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.QuestionnaireOnboardingActivity;
import com.qualadex.android.activity.SplashActivity;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The app started the way the launcher does it: signed out it asks for an account, signed in it
 * goes straight to the home screen after the splash has synced with the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Shared by every test in the class: set in startServer and stopped in stopServer.
     */
    private static BackendServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        sServer = AppHost.startServer(AppHost.sampleContentWith(StartTest.class, "start-content.json"));
        // The app reads the backend address from the property NetworkClient.BACKEND_URL_PROPERTY
        // names. It is set once here for every test in the class.
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sServer.url());
    }

    @Before
    public void prepareDevice() {
        // Runs before each test, so every test starts from what prepareDevice sets up rather than
        // from what the previous test left.
        AppHost.prepareDevice();
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server stops, so nothing later in the JVM finds the
        // address of a server that is gone.
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
    }

    @Test
    public void signedOutOpensTheAccountScreen() {
        // No sign-in comes first, so this is the signed-out launch.
        Intent next = launchAndWait();

        assertEquals(UserAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInGoesStraightHome() throws IOException {
        // The token argument is null here, while unauthorizedSyncSendsBackToSignIn passes a
        // string. The returned user id is not needed in this test.
        AppHost.signInOnThisDevice("sam@example.test", null);

        Intent next = launchAndWait();

        assertEquals(HomeWidgetActivity.class.getName(), next.getComponent().getClassName());
        // Home is also built and idled once. It must still be running afterwards, so the check
        // covers more than just being started.
        Activity home = Robolectric.buildActivity(HomeWidgetActivity.class, next).setup().get();
        idle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void unauthorizedSyncSendsBackToSignIn() throws IOException {
        int userId = AppHost.signInOnThisDevice("kim@example.test", "a-token-the-server-no-longer-takes");

        Intent next = launchAndWait();

        // The splash's state sync gets a 401: the token is dropped and the account screen opens.
        assertEquals(UserAccountActivity.class.getName(), next.getComponent().getClassName());
        // The user is reloaded from storage by the id signInOnThisDevice returned, so the check is
        // on the stored token.
        assertNull(AssetHelper.loadUser(RuntimeEnvironment.getApplication(), userId).getAuthenticationToken());
    }

    @Test
    public void signUpLeadsThroughOnboardingToTheDashboard() {
        ActivityController<SplashActivity> splash = launch();
        // The account screen's start is captured before runRequestedSync runs. The intent kept in
        // account is the one later passed back to the splash with receiveResult.
        ShadowActivity.IntentForResult account = nextStarted(splash.get());
        runRequestedSync();
        assertEquals(UserAccountActivity.class.getName(), account.intent.getComponent().getClassName());

        // The account screen is built from the splash's own intent, so it gets the same extras it
        // would get on a device.
        UserAccountActivity accountActivity = Robolectric.buildActivity(UserAccountActivity.class, account.intent).setup().get();
        idle();
        // The sample content sets no welcome background or logo, so the layout's own show.
        assertNotNull("the welcome screen shows no background", ((ImageView) accountActivity.findViewById(R.id.bg_image)).getDrawable());
        assertNotNull("the welcome screen shows no logo", ((ImageView) accountActivity.findViewById(R.id.logo)).getDrawable());
        // The welcome screen's sign-up button switches to the sign-up form, whose fields are
        // looked up next.
        AppHost.tap(accountActivity.findViewById(R.id.sign_up));
        TextView firstName = accountActivity.findViewById(R.id.first_name);
        TextView email = accountActivity.findViewById(R.id.email);
        TextView password = accountActivity.findViewById(R.id.password);
        View create = accountActivity.findViewById(R.id.continue_button);

        // The first name is left empty: the form keeps its button off and marks the field.
        firstName.requestFocus();
        // Focus leaves the empty first name before the check, and the error is then read from the
        // enclosing TextInputLayout.
        email.requestFocus();
        email.setText("new.student@example.test");
        password.setText("open-sesame");
        assertFalse(create.isEnabled());
        assertNotNull(enclosingLayout(firstName).getError());

        // Filling the one empty field is enough to turn the button on. No focus change is needed
        // for that.
        firstName.setText("Robin");
        assertTrue(create.isEnabled());
        AppHost.tap(create);
        // Polls with idle() for up to twenty seconds and leaves as soon as the screen is
        // finishing. The assertion below then reports a timeout clearly.
        for (long end = System.currentTimeMillis() + 20000; !accountActivity.isFinishing() && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("sign up did not finish the account screen", accountActivity.isFinishing());
        // This result code is checked again at the end, inside the SplashResults the splash passes
        // to home, after the splash has received it.
        assertEquals(202, shadowOf(accountActivity).getResultCode());

        // receiveResult matches the given intent to the request the splash made and delivers code
        // 202 without data. The splash then starts the questionnaire.
        shadowOf(splash.get()).receiveResult(account.intent, 202, null);
        ShadowActivity.IntentForResult questionnaire = nextStarted(splash.get());
        assertEquals(QuestionnaireOnboardingActivity.class.getName(), questionnaire.intent.getComponent().getClassName());
        QuestionnaireOnboardingActivity questions = Robolectric.buildActivity(QuestionnaireOnboardingActivity.class,
                questionnaire.intent).setup().get();

        // Welcome, the one question, the summary.
        clickWhenShown(questions, R.id.begin_button);
        // Waiting for the answers list makes sure the question page is laid out before its first
        // answer is tapped.
        ViewGroup answers = waitForView(questions, R.id.answers);
        AppHost.tap(answers.getChildAt(0));
        // The same begin_button id serves the summary. Tapped after the answer, it finishes the
        // questionnaire with RESULT_OK.
        clickWhenShown(questions, R.id.begin_button);
        assertTrue(questions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());

        // The questionnaire's own result intent is passed through unchanged, so whatever it
        // carries reaches the splash.
        shadowOf(splash.get()).receiveResult(questionnaire.intent, Activity.RESULT_OK, shadowOf(questions).getResultIntent());
        Intent homeIntent = nextStarted(splash.get()).intent;
        assertEquals(HomeWidgetActivity.class.getName(), homeIntent.getComponent().getClassName());
        // The splash bundles its collected results as a Parcelable under "args_splash_results"
        // inside the bundle at FragmentFactory.KEY_INTENT_EXTRA. The account result code travels
        // to home that way.
        SplashResults results = homeIntent.getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA).getParcelable("args_splash_results");
        assertEquals(202, results.userAccountResultCode);
        Activity home = Robolectric.buildActivity(HomeWidgetActivity.class, homeIntent).setup().get();
        // The dashboard's widgets as the server's content gives them.
        waitForText(home, "Study sets");
        waitForText(home, "Reading deck");
    }

    @Test
    public void groupedDashboardsShowEachWidgetOnceOnReturn() {
        // A professional's home groups four dashboards, one tab each.
        HomeWidgetActivity home = AppHost.signUpToHome(launch().get(), "Max", "max@example.test", "I work in health care");
        waitForText(home, "Study sets");
        TabLayout tabs = waitForView(home, R.id.tab_layout);

        // Away to the last dashboard and back to the first, which comes back as it was left.
        selectTab(tabs, "Reading");
        waitForText(home, "Reading deck");
        selectTab(tabs, "Sets");
        waitForText(home, "Study sets");
        // Two seconds of idling let any delayed rebinding happen before the count, so a late
        // duplicate widget would be caught.
        AppHost.idleMs(2000);
        ArrayList<View> titles = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the words,
        // ignoring case. A count of exactly one therefore means one "Study sets" title in the
        // window. The failure message lists every text shown.
        home.getWindow().getDecorView().findViewsWithText(titles, "Study sets", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("widgets shown:" + AppHost.texts(home.getWindow().getDecorView()), 1, titles.size());
    }

    @Test
    public void signInRefusesEmptyFieldsWithItsMessage() {
        // The splash is launched without a sign-in, so its next screen is the account screen.
        ShadowActivity.IntentForResult account = nextStarted(launch().get());
        UserAccountActivity accountActivity = Robolectric.buildActivity(UserAccountActivity.class, account.intent).setup().get();
        idle();
        // Switches the account screen to its log-in form.
        AppHost.tap(accountActivity.findViewById(R.id.log_in));
        String message = accountActivity.getString(R.string.ua_message_email_or_password_is_not_valid);
        View screen = accountActivity.getWindow().getDecorView();

        // Both fields empty: Continue is on until something is typed.
        AppHost.tap(accountActivity.findViewById(R.id.continue_button));
        waitForText(accountActivity, message);
        // The message goes after its time, so the next one shown is the next form's.
        for (long end = System.currentTimeMillis() + 20000; AppHost.findText(screen, message) != null && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertNull(AppHost.findText(screen, message));

        // Only a password: Continue is off, and the keyboard's Done sends the form.
        TextView password = accountActivity.findViewById(R.id.password);
        password.setText("open-sesame");
        // onEditorAction with IME_ACTION_DONE sends the form the way the keyboard key does,
        // without touching the Continue button.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForText(accountActivity, message);
    }

    /**
     * Starts the launcher's activity and runs the splash (animation, background load) until it
     * starts the next screen.
     */
    private static Intent launchAndWait() {
        ActivityController<SplashActivity> controller = launch();
        return nextStarted(controller.get()).intent;
    }

    /** Taps the tab of that name: a tab takes the tap itself, with no click listener for tap() to find. */
    private static void selectTab(TabLayout tabs, String name) {
        // Tabs are compared by exact text through contentEquals, because getText is a
        // CharSequence. The first tab with that text is the one tapped.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (name.contentEquals(tab.getText())) {
                // The tab's own view must be on screen before it is clicked, so a hidden tab fails
                // with its name rather than being selected invisibly.
                assertTrue(name + " is not shown", tab.view.isShown());
                tab.view.performClick();
                idle();
                return;
            }
        }
        // Reached only when no tab carries that text.
        throw new AssertionError("no tab " + name);
    }

    private static TextInputLayout enclosingLayout(View view) {
        // Walks up as many parents as needed, since the field may sit in a nested container below
        // its TextInputLayout. The view must have such an ancestor, or the walk reaches a null
        // parent and throws.
        ViewParent parent = view.getParent();
        while (!(parent instanceof TextInputLayout)) {
            parent = parent.getParent();
        }
        return (TextInputLayout) parent;
    }
}
