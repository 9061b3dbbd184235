package com.qualadex.android;

import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.idleMs;
import static com.qualadex.android.AppHost.launch;
import static com.qualadex.android.AppHost.nextStarted;
import static com.qualadex.android.AppHost.signUpToHome;
import static com.qualadex.android.AppHost.start;
import static com.qualadex.android.AppHost.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.apptimize.ApptimizeVar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.QuestionnaireCatalogActivity;
import com.qualadex.android.activity.TieredSubscriptionActivity;
import com.qualadex.android.activity.UpgradeActivity;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.backend.BackendServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The upgrade offer and the add-on catalog, from the launcher as a new user meets them: the
 * shipped sample content, and that content with a catalog of one free add-on.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAndCatalogTest {

    private static BackendServer sServer;
    private static BackendServer sCatalogServer;
    private static BackendServer sWebCartServer;
    private static BackendServer sAddOnCartServer;

    @BeforeClass
    public static void startServers() throws IOException {
        sServer = BackendServer.start(0);
        JsonObject content = AppHost.sampleContentWith(UpgradeAndCatalogTest.class, "catalog-content.json", 1806, 1808);
        // A bottom bar holds five tabs: the add-on's tab follows the sample's first four.
        for (Iterator<JsonElement> items = content.getAsJsonArray("navigation_items").iterator(); items.hasNext(); ) {
            JsonObject item = items.next().getAsJsonObject();
            if (item.get("navigation_group_id").getAsInt() == 701 && item.get("order").getAsInt() > 4
                    && item.get("id").getAsInt() != 1805) {
                items.remove();
            }
        }
        sCatalogServer = AppHost.startServer(content);
        // The same catalog, sold through the web cart, with a paid add-on to the first page's order.
        content.getAsJsonArray("app").get(0).getAsJsonObject().addProperty("android_checkout", "stripe");
        JsonObject paid = JsonParser.parseString("{\"id\": 1809, \"app_id\": 965030055, \"name\": \"Lung Lab drills pack\","
                + " \"is_free\": false, \"show_on_mobile\": true, \"order\": 5, \"purchase_order_type_id\": 1802,"
                + " \"parent_id\": 1803, \"cost_in_cents\": 499}").getAsJsonObject();
        content.getAsJsonArray("purchase_orders/all").add(paid);
        // Its order also holds the premium terms set, so that set offers the add-on beside the plan.
        content.getAsJsonArray("purchase_orders/all").get(2).getAsJsonObject().getAsJsonArray("category_ids").add(131);
        content.getAsJsonArray("purchasables").add(JsonParser.parseString("{\"id\": 131, \"purchase_order_id\": 1803, \"purchasable\": \"category\"}"));
        sAddOnCartServer = AppHost.startServer(content);
        // The shipped content, sold through the web cart.
        try (Reader shipped = Files.newBufferedReader(Paths.get("stubs/com/qualadex/backend/content.json"))) {
            content = JsonParser.parseReader(shipped).getAsJsonObject();
        }
        content.getAsJsonArray("app").get(0).getAsJsonObject().addProperty("android_checkout", "stripe");
        sWebCartServer = AppHost.startServer(content);
    }

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
        // A device starts only the activities its manifest declares.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sServer.url());
    }

    /**
     * The screens' loads finish before the next test's app opens its database: Robolectric stops no
     * background thread between tests.
     */
    @After
    public void settle() {
        AppHost.idleMs(1000);
    }

    @AfterClass
    public static void stopServers() {
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
        sCatalogServer.stop();
        sWebCartServer.stop();
        sAddOnCartServer.stop();
    }

    @Test
    public void studentIsOfferedTheUpgrade() {
        HomeWidgetActivity home = signUpToHome("Robin", "robin@example.test");

        assertEquals(UserHelper.UpgradeStatus.Status.UPGRADE_AVAILABLE, UserHelper.getUpgradeStatus(home).status);
        waitForText(home, "Go premium");
    }

    @Test
    public void goPremiumOpensTheUpgradeScreen() {
        HomeWidgetActivity home = signUpToHome("Kim", "kim@example.test");

        clickText(home, "Go premium");

        Intent upgrade = nextStarted();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertFalse(start(upgrade).isFinishing());
    }

    @Test
    public void tieredClassificationOpensTheTieredUpgradeScreen() {
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sCatalogServer.url());
        HomeWidgetActivity home = signUpToHome("Jo", "jo@example.test");

        clickText(home, "Go premium");

        Intent upgrade = nextStarted();
        assertEquals(TieredSubscriptionActivity.class.getName(), upgrade.getComponent().getClassName());
        Activity tiers = start(upgrade);
        assertFalse(tiers.isFinishing());
        waitForText(tiers, "Choose the plan that fits how you study.");
        // Its close mark leaves it.
        ArrayList<View> close = new ArrayList<>();
        tiers.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        AppHost.tap(close.get(0));
        assertTrue(tiers.isFinishing());
    }

    @Test
    public void upgradeScreenListsOnlyPlansForSale() {
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sWebCartServer.url());
        HomeWidgetActivity home = signUpToHome("Pat", "pat@example.test");

        clickText(home, "Go premium");
        // The upgrade screen, started for its result as the home screen starts it, shows the plans
        // in a sheet.
        ActivityController<UpgradeActivity> upgrade = Robolectric.buildActivity(UpgradeActivity.class, AppHost.nextStarted(home).intent);
        shadowOf(upgrade.get()).setCallingActivity(home.getComponentName());
        upgrade.setup();
        View plans = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitForText(plans, "billed monthly");
        assertNull("the free order is offered", AppHost.findText(plans, "$0.00"));
    }

    @Test
    public void catalogCardsOpenTheirPage() {
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sCatalogServer.url());
        HomeWidgetActivity home = signUpToHome("Alex", "alex@example.test");

        // The home widget's card, then the same page's card in the full catalog.
        clickText(home, "Breathing drills");
        Activity page = start(nextStarted());
        waitForText(page, "Breathe better");
        waitForText(page, "Clear and short");

        clickText(home, "Add-ons");
        Activity catalog = start(nextStarted());
        waitForText(catalog, "Try free");
        clickText(catalog, "Breathing drills");
        // The page opens in the catalog's own screen.
        waitForText(catalog, "Breathe better");

        // A to-do item opens what it asks for.
        clickText(home, "Read about the four chambers");
        waitForText(start(nextStarted()), "The heart is a muscle");
    }

    @Test
    public void doneToDoStaysDoneWhenTheAppStartsAgain() {
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sCatalogServer.url());
        HomeWidgetActivity home = signUpToHome("Ren", "ren@example.test");

        // Reading the to-do item's topic does it.
        String day = TodoListHelper.getFormattedDate();
        clickText(home, "Read about the four chambers");
        waitForText(start(AppHost.nextStarted(home).intent), "The heart is a muscle");

        // The next start sends the done item to the server and stores the server's copy of it.
        Activity again = start(AppHost.nextStarted(launch().get()).intent);
        View screen = again.getWindow().getDecorView();
        String done = again.getString(R.string.you_did_it);
        for (long end = System.currentTimeMillis() + 20000; AppHost.findText(screen, done) == null
                && AppHost.findText(screen, "Read about the four chambers") == null && System.currentTimeMillis() < end; ) {
            AppHost.idle();
        }
        assertNull("the done to-do item is up next again", AppHost.findText(screen, "Read about the four chambers"));
        // The list keeps an item done today; past midnight it leaves the list.
        if (day.equals(TodoListHelper.getFormattedDate())) {
            waitForText(screen, done);
        }
    }

    @Test
    public void freeAddOnIsAddedAndOpens() {
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sCatalogServer.url());
        HomeWidgetActivity home = signUpToHome("Sam", "sam@example.test");
        clickText(home, "Breathing drills");
        Activity page = start(nextStarted());
        assertNull("a free add-on is not part of a new account", AssetHelper.loadPurchaseReceipt(page, 1803));

        addOn(page);
        assertNotNull(AssetHelper.loadPurchaseReceipt(page, 1803));

        // Back on the page, the add-on's own dashboard opens.
        Intent dashboard = nextStarted();
        assertEquals(HomeWidgetActivity.class.getName(), dashboard.getComponent().getClassName());
        waitForText(start(dashboard), "Lung Lab sets");
    }

    @Test
    public void addedAddOnsReadOpen() {
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sCatalogServer.url());
        HomeWidgetActivity home = signUpToHome("Max", "max@example.test");

        String[] cards = {"Breathing drills", "Rhythm drills"};
        for (int i = 0; i < cards.length; i++) {
            // The widget's cards are swiped through sideways.
            RecyclerView widget = AppHost.waitForView(home, R.id.recycler_view_catalog);
            widget.scrollToPosition(i);
            clickText(home, cards[i]);
            addOn(start(nextStarted()));
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // the add-on's dashboard, if it has one
            }
            // Reopened, the page opens the add-on instead of offering it again.
            clickText(home, cards[i]);
            waitForText(start(nextStarted()), "Open");
        }
        // So does the recommended card of the catalog.
        clickText(home, "Add-ons");
        Activity catalog = start(nextStarted());
        waitForText(catalog, "Recommended add-on");
        waitForText(catalog, "Open");
        assertNull("the recommended card offers the add-on again", AppHost.findText(catalog.getWindow().getDecorView(), "Try free"));
    }

    @Test
    public void addOnChosenAfterTheScreenIsMadeAgainGoesToTheCart() throws Exception {
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sAddOnCartServer.url());
        // The phone has a browser, which opens the web cart.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        HomeWidgetActivity home = signUpToHome("Noor", "noor@example.test");

        // A locked set offers the plan or the add-on that holds it; the add-on's screen lists the
        // paid add-on to it.
        clickText(home, "Terms");
        Activity list = start(nextStarted());
        clickText(list, "Lung terms");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Lung Lab");
        ActivityController<UpgradeActivity> upgrade = Robolectric.buildActivity(UpgradeActivity.class, AppHost.nextStarted(list).intent);
        shadowOf(upgrade.get()).setCallingActivity(list.getComponentName());
        upgrade.setup();
        waitForText(upgrade.get(), "Lung Lab drills pack");

        // Turned, the screen is made again, and its add-on still goes to the web cart.
        upgrade.recreate();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens opened on the way here
        }
        View card = (View) waitForText(upgrade.get(), "Lung Lab drills pack").getParent();
        AppHost.tap(card.findViewById(R.id.button));
        Intent cart = nextStarted();
        assertTrue(String.valueOf(cart.getData()), String.valueOf(cart.getData()).contains("/cart/add?purchase_order_id=1809&"));
        upgrade.pause().stop().destroy();
    }

    /** Adds the page's free add-on: its dialog, then its questionnaire, first answer each step. */
    private static void addOn(Activity page) {
        clickText(page, "Add");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add to my plan");
        ShadowActivity.IntentForResult questionnaire = AppHost.nextStarted(page);
        assertEquals(QuestionnaireCatalogActivity.class.getName(), questionnaire.intent.getComponent().getClassName());
        Activity questions = start(questionnaire.intent);
        for (int step = 0; step < 6 && !questions.isFinishing(); step++) {
            View answers = questions.findViewById(R.id.answers);
            if (answers instanceof ViewGroup && answers.isShown() && ((ViewGroup) answers).getChildCount() > 0) {
                AppHost.tap(((ViewGroup) answers).getChildAt(0));
                idleMs(300);
            }
            View next = questions.findViewById(R.id.begin_button);
            if (next != null && next.isShown()) {
                AppHost.tap(next);
            }
            idleMs(500);
        }
        assertTrue("the questionnaire did not finish", questions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
        shadowOf(page).receiveResult(questionnaire.intent, Activity.RESULT_OK, shadowOf(questions).getResultIntent());
    }

    @Test
    public void memberInvitesAFriendToAFreeTrial() throws JSONException {
        ApptimizeVar.assignForTest("enable_share_free_trial", true);
        try {
            HomeWidgetActivity home = signUpToHome("Lee", "lee@example.test");
            // This test stands in for Play reporting the member's subscription.
            Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.qualadex.awwa\","
                    + "\"productId\":\"premium_monthly\",\"purchaseTime\":" + System.currentTimeMillis()
                    + ",\"purchaseState\":0,\"purchaseToken\":\"lee-token\",\"acknowledged\":true}", "signature");
            assertTrue(PurchaseHelper.processPurchase(home, null, purchase, null, null, false));

            // The next start of the app asks the member to share a free trial.
            ShadowActivity.IntentForResult next = AppHost.nextStarted(launch().get());
            start(next.intent);
            View invite = waitForText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Give a friend").getRootView();
            ((TextView) invite.findViewById(R.id.email)).setText("lee@example.test");
            clickText(invite, "Send invitation");
            // A member of the app already has an account: the server says no and the dialog stays.
            assertEquals(home.getString(R.string.share_free_trial_invitation_send_error), nextToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            ((TextView) invite.findViewById(R.id.email)).setText("friend@example.test");
            clickText(invite, "Send invitation");
            assertEquals(home.getString(R.string.share_free_trial_invitation_send), nextToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ApptimizeVar.assignForTest("enable_share_free_trial", null);
        }
    }

    /** Waits for the server's answer to show as a toast. */
    private static String nextToast() {
        int shown = ShadowToast.shownToastCount();
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == shown && System.currentTimeMillis() < end; ) {
            AppHost.idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
