/*
 * Runs the app's sign-in, content sync and answer upload against a real BackendServer, which
 * registers one learner before any test runs. signIn turns the callback from
 * UserUtils.startSession into a return value by polling the main looper. request is a plain
 * HttpURLConnection client that registers the learner and reads back what the server stored,
 * sending the user's email and token headers when a user is given. Each test installs a new
 * DatabaseProvider, and a failed sign-in must leave no active user.
 */
package com.qualadex.android.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.UserUtils;
import com.qualadex.android.model.App;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseProvider;
import com.qualadex.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app against the stand-in backend: sign in through UserUtils, the content sync into the
 * provider, an answer uploaded, and the server's refusal of a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncWithServerTest {

    private static final String EMAIL = "learner@example.test";
    /**
     * The password registered in startServer; the wrong-password test depends on it differing from
     * the password that test sends.
     */
    private static final String PASSWORD = "heart-and-lungs";

    private static BackendServer sServer;

    private Context mContext;

    @BeforeClass
    public static void startServer() throws IOException {
        sServer = BackendServer.start(0);
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sServer.url());
        // Registers the learner once through the raw API, so both tests can sign in with EMAIL and
        // PASSWORD.
        post("registrations", "{\"user\":{\"first_name\":\"Lee\",\"email\":\"" + EMAIL + "\",\"password\":\""
                + PASSWORD + "\",\"password_confirmation\":\"" + PASSWORD + "\"}}", null);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
    }

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // A provider is installed for each test, so sync and asset reads have a database to work
        // with.
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseContract.CONTENT_AUTHORITY);
        App.destroy();
        FlashcardStatus.destroy();
    }

    @Test
    public void signInSyncContentAndUploadAnAnswer() throws IOException {
        Response signIn = signIn(PASSWORD);
        assertTrue(signIn.getSuccessful());
        UserAsset user = AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));
        assertNotNull(user.getAuthenticationToken());

        // The sync account must exist before onPerformSync, which is called directly and runs
        // synchronously on the test thread with the manual flag set.
        SyncUtils.setupSyncAccount(mContext);
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        new SyncContentAdapter(mContext, true).onPerformSync(SyncUtils.getContentAccount(), extras,
                DatabaseContract.CONTENT_AUTHORITY, null, new SyncResult());

        // Card 1001 is present only if the sync above stored the server's content in the provider.
        FlashcardAsset flashcard = AssetHelper.loadFlashcard(mContext, 1001, 101, true, false, false, false);
        assertNotNull(flashcard);
        assertEquals("How many chambers does the human heart have?", flashcard.getQuestion());

        // "Four" is the right answer in the content file.
        AssetHelper.updateFlashcardState(mContext, flashcard, null, true, new int[]{10003}, null, 9);
        assertTrue(SyncUtils.uploadFlashcardStates(mContext, user).getSuccessful());

        // Reads what the server stored, using the signed-in user's email and token.
        String uploaded = get("flashcard_states", user);
        assertTrue(uploaded, uploaded.contains("\"flashcard_id\":1001"));
        assertTrue(uploaded, uploaded.contains("\"correct\":true"));
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() {
        Response signIn = signIn("not-the-password");

        assertFalse(signIn.getSuccessful());
        // The server refuses with 401, and the app maps the server's message to its own string
        // resource.
        assertEquals(401, signIn.getStatus());
        assertTrue(signIn.getContent(), signIn.getContent().contains("Invalid email or password."));
        assertEquals(mContext.getString(R.string.ua_message_email_or_password_is_not_valid), signIn.getMessage());
        // 0 means no user was made active by the failed sign-in.
        assertEquals(0, UserHelper.getActiveUser(mContext));
    }

    private Response signIn(String password) {
        UserAsset user = new UserAsset();
        user.setEmail(EMAIL);
        user.setPassword(password);
        // Either callback stores its response in this holder, which the polling loop below reads.
        AtomicReference<Response> result = new AtomicReference<>();
        UserUtils.startSession(mContext, user, new NetworkClient.Callback() {
            @Override
            public void success(Response response) {
                result.set(response);
            }

            @Override
            public void failed(Response response) {
                result.set(response);
            }
        });
        // The callback comes back on the main looper once the request is done.
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 seconds; the assertion after the loop fails if neither callback ran
        // in that time.
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull("no answer from the sign-in", result.get());
        return result.get();
    }

    private static String post(String path, String body, UserAsset user) throws IOException {
        return request("POST", path, body, user);
    }

    private static String get(String path, UserAsset user) throws IOException {
        return request("GET", path, null, user);
    }

    private static String request(String method, String path, String body, UserAsset user) throws IOException {
        // Every path is placed under the server's /api/v3/ prefix.
        HttpURLConnection connection = (HttpURLConnection) new URL(sServer.url() + "/api/v3/" + path).openConnection();
        connection.setRequestMethod(method);
        if (user != null) {
            connection.setRequestProperty("X-User-Email", user.getEmail());
            connection.setRequestProperty("X-User-Token", user.getAuthenticationToken());
        }
        if (body != null) {
            // HttpURLConnection needs output enabled before a request body can be written.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For a status of 400 or more, getInputStream throws, so the body is read from the error
        // stream instead.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
