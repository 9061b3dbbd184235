/*
 * Drives the app under Robolectric against a local backend that is started once for the class,
 * with the sample content extended from this class's resource, and checks each way in that does
 * not start at the launcher. A dynamic shortcut resolves to the splash, which opens home and then
 * the quiz pager. The resume widget's update job renders before and after a card is answered. The
 * messages icon's action resolves to the inbox, and notification taps for a lobby invite and a run
 * assistant worker open home on the matching pane. All tests share the server and the backend URL
 * property, and after each test the lobby observer and the assistant database singleton are reset.
 */
package com.qualadex.android;

import static com.qualadex.android.AppHost.clickText;
import static com.qualadex.android.AppHost.idle;
import static com.qualadex.android.AppHost.launch;
import static com.qualadex.android.AppHost.nextStarted;
import static com.qualadex.android.AppHost.runRequestedSync;
import static com.qualadex.android.AppHost.start;
import static com.qualadex.android.AppHost.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;

import com.apptimize.ApptimizeVar;
import com.google.firebase.firestore.FirebaseFirestore;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.SplashActivity;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.appwidget.AppWidgetResumeProvider;
import com.qualadex.android.appwidget.AppWidgetResumeUpdateService;
import com.qualadex.android.assistant.adapter.MessageAdapter;
import com.qualadex.android.assistant.database.MiraDatabase;
import com.qualadex.android.assistant.database.model.MessageData;
import com.qualadex.android.assistant.fragment.MiraFragment;
import com.qualadex.android.model.social.FriendInvite;
import com.qualadex.android.model.social.SocialLobbyUser;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.social.SocialLobbyObserver;
import com.qualadex.backend.BackendServer;
import com.urbanairship.messagecenter.MessageCenterActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

