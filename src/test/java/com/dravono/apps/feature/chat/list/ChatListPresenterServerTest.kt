/*
 * Builds the chats tab's presenter by hand on a ServerRepositories fixture, with no activity, and
 * checks that it lists the user's conversations and that a failed reload stops the refresh. Both
 * loops idle the main looper, check the presenter's state and sleep 50 ms, up to 200 times, about
 * ten seconds. If the condition never holds, the loop just ends, and the assertions after it
 * report the failure.
 */
package com.dravono.apps.feature.chat.list

import android.os.Looper
import app.chat.AmazonStorageClient
import app.chat.ChatApolloClient
import app.scheduling.SchedulerProvider
import com.dravono.apps.core.data.ChatRepository
import com.dravono.apps.core.data.ServerRepositories
import com.dravono.apps.feature.chat.ChatAccountCommunicator
import com.dravono.apps.feature.chat.chatroom.ChatRoomHelper
import content.ContentResolverWrapper
import errors.ExceptionHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chats tab's view model lists the signed-in user's conversations from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChatListPresenterServerTest {

    /**
     * Three trampoline schedulers run their work on the calling thread; the main-thread scheduler
     * posts to the Robolectric main looper, which the loops drain with idle().
     */
    private val fixture = ServerRepositories(
        SchedulerProvider(Schedulers.trampoline(), AndroidSchedulers.mainThread(), Schedulers.trampoline(), Schedulers.trampoline())
    )

    @After
    fun tearDown() = fixture.close()

    @Test
    fun listsTheSignedInUsersConversations() {
        // The repository shares the fixture's HTTP client, auth repository and schedulers, so its
        // calls reach the fixture's server as the fixture's user.
        val chatRepository = ChatRepository(
            fixture.authRepository, ChatApolloClient(fixture.okHttpClient, fixture.authRepository, fixture.config),
            fixture.coreClient, AmazonStorageClient(fixture.okHttpClient), ContentResolverWrapper(fixture.context.contentResolver),
            fixture.schedulers
        ) { fixture.coreClient }
        val accounts = ChatAccountCommunicator(fixture.authRepository, chatRepository)
        val presenter = ChatListPresenter(fixture.context.resources, chatRepository, accounts, ChatRoomHelper(accounts))

        // initialize starts the first load; its results reach the state only through the main
        // looper, hence the polling.
        presenter.initialize(fixture.sessionManager, fixture.programsRepository, ExceptionHandler(fixture.context), fixture.schedulers)
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The wait ends on the first ChatItem, since chats can also hold other kinds of
            // entries, which filterIsInstance skips below.
            if (presenter.state.chats.any { it is ChatItem }) break
            Thread.sleep(50)
        }

        val chats = presenter.state.chats.filterIsInstance<ChatItem>()
        assertTrue(chats.map { it.name }.contains("Bob Durand"))
        // The list acts as the signed-in user, the account the switcher starts on.
        assertEquals("u1", presenter.getCurrentAccount()?.id)

        // The server goes away and the user refreshes: the load fails, and the spinner stops.
        fixture.server.stop()
        // With the server stopped, reset makes the presenter load again, and that load fails.
        presenter.reset()
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The wait ends on an error message; the refresh flag is then checked to be off as
            // well.
            if (presenter.state.errorMessage != null) break
            Thread.sleep(50)
        }
        assertNotNull(presenter.state.errorMessage)
        assertFalse(presenter.state.isRefreshing)
    }
}
