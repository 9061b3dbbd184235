/*
 * Runs the whole app in Robolectric against a local BackendServer. The server starts once per
 * class, and its URL is published through the system property that NetworkClient reads. Each test
 * signs up a fresh member through AppHost and drives screens by their text and view ids. It then
 * reads what was stored through BookmarkHelper or AssetHelper. Writes that happen in the
 * background are awaited by polling with idle() up to a deadline.
 */
package com.qualadex.android;

import static com.qualadex.android.AppHost.assertControlsShow;
import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.idle;
import static com.qualadex.android.AppHost.nextStarted;
import static com.qualadex.android.AppHost.start;
import static com.qualadex.android.AppHost.tap;
import static com.qualadex.android.AppHost.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.HighlightState;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.ui.HighlightableTextView;
import com.qualadex.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Marks a reader leaves on what they study: flashcard bookmarks from the card's toolbar, topic
 * highlights from a text selection and topic bookmarks from the topic's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksAndHighlightsTest {

    /**
     * Shared by every test in the class and stopped only after the last one.
     */
    private static BackendServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port; url() reports the address actually bound.
        sServer = BackendServer.start(0);
        // Must be set before any test's app makes a request, which is why this runs in
        // @BeforeClass.
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sServer.url());
    }

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so test classes that run later do not point at a dead
        // address.
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
    }

    @Test
    public void flashcardsAreBookmarkedFromTheToolbar() {
        Context context = RuntimeEnvironment.getApplication();
        HomeWidgetActivity home = AppHost.signUpToHome("Ash", "ash@example.test");

        // Today's question, from the home screen's widget; which one is today's depends on the
        // hour the day turns over.
        String[][] questions = {{"1001", "How many chambers does the human heart have?"},
                {"1014", "About how many breaths does a resting adult take per minute?"}};
        // findText returns null when the first question is not shown, and then the second is taken
        // without a check. If neither is shown, clickText on the next line is what fails.
        String[] today = AppHost.findText(home.getWindow().getDecorView(), questions[0][1]) != null ? questions[0] : questions[1];
        clickText(home, today[1]);
        // nextStarted(home) gives the intent the tap started, and start launches it, so the
        // toolbar being read belongs to the card screen.
        bookmarkFromToolbar(start(nextStarted(home).intent));

        // A question the search finds.
        clickText(home, "Search");
        Activity search = start(nextStarted(home).intent);
        ((SearchView) search.findViewById(R.id.search)).setQuery("valves", true);
        clickText(search, "Which of these are heart valves?");
        bookmarkFromToolbar(start(nextStarted(search).intent));

        // The cards' bookmarks are written in the background.
        ArrayList<FlashcardAsset> bookmarked = BookmarkHelper.INSTANCE.loadBookmarkedFlashcards(context);
        // Polls for up to 10 seconds, idling between reads, until two bookmarks exist. If time
        // runs out, the set comparison below reports what was actually stored.
        for (long end = System.currentTimeMillis() + 10000; bookmarked.size() < 2 && System.currentTimeMillis() < end; ) {
            idle();
            bookmarked = BookmarkHelper.INSTANCE.loadBookmarkedFlashcards(context);
        }
        HashSet<Integer> ids = new HashSet<>();
        for (FlashcardAsset flashcard : bookmarked) {
            ids.add(flashcard.getId());
        }
        // Compared as sets, so the order of the bookmark list does not matter. Expected are
        // today's question id and 1002, the card the search opened.
        assertEquals(new HashSet<>(Arrays.asList(Integer.parseInt(today[0]), 1002)), ids);
    }

    @Test
    public void topicTextIsHighlighted() {
        HomeWidgetActivity home = AppHost.signUpToHome("Noa", "noa@example.test");

        // Each row holds the topic title, the words to highlight and the topic's position in the
        // reading deck.
        String[][] topics = {{"How the heart pumps", "four chambers", "0"}, {"Breathing and gas exchange", "the alveoli", "2"}};
        for (String[] topic : topics) {
            Activity reading = openFromReadingDeck(home, topic[0], Integer.parseInt(topic[2]));
            HighlightableTextView text = (HighlightableTextView) waitForText(reading, topic[1]);
            highlight(text, topic[1]);
        }

        Context context = RuntimeEnvironment.getApplication();
        ArrayList<HighlightState> highlights = AssetHelper.loadHighlightStates(context.getContentResolver(),
                AssetHelper.loadUser(context, UserHelper.getActiveUser(context)), true);
        // Highlights come back in the order they were made and belong to the topic's "content"
        // section.
        assertEquals(2, highlights.size());
        for (int i = 0; i < topics.length; i++) {
            assertEquals(topics[i][1], highlights.get(i).getHighlightText());
            assertEquals("content", highlights.get(i).getSectionId());
        }
    }

    @Test
    public void topicMenuBookmarksTheTopic() {
        Context context = RuntimeEnvironment.getApplication();
        HomeWidgetActivity home = AppHost.signUpToHome("Rio", "rio@example.test");

        Activity heart = openFromReadingDeck(home, "How the heart pumps", 0);
        clickMenuItem(heart, "Bookmark");
        // The note dialog opens from the same menu; once a note is kept it also offers its delete.
        clickMenuItem(heart, "Note");
        View note = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertControlsShow(note);
        ((TextView) note.findViewById(R.id.text_input)).setText("Four chambers");
        // Submitting stores the note, so reopening the dialog from the menu must now show the
        // delete button.
        tap(note.findViewById(R.id.button_submit));
        clickMenuItem(heart, "Note");
        note = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(note.findViewById(R.id.button_delete).isShown());
        assertControlsShow(note);
        tap(note.findViewById(R.id.close));
        // The second topic is bookmarked from its own screen, opened from deck position 2.
        clickMenuItem(openFromReadingDeck(home, "Breathing and gas exchange", 2), "Bookmark");

        // The bookmarks are stored by a background state task, after the note's.
        ArrayList<TopicAsset> bookmarked = BookmarkHelper.INSTANCE.loadBookmarkedTopics(context);
        // Same 10-second poll as above, waiting for both topic bookmarks to be written.
        for (long end = System.currentTimeMillis() + 10000; bookmarked.size() < 2 && System.currentTimeMillis() < end; ) {
            idle();
            bookmarked = BookmarkHelper.INSTANCE.loadBookmarkedTopics(context);
        }
        assertEquals(2, bookmarked.size());
    }

    /**
     * Fails with a message when the card has no toolbar or its bookmark item is missing or hidden.
     * It then runs the item by id, as a tap on it would, and calls idle before returning.
     */
    private static void bookmarkFromToolbar(Activity card) {
        Toolbar toolbar = card.findViewById(R.id.toolbar);
        assertNotNull("the flashcard has no toolbar", toolbar);
        MenuItem bookmark = toolbar.getMenu().findItem(R.id.action_bookmark);
        assertTrue("the flashcard's toolbar offers no bookmark", bookmark != null && bookmark.isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_bookmark, 0);
        idle();
    }

    /** Opens a topic from its card in the home screen's reading deck, scrolled to it. */
    private static Activity openFromReadingDeck(HomeWidgetActivity home, String title, int position) {
        // Any deck card's read-time label is used only to find the deck. The loop climbs parents
        // until it reaches the RecyclerView that holds the label.
        View card = waitForText(home, "Approx. 1 min read");
        while (!(card instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        ((RecyclerView) card).scrollToPosition(position);
        clickText(home, title);
        Activity reading = start(nextStarted(home).intent);
        waitForText(reading, title);
        return reading;
    }

    /** Taps the item of the topic's menu bar that the label names. */
    private static void clickMenuItem(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches content descriptions that contain the label,
        // ignoring case. The first match's icon child is tapped.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertFalse("no " + label + " in the topic's menu", found.isEmpty());
        AppHost.tap(found.get(0).findViewById(R.id.icon));
    }

    /**
     * Selects the words in the text view and picks Highlight from the selection's action mode, as
     * a long press and the floating menu do.
     */
    private static void highlight(HighlightableTextView text, String words) {
        assertTrue("the topic text cannot be selected", text.isTextSelectable());
        // The words must already be in the text; the caller found them with waitForText first.
        int start = text.getText().toString().indexOf(words);
        Selection.setSelection((Spannable) text.getText(), start, start + words.length());
        RoboMenu menu = new RoboMenu(text.getContext());
        ActionMode mode = new FinishingActionMode();
        // Calls the view's selection callback directly, as the system does when a selection
        // starts, so the callback fills the menu with its items, Highlight among them.
        text.getCustomSelectionActionModeCallback().onCreateActionMode(mode, menu);
        MenuItem item = menu.findMenuItem(text.getContext().getString(R.string.highlight));
        assertNotNull("no Highlight in the selection's menu", item);
        ((RoboMenuItem) item).click();
        idle();
    }

    /** The selection's action mode, which the highlight ends. */
    private static final class FinishingActionMode extends ActionMode {
        @Override public void setTitle(CharSequence title) { }
        @Override public void setTitle(int resId) { }
        @Override public void setSubtitle(CharSequence subtitle) { }
        @Override public void setSubtitle(int resId) { }
        @Override public void setCustomView(View view) { }
        @Override public void invalidate() { }
        @Override public void finish() { }
        @Override public Menu getMenu() { return null; }
        @Override public CharSequence getTitle() { return null; }
        @Override public CharSequence getSubtitle() { return null; }
        @Override public View getCustomView() { return null; }
        @Override public MenuInflater getMenuInflater() { return null; }
    }
}
