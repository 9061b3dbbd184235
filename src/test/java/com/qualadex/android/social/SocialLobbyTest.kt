/*
 * Runs the social lobby flow from start to end: two users are created, one invites the other by
 * code, the invitee accepts from a notification, and presence follows the app moving between
 * foreground and background. awaitFlow connects the repository's flows to the test: it collects on
 * an IO coroutine while pumping the main looper, which is where Firestore delivers, until a
 * condition holds or 10 seconds pass. The feature flag is turned on in the test and off again in
 * tearDown, together with stopping the observer, because both live for the whole process.
 */
package com.qualadex.android.social

import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import com.apptimize.ApptimizeVar
import com.qualadex.android.App
import com.qualadex.android.AppHost
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.activity.HomeWidgetActivity
import com.qualadex.android.notification.SocialLobbyNotificationReceiver
import com.qualadex.android.repository.SocialLobbyRepository
import com.qualadex.android.sync.AppLifecycleService
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Ann invites Bob by his invite code, Bob accepts from the invite notification, both
 * see each other as friends, and Bob goes offline when the app goes to the background. Needs in
 * the manifest: App as the application, and androidx.startup's InitializationProvider with the
 * ProcessLifecycleInitializer meta-data.
 */
@RunWith(RobolectricTestRunner::class)
class SocialLobbyTest {

    /** Collects off the main thread and runs the main looper, where Firestore delivers, until [until] holds. */
    private fun <T> awaitFlow(flow: Flow<T>, until: (T) -> Boolean): T {
        // Collecting off the main thread leaves the test thread free to idle the main looper,
        // which must run for any value to arrive.
        val result = CoroutineScope(Dispatchers.IO).async { flow.first(until) }
        val deadline = System.currentTimeMillis() + 10_000
        // Idles the looper and sleeps 10 ms per pass until the result completes or the 10-second
        // deadline passes.
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        if (!result.isCompleted) {
            // Cancels the collector so it does not keep running into later tests once the wait has
            // failed.
            result.cancel()
            throw AssertionError("flow never reached the expected value")
        }
        // The deferred has already completed here, so await returns at once.
        return runBlocking { result.await() }
    }

    // The flag and the observer's listeners are process-wide, so later tests must not inherit them.
    @After
    fun tearDown() {
        SocialLobbyObserver.stopObserving()
        val app = RuntimeEnvironment.getApplication()
        ApptimizeVar.assignForTest(app.getString(R.string.dynamic_var_enable_social_lobby), false)
    }

    @Test
    fun inviteByCodeAcceptFromNotificationAndPresence() {
        val app = RuntimeEnvironment.getApplication() as App
        // Turns the social lobby flag on for this test only; tearDown turns it off again.
        ApptimizeVar.assignForTest(app.getString(R.string.dynamic_var_enable_social_lobby), true)
        val repository = SocialLobbyRepository()
        // bob is the second user, because the block returns its last expression.
        val bob = runBlocking {
            repository.initializeUser("1001", "ann@example.com", "Ann", false).getOrThrow()
            repository.initializeUser("1002", "bob@example.com", "Bob", false).getOrThrow()
        }

        // Bob is signed in on this device, so the app's observer notifies him of invites.
        UserHelper.setActiveUser(app, 1002)
        SocialLobbyObserver.startObserving(app)
        // User 1001 sends the invite using Bob's code written in lower case.
        runBlocking { repository.sendInviteByCode(app, "1001", bob.inviteCode.lowercase()).getOrThrow() }
        awaitFlow(repository.getPendingInvites("1002")) { it.isNotEmpty() }
        // One more idle after the invite appears lets the observer post its notification.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(HomeWidgetActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
        val accept = shadowOf(notification.actions[0].actionIntent).savedIntent
        assertEquals(SocialLobbyNotificationReceiver::class.java.name, accept.component?.className)
        // Calls the receiver directly with the accept action's saved intent, which is the
        // broadcast a tap would deliver.
        SocialLobbyNotificationReceiver().onReceive(app, accept)

        assertEquals(listOf("Bob"), awaitFlow(repository.getFriends("1001")) { it.isNotEmpty() }.map { it.displayName })
        assertEquals(listOf("Ann"), awaitFlow(repository.getFriends("1002")) { it.isNotEmpty() }.map { it.displayName })

        // Foreground marks Bob online and starts the service that marks him offline on task removal.
        runBlocking { repository.updateOnlineStatus("1002", false) }
        // What the system does at process start: create the manifest's startup provider, which
        // starts the process lifecycle that App observes.
        AppHost.prepareDevice()
        // Creating and resuming an activity moves the process lifecycle to the foreground.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        awaitFlow(repository.observeUser("1002")) { it?.isOnline == true }
        assertEquals(AppLifecycleService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        // The process lifecycle reports ON_STOP a moment after the last activity stops.
        activity.pause().stop()
        // Advancing the clock by one second passes the delay before the process lifecycle reports
        // ON_STOP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        awaitFlow(repository.observeUser("1002")) { it?.isOnline == false }
    }
}
