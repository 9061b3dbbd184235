package com.qualadex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.SplashActivity;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        Context context = RuntimeEnvironment.getApplication();
        JsonObject json = JsonParser.parseString(post("registrations",
                "{\"user\":{\"first_name\":\"Sam\",\"email\":\"sam@example.test\",\"password\":\"open-sesame\"}}"))
                .getAsJsonObject();
        UserAsset user = new UserAsset();
        user.setId(json.get("id").getAsInt());
        user.setEmail(json.get("email").getAsString());
        user.setFirstName(json.get("first_name").getAsString());
        user.setAuthenticationToken(json.get("authentication_token").getAsString());
        AssetHelper.saveUser(context, user);
        UserHelper.setActiveUser(context, user.getId());

        Intent next = launchAndWait();

        assertEquals(HomeWidgetActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomeWidgetActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
    }

    /**
     * Starts the launcher's activity and runs the splash (animation, background load) until it
     * starts the next screen.
     */
    private static Intent launchAndWait() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        long end = System.currentTimeMillis() + 30000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(controller.get()).getNextStartedActivity();
            Thread.yield();
        }
        assertNotNull("the splash screen started nothing", next);
        return next;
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