/**
 * The app's ways in besides the launcher: its shortcuts, the home-screen resume widget (and the
 * home dashboard's resume card, added to the sample content), the Message Center, and the taps on
 * its notifications (a social lobby invite, Mira's message).
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    /**
     * A single server serves every test in the class, so what one test writes to it is still there
     * for the next; each test therefore uses its own account.
     */
    private static BackendServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        sServer = AppHost.startServer(AppHost.sampleContentWith(EntryPointsTest.class, "resume-content.json", 1810));
        // This is set before any test launches the app, so every screen in the class talks to this
        // server; stopServer clears it again.
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, sServer.url());
    }

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    /** What a process holds goes with it, so the next test's app starts without it. */
    @After
    public void endProcess() {
        // This runs after every test, including tests that never started the observer, so a
        // running observer cannot carry into the next test's app.
        SocialLobbyObserver.INSTANCE.stopObserving();
        // Clears the singleton by reflection, so the next test opens its database anew under that
        // test's application instead of reusing this one.
        ReflectionHelpers.setStaticField(MiraDatabase.class, "INSTANCE", null);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
        sServer.stop();
    }

    /** A signed-in user starts the app; the splash's content sync runs, and home opens. */
    private static HomeWidgetActivity signedInHome(String email) throws IOException {
        // The account is stored as signed in before launch, so the splash takes the signed-in path
        // instead of the sign-up path.
        AppHost.signInOnThisDevice(email, null);
        // The splash's first started intent is taken here, but it is checked only after the sync
        // it asked for has run.
        Intent home = nextStarted(launch().get()).intent;
        // Runs the sync the splash requested, on this thread, so home's content is already stored
        // before home starts.
        runRequestedSync();
        assertEquals(HomeWidgetActivity.class.getName(), home.getComponent().getClassName());
        // Empties the started-activity queue, so later nextStarted calls see only what home itself
        // starts.
        forgetStarted();
        return (HomeWidgetActivity) start(home);
    }

    /** What the screens so far have started is behind us. */
    private static void forgetStarted() {
        // Each read removes one intent from Robolectric's queue, and an idle between reads lets
        // posted starts join it. The loop ends at the first empty read, so starts posted after
        // that read are not drained.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle();
        }
    }

    @Test
    public void shortcutsPublishedBySyncOpenTheirScreenThroughTheSplash() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Sign-up ends with the sync, which publishes the dynamic shortcuts read below.
        AppHost.signUpToHome("Sam", "shortcuts@example.test");
        forgetStarted();

        ShortcutInfo quiz = null;
        List<ShortcutInfo> shortcuts = context.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        // Matches by short label; if two shortcuts shared a label, the last one would be kept.
        for (ShortcutInfo shortcut : shortcuts) {
            if ("Practice Quiz".contentEquals(shortcut.getShortLabel())) {
                quiz = shortcut;
            }
        }
        assertEquals(2, shortcuts.size());
        assertNotNull(quiz);

        // The launcher starts a shortcut's intent inside the app's package.
        Intent intent = new Intent(quiz.getIntent()).setPackage(context.getPackageName());
        // Resolving with no flags goes through the manifest's intent filters, which is how the
        // launcher's start would be routed.
        ResolveInfo resolved = context.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("the shortcut's intent opens nothing", resolved);
        assertEquals(SplashActivity.class.getName(), resolved.activityInfo.name);
        // The splash starts home, and home then starts the quiz pager, in that order, which the
        // next two nextStarted calls rely on.
        start(intent.setClassName(context, resolved.activityInfo.name));
        HomeWidgetActivity home = (HomeWidgetActivity) start(nextStarted());
        Intent question = nextStarted();
        assertEquals(ViewPagerActivity.class.getName(), question.getComponent().getClassName());
        waitForText(start(question), "Question 1 of 5");
        // Home stays open under the question, so back returns to it.
        assertFalse(home.isFinishing());
    }

    @Test
    public void resumeWidgetShowsTheCategoryAfterCardsAreAnswered() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        HomeWidgetActivity home = signedInHome("widget@example.test");
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        Bundle options = new Bundle();
        // The size options are applied before the job runs, so the job renders for a widget of
        // this size.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 280);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110);
        // Robolectric's shadow creates a widget bound to the provider and its layout and returns
        // its id, with no launcher involved.
        int widgetId = shadowOf(widgets).createWidget(AppWidgetResumeProvider.class, R.layout.appwidget_resume);
        widgets.updateAppWidgetOptions(widgetId, options);
        // Runs the job that the widget's update scheduled, so the views read below hold what the
        // job rendered.
        AppHost.runScheduledJob(AppWidgetResumeUpdateService.class);
        assertTrue(AppHost.texts(shadowOf(widgets).getViewFor(widgetId)).contains("Get started"));

        // Today's question from the home screen: an answer, then the flip.
        clickText(home, "How many chambers does the human heart have?");
        Activity question = start(nextStarted());
        waitForText(question, "Question 1 of 1");
        clickText(question, "Two");
        // The flip after the answer is what records the card, and the next job run picks that up.
        AppHost.tap(question.findViewById(R.id.lbl_flip));

        AppHost.runScheduledJob(AppWidgetResumeUpdateService.class);
        String widget = AppHost.texts(shadowOf(widgets).getViewFor(widgetId));
        // The whole widget text is the failure message, so a failing run shows what was rendered.
        assertTrue(widget, widget.contains("Pick up where you left off") && widget.contains("The Heart") && widget.contains("1/7"));

        // The home dashboard's resume card opens the set where its progress reads.
        HomeWidgetActivity again = (HomeWidgetActivity) start(home.getIntent());
        forgetStarted();
        clickText(again, "1/7");
        assertEquals(ViewPagerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void messagesIconShowsTheInbox() throws IOException {
        HomeWidgetActivity home = signedInHome("messages@example.test");

        // Waits until the icon is shown before clicking it.
        AppHost.clickWhenShown(home, R.id.dashboard_icon_messages);

        // The Message Center asks for its screen by action, as the SDK does.
        Intent inbox = nextStarted();
        // The intent names an action rather than a class, so it goes through the manifest as the
        // shortcut's did.
        ResolveInfo resolved = home.getPackageManager().resolveActivity(inbox, 0);
        assertEquals(MessageCenterActivity.class.getName(), resolved.activityInfo.name);
        // start needs an explicit class, which is set from the resolution; a new account's inbox
        // is empty.
        waitForText(start(inbox.setClassName(home, resolved.activityInfo.name)), "No messages");
    }

    @Test
    public void socialLobbyInviteTapOpensHomeOnTheLobby() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The variable is forced on for this test only, and the finally block turns it off so that
        // later tests in the process run without the lobby.
        ApptimizeVar.assignForTest(context.getString(R.string.dynamic_var_enable_social_lobby), true);
        try {
            // Home is finished once it has synced, so the notification tap below opens a new home.
            signedInHome("bob.lobby@example.test").finish();
            // The observer must already be listening when the records are written, so that it sees
            // the invite arrive.
            SocialLobbyObserver.INSTANCE.startObserving(context);
            // Ann's app writes her lobby record and her invite to the lobby's store.
            SocialLobbyUser ann = new SocialLobbyUser();
            ann.setDisplayName("Ann");
            // The sender's lobby record is stored under the same id that the invite gives as its
            // sender.
            FirebaseFirestore.getInstance().collection("social_lobby_users").document("9001").set(ann);
            FriendInvite invite = new FriendInvite();
            invite.setFromUserId("9001");
            invite.setFromUserName("Ann");
            // The invite is addressed to the signed-in user's id written as text.
            invite.setToUserId(String.valueOf(UserHelper.getActiveUser(context)));
            invite.setStatus("pending");
            FirebaseFirestore.getInstance().collection("friend_invites").document("invite-from-ann").set(invite);
            NotificationManager notifications = context.getSystemService(NotificationManager.class);
            // Waits up to ten seconds of wall time, idling the main looper, for the observer to
            // post a notification; if none comes, get(0) below throws.
            for (long end = System.currentTimeMillis() + 10000; shadowOf(notifications).size() == 0 && System.currentTimeMillis() < end; ) {
                idle();
            }
            Notification notification = shadowOf(notifications).getAllNotifications().get(0);

            // Starting the content intent's saved intent stands in for the tap.
            Activity home = start(shadowOf(notification.contentIntent).getSavedIntent());

            waitForText(home, "Ann");
            waitForText(home, "Social lobby");
            assertFalse(home.isFinishing());

            // Bob accepts, and Ann's row stands in his friends list.
            clickText(home, "Accept");
            // The friend row's remove button shows once the acceptance has gone through.
            AppHost.waitForView(home, R.id.remove_friend_button);
            AppHost.assertControlsShow(home.getWindow().getDecorView());
        } finally {
            // This runs even when an assertion fails, so the feature is always switched off again.
            ApptimizeVar.assignForTest(context.getString(R.string.dynamic_var_enable_social_lobby), false);
        }
    }

    @Test
    public void miraNotificationTapOpensTheChat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppHost.signUpToHome("Mo", "mira.tip@example.test");

        // The daily tip's worker, as the system runs it when its time comes.
        AppHost.runEnqueuedWork("AssistantWorker_2_delayed");
        // Drops the screens started during sign-up, so the next nextStarted returns the screen the
        // tap opens.
        forgetStarted();
        Notification tip = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);

        // The tap opens the splash, which then starts home; home is started from that intent.
        start(shadowOf(tip.contentIntent).getSavedIntent());
        HomeWidgetActivity home = (HomeWidgetActivity) start(nextStarted());

        assertTrue("Mira's chat did not open", AppHost.waitForView(home, R.id.mira_container).isShown());
        MiraFragment chat = (MiraFragment) home.getSupportFragmentManager().findFragmentById(R.id.mira_container);
        // The adapter's list fills in asynchronously, so the loop below reads it again after each
        // idle, for up to ten seconds.
        List<MessageData> messages = ((MessageAdapter) chat.getBinding().recyclerView.getAdapter()).getCurrentList();
        for (long end = System.currentTimeMillis() + 10000; messages.isEmpty() && System.currentTimeMillis() < end; ) {
            idle();
            messages = ((MessageAdapter) chat.getBinding().recyclerView.getAdapter()).getCurrentList();
        }
        // The last message must be the echo of the tip question; if the list stayed empty, get
        // throws an index error.
        assertTrue(messages.get(messages.size() - 1).getContent().startsWith("You asked: \"Give me one tip"));
    }
}
