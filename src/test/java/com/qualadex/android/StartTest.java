package com.qualadex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.QuestionnaireOnboardingActivity;
import com.qualadex.android.activity.SplashActivity;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.sync.SyncContentAdapter;
import com.qualadex.android.sync.SyncUtils;
import com.qualadex.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The app started the way the launcher does it: signed out it asks for an account, signed in it
 * goes straight to the home screen after the splash has synced with the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static BackendServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        sServer = BackendServer.start(0);
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sServer.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
    }

    @Test
    public void signedOutOpensTheAccountScreen() {
        Intent next = launchAndWait();

        assertEquals(UserAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInGoesStraightHome() throws IOException {
        signInOnThisDevice("sam@example.test", null);

        Intent next = launchAndWait();

        assertEquals(HomeWidgetActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomeWidgetActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void unauthorizedSyncSendsBackToSignIn() throws IOException {
        int userId = signInOnThisDevice("kim@example.test", "a-token-the-server-no-longer-takes");

        Intent next = launchAndWait();

        // The splash's state sync gets a 401: the token is dropped and the account screen opens.
        assertEquals(UserAccountActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AssetHelper.loadUser(RuntimeEnvironment.getApplication(), userId).getAuthenticationToken());
    }

    @Test
    public void signUpLeadsThroughOnboardingToTheDashboard() {
        ActivityController<SplashActivity> splash = launch();
        ShadowActivity.IntentForResult account = nextStarted(splash.get());
        runRequestedSync();
        assertEquals(UserAccountActivity.class.getName(), account.intent.getComponent().getClassName());

        UserAccountActivity accountActivity = Robolectric.buildActivity(UserAccountActivity.class, account.intent).setup().get();
        idle();
        accountActivity.findViewById(R.id.sign_up).performClick();
        idle();
        TextView firstName = accountActivity.findViewById(R.id.first_name);
        TextView email = accountActivity.findViewById(R.id.email);
        TextView password = accountActivity.findViewById(R.id.password);
        View create = accountActivity.findViewById(R.id.continue_button);

        // The first name is left empty: the form keeps its button off and marks the field.
        firstName.requestFocus();
        email.requestFocus();
        email.setText("new.student@example.test");
        password.setText("open-sesame");
        assertFalse(create.isEnabled());
        assertNotNull(enclosingLayout(firstName).getError());

        firstName.setText("Robin");
        assertTrue(create.isEnabled());
        create.performClick();
        for (long end = System.currentTimeMillis() + 20000; !accountActivity.isFinishing() && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("sign up did not finish the account screen", accountActivity.isFinishing());
        assertEquals(202, shadowOf(accountActivity).getResultCode());

        shadowOf(splash.get()).receiveResult(account.intent, 202, null);
        ShadowActivity.IntentForResult questionnaire = nextStarted(splash.get());
        assertEquals(QuestionnaireOnboardingActivity.class.getName(), questionnaire.intent.getComponent().getClassName());
        QuestionnaireOnboardingActivity questions = Robolectric.buildActivity(QuestionnaireOnboardingActivity.class,
                questionnaire.intent).setup().get();

        // Welcome, the one question, the summary.
        clickWhenShown(questions, R.id.begin_button);
        ViewGroup answers = waitForView(questions, R.id.answers);
        answers.getChildAt(0).performClick();
        clickWhenShown(questions, R.id.begin_button);
        assertTrue(questions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());

        shadowOf(splash.get()).receiveResult(questionnaire.intent, Activity.RESULT_OK, shadowOf(questions).getResultIntent());
        Intent homeIntent = nextStarted(splash.get()).intent;
        assertEquals(HomeWidgetActivity.class.getName(), homeIntent.getComponent().getClassName());
        SplashResults results = homeIntent.getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA).getParcelable("args_splash_results");
        assertEquals(202, results.userAccountResultCode);
        Activity home = Robolectric.buildActivity(HomeWidgetActivity.class, homeIntent).setup().get();
        // The dashboard's widgets as the server's content gives them.
        waitForText(home, "Study sets");
        waitForText(home, "Reading deck");
    }

    /**
     * Starts the launcher's activity and runs the splash (animation, background load) until it
     * starts the next screen.
     */
    private static Intent launchAndWait() {
        ActivityController<SplashActivity> controller = launch();
        return nextStarted(controller.get()).intent;
    }

    private static ActivityController<SplashActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /** Runs the main looper until the activity starts another one. */
    private static ShadowActivity.IntentForResult nextStarted(Activity activity) {
        ShadowActivity.IntentForResult next = null;
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
            idle();
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", next);
        return next;
    }

    /** Runs the content sync the app asked for, as the system's sync manager does. */
    private static void runRequestedSync() {
        Account account = SyncUtils.getContentAccount();
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, DatabaseContract.CONTENT_AUTHORITY);
        assertTrue("the app asked for no sync", status != null && status.syncRequests > 0);
        new SyncContentAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(account, status.syncExtras,
                DatabaseContract.CONTENT_AUTHORITY, null, new SyncResult());
    }

    private static void clickWhenShown(Activity activity, int id) {
        View view = waitForView(activity, id);
        view.performClick();
        idle();
    }

    private static <T extends View> T waitForView(Activity activity, int id) {
        T view = activity.findViewById(id);
        for (long end = System.currentTimeMillis() + 20000; (view == null || !view.isShown()) && System.currentTimeMillis() < end; ) {
            idle();
            view = activity.findViewById(id);
        }
        assertNotNull(activity.getResources().getResourceEntryName(id) + " never showed", view);
        return view;
    }

    private static void waitForText(Activity activity, String text) {
        StringBuilder texts = new StringBuilder();
        for (long end = System.currentTimeMillis() + 20000; texts.indexOf(text) < 0 && System.currentTimeMillis() < end; ) {
            idle();
            texts.setLength(0);
            RunApp.collectTexts(activity.getWindow().getDecorView(), texts);
        }
        assertTrue(activity.getClass().getSimpleName() + " shows no \"" + text + "\" but" + texts, texts.indexOf(text) >= 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.yield();
    }

    private static TextInputLayout enclosingLayout(View view) {
        ViewParent parent = view.getParent();
        while (!(parent instanceof TextInputLayout)) {
            parent = parent.getParent();
        }
        return (TextInputLayout) parent;
    }

    /**
     * Registers an account on the server and keeps it on this device as the signed-in user, with
     * the server's token or, when one is given, another.
     */
    private static int signInOnThisDevice(String email, String token) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject json = JsonParser.parseString(post("registrations",
                "{\"user\":{\"first_name\":\"Sam\",\"email\":\"" + email + "\",\"password\":\"open-sesame\"}}"))
                .getAsJsonObject();
        UserAsset user = new UserAsset();
        user.setId(json.get("id").getAsInt());
        user.setEmail(json.get("email").getAsString());
        user.setFirstName(json.get("first_name").getAsString());
        user.setAuthenticationToken(token != null ? token : json.get("authentication_token").getAsString());
        AssetHelper.saveUser(context, user);
        UserHelper.setActiveUser(context, user.getId());
        return user.getId();
    }

    private static String post(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(sServer.url() + "/api/v3/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
