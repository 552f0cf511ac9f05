/*
 * Runs AuthRepository, ChatRepository and ProgramsRepository as ServerRepositories joins them,
 * against the stub server with alice's tokens already saved. Every scheduler is a trampoline, so
 * Rx chains run on the subscribing thread and only main-looper listeners and network calls need
 * waiting for. JUnit builds a new instance for each test, so each gets its own server and
 * databases, which tearDown stops and closes.
 */
package com.dravono.apps.core.data

import android.os.Looper
import app.chat.AmazonStorageClient
import app.chat.ChatApolloClient
import content.ContentResolverWrapper
import app.scheduling.SchedulerProvider
import graphql.GraphqlResponseException
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The repositories with alice's tokens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesServerTest {

    /**
     * Trampoline schedulers run each subscribeOn and observeOn step inline.
     */
    private val fixture = ServerRepositories(
        SchedulerProvider(Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline())
    )
    private val context = fixture.context
    private val server = fixture.server
    private val schedulers = fixture.schedulers
    private val okHttpClient = fixture.okHttpClient
    private val config = fixture.config
    private val coreClient = fixture.coreClient
    private val preferencesManager = fixture.preferencesManager
    private val programsRepository = fixture.programsRepository
    private val repository = fixture.authRepository

    @After
    fun tearDown() = fixture.close()

    @Test
    fun logOutRevokesTheRefreshTokenAndClearsTheSession() {
        preferencesManager.selectedEventId = "e1"

        // Both handlers ignore the outcome; the assertions below check the server and the session
        // instead.
        repository.logOut().subscribe({}, {})
        // The device token comes through a Task, whose listeners run on the main thread; the data
        // is cleared after the chain ends, on the thread that ended it.
        for (attempt in 1..200) {
            // Each round runs the queued main-looper work, then stops as soon as the access token
            // is gone, giving up after 200 rounds of 50 ms.
            shadowOf(Looper.getMainLooper()).idle()
            if (repository.accessToken == null) break
            Thread.sleep(50)
        }

        // The stub server records the body of each logout call; exactly one is expected, carrying
        // the refresh token the fixture saved.
        assertEquals(listOf(mapOf("refreshToken" to "refresh-alice")), server.logouts.toList())
        assertFalse(repository.isLoggedIn)
        assertNull(repository.accessToken)
        // The selected event set at the start is cleared along with the session.
        assertNull(preferencesManager.selectedEventId)
    }

    @Test
    fun chatRequestsWithoutAUserIdFail() {
        // With no self user, chat calls have no user id.
        repository.selfUser = null
        val chatRepository = ChatRepository(
            repository, ChatApolloClient(okHttpClient, repository, config), coreClient,
            AmazonStorageClient(okHttpClient), ContentResolverWrapper(context.contentResolver), schedulers, { coreClient }
        )

        // Both calls report IllegalStateException as an error on the returned stream rather than
        // throwing when called.
        chatRepository.getConversations(null, null).test().assertError(IllegalStateException::class.java)
        chatRepository.sendMessage("ch1", "hello", emptyList()).test().assertError(IllegalStateException::class.java)
    }

    @Test
    fun leavingTheSelectedEventSucceedsOnceThenFails() {
        // The stub server accepts leaving e1 once; the second leave comes back as a GraphQL error,
        // surfaced as GraphqlResponseException, and awaitDone bounds each wait at ten seconds.
        programsRepository.setSelectedEventId("e1")

        programsRepository.leaveSelectedEvent().test().awaitDone(10, TimeUnit.SECONDS).assertComplete()
        programsRepository.leaveSelectedEvent().test().awaitDone(10, TimeUnit.SECONDS)
            .assertError(GraphqlResponseException::class.java)
    }
}
