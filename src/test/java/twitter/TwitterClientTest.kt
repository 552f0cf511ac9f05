package twitter

import com.dravono.stubs.server.StubServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException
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
        fun search(key: String, secret: String) = TwitterClient(urls.apiBaseUrl() + "/", key, secret, OkHttpClient()).searchTweets("#MiningExpo", 1)

        val tweets = search("dravono-events", "dravono-events-secret").blockingGet().tweets!!

        // the newest of the tag's tweets (seed.json)
        assertEquals(listOf("Drills everywhere at #MiningExpo"), tweets.map { it.text })
        assertEquals("driller", tweets[0].user.screenName)
        // other credentials get no token (HTTP 401)
        search("key", "secret").test().await().assertError { (it as? HttpException)?.code() == 401 }
    }
}
