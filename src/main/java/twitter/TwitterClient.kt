/*
 * Builds its own Retrofit API over a copy of the given OkHttp client whose single interceptor sets
 * the Authorization header on every request. Requests to a path ending in /oauth2/token get HTTP
 * basic credentials from the key and secret; all others carry the cached bearer token.
 * searchTweets first gets the token, from the cache or by requesting it, and only then runs the
 * search.
 */
package twitter

import com.dravono.apps.core.data.model.twitter.Tweets
import com.dravono.apps.core.data.network.TwitterApi
import io.reactivex.rxjava3.core.Single
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Twitter's tweet search with an application-only token: the token is asked for once with the
 * app's key and secret (basic authorization on /oauth2/token), then sent as bearer with each
 * search.
 */
class TwitterClient(
    baseUrl: String,
    consumerKey: String,
    consumerSecret: String,
    okHttpClient: OkHttpClient
) {
    /**
     * Volatile so a token stored by doOnSuccess on a network thread is seen by the interceptor and
     * by later token calls on other threads.
     */
    @Volatile
    private var bearerToken: String? = null

    /**
     * newBuilder leaves the passed client unchanged, so its other users never get these headers.
     */
    private val api: TwitterApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient.newBuilder().addInterceptor { chain ->
            val request = chain.request()
            val authorization = if (request.url().encodedPath().endsWith("/oauth2/token")) {
                Credentials.basic(consumerKey, consumerSecret)
            } else {
                "Bearer $bearerToken"
            }
            // header replaces any Authorization already on the request rather than adding a second
            // one.
            chain.proceed(request.newBuilder().header("Authorization", authorization).build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(TwitterApi::class.java)

    fun searchTweets(query: String, count: Int): Single<Tweets> =
        token().flatMap { api.getTweets(query, count) }

    /**
     * Once a token is cached, no further token request is made; the cached value is reused for the
     * client's lifetime.
     */
    private fun token(): Single<String> = bearerToken?.let { Single.just(it) }
        ?: api.getAccessToken("client_credentials")
            .map { it.accessToken }
            .doOnSuccess { bearerToken = it }
}
