/*
 * Exercises studying flashcard sets against a BackendServer started once with carousel content,
 * its URL published as a system property and cleared at the end. Every test resets the device,
 * signs a new user up to the home screen and opens sets by tapping their titles. The helpers find
 * the pager's current page, jump to a card by its question text, scroll a card's list until a
 * wanted view is bound, then tap it or flip the card. Results are checked on screen and in the
 * FlashcardState rows stored for the active user. Premium sets are opened by inserting a purchase
 * receipt directly into the content provider.
 */
package com.qualadex.android;

import static com.qualadex.android.AppHost.assertControlsShow;
import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.findText;
import static com.qualadex.android.AppHost.idle;
import static com.qualadex.android.AppHost.idleMs;
import static com.qualadex.android.AppHost.nextStarted;
import static com.qualadex.android.AppHost.signUpToHome;
import static com.qualadex.android.AppHost.start;
import static com.qualadex.android.AppHost.waitForText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualadex.android.activity.UpgradeActivity;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.ui.ContentWebView;
import com.qualadex.backend.BackendServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Studying a flashcard set from the home screen: opening free sets, answering, rating, and the
 * card types that bind their own answer views.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    private static BackendServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        // The content comes from carousel-content.json and the extra argument given to
        // sampleContentWith. It is edited here, before the server starts, so every request sees
        // the changed order.
        JsonObject content = AppHost.sampleContentWith(StudyTest.class, "carousel-content.json", 1812);
        // The carousel comes last on home, below the tiles and the deck.
        JsonArray homeWidgets = content.getAsJsonArray("app_dashboards").get(0).getAsJsonObject()
                .getAsJsonArray("app_dashboards_dashboard_widgets");
        // The last widget in the first dashboard's widget list gets the order value 9. clickNth in
        // the tests relies on the layout order this produces.
        homeWidgets.get(homeWidgets.size() - 1).getAsJsonObject().addProperty("order", 9);
        sServer = AppHost.startServer(content);
        // Read by the app through NetworkClient.BACKEND_URL_PROPERTY. It is set once for all the
        // tests in the class.
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sServer.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so nothing later reads the address of a stopped server.
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
    }

    @Before
    public void prepareDevice() {
        // Runs before each test, so each new sign-up starts from what prepareDevice sets up rather
        // than from an earlier test's user.
        AppHost.prepareDevice();
    }

    @Test
    public void freeSetOpensFromItsTileAndItsDeckCardWhileAPremiumSetStaysLocked() {
        Activity home = signUpToHome("Robin", "robin@example.test");

        // The free order holds The Heart: its tile, the deck's card and the carousel's card all
        // open its seven cards.
        clickNth(home, "The Heart", 0);
        // assertSetOpens finishes the set and idles, so home is in front again before the next
        // title is tapped.
        assertSetOpens(nextStarted(), "Question 1 of 7");
        clickNth(home, "The Heart", 1);
        assertSetOpens(nextStarted(), "Question 1 of 7");
        clickNth(home, "The Heart", 2);
        assertSetOpens(nextStarted(), "Question 1 of 7");

        // The Lungs is premium only.
        clickNth(home, "The Lungs", 0);
        // The same kind of tap on a premium-only title starts UpgradeActivity instead of the study
        // pager.
        assertEquals(UpgradeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newUserSeesUnansweredSetAndNumericAnswersCount() {
        Activity home = signUpToHome("Dana", "dana@example.test");
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation);
        // Item 1 of the bottom navigation holds the tab whose tag counts are read. For a fresh
        // user the unanswered tag reads 13 and the red tag 0.
        navigation.setSelectedItemId(navigation.getMenu().getItem(1).getItemId());
        idleMs(2000);
        View tab = home.findViewById(R.id.container);
        assertEquals("13", tagCount(tab, R.id.tag_unanswered));
        assertEquals("0", tagCount(tab, R.id.tag_red));
        // Back to the first item so the set titles are on screen again for clickNth.
        navigation.setSelectedItemId(navigation.getMenu().getItem(0).getItemId());
        idleMs(1000);

        clickNth(home, "The Heart", 0);
        Activity set = start(nextStarted());
        goTo(set, "A resting heart beats");
        ((TextView) entry(set).findViewById(R.id.numeric)).setText("360");
        flipAndExpect(set, "Correct");
        goTo(set, "The ventricles fill");
        View fraction = entry(set);
        ((TextView) fraction.findViewById(R.id.numerator)).setText("3");
        ((TextView) fraction.findViewById(R.id.denominator)).setText("8");
        flipAndExpect(set, "Correct");

        // Both answers are stored green, the status the server is sent.
        int green = FlashcardStatus.getInstance(set).green;
        // The green id is checked to be a real status first, so the comparisons below cannot pass
        // by two invalid values matching.
        assertTrue(green != FlashcardStatus.INVALID_STATUS);
        // Reads the newest stored state of each card just answered, the same row the server is
        // sent.
        assertEquals(green, latestState(1005).getFlashcardStatusId());
        assertEquals(green, latestState(1006).getFlashcardStatusId());

        // With every card of the free set answered, its tile opens all of them again.
        String[][] picks = {{"How many chambers", "Four", "Correct"}, {"Which of these are heart valves?", "Mitral valve", "Incorrect"},
                {"Which chamber pumps", "Left ventricle", "Correct"}, {"Put the path of blood", null, "Correct"}};
        for (String[] pick : picks) {
            goTo(set, pick[0]);
            if (pick[1] != null) {
                tapAnswer(set, pick[1]);
            }
            flipAndExpect(set, pick[2]);
        }
        goTo(set, "Mark each vessel");
        // The oxygen-rich column is identified by the left edge of its header text's parent.
        // cell() compares each column's left edge against this value.
        int richColumn = ((View) findText(matrixGrid(set), "Oxygen-rich").getParent()).getLeft();
        // Each pass asks cell() for the first unticked cell in that column, so three taps tick
        // three different rows.
        for (int i = 0; i < 3; i++) {
            AppHost.tap(cell(set, false, richColumn));
            idleMs(300);
        }
        flipAndExpect(set, "Incorrect");
        // Finishing the set and idling returns to home. With every free card answered, the tile
        // must still open at the first of seven.
        set.finish();
        idle();
        clickNth(home, "The Heart", 0);
        assertSetOpens(nextStarted(), "Question 1 of 7");
    }

    @Test
    public void ratingACardKeepsItsAnswer() {
        Activity home = signUpToHome("Lee", "lee@example.test");
        clickNth(home, "The Heart", 0);
        Activity set = start(nextStarted());
        goTo(set, "Which of these are heart valves?");
        tapAnswer(set, "Mitral valve");
        // Two answers are chosen by their text, and the third below through its status icon. The
        // stored answer ids then show three choices.
        tapAnswer(set, "Aortic valve");
        // A tap on an answer's status icon chooses it too: the row's holder takes the tap.
        tapAnswerStatus(set, "Tricuspid valve");
        flipAndExpect(set, "Correct");
        // Turned over, the first card tells what its tags are for.
        waitForText(set, "Tags can be used to sort and review questions later.");
        assertControlsShow(set.getWindow().getDecorView());
        // Next and previous stand side by side on the card's bar, each in its own shape.
        ImageView next = page(set).findViewById(R.id.btn_next), previous = page(set).findViewById(R.id.btn_previous);
        // Each button's drawable is read in its current state and cast to GradientDrawable, so the
        // comparison is of the shape each one draws.
        assertNotEquals(((GradientDrawable) next.getDrawable().getCurrent()).getShape(), ((GradientDrawable) previous.getDrawable().getCurrent()).getShape());
        // Ids are sorted first, so the check does not depend on the order in which the answers
        // were stored.
        assertArrayEquals(new int[]{10005, 10006, 10008}, sorted(latestState(1002).getAnswerIds()));

        // The rating is tapped where its word shows.
        clickText(page(set), "Somewhat know");
        // Half a second of idling lets the rating's write happen before the state is reread.
        idleMs(500);

        FlashcardState rated = latestState(1002);
        // The rating changes only the status, to yellow. The answer ids stay as they were before
        // the rating.
        assertEquals(FlashcardStatus.getInstance(set).yellow, rated.getFlashcardStatusId());
        assertArrayEquals(new int[]{10005, 10006, 10008}, sorted(rated.getAnswerIds()));
    }

    @Test
    public void blankTextCompletionCardShowsItsChoices() {
        Activity home = signUpToHome("Kai", "kai@example.test");
        // Without this receipt, the premium-only set opens UpgradeActivity, as the first test
        // checks.
        grantPremium();
        clickNth(home, "The Lungs", 0);
        Activity set = start(nextStarted());
        goTo(set, "The muscle under the lungs");
        tapAnswer(set, "diaphragm");
        flipAndExpect(set, "Correct");
    }

    @Test
    public void sampleBowtieHighlightAndFlipcardAreAnswered() {
        Activity home = signUpToHome("Noa", "noa@example.test");
        grantPremium();
        clickNth(home, "The Lungs", 0);
        Activity set = start(nextStarted());
        // The bowtie asks two actions, one condition and two parameters, each column under its tab.
        goTo(set, "A runner is short of breath");
        String[][] columns = {{"Actions", "Rest and breathe slowly", "Sit upright"}, {"Condition", "Oxygen debt"},
                {"Parameters", "Breathing rate", "Heart rate"}};
        for (String[] column : columns) {
            // Tapping the tab's name selects the column, and half a second of idling lets its
            // answers bind before they are tapped.
            clickText(page(set), column[0]);
            idleMs(500);
            for (int i = 1; i < column.length; i++) {
                tapAnswer(set, column[i]);
            }
        }
        // On the front a tab shows only its name: its right or wrong mark comes with the back.
        TabLayout tabs = page(set).findViewById(R.id.tabs_holder);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's custom view holds a tab_icon. On the front it must not be shown for any
            // tab.
            assertFalse("a bowtie tab shows an icon slot", tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_icon).isShown());
        }
        flipAndExpect(set, "Correct");
        goTo(set, "Highlight the structure");
        // The highlight card renders in a web view, so its part is chosen through the page's
        // JavaScript interface rather than a view tap.
        tapHighlight(set, "the bronchi");
        flipAndExpect(set, "Incorrect");
        assertControlsShow(set.getWindow().getDecorView());
        set.finish();
        idle();

        // The flipcard sits in a terms set, which opens in the term view: turned over, it shows
        // its definition.
        clickText(home, "Terms");
        Activity list = start(nextStarted());
        clickText(list, "Lung terms");
        Activity terms = start(nextStarted());
        // Tapping the term turns the card over. Its definition must then appear on the same page.
        clickText(page(terms), "Alveoli");
        waitForText(page(terms), "Tiny air sacs in the lungs");
        assertControlsShow(terms.getWindow().getDecorView());
    }

    @Test
    public void matrixGridCardShowsItsTickedCellsBeforeAndAfterTheFlip() {
        Activity home = signUpToHome("Ari", "ari@example.test");
        clickNth(home, "The Heart", 0);
        Activity set = start(nextStarted());
        goTo(set, "Mark each vessel");
        // Every vessel is ticked oxygen-rich, which is wrong for the pulmonary artery.
        int richColumn = ((View) findText(matrixGrid(set), "Oxygen-rich").getParent()).getLeft();
        // The unticked picture is captured before any tap and compared later with a ticked cell in
        // the same column.
        Object unticked = picture(cell(set, false, richColumn));
        for (int i = 0; i < 3; i++) {
            AppHost.tap(cell(set, false, richColumn));
            idleMs(300);
        }
        assertNotEquals("a ticked cell looks as an unticked one", unticked, picture(cell(set, true, richColumn)));
        assertControlsShow(set.getWindow().getDecorView());
        flipAndExpect(set, "Incorrect");
        // Called after the flip only for its check: it throws when the grid is no longer shown.
        matrixGrid(set);
        assertControlsShow(set.getWindow().getDecorView());
    }

    // ---------------------------------------------------------------------------------------------

    private static void assertSetOpens(Intent intent, String progress) {
        // A free set opens in ViewPagerActivity. The progress text confirms the first card is
        // shown, and finishing the set afterwards returns home for the next tap.
        assertEquals(ViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        Activity set = start(intent);
        waitForText(page(set), progress);
        assertControlsShow(set.getWindow().getDecorView());
        set.finish();
        idle();
    }

    /** Taps the nth shown view (in layout order) with the text. */
    private static void clickNth(Activity activity, String text, int n) {
        // Matches are gathered depth-first, which is layout order, and the assertion reports how
        // many were needed when too few match.
        ArrayList<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        assertTrue("fewer than " + (n + 1) + " \"" + text + "\" shown", found.size() > n);
        AppHost.tap(found.get(n));
    }

    private static void collect(View view, String text, ArrayList<View> found) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped. Text must match exactly through contentEquals.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static String tagCount(View tab, int tagId) {
        // Every tag container holds a view with id tag_text, so the count is read inside the given
        // tag rather than from the whole tab.
        return ((TextView) tab.findViewById(tagId).findViewById(R.id.tag_text)).getText().toString();
    }

    /** The page the flashcard pager shows. */
    static View page(Activity activity) {
        View page = null;
        // Polls for up to ten seconds. ViewPager2's first child is its internal RecyclerView,
        // whose holder for the current position stays null until that page is laid out.
        for (long end = System.currentTimeMillis() + 10000; page == null && System.currentTimeMillis() < end; ) {
            idle();
            ViewPager2 pager = activity.findViewById(R.id.view_pager);
            RecyclerView.ViewHolder holder = pager == null ? null
                    : ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
            page = holder != null ? holder.itemView : null;
        }
        assertNotNull("no page shown", page);
        return page;
    }

    /** Swipes through the set to the card whose question starts with the text. */
    static void goTo(Activity set, String question) {
        ViewPager2 pager = set.findViewById(R.id.view_pager);
        // Visits every position in turn, jumping without animation, and stops at the first card
        // that matches.
        for (int position = 0; position < pager.getAdapter().getItemCount(); position++) {
            pager.setCurrentItem(position, false);
            idleMs(300);
            View shown = page(set).findViewById(R.id.question);
            TextView text = shown != null ? findText(shown, question) : null;
            // The && pairs bind first, so a card matches either by a question text that starts
            // with the words, or by a web-rendered question whose content contains them.
            if (text != null && text.getText().toString().startsWith(question) || shown instanceof ContentSmartView
                    && ((ContentSmartView) shown).getRenderedView() instanceof ContentWebView
                    && ((ContentWebView) ((ContentSmartView) shown).getRenderedView()).getContent().contains(question)) {
                return;
            }
        }
        throw new AssertionError("no card \"" + question + "\" in the set");
    }

    /** The shown card's entry field group for the user's answer, scrolled to. */
    static View entry(Activity set) {
        // Scrolling to each position makes the RecyclerView bind that row. findViewById then
        // searches only the rows currently bound, and the first user_answer found is returned.
        RecyclerView list = page(set).findViewById(R.id.recycler_view);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            View entry = list.findViewById(R.id.user_answer);
            if (entry != null) {
                return entry;
            }
        }
        throw new AssertionError("no answer entry on the card");
    }

    /** The shown card's matrix grid table, scrolled to. */
    private static RecyclerView matrixGrid(Activity set) {
        RecyclerView list = page(set).findViewById(R.id.recycler_view);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            RecyclerView table = list.findViewById(R.id.matrix_grid_table);
            // A grid that is bound but not shown is passed over, so a hidden table is never
            // returned.
            if (table != null && table.isShown()) {
                return table;
            }
        }
        throw new AssertionError("no matrix grid on the card");
    }

    /** The first shown cell of the card's matrix grid, ticked or not, in the column at left. */
    private static ImageView cell(Activity set, boolean ticked, int left) {
        RecyclerView table = matrixGrid(set);
        // Only bound columns are children of the table. The first checkbox that is shown, in the
        // wanted ticked state and at that left edge, wins. The method returns null when none
        // matches.
        for (int i = 0; i < table.getChildCount(); i++) {
            View column = table.getChildAt(i);
            ImageView cell = column.findViewById(R.id.checkbox);
            if (cell != null && cell.isShown() && cell.isSelected() == ticked && column.getLeft() == left) {
                return cell;
            }
        }
        return null;
    }

    /** The picture an image shows in its current state, or null for none. */
    private static Object picture(ImageView image) {
        // getCurrent picks the drawable for the view's current state, and its ConstantState is
        // compared. Drawables loaded from one resource share one ConstantState, so equal results
        // mean the same picture.
        return image.getDrawable() == null ? null : image.getDrawable().getCurrent().getConstantState();
    }

    /** Taps an answer of the shown card, scrolling its list to it as a user would. */
    static void tapAnswer(Activity set, String answer) {
        RecyclerView list = page(set).findViewById(R.id.recycler_view);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            // findText searches the bound rows after each scroll. The 300 ms of idling after the
            // tap let the choice take effect before the caller goes on.
            TextView found = findText(list, answer);
            if (found != null) {
                AppHost.tap(found);
                idleMs(300);
                return;
            }
        }
        throw new AssertionError("no answer \"" + answer + "\" on the card");
    }

    /**
     * Taps a part of the shown card's highlight question, which a web view shows once its page has
     * loaded: the tap runs the part's onclick, which hands the part's number to the page's Android
     * interface.
     */
    private static void tapHighlight(Activity set, String part) {
        ContentWebView question = (ContentWebView) ((ContentSmartView) page(set).findViewById(R.id.question)).getRenderedView();
        ShadowWebView engine = shadowOf(question);
        // Waits up to ten seconds for the question's HTML to be handed to the web view through
        // loadDataWithBaseURL.
        for (long end = System.currentTimeMillis() + 10000; engine.getLastLoadDataWithBaseURL() == null && System.currentTimeMillis() < end; ) {
            idle();
        }
        // Robolectric runs no page: the engine's report that the page has loaded is made here.
        engine.getWebViewClient().onPageFinished(question, engine.getLastLoadDataWithBaseURL().baseUrl);
        idle();
        assertTrue("the question's page is not shown", question.isShown());
        // The loaded HTML is parsed, and every span with an onclick is checked. The pattern takes
        // the digits quoted in its call to onClickHighlight.
        for (Element span : Jsoup.parse(engine.getLastLoadDataWithBaseURL().data).select("span[onclick]")) {
            Matcher call = Pattern.compile("Android\\.onClickHighlight\\('(\\d+)'\\)").matcher(span.attr("onclick"));
            if (span.text().equals(part) && call.find()) {
                ((ContentWebView.WebInterface) engine.getJavascriptInterface("Android")).onClickHighlight(call.group(1));
                idleMs(300);
                return;
            }
        }
        throw new AssertionError("no part \"" + part + "\" to highlight in " + engine.getLastLoadDataWithBaseURL().data);
    }

    /** Taps the status icon of an answer's row, as a user taps the row's radio or check box. */
    private static void tapAnswerStatus(Activity set, String answer) {
        RecyclerView list = page(set).findViewById(R.id.recycler_view);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            View view = findText(list, answer);
            if (view != null) {
                // Climbs from the answer text to its row, the ancestor with id answer_layout,
                // whose status icon is then tapped. Such an ancestor must exist.
                while (view.getId() != R.id.answer_layout) {
                    view = (View) view.getParent();
                }
                AppHost.tap(view.findViewById(R.id.answer_status_view));
                idleMs(300);
                return;
            }
        }
        throw new AssertionError("no answer \"" + answer + "\" on the card");
    }

    static void flipAndExpect(Activity set, String status) {
        // The Flip text is looked up on the current page only. After the tap, one second of idling
        // lets the card turn before status_text is read.
        TextView flip = findText(page(set), "Flip");
        assertNotNull("no Flip on the card", flip);
        AppHost.tap(flip);
        idleMs(1000);
        // The expected status is compared exactly against the text the back of the card shows.
        assertEquals(status, ((TextView) waitForView(page(set), R.id.status_text)).getText().toString());
    }

    private static View waitForView(View root, int id) {
        View view = root.findViewById(id);
        // Polls for up to ten seconds until the view exists and is shown. After the limit it fails
        // only when the view is missing, so a present but hidden view is still returned.
        for (long end = System.currentTimeMillis() + 10000; (view == null || !view.isShown()) && System.currentTimeMillis() < end; ) {
            idle();
            view = root.findViewById(id);
        }
        assertNotNull(view);
        return view;
    }

    private static FlashcardState latestState(int flashcardId) {
        Context context = RuntimeEnvironment.getApplication();
        FlashcardState latest = null;
        // Scans the stored states of the active user and keeps the one with the highest id for
        // this flashcard, which is taken as the newest.
        for (FlashcardState state : AssetHelper.loadFlashcardStates(context.getContentResolver(),
                AssetHelper.loadUser(context, UserHelper.getActiveUser(context)), false)) {
            if (state.getFlashcardId() == flashcardId && (latest == null || state.getId() > latest.getId())) {
                latest = state;
            }
        }
        assertNotNull("no state for flashcard " + flashcardId, latest);
        return latest;
    }

    private static int[] sorted(int[] ids) {
        // Sorts a clone, so the array held by the stored state is left unchanged.
        int[] copy = ids.clone();
        java.util.Arrays.sort(copy);
        return copy;
    }

    /** The test's own purchase: a receipt of the premium order on this device. */
    static void grantPremium() {
        // Written through the content provider with fixed values, so no server call is involved.
        // It takes effect for sets opened after this insert.
        ContentValues values = new ContentValues();
        values.put("purchase_order_id", 2);
        values.put("platform", "test");
        values.put("starts_at", 0);
        values.put("expires_at", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(DatabaseContract.PurchaseReceipts.CONTENT_URI, values);
    }
}
