/*
 * Builds UserRepository and ConnectionRequestViewModel on a ServerRepositories fixture with Bob's
 * tokens saved, sends a connection request to u1, and checks it from three sides: the view model's
 * state, the status stream, and the user record read back. A second request to u1 must fail with
 * the server's message. The local runUntil idles the main looper and sleeps 50 ms, up to 200
 * times, then falls through to the assertions.
 */
package com.dravono.apps.feature.people.connection

import android.os.Looper
import app.chat.AmazonStorageClient
import app.scheduling.SchedulerProvider
import app.util.DateProvider
import com.dravono.apps.core.data.ScanRepository
import com.dravono.apps.core.data.ServerRepositories
import com.dravono.apps.core.data.UserRepository
import contact.ConnectionStatus
import errors.ExceptionHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A connection request sent from the request screen's view model reaches the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ConnectionRequestServerTest {

    private val fixture = ServerRepositories(
        SchedulerProvider(Schedulers.trampoline(), AndroidSchedulers.mainThread(), Schedulers.trampoline(), Schedulers.trampoline())
    )

    @After
    fun tearDown() = fixture.close()

    @Test
    fun sentRequestShowsAsPending() {
        // Bob is not yet connected with Alice (u1).
        fixture.authRepository.saveTokens("token-bob", "refresh-bob")
        val userRepository = UserRepository(
            fixture.db, fixture.sessionManager, fixture.preferencesManager, fixture.coreClient,
            fixture.programsRepository, DateProvider(),
            ScanRepository(fixture.db, fixture.preferencesManager, fixture.context),
            AmazonStorageClient(fixture.okHttpClient), fixture.schedulers
        )
        // Subscribing before the send records the PENDING update; assertValue then requires it to
        // be the only value emitted.
        val statuses = userRepository.personStatusUpdates().test()
        val viewModel = ConnectionRequestViewModel(userRepository)
        viewModel.initialize(fixture.sessionManager, fixture.programsRepository, ExceptionHandler(fixture.context), fixture.schedulers)

        fun runUntil(done: () -> Boolean) {
            for (attempt in 1..200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) break
                Thread.sleep(50)
            }
        }
        viewModel.sendRequest("u1", null, "  Hello Alice  ")
        // The condition reads state only once hasState() is true, and ends the wait when loading
        // has stopped.
        runUntil { viewModel.hasState() && !viewModel.state.isLoading }

        assertTrue(viewModel.state.requested)
        assertNull(viewModel.state.errorMessage)
        // Lists showing Alice mark her as pending at once.
        statuses.assertValue("u1" to ConnectionStatus.PENDING)
        // The stand-in answers Alice's record under her own type (Core_SelfUser) to every viewer.
        val user = userRepository.getUser("u1").blockingFirst().user
        // The record can come back as either type; both branches reach the same publicUser
        // fragment.
        val publicUser = user?.asCore_PublicUser?.fragments?.publicUser
            ?: user?.asCore_SelfUser?.fragments?.selfUser?.fragments?.publicUser
        val userInfo = publicUser?.fragments?.publicPerson?.userInfo?.fragments?.userInfo
        // fromUserInfo turns the record's user info into a status, which must read PENDING.
        assertEquals(ConnectionStatus.PENDING, userInfo?.let(ConnectionStatus::fromUserInfo))

        // A second request is refused with the server's own message.
        viewModel.sendRequest("u1", null, null)
        // errorMessage was null after the first request, so waiting for it to be set catches the
        // second request's answer.
        runUntil { viewModel.state.errorMessage != null }
        assertEquals("Already connected or requested: u1", viewModel.state.errorMessage)
    }
}
