/*
 * Signs new users up against a backend shared by the class and walks the library and search
 * screens from home's tiles. The library test follows tabs per primary tag, the secondary tag
 * pages, the View all list and a topic that opens in the same screen. The search tests cover
 * server results, the device's own flashcards, suggestions for a misspelt word, and the empty
 * state. A further test shows recent searches reopening a free result while a locked one leads to
 * the upgrade screen. The server and its URL property are set once and cleared after the last
 * test.
 */
package com.qualadex.android;

import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.findText;
import static com.qualadex.android.AppHost.idle;
import static com.qualadex.android.AppHost.nextStarted;
import static com.qualadex.android.AppHost.start;
import static com.qualadex.android.AppHost.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.UpgradeActivity;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * The library and the search, from the home screen's tiles, on the stand-in server's content.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryAndSearchTest {

    private static BackendServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        sServer = BackendServer.start(0);
        // Every test in the class reaches its backend through this property.
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sServer.url());
    }

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
    }

    @Test
    public void libraryShowsTagTabsWithTheirAssetsAndOpensAList() {
        HomeWidgetActivity home = AppHost.signUpToHome("Lee", "lee@example.test");

        clickText(home, "Library");
        // The library is the activity that home started when the tile was clicked.
        Activity library = start(nextStarted(home).intent);

        // One tab a primary tag, in the taggings' order; each page lists its secondary tags with
        // their assets, each asset once though it stands in two categories.
        TabLayout tabs = library.findViewById(R.id.tab_layout);
        waitForText(library, "Cardiology");
        // Exactly two tabs, with the second one labelled Respiratory.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Respiratory", String.valueOf(tabs.getTabAt(1).getText()));
        waitForText(library, "How the heart pumps");
        // The count is read while the first tab is selected.
        waitForText(library, "1 item");
        tabs.getTabAt(1).select();
        waitForText(library, "Breathing and gas exchange");
        // Switches back to the first tab and idles, so its page is laid out before View all is
        // clicked.
        tabs.getTabAt(0).select();
        idle();

        // View all opens the list inside the same activity, so the same reference is searched.
        clickText(library, "View all");
        waitForText(library, "Cardiology: Readings");
        waitForText(library, "All (1)");
        waitForText(library, "Articles (1)");
        // The topic opens in the same screen, as the list did.
        clickText(library, "How the heart pumps");
        waitForText(library, "The heart is a muscle with four chambers.");
    }

    @Test
    public void onlineSearchShowsResultsSuggestionsAndNoResults() {
        HomeWidgetActivity home = AppHost.signUpToHome("Kai", "kai@example.test");

        clickText(home, "Search");
        Activity search = start(nextStarted(home).intent);
        SearchView searchView = search.findViewById(R.id.search);

        // The topics come from the server's search; the flashcards from the device's own.
        searchView.setQuery("alveoli", true);
        waitForText(search, "Breathing and gas exchange");
        // The empty view stays hidden while results show.
        assertEquals(View.GONE, search.findViewById(R.id.empty_search).getVisibility());

        // Two searches with a tab of the same name: each shows its own results.
        searchView.setQuery("sends", true);
        waitForText(search, "How the heart pumps");
        searchView.setQuery("travels", true);
        waitForText(search, "Breathing and gas exchange");
        // The earlier query's result must be gone; findText returns null when no view in the tree
        // holds the text.
        assertNull(findText(search.getWindow().getDecorView(), "How the heart pumps"));

        // A misspelt word matches nothing: the server suggests the word it has, and a tap on the
        // suggestion searches it.
        searchView.setQuery("alveolli", true);
        waitForText(search, "No results found");
        // The suggestion quotes the server's word in curly quotes, so the click must match them
        // exactly.
        clickText(search, "Did you mean “alveoli”?");
        waitForText(search, "Breathing and gas exchange");

        searchView.setQuery("zebra", true);
        waitForText(search, "No results found");
        // With no word to suggest, the suggestion view is gone, not just empty.
        assertEquals(View.GONE, search.findViewById(R.id.suggestion).getVisibility());
    }

    @Test
    public void recentSearchReopensAFreeResultAndOffersTheUpgradeForALockedOne() {
        HomeWidgetActivity home = AppHost.signUpToHome("Noa", "noa.recent@example.test");

        // A free topic (the Heart order) and a locked category (Readings is in no order, and its
        // result opens all the same) are each opened from their results.
        Activity search = openSearch(home);
        ((SearchView) search.findViewById(R.id.search)).setQuery("heart pumps", true);
        clickText(search, "How the heart pumps");
        assertEquals(ViewActivity.class.getName(), nextStarted(search).intent.getComponent().getClassName());
        search = openSearch(home);
        ((SearchView) search.findViewById(R.id.search)).setQuery("readings", true);
        clickText(search, "Readings");
        // Opening the locked result is what adds it to the recent searches; the screen it starts
        // is not checked.
        nextStarted(search);

        // Under Recent searches the free one opens again, the locked one offers the upgrade.
        search = openSearch(home);
        clickText(search, "How the heart pumps");
        assertEquals(ViewActivity.class.getName(), nextStarted(search).intent.getComponent().getClassName());
        clickText(search, "Readings");
        assertEquals(UpgradeActivity.class.getName(), nextStarted(search).intent.getComponent().getClassName());
    }

    /**
     * Clicks the home tile and starts the activity that home started.
     */
    private static Activity openSearch(HomeWidgetActivity home) {
        clickText(home, "Search");
        return start(nextStarted(home).intent);
    }
}
