/*
 * Runs one full Mira exchange against a local backend. The companion registers an account over
 * HTTP once, and the test signs in through UserUtils. It then sets the config and AI user on Mira
 * and opens the chat from HomeWidgetActivity. The question is followed through the adapter, Mira's
 * database, a thumbs-up rating, the history list and a new chat. Every wait goes through
 * idleUntil, which pumps the main looper while background work finishes, and the shared view
 * model's activeThread links the steps.
 */
package com.qualadex.android.assistant

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import com.qualadex.android.AppHost
import com.qualadex.android.R
import com.qualadex.android.UserUtils
import com.qualadex.android.GeneralHelpersKt
import com.qualadex.android.activity.HomeWidgetActivity
import com.qualadex.android.assistant.adapter.MessageAdapter
import com.qualadex.android.assistant.adapter.ThreadAdapter
import com.qualadex.android.assistant.database.MiraDatabase
import com.qualadex.android.assistant.database.model.Config
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.fragment.MiraFragment
import com.qualadex.android.assistant.fragment.MiraHistoryFragment
import com.qualadex.android.assistant.viewmodel.MiraSharedViewModel
import com.qualadex.android.assistant.viewmodel.MiraViewModelFactory
import com.qualadex.android.model.AiEventAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response
import com.qualadex.android.provider.DatabaseContract
import com.qualadex.android.provider.DatabaseProvider
import com.qualadex.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Mira is opened from the home screen, a question is sent, the stand-in jobs service's
 * answer is stored in Mira's database and listed in the chat, and the thread shows in the history.
 * The assistant's config and user event normally come from synced product vars and ai_events;
 * the content file has none, so the test sets them where Mira.initialize would.
 */
@RunWith(RobolectricTestRunner::class)
class AssistantChatTest {

