/*
 * Runs quiz flows end to end against a backend seeded with the sample content plus this class's
 * resource, adjusted so that a second quiz and a set are free and every practice card can be
 * answered. Helpers open a screen from a home tile, take the next started activity of a given type
 * off Robolectric's queue, and answer each known card by its question text. The tests built on
 * them check saved progress, review after a relaunch, building and removing custom quizzes, and
 * the locks on quiz sets. The study helpers come from StudyTest, and the server and its URL
 * property are shared by all tests.
 */
package com.qualadex.android;

import static com.qualadex.android.AppHost.assertBeside;
import static com.qualadex.android.AppHost.assertControlsShow;
import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.clickWhenShown;
import static com.qualadex.android.AppHost.findText;
import static com.qualadex.android.AppHost.idle;
import static com.qualadex.android.AppHost.idleMs;
import static com.qualadex.android.AppHost.signUpToHome;
import static com.qualadex.android.AppHost.start;
import static com.qualadex.android.AppHost.tap;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.SplashActivity;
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
        // The content object is edited below before the server receives it, so the edits are in
        // place for every test.
        JsonObject content = AppHost.sampleContentWith(QuizTest.class, "quiz-content.json");
        // The free order holds the second quiz, Heart Quiz, and the set Heart basics too.
        JsonArray free = content.getAsJsonArray("purchase_orders/all").get(0).getAsJsonObject().getAsJsonArray("category_ids");
        free.add(104);
        free.add(105);
        // The sample's cloze card shows no choice to pick (its question holds no dropdown), so
        // no user can answer it: the practice quiz holds the valves card in its place.
        for (JsonElement row : content.getAsJsonArray("product_associations")) {
            // The row is found by its id, so the edit does not depend on the array's order.
            if (row.getAsJsonObject().get("id").getAsInt() == 2018) {
                row.getAsJsonObject().addProperty("asset_id", 1002);
            }
        }
        sServer = AppHost.startServer(content);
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
        // The row's count reads the quiz's five cards before any card is answered.
        assertEquals("5", countOf(list, "Mixed Practice Quiz"));
        waitForText(list, "Not started");

        clickText(list, "Mixed Practice Quiz");
        Activity quiz = start(nextStarted(ViewPagerActivity.class));
        answerAndFlip(quiz);
        answerAndFlip(quiz);
        // Keeps the third card's question, to check that Continue resumes on it.
        String third = question(quiz);
        // Both screens are closed and the looper idled, so the reopened list loads the saved
        // progress afresh.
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
        // Cards 3 to 5 finish the quiz, and the last flip starts the results screen.
        for (int card = 3; card <= 5; card++) {
            answerAndFlip(quiz);
        }
        // The results screen's start is taken off the queue; its content is not checked here.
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
        // The stored state read for category 103 must be the completed status, not only the label
        // on the screen.
        assertEquals(CategoryStatus.getInstance(context).completed, AssetHelper.loadCategoryState(context, 103).getCategoryStatusId());
    }

    @Test
    public void quizReviewShowsWhichCardsWereRightAfterARelaunch() {
        Activity home = signUpToHome("Dana", "dana@example.test");
        grantPremium();
        // takeQuiz answers exactly this many cards; with too few, no results screen starts and
        // nextStarted fails after 20 seconds.
        takeQuiz(home, "Mixed Practice Quiz", 5);
        takeQuiz(home, "Heart Quiz", 3);

        // Started again from the launcher, the splash syncs the states up and down; the answers
        // stay.
        home = relaunch();
        Activity results = reviewOf(home, "Mixed Practice Quiz");
        // The chambers card was answered with Four, and the breathing card with 2 to 5, the wrong
        // answer answerAndFlip gives.
        reviewCard(results, "How many chambers", "Correct");
        reviewCard(results, "About how many breaths", "Incorrect");
        results = reviewOf(home, "Heart Quiz");
        reviewCard(results, "Which chamber", "Correct");
        reviewCard(results, "Which of these are heart valves", "Incorrect");
    }

    @Test
    public void customQuizzesAreBuiltTakenToTheirResultsAndRemoved() throws IOException {
        Activity home = signUpToHome("Lee", "lee@example.test");
        grantPremium();
        PurchaseOrderHelper.getInstance(home).recreateNow();
        // Test (not Tutor) is chosen: each quiz plays in test style, its three questions found
        // through its own category, where its answers are kept, so its results count them.
        for (int number = 1; number <= 2; number++) {
            Activity mine = open(home, "My quizzes", ViewActivity.class);
            // buildQuiz returns the pager intent that the builder's result led the list to start.
            Intent quizIntent = buildQuiz(mine);
            assertEquals("internal_user_quiz_item_quiz_style", destination(quizIntent));
            Activity quiz = start(quizIntent);
            waitForText(page(quiz), "Question 1 of 3");
            for (int card = 1; card <= 3; card++) {
                answerAndFlip(quiz);
            }
            Activity results = start(nextStarted(ViewActivity.class));
            waitForText(results, "Quiz results");
            // Each quiz's results total its three questions.
            waitForText(results, "of 3");
            View stats = (View) waitForText(results, "Correct answers").getParent();
            assertEquals("of 3", ((TextView) stats.findViewById(R.id.answered_total)).getText().toString());
            assertBeside(stats, "Correct answers", R.id.answered_correctly, R.id.answered_total);
            // The unique questions count, which stands for overall performance, is not shown.
            assertNull(findText(results.getWindow().getDecorView(), "of 0"));
            // Closing both screens and idling lets the next pass, or the check below, open My
            // quizzes afresh.
            results.finish();
            mine.finish();
            idle();
        }

        Activity reopened = open(home, "My quizzes", ViewActivity.class);
        // Both built quizzes are listed under numbered titles, each with three questions and a
        // completed description.
        for (String title : new String[]{"Custom Test 1 Test", "Custom Test 2 Test"}) {
            assertEquals("3", countOf(reopened, title));
            View row = (View) waitForText(reopened, title).getParent();
            assertTrue(((TextView) row.findViewById(R.id.description)).getText().toString().startsWith("Completed: "));
        }

        // Remove, from the quiz's options; the deletion then reaches the server.
        View row = (View) findText(reopened.getWindow().getDecorView(), "Custom Test 1 Test").getParent();
        assertControlsShow(row);
        tap(row.findViewById(R.id.options_menu));
        // The options menu is a PopupWindow outside the activity's view tree, so Robolectric's
        // latest popup is searched for Remove.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        TextView remove = findText(popup.getContentView(), "Remove");
        assertNotNull("the popup shows no Remove", remove);
        tap(remove);
        // Half a second of idle time for the removal to reach the list and the database.
        idleMs(500);
        assertNull(findText(reopened.getWindow().getDecorView(), "Custom Test 1 Test"));
        Context context = RuntimeEnvironment.getApplication();
        UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        // Removal first marks the quiz as deleted on the device; exactly one deletion waits to
        // upload.
        assertEquals(1, AssetHelper.loadDeletedUserQuizzes(context.getContentResolver(), user).size());
        // Uploading sends the deletion, after which no deleted quiz is left waiting.
        assertTrue(SyncUtils.uploadUserQuizzes(context, user).getSuccessful());
        assertTrue(AssetHelper.loadDeletedUserQuizzes(context.getContentResolver(), user).isEmpty());
        ArrayList<UserQuizAsset> left = AssetHelper.loadUserQuizzesWithStates(context, false);
        // One custom quiz, the second, is left among the quizzes with states.
        assertEquals(1, left.size());
    }

    @Test
    public void quizSetsListShowsEachSetWithItsLock() {
        Activity home = signUpToHome("Kai", "kai@example.test");
        Activity sets = open(home, "Quiz sets", ViewActivity.class);
        View heart = (View) waitForText(sets, "Heart quiz set").getParent();
        View lungs = (View) waitForText(sets, "Lungs quiz set").getParent();
        // Heart quiz set is free and untouched, so it has no lock and reads Not started, while the
        // lungs set shows a lock.
        assertEquals("Not started", ((TextView) heart.findViewById(R.id.description)).getText().toString());
        assertEquals(View.GONE, heart.findViewById(R.id.lock_icon).getVisibility());
        assertEquals(View.VISIBLE, lungs.findViewById(R.id.lock_icon).getVisibility());
        assertNotNull("the lock shows no picture", ((ImageView) lungs.findViewById(R.id.lock_icon)).getDrawable());
        assertControlsShow(lungs);

        // Lungs quiz set is premium only.
        tap(lungs);
        // Fails after 20 seconds if the tap on the locked set starts no upgrade screen.
        nextStarted(UpgradeActivity.class);

        // Each free set is taken through its own cards, each showing its question and answers,
        // to its results, and the list then shows both completed.
        String[][] free = {{"Heart quiz set", "3"}, {"Valve quiz set", "2"}};
        for (String[] set : free) {
            clickText(sets, set[0]);
            Activity quiz = start(nextStarted(ViewPagerActivity.class));
            waitForText(page(quiz), "Question 1 of " + set[1]);
            for (int card = 1; card <= Integer.parseInt(set[1]); card++) {
                answerAndFlip(quiz);
            }
            Activity results = start(nextStarted(ViewActivity.class));
            waitForText(results, "Quiz results");
            waitForText(results, "of " + set[1]);
            View stats = (View) waitForText(results, "Correct answers").getParent();
            assertEquals("of " + set[1], ((TextView) stats.findViewById(R.id.answered_total)).getText().toString());
            assertBeside(stats, "Correct answers", R.id.answered_correctly, R.id.answered_total);
            assertNull(findText(results.getWindow().getDecorView(), "of 0"));
        }
        // Reopening the list after an idle makes it read both sets' stored states.
        sets.finish();
        idle();
        sets = open(home, "Quiz sets", ViewActivity.class);
        for (String[] set : free) {
            View row = (View) waitForText(sets, set[0]).getParent();
            assertTrue(((TextView) row.findViewById(R.id.description)).getText().toString().startsWith("Completed: "));
        }
    }

    // ---------------------------------------------------------------------------------------------

    private static Activity open(Activity home, String tile, Class<? extends Activity> screen) {
        // Clicks a home tile, starts the first started activity of the given type, skipping any
        // others, then idles a second for its loads.
        clickText(home, tile);
        Activity activity = start(nextStarted(screen));
        idleMs(1000);
        return activity;
    }

    /** Takes the quiz from the quiz list to its results. */
    private static void takeQuiz(Activity home, String title, int cards) {
        Activity list = open(home, "Quizzes", ViewActivity.class);
        // The quiz starts from the list, and its last flip starts the results screen.
        clickText(list, title);
        Activity quiz = start(nextStarted(ViewPagerActivity.class));
        for (int card = 1; card <= cards; card++) {
            answerAndFlip(quiz);
        }
        Activity results = start(nextStarted(ViewActivity.class));
        waitForText(results, "Quiz results");
        results.finish();
        list.finish();
        idle();
    }

    /** The results of the completed quiz, which a tap on it in the quiz list shows. */
    private static Activity reviewOf(Activity home, String title) {
        Activity list = open(home, "Quizzes", ViewActivity.class);
        clickText(list, title);
        // The results of a completed quiz show in the list's own activity, so the list is returned
        // as the results screen.
        waitForText(list, "Quiz results");
        return list;
    }

    /** Starts the launcher again, as a user opens the app, and goes on to the home screen. */
    private static Activity relaunch() {
        // The splash may start other screens before home, so their intents are passed by until
        // home's intent comes.
        SplashActivity splash = AppHost.launch().get();
        Intent next = AppHost.nextStarted(splash).intent;
        while (!HomeWidgetActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppHost.nextStarted(splash).intent;
        }
        Activity home = start(next);
        // Two seconds of idle after home starts, for the splash's sync of states to finish.
        idleMs(2000);
        return home;
    }

    /** The next activity of the type anything in the app started; others started meanwhile are passed by. */
    private static Intent nextStarted(Class<? extends Activity> type) {
        // Polls for up to 20 seconds of wall time, idling before each read. Every read removes an
        // intent from the queue, so started intents of other types are dropped for good.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        // Reached only when the time ran out without a match.
        throw new AssertionError("no " + type.getSimpleName() + " was started");
    }

    /**
     * Builds a custom quiz of the three unanswered questions of Heart basics, and gives the start
     * of the quiz that it opens.
     */
    private static Intent buildQuiz(Activity mine) {
        // The add action starts the builder as a ViewActivity for a result.
        clickWhenShown(mine, R.id.action_add);
        Intent builderIntent = nextStarted(ViewActivity.class);
        // The builder is started with the list as its caller, so its result can be handed back
        // below.
        Activity builder = startFor(builderIntent, mine);
        // Step 1, the unanswered questions; step 2 lists the sets that hold them.
        clickText(builder, "Unanswered");
        assertControlsShow(builder.getWindow().getDecorView());
        clickWhenShown(builder, R.id.continue_button);
        waitForText(builder, "Step 2 of 3");
        clickText(builder, "Heart basics");
        assertControlsShow(builder.getWindow().getDecorView());
        clickWhenShown(builder, R.id.continue_button);
        waitForText(builder, "Step 3 of 3");
        waitForText(builder, "Test type");
        assertControlsShow(builder.getWindow().getDecorView());
        assertEquals("Edit", ((TextView) builder.findViewById(R.id.edit_question_pool)).getText().toString());
        ((Slider) builder.findViewById(R.id.questions_slider)).setValue(3f);
        clickWhenShown(builder, R.id.continue_button);
        // The builder finishes itself once the quiz is created; up to 20 seconds are allowed.
        for (long end = System.currentTimeMillis() + 20000; !builder.isFinishing() && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("the quiz was not created", builder.isFinishing());
        // The two activities were built separately, so the builder's result code and intent are
        // handed to the list by hand; the list then starts the quiz pager.
        shadowOf(mine).receiveResult(builderIntent, shadowOf(builder).getResultCode(), shadowOf(builder).getResultIntent());
        return nextStarted(ViewPagerActivity.class);
    }

    /** Starts the activity as started for a result by the caller. */
    private static Activity startFor(Intent intent, Activity caller) {
        // Built instead of passed to start, so the calling activity is set before setup runs the
        // create, start and resume callbacks.
        ActivityController<ViewActivity> controller = Robolectric.buildActivity(ViewActivity.class, intent);
        shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        // Robolectric's setup takes the activity through create, start and resume before the idle
        // lets its loads settle.
        controller.setup();
        idleMs(1000);
        return controller.get();
    }

    private static String destination(Intent intent) {
        // Reads the navigation item from the intent's bundle extra and returns the destination it
        // names.
        return ((com.qualadex.android.model.NavigationItemAsset) intent.getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA)
                .getParcelable(FragmentFactory.KEY_NAVIGATION_ITEM_ASSET)).getNavigationDestination();
    }

    private static String countOf(Activity list, String title) {
        // The title's parent must be the row, since the count view is looked up inside it.
        View row = (View) waitForText(list, title).getParent();
        return ((TextView) row.findViewById(R.id.count)).getText().toString();
    }

    private static String question(Activity quiz) {
        // The question view's first child holds the question text.
        return ((TextView) ((ViewGroup) page(quiz).findViewById(R.id.question)).getChildAt(0)).getText().toString();
    }

    /** Answers the shown quiz card (the breathing rate and the valves wrongly) and moves on. */
    private static void answerAndFlip(Activity quiz) {
        // Cards are told apart by how their question starts; any other card is flipped unanswered.
        String question = question(quiz);
        if (question.startsWith("How many chambers")) {
            tapAnswer(quiz, "Four");
        } else if (question.startsWith("Which of these are heart valves")) {
            tapAnswer(quiz, "Mitral valve");
        } else if (question.startsWith("Which chamber")) {
            tapAnswer(quiz, "Left ventricle");
        } else if (question.startsWith("About how many breaths")) {
            tapAnswer(quiz, "2 to 5");
        } else if (question.startsWith("A resting heart")) {
            ((TextView) StudyTest.entry(quiz).findViewById(R.id.numeric)).setText("360");
        }
        // After the flip, 800 ms of idle time lets the next card or the results screen appear.
        clickText(page(quiz), "Flip");
        idleMs(800);
    }

    /** Opens the results list's card and checks what its review shows. */
    private static void reviewCard(Activity results, String question, String status) {
        // The results screen gives its list what room is left under the statistics; the list is
        // given a tall screen's room so that every card shows.
        RecyclerView list = results.findViewById(R.id.recycler_view);
        list.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4000));
        // Idles so the list lays out again at its new height before the card is clicked.
        idle();
        clickText(results, question);
        // Each card opens its review in a pager, which is finished so the next card is clicked
        // from the results.
        Activity review = start(nextStarted(ViewPagerActivity.class));
        // waitForText finds the status view in the review page, and its full text must equal the
        // status exactly.
        assertEquals(status, ((TextView) waitForText(page(review), status)).getText().toString());
        review.finish();
        idle();
    }
}
