/*
 * Robolectric UI tests that launch the app against a local backend seeded with sample content,
 * then click through the reading screens and check what they show and what they store. The server
 * is started once per class and its URL is published through a system property before any test
 * runs. Each test first resets the device, then signs up a fresh user through home() so no
 * progress carries over between tests. Private helpers open modules, answer cards, switch bottom
 * tabs and read the current pager page, and the tests chain them in the order the screens expect.
 */
package com.qualadex.android;

import static com.qualadex.android.AppHost.assertBeside;
import static com.qualadex.android.AppHost.assertControlsShow;
import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.findText;
import static com.qualadex.android.AppHost.idle;
import static com.qualadex.android.AppHost.idleMs;
import static com.qualadex.android.AppHost.nextStarted;
import static com.qualadex.android.AppHost.start;
import static com.qualadex.android.AppHost.tap;
import static com.qualadex.android.AppHost.texts;
import static com.qualadex.android.AppHost.waitForText;
import static com.qualadex.android.AppHost.waitForView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.qualadex.android.activity.AssetDescriptionActivity;
import com.qualadex.android.activity.ExhibitTabActivity;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.InteractiveCaseStudyActivity;
import com.qualadex.android.activity.LearningModuleActivity;
import com.qualadex.android.model.AssetAssociationState;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reading jobs from the launcher with the stand-in server's sample content, whose first reading
 * names its content source: case studies, exhibits, learning modules, lessons and decks.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * Shared by every test in the class; created in startServer and stopped in stopServer.
     */
    private static BackendServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        // The sample content is read and then edited before the server sees it, so the first topic
        // carries content_source_id 1811, which is what lets the reading's card open a content
        // source in decksShowTheirDescriptionAndCards.
        JsonObject content = AppHost.sampleContentWith(ReadingTest.class, "source-content.json");
        content.getAsJsonArray("topics").get(0).getAsJsonObject().addProperty("content_source_id", 1811);
        sServer = AppHost.startServer(content);
        // The property must be set after the server has a URL and before any activity makes a
        // request; stopServer clears it so it does not leak into other test classes.
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sServer.url());
    }

    @Before
    public void prepareDevice() {
        // Runs before every test, ahead of the sign-up in home(), so each test starts from the
        // same device state.
        AppHost.prepareDevice();
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before stopping so nothing later in the same JVM can resolve the backend to a
        // server that is gone.
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
    }

    @Test
    public void caseStudiesRunFromStartToEndTopic() {
        HomeWidgetActivity home = home("cases@example.test");
        Context context = RuntimeEnvironment.getApplication();
        // Each row is the tile to click, the grouping id passed to loadGrouping, the first topic's
        // title, the choice to click and the end topic's title, read by index below.
        String[][] studies = {
                {"Chest pain case", "351", "Chest pain: the call", "What happened next", "Chest pain: at the hospital"},
                {"Short of breath case", "352", "Short of breath: the visit", "See the plan", "Short of breath: the plan"}};
        for (String[] study : studies) {
            clickText(home, study[0]);
            Activity caseStudy = start(nextStarted());
            assertEquals(InteractiveCaseStudyActivity.class, caseStudy.getClass());
            waitForText(caseStudy, study[2]);
            // The view is looked up once at the start and checked again after the end topic loads,
            // so the test proves that this same view goes from hidden to shown.
            View completed = caseStudy.findViewById(R.id.ics_complete);
            // Only the first topic has been viewed at this point, so the complete marker must
            // still be hidden.
            assertFalse(completed.isShown());

            clickText(caseStudy, study[3]);
            waitForText(caseStudy, study[4]);
            assertTrue(completed.isShown());
            // Both topics are stored as viewed, so the case study reads as completed.
            assertEquals(InteractiveCaseStudyActivity.CaseStudyState.COMPLETED, InteractiveCaseStudyHelper.loadCaseStudyInfo(context,
                    AssetHelper.loadGrouping(context, Integer.parseInt(study[1]))).caseStudyState);
        }
    }

    @Test
    public void exhibitsOpenFromTheirQuestions() {
        HomeWidgetActivity home = home("exhibits@example.test");
        clickText(home, "How many chambers does the human heart have?");
        Activity question = start(nextStarted());
        clickText(question, "Heart facts");
        Activity exhibits = start(nextStarted());
        assertEquals(ExhibitTabActivity.class, exhibits.getClass());
        waitForText(exhibits, "Chambers of the heart");
        waitForText(exhibits, "Resting heart rates");

        // In a learning module: the second question of Heart basics has an exhibit of its own,
        // the question of Breathing basics has none and shows no exhibit button.
        Activity heart = openModule(home, "Heart basics module", "The pump", "How the heart pumps");
        turnOver(heart);
        clickText(heart, "Valve facts");
        waitForText(start(nextStarted()), "The four valves");
        Activity breathing = openModule(home, "Breathing basics module", "The airways", "Breathing and gas exchange");
        waitForText(breathing, "About how many breaths");
        assertFalse(breathing.findViewById(R.id.btn_exhibit).isShown());
    }

    @Test
    public void learningModulesWalkTheirItems() {
        HomeWidgetActivity home = home("modules@example.test");
        Context context = RuntimeEnvironment.getApplication();
        String[][] modules = {
                {"Heart basics module", "The pump", "How the heart pumps", "You finished Heart basics.",
                        "How many chambers does the human heart have?", "Which chamber pumps oxygen-rich blood to the body?"},
                {"Breathing basics module", "The airways", "Breathing and gas exchange", "You finished Breathing basics.",
                        "About how many breaths does a resting adult take per minute?"}};
        for (String[] item : modules) {
            // openModule leaves the module on its first question, which is why the inner loop
            // starts at index 4, the first question column. Heart basics has two questions
            // (indices 4 and 5) and Breathing basics has one (index 4).
            Activity module = openModule(home, item[0], item[1], item[2]);
            // The section's questions one after the other, the section once more, the end.
            for (int question = 4; question < item.length; question++) {
                waitForText(module, item[question]);
                // A question brings its own navigation: the module's Next shows on its readings
                // and section pages only, so a question cannot be skipped unanswered.
                assertNull(findText(module.getWindow().getDecorView(), "Next"));
                // Each pass answers and flips the card and then leaves it through the card's own
                // Next, which moves to the next question or back to the section page.
                turnOver(module);
            }
            // The section and then the module come back with their complete mark.
            waitForText(module, item[1]);
            // The id check ties the word to the module's own complete view, so matching text
            // elsewhere on the screen would not pass.
            assertEquals(R.id.complete, waitForText(module, "Complete").getId());
            clickText(module, "Next");
            waitForText(module, item[3]);
            assertEquals(R.id.complete, waitForText(module, "Complete").getId());
            clickText(module, "Finish");
            // Finish must close the activity. The outer loop then opens the next module from the
            // same home screen.
            assertTrue(module.isFinishing());
        }
        // Every item the modules showed is stored as viewed: the reading and the questions of
        // each section's grouping.
        HashMap<Integer, String> states = new HashMap<>();
        for (AssetAssociationState state : AssetHelper.loadAssetAssociationStates(context.getContentResolver(),
                AssetHelper.loadUser(context, UserHelper.getActiveUser(context)), false)) {
            states.put(state.getAssetAssociationId(), state.getState());
        }
        // Ids expected to have been viewed across both modules' groupings. Any id left out of this
        // list is not checked.
        for (int item : new int[]{3521, 3523, 3524, 3525, 3527}) {
            assertEquals("item " + item, "viewed", states.get(item));
        }
    }

    @Test
    public void trayShowsTheTopicsTrayReadings() {
        HomeWidgetActivity home = home("tray@example.test");
        clickText(home, "How the heart pumps");
        Activity reading = start(nextStarted());
        View trayButton = waitForView(reading, R.id.button_asset_tray);
        // The rating row at the reading's end: both thumbs show, and a rated thumb looks
        // different from its unrated self and from the other thumb.
        RecyclerView topic = waitForView(reading, R.id.recycler_view);
        // Scrolls to the last adapter position so the rating row, which sits at the end of the
        // list, is bound and laid out before its views are looked up.
        topic.scrollToPosition(topic.getAdapter().getItemCount() - 1);
        ImageView upvote = waitForView(reading, R.id.upvote);
        ImageView downvote = reading.findViewById(R.id.downvote);
        AppHost.assertControlsShow(reading.getWindow().getDecorView());
        // The current drawable is kept so the object shown after the tap can be compared by
        // identity.
        Drawable unrated = upvote.getDrawable().getCurrent();
        tap(upvote);
        assertTrue(upvote.isSelected());
        // A selector drawable that switches on the selected state returns a different current
        // drawable, so the same object here would mean the selection did not change the picture.
        assertNotSame(unrated, upvote.getDrawable().getCurrent());
        // Constant states are compared instead of instances, so two thumbs drawn from the same
        // resource would count as equal and fail.
        assertNotEquals(upvote.getDrawable().getCurrent().getConstantState(), downvote.getDrawable().getCurrent().getConstantState());
        tap(trayButton);
        clickText(reading, "Chambers");
        waitForText(reading, "Right atrium");
        clickText(reading, "Valves");
        waitForText(reading, "Tricuspid");
        // Switching tray tabs must replace the Chambers content with the Valves content rather
        // than add to it.
        assertNull(findText(reading.getWindow().getDecorView(), "Right atrium"));

        tap(trayButton);
        // The tray is allowed to settle after the second tap before its height is measured against
        // the closed dimension.
        idle();
        assertEquals(reading.getResources().getDimensionPixelSize(R.dimen.asset_tray_closed),
                reading.findViewById(R.id.asset_tray_layout).getHeight());
    }

    @Test
    public void lessonsCountAsDone() {
        HomeWidgetActivity home = home("lessons@example.test");
        selectTab(home, "Lessons");
        clickText(home, "Begin");
        Activity lesson = start(nextStarted());
        Intent review = null;
        // At most five cards are tried. The loop stops early as soon as an activity has been
        // started, which is taken to be the lesson's review.
        for (int card = 0; card < 5 && review == null; card++) {
            View page = currentPage(lesson);
            // A card turns over once it is answered.
            answer(page);
            clickText(page, "Flip");
            closeTooltip(lesson);
            // The page is looked up again after the flip because the pager may have rebuilt the
            // card's view. The green button on the back is tapped to move on.
            tap(currentPage(lesson).findViewById(R.id.btn_green));
            idleMs(500);
            // Reading the next started activity also removes it from the queue, so each pass only
            // sees an activity started by that card.
            review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the lesson ended in no review", review);
        // The five answers are kept in the lesson, and its review scores them.
        Context context = RuntimeEnvironment.getApplication();
        HashMap<Integer, Boolean> answers = new HashMap<>();
        for (FlashcardState state : AssetHelper.loadFlashcardStates(context.getContentResolver(),
                AssetHelper.loadUser(context, UserHelper.getActiveUser(context)), false)) {
            // Only states that belong to a lesson and have no category id are counted, which
            // leaves out any other flashcard states of the same user.
            if (state.getLessonId() != 0 && state.getCategoryId() == 0) {
                // A card with several stored states counts as right if any of them is right,
                // because logicalOr merges them; a null correct value counts as wrong.
                answers.merge(state.getFlashcardId(), Boolean.TRUE.equals(state.getCorrect()), Boolean::logicalOr);
            }
        }
        assertEquals(5, answers.size());
        int right = (int) answers.values().stream().filter(Boolean::booleanValue).count();
        assertTrue(right > 0);
        Activity summary = start(review);
        // The expected percentage uses integer division: for example 3 right gives 3 * 100 / 5 =
        // 60, so the review must show "60%".
        waitForText(summary, right * 100 / 5 + "%");

        // Back home, the next lesson is ready and the first one, before it, reads as completed.
        HomeWidgetActivity again = (HomeWidgetActivity) start(home.getIntent());
        selectTab(again, "Lessons");
        // Finding "Lesson 2" proves the next lesson is in the carousel. Scrolling back to position
        // 0 brings the first lesson, with its completed label, into view.
        carouselOf(waitForText(again, "Lesson 2")).scrollToPosition(0);
        waitForText(again, "Completed");
    }

    @Test
    public void decksShowTheirDescriptionAndCards() {
        HomeWidgetActivity home = home("decks@example.test");
        // The reading's card opens its content source where the source's name reads.
        clickText(home, "Heart Atlas");
        waitForText(start(nextStarted()), "Heart Atlas");

        // A category card counts in its category type's names: the set's flashcards, and at the
        // end of the carousel the quiz type's quizzes.
        RecyclerView carousel = carouselOf(waitForText(home, "7 Flashcards"));
        // The last adapter position is where the quiz type's card sits, so it has to be scrolled
        // in before its count can be found.
        carousel.scrollToPosition(carousel.getAdapter().getItemCount() - 1);
        waitForText(home, "1 Quiz");
        // Every control on home's cards shows a picture or a word.
        assertControlsShow(home.getWindow().getDecorView());

        clickText(home, "Cardio-respiratory basics");
        Activity deck = start(nextStarted());
        assertEquals(AssetDescriptionActivity.class, deck.getClass());
        waitForText(deck, "Read, then practise");
        waitForText(deck, "Breathing and gas exchange");
        waitForText(deck, "Practice quizzes");
        // Opened with the phone held sideways, the deck shows the same description and cards.
        RuntimeEnvironment.setQualifiers("+land");
        clickText(home, "Cardio-respiratory basics");
        Activity sideways = start(nextStarted());
        waitForText(sideways, "Read, then practise");
        waitForText(sideways, "Breathing and gas exchange");
        RuntimeEnvironment.setQualifiers("+port");

        clickText(home, "Heart sounds");
        Activity series = start(nextStarted());
        waitForText(series, "Listen to each pair of valves close");
        waitForText(series, "The second sound");
        waitForText(series, "Start series");
    }

    @Test
    public void dialogsAndCardsShowOnlyTheButtonsTheyHave() {
        HomeWidgetActivity home = home("dialogs@example.test");
        Context context = RuntimeEnvironment.getApplication();
        // A question that has no discussion shows no comments button, down to the card's end.
        clickText(home, "How many chambers does the human heart have?");
        RecyclerView card = waitForView(start(nextStarted()), R.id.recycler_view);
        // The last position is scrolled in and the looper idled, so a comments button at the end
        // of the card would be bound before its absence is asserted.
        card.scrollToPosition(card.getAdapter().getItemCount() - 1);
        idle();
        assertNull(findText(card, "View all comments"));

        // Leaving a case study halfway asks first, with its two buttons and no other.
        clickText(home, "Fainting case");
        Activity caseStudy = start(nextStarted());
        clickText(caseStudy, "Check his pulse");
        waitForText(caseStudy, "Fainting: the pulse");
        // Back is pressed after the first choice, so the case study is part-way through when it
        // asks.
        caseStudy.onBackPressed();
        assertDialogShows(context.getString(R.string.are_you_sure_you_want_to_close_this_case_study),
                context.getString(R.string.well_save_your_progress_so_you_can_continue_later),
                context.getString(android.R.string.cancel), context.getString(android.R.string.yes));

        // A new user's progress is locked: its dialog offers the upgrade or not right now.
        selectTab(home, "Progress");
        assertDialogShows("Ready for your exam", "Subscribe to unlock performance", "Not right now", "Upgrade now");
        // Behind it, each number stands beside its label.
        View stats = (View) waitForText(home, "Unique questions answered").getParent();
        assertEquals("of 13", ((TextView) stats.findViewById(R.id.questions_total)).getText().toString());
        assertBeside(stats, "Unique questions answered", R.id.unique_questions_answered, R.id.questions_total);
        // The period buttons read their words, and every control of the tab shows.
        View metrics = (View) waitForText(home, "Today").getParent();
        assertEquals("Week", ((TextView) metrics.findViewById(R.id.week)).getText().toString());
        assertEquals("Month", ((TextView) metrics.findViewById(R.id.month)).getText().toString());
        assertEquals("Year", ((TextView) metrics.findViewById(R.id.year)).getText().toString());
        assertControlsShow(home.getWindow().getDecorView());
    }

    /**
     * Asserts that the latest dialog shows exactly the given strings in order, title and message
     * first and then the buttons. The whole text has to match each line preceded by a newline and
     * four spaces, so any extra or missing text or button fails.
     */
    private static void assertDialogShows(String... lines) {
        idle();
        // Only the most recently shown dialog is checked, so this has to be called right after the
        // action that opens it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waiting for the first line keeps the text comparison from running before the dialog has
        // been filled in.
        waitForText(dialog, lines[0]);
        assertEquals("\n    " + String.join("\n    ", lines), texts(dialog));
    }

    /** A new user's home screen, with the upgrade offer it opens on launch left unopened. */
    private static HomeWidgetActivity home(String email) {
        HomeWidgetActivity home = AppHost.signUpToHome("Robin", email);
        // Takes every activity started during sign-up off the queue so it is never launched,
        // leaving nextStarted() in the tests to return only what the tests' own clicks start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the upgrade offer
        }
        return home;
    }

    private static void selectTab(HomeWidgetActivity home, String name) {
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            // contentEquals compares the menu title by its characters whatever kind of
            // CharSequence it is. If no title matches, no tab is selected and the method only
            // waits.
            if (name.contentEquals(navigation.getMenu().getItem(i).getTitle())) {
                navigation.setSelectedItemId(navigation.getMenu().getItem(i).getItemId());
            }
        }
        // The wait gives the new tab's fragment time to load its content before callers look for
        // text in it.
        idleMs(1000);
    }

    /** Opens a learning module from its home tile and goes through its intro, section and reading to its first question. */
    private static Activity openModule(HomeWidgetActivity home, String tile, String section, String reading) {
        clickText(home, tile);
        Activity module = start(nextStarted());
        assertEquals(LearningModuleActivity.class, module.getClass());
        // The intro's Start leads to the section page and each Next moves one step on, section to
        // reading to question. The module is returned already showing its first question.
        clickText(module, "Start");
        waitForText(module, section);
        clickText(module, "Next");
        waitForText(module, reading);
        clickText(module, "Next");
        return module;
    }

    /** Answers the module's question, turns it over and goes on from its back. */
    private static void turnOver(Activity module) {
        // Every step looks inside the container view, so text in the module's own frame is not
        // matched.
        answer(module.findViewById(R.id.container));
        clickText(module.findViewById(R.id.container), "Flip");
        closeTooltip(module);
        clickText(module.findViewById(R.id.container), "Next");
    }

    /**
     * Answers the shown card as a user does, scrolling its answers into view: one choice of the
     * sample questions (four chambers, a wrong valve, the left ventricle, 12 to 20 breaths), a
     * number in the entry, or, for an ordered list, the order shown.
     */
    private static void answer(View card) {
        RecyclerView list = card.findViewById(R.id.recycler_view);
        // Positions are scrolled in one at a time because a RecyclerView only creates views for
        // visible items.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            // The known choices are tried in this order and only the first one found is clicked,
            // then the method returns.
            for (String choice : new String[]{"Four", "Pyloric valve", "Left ventricle", "12 to 20"}) {
                if (findText(list, choice) != null) {
                    clickText(list, choice);
                    return;
                }
            }
            View entry = list.findViewById(R.id.user_answer);
            if (entry != null && entry.isShown()) {
                ((TextView) entry.findViewById(R.id.numeric)).setText("360");
                return;
            }
        }
    }

    /** The first answer shows the question bank's tooltip over the card. */
    private static void closeTooltip(Activity activity) {
        // The tooltip is only dismissed when its close view exists and is shown, so cards without
        // a tooltip pass through unchanged.
        View close = activity.findViewById(R.id.close);
        if (close != null && close.isShown()) {
            tap(close);
        }
    }

    private static RecyclerView carouselOf(View view) {
        // Walks up from the view to the nearest RecyclerView ancestor. The view is expected to sit
        // inside one.
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }

    /** The shown page of the activity's pager. */
    private static View currentPage(Activity activity) {
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        // ViewPager2 keeps its pages in a RecyclerView that is its first child, and the page at
        // the current item is read from that list's view holders.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }
}