    companion object {
        private const val EMAIL = "mira@example.test"
        private const val PASSWORD = "ask-me-anything"
        /**
         * Set in startServer before any test runs; stopServer reads it.
         */
        private lateinit var server: BackendServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BackendServer.start(0)
            System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, server.url())
            // Registers the account straight against the server, so the test itself only has to
            // sign in.
            val connection = URL(server.url() + "/api/v3/registrations").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use {
                it.write(("{\"user\":{\"first_name\":\"Mo\",\"email\":\"$EMAIL\",\"password\":\"$PASSWORD\"," +
                    "\"password_confirmation\":\"$PASSWORD\"}}").toByteArray())
            }
            // Reading responseCode sends the request and waits for the reply. The value is not
            // checked, so a failed registration only shows later as a sign-in that never succeeds.
            connection.responseCode
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Cleared so the URL of a stopped server does not carry over into other test classes.
            System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY)
            server.stop()
        }
    }

    /**
     * Idles the main looper every 10 ms for up to 20 seconds until done holds. The final assert
     * checks done once more, so a condition met at the deadline still passes, and what names the
     * condition that failed.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(what, done())
    }

    @Test
    fun askFromHomeAnswerStoredListedAndInHistory() {
        val app = RuntimeEnvironment.getApplication()
        // Registers DatabaseProvider under its authority for this test, because Robolectric
        // installs no content providers by itself.
        Robolectric.setupContentProvider(DatabaseProvider::class.java, DatabaseContract.CONTENT_AUTHORITY)
        var signIn: Response? = null
        // Both callbacks store the response, and the wait below requires successful to be true, so
        // a refused sign-in times out as "signed in".
        UserUtils.startSession(app, UserAsset().apply { setEmail(EMAIL); setPassword(PASSWORD) }, object : NetworkClient.Callback {
            override fun success(response: Response) { signIn = response }
            override fun failed(response: Response) { signIn = response }
        })
        idleUntil("signed in") { signIn?.successful == true }

        Mira.config = Mira.json.decodeFromString(Config.serializer(), "{\"response_format\":{\"type\":\"json_object\"}}")
        // Gives Mira a user event with id 1 and type USER, since there are no synced ai_events.
        Mira.aiUser = AiEventAsset().apply { id = 1; event_type = AiEventAsset.Type.USER }

        // The home screen offers Mira (its dashboard icon calls openMira).
        // Started as the splash starts it: with the landing navigation item.
        val extras = Bundle().apply { putParcelable("key_navigation_item_asset", GeneralHelpersKt.navigationItemFor("internal_landing")) }
        val intent = Intent(app, HomeWidgetActivity::class.java).putExtra("key_intent_extra", extras)
        // setup runs the activity up to resumed before openMira is called on it.
        val activity = Robolectric.buildActivity(HomeWidgetActivity::class.java, intent).setup().get()
        activity.openMira()
        // Idling commits the fragment transaction so findFragmentById can find the chat; the cast
        // fails if some other fragment is there.
        shadowOf(Looper.getMainLooper()).idle()
        val chat = activity.supportFragmentManager.findFragmentById(R.id.mira_container) as MiraFragment
        // The chat picks its thread for the "home" scope in the background; a question waits for it.
        val shared = ViewModelProvider(activity, MiraViewModelFactory(app))[MiraSharedViewModel::class.java]
        idleUntil("thread picked") { shared.activeThread.value != null }
        assertEquals("How can I help you study today?", chat.binding.emptyStateMessageLine2.text.toString())
        assertNotNull(chat.binding.emptyStateImage.drawable)
        AppHost.assertControlsShow(activity.window.decorView)

        chat.binding.chatInputText.setText("How does the heart pump blood?")
        // The send action is the material text field's end icon, found by the library's id.
        AppHost.tap(chat.binding.chatInputLayout.findViewById<View>(com.google.android.material.R.id.text_input_end_icon))

        val adapter = chat.binding.recyclerView.adapter as MessageAdapter
        // Waits until an ASSISTANT message is in the adapter's list; last then takes the newest
        // one in case more than one is listed.
        idleUntil("answer listed") { adapter.currentList.any { it.type == MessageType.ASSISTANT } }
        val answer = adapter.currentList.last { it.type == MessageType.ASSISTANT }
        // Reads the stored row by id in a blocking call; !! fails the test if the answer was
        // listed but never stored.
        val stored = runBlocking { MiraDatabase.getDatabase(app).messageDao().getMessageById(answer.id) }!!
        assertTrue(stored.content, stored.content!!.startsWith("You asked: \"How does the heart pump blood?\""))
        // substring(0, 5) throws if response_id is shorter than five characters, which also fails
        // the test.
        assertEquals("resp_", stored.response_id!!.substring(0, 5))

        // The answer shows its two thumbs, and the one the user rates looks different.
        // The rating is stored, and the answer listed again, in the background.
        fun thumbUp() = chat.binding.recyclerView.findViewHolderForAdapterPosition(adapter.currentList.indexOfFirst { it.id == answer.id })
            ?.itemView?.findViewById<ImageButton>(R.id.thumbs_up_button)
        AppHost.assertControlsShow(activity.window.decorView)
        // The drawable's current state is saved before the tap, so the comparison below shows that
        // the look changed.
        val unrated = thumbUp()!!.drawable.current.constantState
        AppHost.tap(thumbUp()!!)
        idleUntil("answer rated") { thumbUp()?.isSelected == true }
        assertNotSame(unrated, thumbUp()!!.drawable.current.constantState)

        AppHost.tap(chat.binding.header.actionHistory)
        shadowOf(Looper.getMainLooper()).idle()
        // single fails if the history fragment is missing or was added twice.
        val history = activity.supportFragmentManager.fragments.filterIsInstance<MiraHistoryFragment>().single()
        idleUntil("thread in history") {
            (history.binding.recyclerView.adapter as ThreadAdapter).currentList.any { it.thread.id == stored.thread_id }
        }
        AppHost.assertControlsShow(activity.window.decorView)

        // The history's new chat button starts a chat of its own.
        AppHost.clickText(history.requireView(), "Create new chat")
        // Passes only once the active thread is set and is a different thread from the one the
        // first answer was stored in.
        idleUntil("new chat picked") { shared.activeThread.value?.id.let { it != null && it != stored.thread_id } }
    }
}
