package remote

import io.reactivex.rxjava3.core.Completable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The tracking server, at AppConfig2.trackingApiUrl. The body is the events as plain text, one
 * JSON object a line, so it needs Retrofit's scalars converter ahead of Gson.
 */
interface TrackingApi {
    @POST("events")
    fun sendEvents(@Body events: String): Completable
}
