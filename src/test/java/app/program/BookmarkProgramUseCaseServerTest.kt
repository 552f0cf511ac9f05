/*
 * Loads the program list from a server-backed repository fixture, marks the device online through
 * Robolectric shadows, then toggles a bookmark with BookmarkProgramUseCase. It checks both what
 * the use case emits and what the server returns afterwards. Every scheduler is a trampoline, so
 * toList().blockingGet() collects the whole sequence of emissions on the test thread.
 */
package app.program

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.scheduling.SchedulerProvider
import appstate.AppStateManager
import com.dravono.apps.core.data.ServerRepositories
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A session of the program list is added to the signed-in user's agenda on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BookmarkProgramUseCaseServerTest {

    private val fixture = ServerRepositories(
        SchedulerProvider(Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline())
    )

    @After
    fun tearDown() = fixture.close()

    @Test
    fun toggleBookmarkShowsTheFlipAtOnceThenTheServersAnswer() {
        val repository = fixture.programsRepository
        // Program.from maps each list item, and s2 is the session under test; its current flag is
        // read first, so the test holds whatever state the data starts in.
        val session = repository.getProgram("v-pl1", null, null, null, emptyList(), emptyList(), null)
            .blockingFirst().program.items
            .map { Program.from(it) }
            .first { it.id == "s2" }
        // The device is online.
        val connectivity = fixture.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // These capabilities include INTERNET and are attached to the active network below.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val useCase = BookmarkProgramUseCase(AppStateManager(fixture.context), fixture.sessionManager, repository)

        val emitted = useCase.toggleBookmarkProgram(session).toList().blockingGet()

        // There must be exactly two emissions, both showing the flipped flag: first the immediate
        // flip, then the server's answer, and the two must agree.
        assertEquals(listOf(!session.isBookmarked, !session.isBookmarked), emitted.map { it.isBookmarked })
        // Loading the list again from the server shows that the flip was stored.
        val reloaded = repository.getProgram("v-pl1", null, null, null, emptyList(), emptyList(), null)
            .blockingFirst().program.items.first { it.id == "s2" }
        assertEquals(!session.isBookmarked, reloaded.isBookmarked)
    }
}
