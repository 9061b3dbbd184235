/*
 * Tests a free member's study goal, metered daily questions and flashcard discussions against a
 * BackendServer. The server's sample content turns on rate limiting and cuts the practice quiz
 * down to one known card. Before and after each test, the static listener list of
 * RateLimitHelper.UpdateManager is emptied, because home screens from earlier tests stay
 * registered. The study-goal test also checks the server's copy of the profile over HTTP, using
 * the member's email and token.
 */
package com.qualadex.android;

import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.idle;
import static com.qualadex.android.AppHost.nextStarted;
import static com.qualadex.android.AppHost.signUpToHome;
import static com.qualadex.android.AppHost.start;
import static com.qualadex.android.AppHost.waitForText;
import static com.qualadex.android.AppHost.waitForView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A free member's daily questions, study goal and the discussions under a flashcard, on sample
 * content whose free accounts are metered (three questions a day) and whose discussions are
 * followed.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussionsAndLimitsTest {

    private static BackendServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        // Sample content widened with this class's discussion file; the numbers are passed as they
        // stand.
        JsonObject content = AppHost.sampleContentWith(DiscussionsAndLimitsTest.class, "discussion-content.json", 1808, 1809);
        JsonObject app = content.getAsJsonArray("app").get(0).getAsJsonObject();
        app.addProperty("rate_limiting_enabled", true);
        // Three credits a cycle, which is where the banner's "3 free questions left today" and the
        // quiz's "03" counter come from.
        app.addProperty("rate_limiting_cycle_credits", 3);
        // The practice quiz holds only its heart chambers card: a quiz shows its cards in random
        // order, and a test answers the card it knows.
        content.getAsJsonArray("product_associations").asList().removeIf(association ->
                association.getAsJsonObject().get("category_id").getAsInt() == 103
                        && association.getAsJsonObject().get("asset_id").getAsInt() != 1001);
        sServer = AppHost.startServer(content);
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sServer.url());
    }

    @Before
    public void prepareDevice() throws ReflectiveOperationException {
        AppHost.prepareDevice();
        forgetEarlierHomeScreens();
    }

    @After
    public void leaveNoHomeScreens() throws ReflectiveOperationException {
        // The screens' loads finish before the next test's app opens its database: Robolectric
        // stops no background thread between tests.
        AppHost.idleMs(1000);
        forgetEarlierHomeScreens();
    }

    /**
     * Robolectric never destroys the home screens of earlier tests, so their free-question banners
     * would still listen, and hear a sign-up's rate-limit news off the main thread.
     */
    private static void forgetEarlierHomeScreens() throws ReflectiveOperationException {
        // The field is private and static, so it is opened with setAccessible and read with a null
        // instance.
        Field listeners = RateLimitHelper.UpdateManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
    }

    @Test
    public void studyGoalIsChosenOnItsCard() throws IOException {
        HomeWidgetActivity home = signUpToHome("Robin", "robin@example.test");

        // The card is tapped where its goal reads.
        clickText(home, "0 of 10");
        View goals = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Twenty a day is more than the three free questions.
        clickText(goals, "20");
        // Twenty is more than the three free credits, so the dialog marks it as needing a
        // subscription before 3 is chosen.
        waitForText(goals, "Requires a subscription");
        clickText(goals, "3");
        clickText(goals, "Save my goal");

        // Stored on the device at once; the server's copy is polled below.
        assertEquals(3, StudyGoalHelper.getUserStudyGoal(home));
        waitForText(home, "0 of 3");
        // The goal goes to the member's profile on the server.
        UserAsset member = AssetHelper.loadUser(home, UserHelper.getActiveUser(home));
        String profile = "";
        // profile starts empty, so the loop fetches at least once. It keeps fetching for up to 10
        // seconds until the goal appears, and the last response becomes the assertion's message.
        for (long end = System.currentTimeMillis() + 10000; !profile.contains("\"study_goal\":\"3\"") && System.currentTimeMillis() < end; ) {
            idle();
            profile = get("user_profile", member);
        }
        assertTrue(profile, profile.contains("\"study_goal\":\"3\""));
    }

    @Test
    public void freeQuestionsCountDown() {
        HomeWidgetActivity home = signUpToHome("Kim", "kim@example.test");
        // The banner offers the upgrade beside its count.
        waitForText((View) waitForText(home, "3 free questions left today").getParent(), "Upgrade now");

        clickText(home, "Practice Quiz");
        Activity quiz = start(nextStarted());
        waitForText(quiz, "03");
        // A card flips once it is answered.
        StudyTest.tapAnswer(quiz, "Four");
        clickText(quiz, "Flip");
        // Answering and flipping one card uses a credit: 3 − 1 = 2, shown as "02" and stored as
        // the current credits.
        waitForText(quiz, "02");
        assertEquals(2, RateLimitHelper.getCurrentCredits(quiz));
    }

    @Test
    public void flashcardDiscussionIsListedPostedAndFollowed() {
        HomeWidgetActivity home = signUpToHome("Sam", "sam@example.test");
        clickText(home, "How many chambers");
        Activity card = start(nextStarted());
        StudyTest.tapAnswer(card, "Four");
        clickText(card, "Flip");

        // The discussion under the answer: none yet, then the member's own comment.
        RecyclerView back = waitForView(card, R.id.recycler_view);
        // The discussion's header is near the end, under the rating bar's words.
        for (int position = back.getAdapter().getItemCount() - 1; position >= 0 && AppHost.findText(back, "0 comments") == null; position--) {
            back.scrollToPosition(position);
            idle();
        }
        waitForText(card, "0 comments");
        assertEquals(R.id.discussions, waitForText(card, "Discussions").getId());
        // The sort row reads its sort; a tap there offers both sorts under a title, and the
        // chosen one is read back.
        clickText(card, "Most Popular");
        Dialog sorts = ShadowDialog.getLatestDialog();
        assertTrue(sorts.isShowing());
        // Three items: the list's title and the two sorts.
        assertEquals(3, ((RecyclerView) sorts.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        clickText(sorts.getWindow().getDecorView(), "Most Recent");
        waitForText(card, "Most Recent");
        clickText(card, "Add a comment");
        ((TextView) card.findViewById(R.id.comment)).setText("Two atria and two ventricles.");
        AppHost.tap(card.findViewById(R.id.submit_comment));
        TextView follow = waitForView(card, R.id.follow);
        // The follow button's parent is the posted comment's row, which holds its message and
        // time.
        View comment = (View) follow.getParent();
        assertEquals("Two atria and two ventricles.", ((TextView) comment.findViewById(R.id.message)).getText().toString());
        assertEquals("Just now", ((TextView) comment.findViewById(R.id.time)).getText().toString());
        AppHost.assertControlsShow(card.getWindow().getDecorView());

        // The member's own picture opens the account screen.
        AppHost.tap(waitForView(card, R.id.user_icon));
        // Only the intent is checked; the account screen is never started.
        assertEquals(UserAccountActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Commenting follows the discussion; the member can stop following it.
        assertEquals("Unfollow", follow.getText().toString());
        AppHost.tap(follow);
        // The follow change is not shown at once, so the label is polled for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; !"Follow".contentEquals(follow.getText()) && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals("Follow", follow.getText().toString());
    }

    private static String get(String path, UserAsset user) throws IOException {
        // Builds the URL from the server's address and the API path, and signs the request with
        // the member's email and authentication token headers.
        HttpURLConnection connection = (HttpURLConnection) new URL(sServer.url() + "/api/v3/" + path).openConnection();
        connection.setRequestProperty("X-User-Email", user.getEmail());
        connection.setRequestProperty("X-User-Token", user.getAuthenticationToken());
        // getInputStream throws IOException on an error status, and try-with-resources closes the
        // stream after the whole body is read as UTF-8.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
