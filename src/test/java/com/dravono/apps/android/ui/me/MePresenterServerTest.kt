/*
 * Builds MePresenter by hand from the ServerRepositories fixture, loads the signed-in user's
 * profile and checks the resulting state. Unlike the event view model test, all four schedulers
 * except the main-thread one are trampolines, so background work runs at once on the calling
 * thread. Results posted to the main thread only arrive when the poll idles the main looper; the
 * loop stops as soon as the state holds a user.
 */
package com.dravono.apps.android.ui.me

import android.os.Looper
import app.chat.AmazonStorageClient
import app.scheduling.SchedulerProvider
import app.util.DateProvider
import appstate.AppStateManager
import com.dravono.apps.core.data.AppConfigRepository
import com.dravono.apps.core.data.ScanRepository
import com.dravono.apps.core.data.ServerRepositories
import com.dravono.apps.core.data.UserRepository
import errors.ExceptionHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Me tab's view model loads the signed-in user's profile from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MePresenterServerTest {

    // States reach the view on the main thread, as in the app.
    private val fixture = ServerRepositories(
        SchedulerProvider(Schedulers.trampoline(), AndroidSchedulers.mainThread(), Schedulers.trampoline(), Schedulers.trampoline())
    )
    /**
     * These fields alias the fixture's parts so the constructor call below reads short; they all
     * share one fixture.
     */
    private val context = fixture.context
    private val schedulers = fixture.schedulers
    private val sessionManager = fixture.sessionManager
    private val okHttpClient = fixture.okHttpClient
    private val coreClient = fixture.coreClient
    private val db = fixture.db
    private val preferencesManager = fixture.preferencesManager
    /**
     * One ScanRepository instance goes both into UserRepository and into the presenter.
     */
    private val scanRepository = ScanRepository(db, preferencesManager, context)
    private val authRepository = fixture.authRepository
    private val programsRepository = fixture.programsRepository

    @After
    fun tearDown() = fixture.close()

    @Test
    fun loadDataShowsTheSignedInUsersProfile() {
        val presenter = MePresenter(
            context,
            UserRepository(db, sessionManager, preferencesManager, coreClient, programsRepository, DateProvider(),
                scanRepository, AmazonStorageClient(okHttpClient), schedulers),
            AppConfigRepository(preferencesManager, coreClient, schedulers),
            authRepository, preferencesManager, AppStateManager(context), scanRepository
        )
        // Initialization hands the presenter its session, repositories, error handler and
        // schedulers before loadData is called.
        presenter.initialize(sessionManager, programsRepository, ExceptionHandler(context), schedulers)

        presenter.loadData()
        // Polls for at most 200 × 50 ms, about 10 s; if no user arrives, the assertions below fail
        // on null.
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (presenter.state.user != null) break
            Thread.sleep(50)
        }

        val state = presenter.state
        assertEquals("Alice Martin", state.user?.name)
        assertEquals("Buyer", state.user?.position)
        assertTrue(state.isLoggedIn)
        // Checked only after the user arrived, so this asserts that loading was cleared by the
        // time the profile is shown.
        assertFalse(state.isLoading)
    }
}
