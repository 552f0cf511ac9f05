/*
 * Each test builds the real chain: a GraphqlApiClient aimed at a MockWebServer that serves one
 * config response, an AppConfigRepository on IO schedulers, and a ColoringManager that reads the
 * theme mode from PreferencesManager. The repository works off the test thread, so each test polls
 * for the expected primary colour before asserting on coloring and coloringLiveData.
 */
package theme

import android.graphics.Color
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import app.chat.GraphqlApiClient
import app.config.AppConfig2
import app.scheduling.SchedulerProvider
import app.util.DateProvider
import com.dravono.apps.core.data.AppConfigRepository
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.data.SessionManager
import com.google.gson.Gson
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** ColoringManager takes the app config's colours from the server and adapts them to dark mode. */
@RunWith(RobolectricTestRunner::class)
class ColoringManagerTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val server = MockWebServer()
    private val preferences = PreferencesManager(context, Gson())

    @After
    fun tearDown() = server.shutdown()

    /**
     * Only one response is queued, so the first config request the repository makes receives these
     * colours.
     */
    private fun managerWithConfig(primary: String, secondary: String, text: String): ColoringManager {
        server.enqueue(MockResponse().setBody("""{"data":{
            "config":{"__typename":"Core_application","id":"app","primaryColor":"$primary",
              "secondaryColor":"$secondary","textColor":"$text","teamWebDomain":null,"appWebDomain":"app.example"},
            "eventsCount":null}}"""))
        val client = GraphqlApiClient(
            context, OkHttpClient(),
            AppConfig2("app", "host", server.url("/").toString().trimEnd('/'), "ws://localhost/", "", "", "", "1", true, "dravono"),
            SessionManager(context, Gson()), DateProvider()
        )
        val io = Schedulers.io()
        val repository = AppConfigRepository(preferences, client, SchedulerProvider(io, io, io, io))
        return ColoringManager(context, repository, preferences)
    }

    /**
     * Polls every 20 ms for up to 10 seconds. Idling the main looper on each pass runs work posted
     * to it, which Robolectric's paused looper otherwise holds back. On timeout it returns without
     * failing, so the assertions that follow report the miss.
     */
    private fun awaitColoring(manager: ColoringManager, primary: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (manager.coloring.primaryColor != primary && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun followsTheConfigColoursInLightMode() {
        // The theme mode is set before the manager is built.
        preferences.themeMode = AppCompatDelegate.MODE_NIGHT_NO
        val manager = managerWithConfig("#FF336699", "#FFFFCC00", "#FF000000")
        awaitColoring(manager, Color.parseColor("#FF336699"))

        // In light mode all three config colours come through unchanged; #FF000000 equals
        // Color.BLACK.
        assertEquals(Coloring(Color.parseColor("#FF336699"), Color.parseColor("#FFFFCC00"), Color.BLACK), manager.coloring)
        assertEquals(manager.coloring, manager.coloringLiveData.getValue())
    }

    @Test
    fun darkModeTurnsBlackWhiteAndLightensDarkColoursOnce() {
        preferences.themeMode = AppCompatDelegate.MODE_NIGHT_YES
        val dark = Color.parseColor("#FF1A1A40")
        val manager = managerWithConfig("#FF1A1A40", "#FFFFCC00", "#FF000000")
        // The test waits for the adjusted colour, not the raw one, because dark mode changes a
        // dark primary colour.
        awaitColoring(manager, manager.adjustColor(dark))

        val coloring = manager.coloring
        // In dark mode a black text colour becomes white, while the light secondary colour
        // #FFFFCC00 stays as it is.
        assertEquals(Color.WHITE, coloring.textColor)
        assertEquals(Color.parseColor("#FFFFCC00"), coloring.secondaryColor)
        assertNotEquals(dark, coloring.primaryColor)
        // adjustColor lightens a dark colour again on every pass, so it must be applied only once
        assertEquals(manager.adjustColor(dark), coloring.primaryColor)
        // The LiveData must carry the same adjusted coloring as the field.
        assertEquals(coloring, manager.coloringLiveData.getValue())
    }
}
