package com.qualadex.android;

import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.findText;
import static com.qualadex.android.AppHost.idle;
import static com.qualadex.android.AppHost.idleMs;
import static com.qualadex.android.AppHost.signUpToHome;
import static com.qualadex.android.AppHost.start;
import static com.qualadex.android.AppHost.waitForText;
import static com.qualadex.android.StudyTest.grantPremium;
import static com.qualadex.android.StudyTest.page;
import static com.qualadex.android.StudyTest.tapAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.qualadex.android.activity.UpgradeActivity;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.model.CategoryStatus;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserQuizAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.sync.SyncUtils;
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

import java.io.IOException;
import java.util.ArrayList;

/**
 * Quizzes from the home screen's tiles: the quiz list and its states, the review of a finished
 * quiz, custom quizzes and quiz sets.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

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

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    @Test
    public void quizListKeepsEachQuizsProgress() {
        Activity home = signUpToHome("Robin", "robin@example.test");
        grantPremium();
        Activity list = open(home, "Quizzes", ViewActivity.class);
        assertEquals("5", countOf(list, "Mixed Practice Quiz"));
        waitForText(list, "Not started");

        clickText(list, "Mixed Practice Quiz");
        Activity quiz = start(nextStarted(ViewPagerActivity.class));
        answerAndFlip(quiz);
        answerAndFlip(quiz);
        String third = question(quiz);
        quiz.finish();
        list.finish();
        idle();

        // Continue: the quiz goes on at the first card it left unanswered.
        list = open(home, "Quizzes", ViewActivity.class);
        waitForText(list, "In progress: 2 of 5");
        clickText(list, "Mixed Practice Quiz");
        quiz = start(nextStarted(ViewPagerActivity.class));
        waitForText(page(quiz), "Question 3 of 5");
        assertEquals(third, question(quiz));
        for (int card = 3; card <= 5; card++) {
            answerAndFlip(quiz);
        }
        nextStarted(ViewActivity.class);
        list.finish();
        idle();

        // A completed quiz keeps its result, and a tap reviews it instead of starting it over.
        list = open(home, "Quizzes", ViewActivity.class);
        waitForText(list, "Completed: ");
        assertEquals("5", countOf(list, "Mixed Practice Quiz"));
        clickText(list, "Mixed Practice Quiz");
        waitForText(list, "Quiz results");
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(CategoryStatus.getInstance(context).completed, AssetHelper.loadCategoryState(context, 103).getCategoryStatusId());
    }

    @Test
    public void quizReviewShowsWhichCardsWereRight() {
        Activity home = signUpToHome("Dana", "dana@example.test");
        grantPremium();
        Activity list = open(home, "Quizzes", ViewActivity.class);
        clickText(list, "Mixed Practice Quiz");
        Activity quiz = start(nextStarted(ViewPagerActivity.class));
        for (int card = 1; card <= 5; card++) {
            answerAndFlip(quiz);
        }
        Activity results = start(nextStarted(ViewActivity.class));
        waitForText(results, "Quiz results");

        reviewCard(results, "How many chambers", "Correct");
        reviewCard(results, "About how many breaths", "Incorrect");
    }

    @Test
    public void customQuizIsBuiltTakenAndRemoved() throws IOException {
        Activity home = signUpToHome("Lee", "lee@example.test");
        grantPremium();
        PurchaseOrderHelper.getInstance(home).recreateNow();
        Activity mine = open(home, "My quizzes", ViewActivity.class);
        mine.findViewById(R.id.action_add).performClick();
        idle();
        Intent builderIntent = nextStarted(ViewActivity.class);
        Activity builder = startFor(builderIntent, mine);

        // Step 1, the unanswered questions; step 2 lists the sets that hold them.
        clickText(builder, "Unanswered");
        builder.findViewById(R.id.continue_button).performClick();
        waitForText(builder, "Step 2 of 3");
        clickText(builder, "The Heart");
        builder.findViewById(R.id.continue_button).performClick();
        waitForText(builder, "Step 3 of 3");
        ((Slider) builder.findViewById(R.id.questions_slider)).setValue(3f);
        builder.findViewById(R.id.continue_button).performClick();
        for (long end = System.currentTimeMillis() + 20000; !builder.isFinishing() && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("the quiz was not created", builder.isFinishing());
        shadowOf(mine).receiveResult(builderIntent, shadowOf(builder).getResultCode(), shadowOf(builder).getResultIntent());

        // Test (not Tutor) was chosen: the quiz plays in test style, its three questions found
        // through its own category.
        Intent quizIntent = nextStarted(ViewPagerActivity.class);
        assertEquals("internal_user_quiz_item_quiz_style", destination(quizIntent));
        Activity quiz = start(quizIntent);
        waitForText(page(quiz), "Question 1 of 3");
        quiz.finish();
        mine.finish();
        idle();

        Activity reopened = open(home, "My quizzes", ViewActivity.class);
        assertEquals("3", countOf(reopened, "Custom Test 1 Test"));
        clickText(reopened, "Custom Test 1 Test");
        waitForText(page(start(nextStarted(ViewPagerActivity.class))), "Question 1 of 3");

        // Remove, from the quiz's options; the deletion then reaches the server.
        View row = (View) findText(reopened.getWindow().getDecorView(), "Custom Test 1 Test").getParent();
        row.findViewById(R.id.options_menu).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        TextView remove = findText(popup.getContentView(), "Remove");
        assertNotNull("the popup shows no Remove", remove);
        remove.performClick();
        idleMs(500);
        assertNull(findText(reopened.getWindow().getDecorView(), "Custom Test 1 Test"));
        Context context = RuntimeEnvironment.getApplication();
        UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        assertEquals(1, AssetHelper.loadDeletedUserQuizzes(context.getContentResolver(), user).size());
        assertTrue(SyncUtils.uploadUserQuizzes(context, user).getSuccessful());
        assertTrue(AssetHelper.loadDeletedUserQuizzes(context.getContentResolver(), user).isEmpty());
        ArrayList<UserQuizAsset> left = AssetHelper.loadUserQuizzesWithStates(context, false);
        assertTrue(left.isEmpty());
    }

    @Test
    public void quizSetsListShowsEachSetWithItsLock() {
        Activity home = signUpToHome("Kai", "kai@example.test");
        Activity sets = open(home, "Quiz sets", ViewActivity.class);
        View heart = (View) waitForText(sets, "Heart quiz set").getParent();
        View lungs = (View) waitForText(sets, "Lungs quiz set").getParent();
        assertEquals("Not started", ((TextView) heart.findViewById(R.id.description)).getText().toString());
        assertEquals(View.GONE, heart.findViewById(R.id.lock_icon).getVisibility());
        assertEquals(View.VISIBLE, lungs.findViewById(R.id.lock_icon).getVisibility());

        // Lungs quiz set is premium only.
        lungs.performClick();
        idle();
        nextStarted(UpgradeActivity.class);

        // The free set is taken through its own cards, and the list then shows it completed.
        heart.performClick();
        Activity quiz = start(nextStarted(ViewPagerActivity.class));
        waitForText(page(quiz), "Question 1 of 3");
        for (int card = 1; card <= 3; card++) {
            answerAndFlip(quiz);
        }
        nextStarted(ViewActivity.class);
        sets.finish();
        idle();
        sets = open(home, "Quiz sets", ViewActivity.class);
        waitForText(sets, "Completed: ");
    }

    // ---------------------------------------------------------------------------------------------

    private static Activity open(Activity home, String tile, Class<? extends Activity> screen) {
        clickText(home, tile);
        Activity activity = start(nextStarted(screen));
        idleMs(1000);
        return activity;
    }

    /** The next activity of the type anything in the app started; others started meanwhile are passed by. */
    private static Intent nextStarted(Class<? extends Activity> type) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " was started");
    }

    /** Starts the activity as started for a result by the caller. */
    private static Activity startFor(Intent intent, Activity caller) {
        ActivityController<ViewActivity> controller = Robolectric.buildActivity(ViewActivity.class, intent);
        shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        controller.setup();
        idleMs(1000);
        return controller.get();
    }

    private static String destination(Intent intent) {
        return ((com.qualadex.android.model.NavigationItemAsset) intent.getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA)
                .getParcelable(FragmentFactory.KEY_NAVIGATION_ITEM_ASSET)).getNavigationDestination();
    }

    private static String countOf(Activity list, String title) {
        View row = (View) waitForText(list, title).getParent();
        return ((TextView) row.findViewById(R.id.count)).getText().toString();
    }

    private static String question(Activity quiz) {
        return ((TextView) ((ViewGroup) page(quiz).findViewById(R.id.question)).getChildAt(0)).getText().toString();
    }

    /** Answers the shown quiz card (the breathing rate wrongly, the cloze card not at all) and moves on. */
    private static void answerAndFlip(Activity quiz) {
        String question = question(quiz);
        if (question.startsWith("How many chambers")) {
            tapAnswer(quiz, "Four");
        } else if (question.startsWith("Which chamber")) {
            tapAnswer(quiz, "Left ventricle");
        } else if (question.startsWith("About how many breaths")) {
            tapAnswer(quiz, "2 to 5");
        } else if (question.startsWith("A resting heart")) {
            ((TextView) StudyTest.entry(quiz).findViewById(R.id.numeric)).setText("360");
        }
        findText(page(quiz), "Flip").performClick();
        idleMs(800);
    }

    /** Opens the results list's card and checks what its review shows. */
    private static void reviewCard(Activity results, String question, String status) {
        // The results screen gives its list what room is left under the statistics; the list is
        // given a tall screen's room so that every card shows.
        RecyclerView list = results.findViewById(R.id.recycler_view);
        list.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4000));
        idle();
        assertEquals(5, list.getAdapter().getItemCount());
        clickText(results, question);
        Activity review = start(nextStarted(ViewPagerActivity.class));
        assertEquals(status, ((TextView) waitForText(page(review), status)).getText().toString());
        review.finish();
        idle();
    }
}
