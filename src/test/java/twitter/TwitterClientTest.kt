package twitter

import com.dravono.stubs.server.StubServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Tweet search through the app's client against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TwitterClientTest {
    private val server = StubServer()
    private val urls = server.start()

    @After
    fun stop() = server.stop()

    @Test
    fun searchTakesATokenWithTheAppKeyThenFindsTheTweetsOfTheTag() {
        val client = TwitterClient(urls.apiBaseUrl() + "/", "key", "secret", OkHttpClient())

        val tweets = client.searchTweets("#MiningExpo", 1).blockingGet().tweets!!

        assertEquals(listOf("Great opening at #MiningExpo"), tweets.map { it.text })
        assertEquals("expofan", tweets[0].user.screenName)
    }
}
